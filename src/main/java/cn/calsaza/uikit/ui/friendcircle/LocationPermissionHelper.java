/*
 * Runs the location runtime-permission flow for ShortVideoActivity. checkLocationPermission calls
 * locate at once when both fine and coarse location are already held, and otherwise requests them
 * together under code 14. onRequestPermissionsResult reacts to that code only: a full grant calls
 * locate, a denial with no rationale to show goes to onLocationNeverAskAgain, and any other denial
 * goes to onLocationDenied.
 */
package cn.calsaza.uikit.ui.friendcircle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {
    private static final String[] LOCATION_PERMISSIONS =
            new String[]{"android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"};

    static void onRequestPermissionsResult(@NonNull ShortVideoActivity target, int requestCode,
                                           int[] grantResults) {
        if (requestCode == 14) {
            // verifyPermissions needs every entry granted, so granting only coarse location, or an
            // empty result array, takes one of the denial branches.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.locate();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                target.onLocationNeverAskAgain();
            } else {
                target.onLocationDenied();
            }
        }
    }

    static void checkLocationPermission(@NonNull ShortVideoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.locate();
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, 14);
        }
    }
}
