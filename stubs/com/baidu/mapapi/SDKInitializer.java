// Stand-in for the Baidu map SDK's initializer, which no registry serves: written from its callers here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * 初始化地图SDK（替身无需初始化）
     */
    public static void initialize(Context context) {
    }
}
