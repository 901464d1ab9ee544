// Stand-in for the Baidu map SDK's BitmapDescriptor, which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    /**
     * Does nothing here, while Baidu's recycle frees the bitmap.
     */
    public void recycle() {
    }
}
