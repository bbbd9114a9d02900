// Stand-in for the Baidu map SDK: how the my-location layer is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    final LocationMode mode;
    final boolean enableDirection;
    final BitmapDescriptor marker;
    final int accuracyCircleFillColor;
    final int accuracyCircleStrokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker, int fillColor, int strokeColor) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.marker = marker;
        this.accuracyCircleFillColor = fillColor;
        this.accuracyCircleStrokeColor = strokeColor;
    }
}
