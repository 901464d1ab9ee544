// Stand-in for the Baidu map SDK's DrivingRouteResult, which no registry serves: written from its callers here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> mRouteLines = new ArrayList<DrivingRouteLine>();

    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
