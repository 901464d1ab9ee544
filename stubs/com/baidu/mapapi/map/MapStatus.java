// Stand-in for the Baidu map SDK's MapStatus (the map is not drawn, so its status is not kept), which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    public static class Builder {

        /**
         * The target is dropped here, unlike Baidu's builder, which keeps it.
         */
        public Builder target(LatLng target) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
