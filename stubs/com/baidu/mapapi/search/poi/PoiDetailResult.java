// Stand-in for the Baidu search SDK: a place-detail answer type of the listener (no such search is made).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
