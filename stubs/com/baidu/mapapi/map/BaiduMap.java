// Stand-in for the Baidu map SDK's BaiduMap (keeps its overlays and location; draws nothing), which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
    private MyLocationData mLocationData;

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    /**
     * Map status updates are ignored in this stub, so the map never moves. The Baidu SDK pans or
     * zooms the map to the given status.
     */
    public void setMapStatus(MapStatusUpdate update) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    /**
     * 地图不绘制，标记不会被点击
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void clear() {
        mOverlays.clear();
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return mOverlays;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
