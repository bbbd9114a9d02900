// Stand-in for Google Places' client (a remote service): findCurrentPlace answers with the places of the
// place list (standin.PlaceBook) within 500 m of the location the setting gives, nearest (most likely)
// first, carrying only the fields asked for; it fails when no location is set.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceBook;

public class PlacesClient {

    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        PlaceBook.Place here = PlaceBook.location();
        if (here == null) return Task.forException(new IllegalStateException("no location set"));
        List<PlaceBook.Place> near = PlaceBook.nearby(null, here.latitude, here.longitude, 500);
        List<PlaceLikelihood> likelihoods = new ArrayList<>();
        for (PlaceBook.Place p : near) {
            double d = PlaceBook.distance(here.latitude, here.longitude, p.latitude, p.longitude);
            Place place = new Place(request.fields.contains(Place.Field.NAME) ? p.name : null,
                    request.fields.contains(Place.Field.ADDRESS) ? p.address : null,
                    request.fields.contains(Place.Field.LAT_LNG) ? new LatLng(p.latitude, p.longitude) : null);
            likelihoods.add(new PlaceLikelihood(place, 1 - d / 500));
        }
        return Task.forResult(new FindCurrentPlaceResponse(likelihoods));
    }
}
