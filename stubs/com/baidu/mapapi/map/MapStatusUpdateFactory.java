// Stand-in for the Baidu map SDK's MapStatusUpdateFactory, which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    /**
     * Zoom and target are dropped here, while Baidu's updates carry them.
     */
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate();
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate();
    }
}
