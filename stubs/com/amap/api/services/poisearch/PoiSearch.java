// Stand-in for the AMap search SDK's place search: searchPOIAsyn answers, on the main thread with code
// 1000, from the place list (standin.PlaceBook) filtered on the query's keyword and city and, when a
// bound is set, on the circle around its centre (nearest first), one page at a time (pages count from 1).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceBook;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (query == null) throw new AMapException("no query");
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * The query's type (the place category) and the bound's distanceSort flag are never read here,
     * whereas the AMap SDK filters on category and sorts by distance only when that flag is set.
     */
    public void searchPOIAsyn() {
        List<PlaceBook.Place> places;
        if (bound != null && bound.center != null) {
            places = new ArrayList<>();
            for (PlaceBook.Place p : PlaceBook.nearby(query.keyword, bound.center.getLatitude(), bound.center.getLongitude(), bound.radius)) {
                if (PlaceBook.search(null, query.city).contains(p)) places.add(p);
            }
        } else {
            places = PlaceBook.search(query.keyword, query.city);
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = (Math.max(1, query.pageNum) - 1) * query.pageSize;
        for (int i = from; i < places.size() && page.size() < query.pageSize; i++) {
            PlaceBook.Place p = places.get(i);
            int distance = bound == null || bound.center == null ? -1
                    : (int) Math.round(PlaceBook.distance(bound.center.getLatitude(), bound.center.getLongitude(), p.latitude, p.longitude));
            page.add(new PoiItem(p.name, p.address, new LatLonPoint(p.latitude, p.longitude), distance));
        }
        PoiResult result = new PoiResult(page);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
