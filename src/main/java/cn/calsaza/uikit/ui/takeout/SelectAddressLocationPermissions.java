/*
 * Checks the fine and coarse location permissions for SelectTakeoutAddressActivity, calling
 * onLocationPermitted when both are held and otherwise requesting them with code 26. The activity
 * forwards its result to onRequestPermissionsResult, which acts only on code 26 and calls the
 * permitted, denied or never-ask-again handler. Requesting again while both are held simply
 * repeats onLocationPermitted.
 */
package cn.calsaza.uikit.ui.takeout;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SelectAddressLocationPermissions {

    private static final String[] PERMISSIONS = new String[]
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    static void requestLocationPermission(@NonNull SelectTakeoutAddressActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.onLocationPermitted();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 26);
        }
    }

    static void onRequestPermissionsResult(@NonNull SelectTakeoutAddressActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 26) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.onLocationPermitted();
            } else {
                // No rationale after a refusal means further prompts are blocked, so the
                // never-ask-again handler is called instead of the denied one.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                    activity.onLocationNeverAskAgain();
                } else {
                    activity.onLocationDenied();
                }
            }
        }
    }
}
