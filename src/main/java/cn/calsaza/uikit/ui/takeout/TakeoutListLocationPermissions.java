/*
 * Checks the fine and coarse location permissions for TakeoutListActivity and either starts
 * locating and loading at once or asks the system with request code 33. The activity must pass its
 * permission result to onRequestPermissionsResult, which ignores other codes. It then chooses
 * between loading, the denied state and the never-ask-again state.
 */
package cn.calsaza.uikit.ui.takeout;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TakeoutListLocationPermissions {

    private static final String[] PERMISSIONS = new String[]
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    static void requestLocationPermission(@NonNull TakeoutListActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.locateAndLoad();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 33);
        }
    }

    static void onRequestPermissionsResult(@NonNull TakeoutListActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 33) {
            // verifyPermissions needs every requested permission granted; a partial grant counts
            // as denied.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.locateAndLoad();
            } else {
                // No rationale after a refusal means the user has blocked further prompts.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                    activity.onLocationNeverAskAgain();
                } else {
                    activity.onLocationDenied();
                }
            }
        }
    }
}
