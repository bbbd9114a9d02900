/*
 * Checks and requests fine and coarse location for MallMapToStoreActivity.
 * requestLocationPermission shows the location right away when both are held, and otherwise asks
 * with request code 5. The activity must pass the result to onRequestPermissionResult with that
 * code. Every permission must be granted to show the location; otherwise the refusal is reported
 * as never-ask-again when no rationale may be shown, or as denied when it may.
 */
package cn.calsaza.uikit.ui.mall;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    static void onRequestPermissionResult(@NonNull MallMapToStoreActivity activity,
                                          int requestCode,
                                          int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // All required permissions have been granted
                    activity.showLocation();
                } else {
                    // Permission request was denied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
                        activity.onLocationPermissionNeverAskAgain();
                    } else {
                        activity.onLocationPermissionDenied();
                    }
                }
                break;
        }
    }

    static void requestLocationPermission(@NonNull MallMapToStoreActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.showLocation();
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 5);
        }
    }
}
