// Stand-in for Google Maps: the box the map's camera shows on its view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import standin.MapCore;

public final class Projection {
    private final MapCore core;

    Projection(MapCore core) {
        this.core = core;
    }

    public VisibleRegion getVisibleRegion() {
        double[] box = core.visible();
        return new VisibleRegion(new LatLngBounds(new LatLng(box[0], box[1]), new LatLng(box[2], box[3])));
    }
}
