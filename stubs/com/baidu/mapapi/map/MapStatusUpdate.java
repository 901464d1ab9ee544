// Stand-in for the Baidu map SDK's MapStatusUpdate, which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** 把这次改变用到原来的状态上：没给的值不变 */
    MapStatus applyTo(MapStatus status) {
        return new MapStatus(target != null ? target : status.target, zoom > 0 ? zoom : status.zoom);
    }
}
