// Stand-in for the Baidu map SDK's PoiSearch (nearby places from poi.txt beside this class, placed around the given point), which no registry serves: written from its callers here.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PoiSearch {
    /** 每纬度的米数 */
    private static final double METERS_PER_DEGREE = 111320;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * 周边检索：poi.txt 每行 关键字、名称、地址、向北米数、向东米数（以检索点为原点），取半径内同关键字的地点
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult();
        try {
            // Places come from poi.txt beside this class and are set at metre offsets north and
            // east of option.location, while the SDK sends the nearby query to Baidu's online
            // place search.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    PoiSearch.class.getResourceAsStream("poi.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                if (line.startsWith("#") || fields.length < 5 || !fields[0].equals(option.keyword)) {
                    continue;
                }
                double north = Double.parseDouble(fields[3]);
                double east = Double.parseDouble(fields[4]);
                if (Math.hypot(north, east) > option.radius) {
                    continue;
                }
                PoiInfo poi = new PoiInfo();
                poi.name = fields[1];
                poi.address = fields[2];
                poi.location = new LatLng(option.location.latitude + north / METERS_PER_DEGREE,
                        option.location.longitude + east / (METERS_PER_DEGREE * Math.cos(Math.toRadians(option.location.latitude))));
                result.getAllPoi().add(poi);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
