/*
 * Drives the camera permission for CaptureActivity. If CAMERA is already held, the preview starts
 * at once; otherwise the system is asked using request code 2. handlePermissionResult then maps
 * that code's outcome onto the activity's grant, denial or never-ask method.
 */
package cn.calsaza.uikit.ui.scan;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    static void handlePermissionResult(@NonNull CaptureActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startCameraPreview();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                    target.onCameraPermissionNeverAskAgain();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    static void requestCameraPermission(@NonNull CaptureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.startCameraPreview();
        } else {
            ActivityCompat.requestPermissions(target, cameraPermissions, 2);
        }
    }

}
