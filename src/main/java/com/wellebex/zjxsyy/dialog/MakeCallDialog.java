/*
 * Dialog offering two phone numbers whose text comes from the layout. Tapping either number starts
 * an ACTION_CALL intent for that view's displayed text, trimmed, and then dismisses. The cancel
 * view only dismisses. Unlike CallDialog, it does not intercept the back key.
 */
package com.wellebex.zjxsyy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.wellebex.zjxsyy.R;

/** 
* @ClassName: 拨打电话对话框
* @Description: 弹出窗口显示医院电话和客服电话，供用户选择拨打
*/

public class MakeCallDialog extends Dialog implements android.view.View.OnClickListener{

	private Context mContext;
	
	/** 工作时间电话 相应的控件 */
	private TextView txtNumWork;
	/** 医院电话 相应的控件 */
	private TextView txtNumHos;
	/** 取消操作 相应的控件 */
	private TextView btnCancel;
	
	
	
	/**
	 * @Constructor
	 * @param context 上下文环境
	 */
	public MakeCallDialog(Context context) {
		super(context,R.style.custom_dialog);
		setContentView(R.layout.dialog_calling);
		mContext = context;
				
		//绑定控件
		txtNumWork = (TextView) findViewById(R.id.phone_no_work);
		txtNumHos = (TextView) findViewById(R.id.phone_no_hos);
		btnCancel = (TextView) findViewById(R.id.dialog_cancel);
		//注册监听
		txtNumHos.setOnClickListener(this);
		// All three views share this dialog's onClick, which tells them apart by reference.
		txtNumWork.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if(v == btnCancel){
			//取消操作
			dismiss();			
		}else if(v == txtNumWork){
			//工作时间电话
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+txtNumWork.getText().toString().trim()));
			// The dialed number is whatever the view displays, with surrounding whitespace
			// removed, so changing the layout text changes the number called.
			mContext.startActivity(intent);
			dismiss();
			
		}else if(v == txtNumHos){
			//电话号码
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+txtNumHos.getText().toString().trim()));
			mContext.startActivity(intent);
			dismiss();
		}
		
	}
	
	
}
