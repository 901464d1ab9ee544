/*
 * On the offline broadcast, sends a message count of 0 through ToolUtils and stops the push
 * service, which is addressed by action and restricted to this app's package.
 */
package com.wellebex.zjxsyy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;

public class OfflineReceiver extends BroadcastReceiver {
	private static void stopPushService(Context context) {
		ToolUtils.sendMessageBroadcast(context, 0, null);
		Intent pushServiceIntent = new Intent("com.wellebex.zjxsyy.action.PushService");
		pushServiceIntent.setPackage(context.getPackageName());
		context.stopService(pushServiceIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String offline = context.getString(R.string.offline_broadcast);
		if (intent.getAction().equals(offline)) {
			stopPushService(context);
		}
	}
}
