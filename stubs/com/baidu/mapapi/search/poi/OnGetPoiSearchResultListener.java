// Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener, which no registry serves: written from its callers here.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
