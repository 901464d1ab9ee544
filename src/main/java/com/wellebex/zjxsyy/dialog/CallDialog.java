/*
 * Confirmation dialog that shows one phone number. Cancel just dismisses. OK starts an ACTION_CALL
 * intent for "tel:" plus that number through the context given to the constructor, then dismisses.
 * The first back press is swallowed, so back does not close it.
 */
package com.wellebex.zjxsyy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.zjxsyy.R;

/** 
* @ClassName: 拨打电话对话框
* @Description: 调用系统的拨号界面打电话.
*/

public class CallDialog extends Dialog implements android.view.View.OnClickListener{

	private Context mContext;
	/** 要拨打的电话号码 */
	private String callNumber;
	
	/** 要拨打的电话号码 相应的控件 */
	private TextView txtNumber;
	/** 取消操作 相应的控件 */
	private TextView txtCancel;
	/** 确定操作 相应的控件 */
	private TextView txtOk;
	
	
	/**
	 * @Constructor
	 * @param context 上下文环境
	 * @param strNumber 要拨打的电话号码
	 */
	public CallDialog(Context context,String strNumber) {
		super(context,R.style.custom_dialog);
		setContentView(R.layout.dialog_call);
		mContext = context;
				
		callNumber = strNumber;
		//绑定控件
		txtNumber = (TextView) findViewById(R.id.dialog_call_number_text);
		txtCancel = (TextView) findViewById(R.id.dialog_call_cancel_text);
		txtOk = (TextView) findViewById(R.id.dialog_call_ok_text);
		//初始化控件
		txtNumber.setText(callNumber);
		//注册监听
		txtCancel.setOnClickListener(this);
		txtOk.setOnClickListener(this);
		
	}
	
	//捕获返回事件  
	  @Override  
	  public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // A repeat count of 0 is the initial press, which is consumed here; repeated key events
	    // fall through to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0) {   
	      return true;   
	    }  
	    return super.onKeyDown(keyCode, event);   
	  } 	 
	 

	@Override
	public void onClick(View v) {
		// Clicks are matched by identity against the views bound in the constructor, so clicks on
		// any other view do nothing.
		if(v == txtCancel){
			//取消操作
			dismiss();			
		}else if(v == txtOk){
			//确定操作
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+callNumber));
			// ACTION_CALL dials directly without an extra confirmation step, and Android requires
			// the CALL_PHONE permission for it.
			mContext.startActivity(intent);
			dismiss();			
		}
		
	}
	
	
}
