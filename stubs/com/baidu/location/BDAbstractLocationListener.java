// Stand-in for the Baidu location SDK: the listener the app extends to get a location.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
