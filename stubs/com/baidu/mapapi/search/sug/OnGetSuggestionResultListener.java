// Stand-in for the Baidu map SDK's OnGetSuggestionResultListener, which no registry serves: written from its callers here.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
