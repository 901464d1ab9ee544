/*
 * Reports whether the device has an active network that is fully connected, using the system
 * connectivity service.
 */
package com.android.pc.utilsplus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    /**
     * 判断当前网络是否已经连接
     */
    public static boolean checkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // No active network, or one still connecting or disconnecting, gives false.
            return info != null && info.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }
}
