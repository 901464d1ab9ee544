/*
 * Shows a centred floating window over other apps and fills it with the department and queue
 * number from the JSON "content" extra of each start command. onCreate builds and attaches the
 * window once, so by the time onStartCommand runs, the text views already exist. Later starts only
 * update the text. Tapping the window's button stops the service, and onDestroy then removes the
 * window from the WindowManager.
 */
package com.wellebex.zjxsyy.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.zjxsyy.R;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FxService  extends Service{
	private static final String TAG = "FxService";
    //定义浮动窗口布局
    LinearLayout mFloatLayout;
    /**
     * The layout parameters and WindowManager are kept as fields so that onDestroy can detach the
     * same view later.
     */
    WindowManager.LayoutParams wmParams;
    WindowManager mWindowManager;
    TextView tv_queue_id,tv_queue_name;
    Button mFloatView;
	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can pass a null intent when it restarts the service; in that case the window
		// keeps its earlier text.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		Bundle bundle =  intent.getExtras();
		String content = bundle.getString("content");
		// If parsing fails, both values stay as empty strings, so the two labels are cleared
		// rather than keeping old text.
		String department = "",queueNum = "";
		try {
			JSONObject jo = new JSONObject(content);
			 department = JsonUtils.getStr(jo, "department");
			 queueNum = JsonUtils.getStr(jo, "queueNum");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_queue_name.setText(department);
		tv_queue_id.setText(queueNum);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		 Log.i(TAG, "oncreat");
		 createFloatView();
	}
	private void createFloatView() {
        // TYPE_PHONE places the window above ordinary app windows. FLAG_NOT_FOCUSABLE lets input
        // outside it go to the windows underneath.
        wmParams = new LayoutParams();
        mWindowManager = (WindowManager)getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        //设置window type
        wmParams.type = LayoutParams.TYPE_PHONE; 
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888; 
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
                       
        //调整悬浮窗显示的停靠位置为居中
        wmParams.gravity = Gravity.CENTER; 
        // 设置x、y初始值，相对于gravity
        wmParams.x = 0;
        wmParams.y = 0;

        //设置悬浮窗口长宽数据    
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout, null);
         //添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);
       // These bounds are read right after addView, before the window has been laid out, so they
       // serve only as log output.
       Log.i(TAG, "mFloatLayout-->left" + mFloatLayout.getLeft());
        Log.i(TAG, "mFloatLayout-->right" + mFloatLayout.getRight());
        Log.i(TAG, "mFloatLayout-->top" + mFloatLayout.getTop());
        Log.i(TAG, "mFloatLayout-->bottom" + mFloatLayout.getBottom());
        
        // The views are looked up here in onCreate because onStartCommand writes to the two text
        // views on every start.
        tv_queue_id = (TextView)mFloatLayout.findViewById(R.id.tv_queue_id);
        tv_queue_name = (TextView)mFloatLayout.findViewById(R.id.tv_queue_name);
        mFloatView = (Button)mFloatLayout.findViewById(R.id.float_id);
        // Measuring with UNSPECIFIED specs gives the button's natural size for the log lines
        // below. The result is not used to place the window.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //获取浮动窗口视图的宽度
        Log.i(TAG, "Width/2--->" + mFloatView.getMeasuredWidth()/2);
        //获取浮动窗口视图的高度
        Log.i(TAG, "Height/2--->" + mFloatView.getMeasuredHeight()/2);
        //点击浮动窗口按钮关闭服务
        mFloatView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// stopSelf leads to onDestroy, which detaches the floating layout.
				stopSelf();
			}});
	}
	 
	@Override
	public void onDestroy() {
		    super.onDestroy();
		    // The null check covers the case where the layout was never created.
		    if(mFloatLayout != null){
		        //移除悬浮窗口
		       mWindowManager.removeView(mFloatLayout);
		    }  
	}
}
