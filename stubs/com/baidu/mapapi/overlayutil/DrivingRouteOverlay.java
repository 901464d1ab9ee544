// Stand-in for the Baidu map demo's overlayutil DrivingRouteOverlay (not in this tree), which no registry serves: written from its callers here.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class DrivingRouteOverlay extends OverlayManager {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
