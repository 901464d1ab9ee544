/*
 * On the online broadcast, sends the unread push-message count from the database, starts the push
 * service with the push host as an extra, and then notifies the registered listener if there is
 * one.
 */
package com.wellebex.zjxsyy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.manager.DBManager;

public class OnlineReceiver extends BroadcastReceiver {
	
	private static void startPushService(Context context){
		int count = DBManager.getInstance().getMsgPushNoReadCount(context);
		ToolUtils.sendMessageBroadcast(context, count, null);
		Intent pushServiceIntent = new Intent("com.wellebex.zjxsyy.action.PushService");
		pushServiceIntent.putExtra("push_host", UrlConfig.getPushHost(context));
		pushServiceIntent.setPackage(context.getPackageName());
		context.startService(pushServiceIntent);
	}
	
	/**
	 * The listener is kept per receiver instance, so only the instance it was set on calls it.
	 */
	public interface OnlineListener{
		void onLine();
	}
	
    private OnlineListener mOnlineListener;
	
	public OnlineListener getOnlineListener() {
		return mOnlineListener;
	}
 
	public void setOnlineListener(OnlineListener onlineListener) {
		this.mOnlineListener = onlineListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String online = context.getString(R.string.online_broadcast);
		if(intent.getAction().equals(online)){
			startPushService(context);
			// With no listener set, the only effects are the count broadcast and the service
			// start.
			if(mOnlineListener!=null){
				mOnlineListener.onLine();
			}
		}
	}
}
