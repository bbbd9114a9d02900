/*
 * Checks and requests the CAMERA permission for MallCaptureChooseActivity, sending results back to
 * it. requestCameraPermission takes the photo directly when the permission is held, and otherwise
 * asks with request code 14. The activity must pass the permission result to
 * onRequestPermissionResult, which matches that same code: a grant takes the photo, and a refusal
 * is reported as denied or as never-ask-again.
 */
package cn.calsaza.uikit.ui.mall;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    static void onRequestPermissionResult(@NonNull MallCaptureChooseActivity activity,
                                          int requestCode,
                                          int[] grantResults) {
        switch (requestCode) {
            case 14:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.takePhoto();
                } else {
                    // Permission request was denied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                        activity.onCameraPermissionNeverAskAgain();
                    } else {
                        activity.onCameraPermissionDenied();
                    }
                }
                break;
        }
    }

    static void requestCameraPermission(@NonNull MallCaptureChooseActivity activity) {
        // Check if the Camera permission has been granted
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.takePhoto();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 14);
        }
    }
}
