/*
 * Broadcast receiver that, on each broadcast it gets, checks the active network and calls the
 * listener's connected or disconnected method; the owner must register it for connectivity
 * broadcasts and set the listener.
 */
package com.wellebex.medclientuikit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 接收网络状态变化(ConnectivityManager.CONNECTIVITY_ACTION)的广播, 通知网络已连接或已断开
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	public interface INetworkStateListener {

		void onNetworkConnected();

		void onNetworkDisconnected();
	}

	private INetworkStateListener mListener;

	public void setNetworkStateListener(INetworkStateListener listener) {

		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Broadcasts that arrive before a listener is set are dropped.
		if (mListener == null) {
			return;
		}

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as disconnected; every broadcast fires one callback, so the
		// same state can be reported twice in a row.
		if (info != null && info.isConnected()) {

			mListener.onNetworkConnected();
		} else {

			mListener.onNetworkDisconnected();
		}
	}
}
