// Stand-in for the Baidu map SDK's RoutePlanSearch (answers with a route line between the given points), which no registry serves: written from its callers here.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (found(result, option.from, option.to)) {
            // The route is a straight two-point line from start to end, not a route fetched from
            // Baidu's service.
            result.getRouteLines().add(new DrivingRouteLine(option.from.location, option.to.location));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        if (found(result, option.from, option.to)) {
            result.getRouteLines().add(new TransitRouteLine(option.from.location, option.to.location));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        if (found(result, option.from, option.to)) {
            result.getRouteLines().add(new WalkingRouteLine(option.from.location, option.to.location));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    /** 起点和终点都有位置时才有路线 */
    private boolean found(SearchResult result, PlanNode from, PlanNode to) {
        // A node given only by city and place name has no location, so this stub reports it as not
        // found. The Baidu SDK looks such places up.
        if (from.location == null || to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return result.error == SearchResult.ERRORNO.NO_ERROR;
    }

    public void destroy() {
        mListener = null;
    }
}
