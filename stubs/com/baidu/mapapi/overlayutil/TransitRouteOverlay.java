// Stand-in for the Baidu map demo's overlayutil TransitRouteOverlay (not in this tree), which no registry serves: written from its callers here.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class TransitRouteOverlay extends OverlayManager {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
