// Stand-in for the Baidu map SDK's BaiduMapOptions, which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    public BaiduMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions mapStatus(MapStatus status) {
        return this;
    }
}
