/*
 * Broadcast receiver that reads an integer toolbar_type and a JSON string named data from the
 * intent extras. It forwards the string to the receiving context, cast to the listener interface
 * that the type selects.
 */
package com.wellebex.medclientuikit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.medclientuikit.R;
import com.wellebex.medclientuikit.listener.IConsultationListener;
import com.wellebex.medclientuikit.listener.IMessageListener;

/**
 * 接收toolbar过来的广播
 */
public class ToolbarReceiver extends BroadcastReceiver {
	
	/**
	 * Reads the action from a string resource, so the value follows the resources of the given
	 * context.
	 */
	public static String getAction(Context context) {

		return context.getString(R.string.toolbar_receiver_action);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle=intent.getExtras();
		
		//获取消息的类型
		int type=bundle.getInt("toolbar_type");
		
		//数据是json格式
		String strJson=bundle.getString("data");

		try {

			// Type 1 goes to IMessageListener and type 3 to IConsultationListener; any other type
			// is ignored. The context must implement the matching interface, otherwise the
			// ClassCastException is caught and printed.
			if(1 == type) {
				
				IMessageListener view = (IMessageListener)context;
				view.updateMessageInfo(strJson);
				
			} else if(3 == type) {
				
				IConsultationListener view = (IConsultationListener)context;
				view.updateConsultationInfo(strJson);
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
}
