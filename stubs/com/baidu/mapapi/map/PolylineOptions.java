// Stand-in for the Baidu map SDK's PolylineOptions, which no registry serves: written from its callers here (the route overlays).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> mPoints;

    public PolylineOptions points(List<LatLng> points) {
        mPoints = points;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
