// Stand-in for the Baidu map SDK's PoiInfo, which no registry serves: written from its callers here.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
