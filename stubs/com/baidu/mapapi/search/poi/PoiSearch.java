// Stand-in for the Baidu search SDK's place search: answers, on the main thread, from the place list
// (standin.PlaceBook) filtered on the keyword and the city or the radius asked, one page at a time.
// The page number is used as the caller counts it (the code passes 1 for the first page).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceBook;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> all = new ArrayList<>();
        for (PlaceBook.Place place : PlaceBook.search(option.keyword, option.city)) all.add(PoiInfo.of(place, null));
        answer(all, option.pageNum, option.pageCapacity);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> all = new ArrayList<>();
        if (option.location != null) {
            for (PlaceBook.Place place : PlaceBook.nearby(option.keyword, option.location.latitude, option.location.longitude, option.radius)) {
                all.add(PoiInfo.of(place, option.location));
            }
        }
        answer(all, option.pageNum, option.pageCapacity);
        return true;
    }

    private void answer(List<PoiInfo> all, int pageNum, int pageCapacity) {
        int page = Math.max(1, pageNum);
        int from = (page - 1) * pageCapacity;
        PoiResult result = new PoiResult();
        if (from < all.size()) {
            result.pois = new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageCapacity)));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
    }
}
