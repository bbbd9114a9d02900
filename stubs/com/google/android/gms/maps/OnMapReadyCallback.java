// Stand-in for Google Maps: told when the map of a MapView is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
