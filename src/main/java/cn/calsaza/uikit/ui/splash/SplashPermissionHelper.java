/*
 * Requests the two location permissions for SplashActivity under request code 31 and turns the
 * result into a call to its granted, denied or never-ask-again method.
 */
package cn.calsaza.uikit.ui.splash;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashPermissionHelper {

    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    static void handlePermissionResult(@NonNull SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 31:
                // Granted only if every entry in grantResults is a grant.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationPermissionGranted();
                    return;
                }
                // After a denial, a false rationale means the user chose never ask again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                    target.onLocationPermissionNeverAskAgain();
                } else {
                    target.onLocationPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    static void requestLocationPermission(@NonNull SplashActivity target) {
        // If both permissions are already held, the runtime dialog is skipped and the grant
        // handler runs at once.
        if (PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
            target.onLocationPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(target, locationPermissions, 31);
        }
    }
}
