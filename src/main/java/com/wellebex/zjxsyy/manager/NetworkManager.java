/*
 * Reports whether the device has a network connection by passing the check straight to
 * CloudUtils.isConnect.
 */
package com.wellebex.zjxsyy.manager;

import android.content.Context;

import com.wellebex.zjxsyy.util.CloudUtils;

/**
 * 网络状态管理类
 */
public class NetworkManager {
	/**
	 * 判断网络是否已经连接
	 */
	public static boolean checkConnected(Context context) {
		return CloudUtils.isConnect(context);
	}
}
