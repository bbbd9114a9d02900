/*
 * Gets the device location from the Android LocationManager. requestLocation asks the network
 * provider, or GPS when network is off, for a single fix. It also arms a five-second timer on the
 * given handler that stops updates and delivers the last known location if no fix has come. All
 * requests share one static LocationReceiver, which forwards fixes to a single static
 * LocationCallback, so a new non-null callback replaces the previous consumer. Each request's own
 * received flag links its live fix and its timeout, so only one of them is delivered.
 */
package cn.calsaza.q.o.locate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.calsaza.function.util.Logger;

/**
 * 使用系统的定位服务。
 *
 */
public class LocationHelper {

    /**
     * Shared by every request, so stopUpdates ends updates for all callers at once.
     */
    private static LocationListener locationListener = new LocationReceiver();

    /**
     * Target of LocationReceiver; each non-null callback given to requestUpdatesWithInterval
     * replaces it, and stopUpdates does not clear it.
     */
    private static LocationCallback callback;

    /**
     * Incremented by each requestLocation; a pending timeout stops updates only while its request
     * is the latest one, so an older request's timeout leaves the newer request's updates on.
     */
    private static int requestSeq = 0;

    /**
     * 执行一次定位，回调返回 Location，可能存在拿不到 Location 的情况（不通知）
     * @param context 上下文
     * @param handler 主线程 handler
     */
    public static void requestLocation(final Context context, Handler handler, final ValueCallback<Location> callback) {
        // With no handler no timeout can be scheduled, so the callback gets null at once.
        if (callback == null) {
            return;
        }

        if (handler == null) {
            callback.onReceiveValue(null);
            return;
        }

        final boolean[] received = {false};
        final int seq = ++requestSeq;
        final LocationManager locationManager = getLocationManager(context);
        // Without coarse location permission the method returns without calling the callback; the
        // same happens when neither provider is enabled.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The network provider is tried first; GPS is used only when network is disabled.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // If no fix arrives within 5000 ms, the listener is removed and the last known
            // location, which may be null, is delivered.
            handler.postDelayed(() -> {
                if (!received[0]) {
                    Logger.i(", 超时，实时网络定位移除监听");
                    if (seq == requestSeq) stopUpdates(context);

                    Logger.i(", 网络定位 LastKnownLocation");
                    Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    callback.onReceiveValue(lastKnownLocation);
                }

            }, 5 * 1000);

            // On the first fix the flag is set before delivery so the timeout skips, and updates
            // stop, which makes this a single fix.
            requestUpdates(context, LocationManager.NETWORK_PROVIDER, location -> {
                Logger.i(", 实时网络定位获取成功");
                received[0] = true;
                callback.onReceiveValue(location);
                stopUpdates(context);
            });

        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            handler.postDelayed(() -> {
                if (!received[0]) {
                    Logger.i(", 超时，实时GPS定位移除监听");
                    if (seq == requestSeq) stopUpdates(context);

                    Logger.i(", GPS定位 LastKnownLocation");
                    Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    callback.onReceiveValue(lastKnownLocation);
                }

            }, 5 * 1000);

            requestUpdates(context, LocationManager.GPS_PROVIDER, location -> {
                Logger.i(", 实时GPS定位获取成功");
                received[0] = true;
                callback.onReceiveValue(location);
                stopUpdates(context);
            });
        }
    }

    private static LocationManager getLocationManager(@NonNull Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Registers the shared listener for repeated fixes, with the interval in ms and the distance
     * in metres. A null callback keeps the previous one. Either fine or coarse permission is
     * enough; with neither, it returns silently.
     */
    public static void requestUpdatesWithInterval(Context context, String locationProvider,
                                         long interval, float distance, LocationCallback callback) {
        if (null != callback) {
            LocationHelper.callback = callback;
        }

        if (null == locationListener) {
            locationListener = new LocationReceiver();
        }

        LocationManager locationManager = getLocationManager(context);
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        context, android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationManager.requestLocationUpdates(locationProvider, interval, distance, locationListener);
    }

    public static void requestUpdates(Context context, String locationProvider, LocationCallback callback) {
        // 1000 ms and 0 metres give updates about once a second whether or not the device moves.
        requestUpdatesWithInterval(context, locationProvider, 1000, 0f, callback);
    }



    /**
     * Removes the shared listener; without either location permission it returns and leaves the
     * listener registered.
     */
    public static void stopUpdates(Context context) {
        if (null == locationListener) {
            return;
        }

        LocationManager locationManager = getLocationManager(context);
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        context, android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationManager.removeUpdates(locationListener);
    }



    private static class LocationReceiver implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (null != callback) {
                callback.onLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }


    /**
     * Receives fixes registered through requestUpdates and requestUpdatesWithInterval.
     */
    public interface LocationCallback {

        void onLocation(Location location);

    }
}
