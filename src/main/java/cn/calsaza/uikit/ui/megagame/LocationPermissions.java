/*
 * Checks for and requests the fine and coarse location permissions for MegagameActivity and
 * reports the outcome back to it. requestLocationPermission either locates right away or asks for
 * the permissions with request code 6; handlePermissionResult then takes that result and calls
 * locateCity on a grant, showLocationNeverAsk when no rationale may be shown, and
 * onLocationPermissionDenied otherwise.
 */
package cn.calsaza.uikit.ui.megagame;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * MegagameActivity 定位权限相关处理
 *
 */
final class LocationPermissions {

    private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};


    static void handlePermissionResult(@NonNull MegagameActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.locateCity();
                } else {
                    // A denial with no rationale left to show is treated as the user choosing
                    // never to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity,LOCATION_PERMISSIONS)) {
                        activity.showLocationNeverAsk();
                    } else {
                        activity.onLocationPermissionDenied();
                    }
                }

                break;

            default:
                break;
        }
    }


    static void requestLocationPermission(@NonNull MegagameActivity activity) {

        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            // 有权限 获取地址
            activity.locateCity();
        } else {
            // 申请权限
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 6);
        }
    }
}
