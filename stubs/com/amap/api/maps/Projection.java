// Stand-in for the AMap map SDK: the box the map's camera shows on its view.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

import standin.MapCore;

public class Projection {
    private final MapCore core;

    Projection(MapCore core) {
        this.core = core;
    }

    public VisibleRegion getVisibleRegion() {
        double[] box = core.visible();
        return new VisibleRegion(new LatLngBounds(new LatLng(box[0], box[1]), new LatLng(box[2], box[3])));
    }
}
