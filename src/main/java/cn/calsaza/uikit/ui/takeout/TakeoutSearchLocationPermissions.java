/*
 * Gates location use in TakeoutSearchResultActivity on the fine and coarse location permissions.
 * If both are held it calls locateAndLoad straight away; otherwise it requests them with code 16.
 * The activity must forward the result here, where only that code is handled and the answer is
 * split into granted, denied, or denied with never-ask-again.
 */
package cn.calsaza.uikit.ui.takeout;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TakeoutSearchLocationPermissions {

    private static final String[] PERMISSIONS = new String[]
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    static void requestLocationPermission(@NonNull TakeoutSearchResultActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.locateAndLoad();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 16);
        }
    }

    static void onRequestPermissionsResult(@NonNull TakeoutSearchResultActivity activity, int requestCode, int[] grantResults) {
        // Results for other request codes belong to other handlers and are left untouched.
        if (requestCode == 16) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.locateAndLoad();
            } else {
                // A false rationale after a denial marks the never-ask-again case.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                    activity.onLocationPermissionNeverAskAgain();
                } else {
                    activity.onLocationPermissionDenied();
                }
            }
        }
    }
}
