// Stand-in for the Baidu map SDK: something drawn on a map; remove() takes it off the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    final BaiduMap map;
    Bundle extraInfo;
    boolean removed;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        removed = true;
        map.removeOverlay(this);
    }
}
