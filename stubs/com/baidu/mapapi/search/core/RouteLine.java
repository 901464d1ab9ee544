// Stand-in for the Baidu map SDK's RouteLine, which no registry serves: written from its callers here.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteLine {
    private final List<LatLng> mPoints;

    protected RouteLine(LatLng from, LatLng to) {
        mPoints = Arrays.asList(from, to);
    }

    /** 路线经过的点，从起点到终点 */
    public List<LatLng> getPoints() {
        return mPoints;
    }
}
