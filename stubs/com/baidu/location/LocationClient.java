// Stand-in for the Baidu location SDK's LocationClient (the device's position comes from the setting "zjxsyy.location"), which no registry serves: written from its callers here.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    /** 设置 -Dzjxsyy.location=纬度,经度 ；默认在医院附近 */
    private static final String LOCATION_KEY = "zjxsyy.location";
    private static final String DEFAULT_LOCATION = "30.2768,120.1895";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BDLocationListener mListener;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListener = listener;
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * 开始定位：在主线程把设置中的位置报给监听器
     */
    public void start() {
        String[] value = System.getProperty(LOCATION_KEY, DEFAULT_LOCATION).split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(value[0].trim()),
                Double.parseDouble(value[1].trim()), 30f);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
