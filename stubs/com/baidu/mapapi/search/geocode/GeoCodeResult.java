// Stand-in for the Baidu search SDK: a geocoding answer (address to point).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
