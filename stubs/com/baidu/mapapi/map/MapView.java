// Stand-in for the Baidu map SDK's MapView (a plain view: the map is not drawn), which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mBaiduMap;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        mBaiduMap = new BaiduMap();
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
