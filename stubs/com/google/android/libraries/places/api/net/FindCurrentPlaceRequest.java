// Stand-in for Google Places: a request for the places where the device is, naming the fields wanted.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public class FindCurrentPlaceRequest {
    final List<Place.Field> fields;

    private FindCurrentPlaceRequest(List<Place.Field> fields) {
        this.fields = fields;
    }

    public static FindCurrentPlaceRequest newInstance(List<Place.Field> fields) {
        return new FindCurrentPlaceRequest(fields);
    }
}
