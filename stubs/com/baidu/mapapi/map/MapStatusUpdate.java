// Stand-in for the Baidu map SDK: a camera change (a new status, a box to fit, or a zoom step).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;
    final int width;
    final int height;
    final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height, float zoomBy) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.zoomBy = zoomBy;
    }
}
