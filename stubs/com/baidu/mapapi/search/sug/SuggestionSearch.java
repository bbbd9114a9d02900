// Stand-in for the Baidu search SDK's suggestions: answers, on the main thread, with the places of the
// place list (standin.PlaceBook) whose name or address holds the keyword, in the city when the request
// keeps to it, nearest to the request's point first when it has one.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import standin.PlaceBook;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.keyword.trim().isEmpty()) return false;
        List<PlaceBook.Place> places = PlaceBook.search(option.keyword, option.cityLimit ? option.city : null);
        LatLng from = option.location;
        if (from != null) {
            Collections.sort(places, Comparator.comparingDouble(p -> PlaceBook.distance(from.latitude, from.longitude, p.latitude, p.longitude)));
        }
        SuggestionResult result = new SuggestionResult();
        for (PlaceBook.Place place : places) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.district = place.district;
            info.pt = new LatLng(place.latitude, place.longitude);
            info.address = place.address;
            result.suggestions.add(info);
        }
        if (result.suggestions.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onGetSuggestionResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
