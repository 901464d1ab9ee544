// Stand-in for the Baidu map demo's overlayutil route overlays (not in this tree), which no registry serves: written from its callers here.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

/**
 * 路线图层：把路线画成折线，并标出起点和终点
 */
public class OverlayManager implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap mBaiduMap;
    private RouteLine mRouteLine;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(RouteLine line) {
        mRouteLine = line;
    }

    public void addToMap() {
        List<LatLng> points = mRouteLine.getPoints();
        mBaiduMap.addOverlay(new PolylineOptions().points(points));
        mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0)).title("起点"));
        mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).title("终点"));
    }

    /**
     * 把路线的中点移到地图中心
     */
    public void zoomToSpan() {
        List<LatLng> points = mRouteLine.getPoints();
        LatLng from = points.get(0);
        LatLng to = points.get(points.size() - 1);
        // This stub only recenters and keeps the zoom. The Baidu demo's zoomToSpan fits the map to
        // the bounds of all its overlays.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                new LatLng((from.latitude + to.latitude) / 2, (from.longitude + to.longitude) / 2)));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
