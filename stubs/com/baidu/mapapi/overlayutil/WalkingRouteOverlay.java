// Stand-in for the Baidu map demo's overlayutil WalkingRouteOverlay (not in this tree), which no registry serves: written from its callers here.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class WalkingRouteOverlay extends OverlayManager {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
