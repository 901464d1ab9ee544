// Stand-in for the Baidu map SDK's BitmapDescriptorFactory, which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
