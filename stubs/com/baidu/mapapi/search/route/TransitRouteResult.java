// Stand-in for the Baidu map SDK's TransitRouteResult, which no registry serves: written from its callers here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
    private final List<TransitRouteLine> mRouteLines = new ArrayList<TransitRouteLine>();

    public List<TransitRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
