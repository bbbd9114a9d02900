// Stand-in for the Baidu search SDK: the suggestion listener the app sets.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
