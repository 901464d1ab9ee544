// Stand-in for the Baidu map SDK's DrivingRouteLine, which no registry serves: written from its callers here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine {

    DrivingRouteLine(LatLng from, LatLng to) {
        super(from, to);
    }
}
