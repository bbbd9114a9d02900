/*
 * Checks and requests the fine and coarse location permissions for TakeOutHomeFragment and routes
 * the outcome back to it. When both are already held it locates at once; otherwise it asks through
 * the fragment with request code 15. The fragment must forward its permission result here so the
 * code can be matched and the granted, denied or never-ask-again case dispatched.
 */
package cn.calsaza.uikit.ui.takeout;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class TakeoutHomeLocationPermissions {

    private static final String[] PERMISSIONS = new String[]
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    static void requestLocationPermission(@NonNull TakeOutHomeFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), PERMISSIONS)) {
            fragment.locateWithPermission();
        } else {
            fragment.requestPermissions(PERMISSIONS, 15);
        }
    }

    static void onRequestPermissionsResult(@NonNull TakeOutHomeFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 15:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.locateWithPermission();
                } else {
                    // When the system would show no rationale after a denial, the user has chosen
                    // not to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS)) {
                        fragment.onLocationNeverAskAgain();
                    } else {
                        fragment.onLocationPermissionDenied();
                    }
                }
                break;
        }
    }
}
