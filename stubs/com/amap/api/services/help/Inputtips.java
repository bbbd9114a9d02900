// Stand-in for the AMap search SDK's suggestions: requestInputtipsAsyn answers, on the main thread with
// code 1000, with the places of the place list (standin.PlaceBook) whose name or address holds the
// keyword, in the city when the query keeps to it.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceBook;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        if (query != null && query.keyword != null && !query.keyword.trim().isEmpty()) {
            for (PlaceBook.Place p : PlaceBook.search(query.keyword, query.cityLimit ? query.city : null)) {
                // as AMap's: the district names the province, city and district (a city that is its own province once),
                // the address the rest of the place's address
                String street = p.address;
                for (String part : new String[] {p.province, p.city, p.district}) {
                    if (!part.isEmpty() && street.startsWith(part)) street = street.substring(part.length());
                }
                String district = p.province + (p.city.equals(p.province) ? "" : p.city) + p.district;
                tips.add(new Tip(p.id, p.name, district, street, new LatLonPoint(p.latitude, p.longitude)));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
