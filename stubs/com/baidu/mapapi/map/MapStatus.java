// Stand-in for the Baidu map SDK's MapStatus, which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    /** 地图中心点 */
    public final LatLng target;
    /** 缩放级别 */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, 12f);
        }
    }
}
