/*
 * Checks, requests and dispatches the two location permissions for PushImageActivity.
 * requestLocationPermission calls locate at once when both are held, and otherwise asks the system
 * with request code 12. handlePermissionResult matches that code and calls locate,
 * onLocationNeverAskAgain or onLocationDenied.
 */
package cn.calsaza.uikit.ui.push;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

// 定位权限的检查、申请与结果分发
final class PushImageLocationPermissions {
    private static final String[] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    private PushImageLocationPermissions() {}

    static void requestLocationPermission(@NonNull PushImageActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
            target.locate();
        } else {
            ActivityCompat.requestPermissions(
                    target, locationPermissions, 12);
        }
    }

    static void handlePermissionResult(
            @NonNull PushImageActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 12:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.locate();
                } else {
                    // After a refusal, a false rationale flag is treated as a permanent refusal,
                    // and a true one as an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                        target.onLocationNeverAskAgain();
                    } else {
                        target.onLocationDenied();
                    }
                }
            default:
                break;
        }
    }
}
