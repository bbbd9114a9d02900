/*
 * Requests fine and coarse location access for CitySelectActivity and reports the outcome back to
 * it. locateCity is called when access is already held or is granted; otherwise the denied or
 * never-ask-again handler is called. The activity must forward its permission results here, and
 * they are matched by request code 6.
 */
package cn.calsaza.uikit.ui.city;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissions {
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final int REQUEST_LOCATION = 6;

    static void onRequestPermissionsResult(@NonNull CitySelectActivity activity,
                                           int requestCode, int[] deniedPermissions) {
        if (requestCode == REQUEST_LOCATION) {
            if (PermissionUtils.verifyPermissions(deniedPermissions)) {
                activity.locateCity();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
                activity.onLocationNeverAskAgain();
            } else {
                activity.onLocationDenied();
            }
        }
    }

    static void requestLocationPermission(@NonNull CitySelectActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
            activity.locateCity();
        } else {
            ActivityCompat.requestPermissions(activity, locationPermissions, REQUEST_LOCATION);
        }
    }
}
