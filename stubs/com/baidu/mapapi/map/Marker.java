// Stand-in for the Baidu map SDK's Marker, which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

public class Marker {
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }
}
