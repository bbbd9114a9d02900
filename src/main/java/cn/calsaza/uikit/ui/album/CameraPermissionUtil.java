/*
 * Checks and requests the camera permission for ChooseAlbumActivity. Request code 3 links
 * checkCameraPermission to the activity's result callback, which must pass the code to
 * handlePermissionResult.
 */
package cn.calsaza.uikit.ui.album;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionUtil {
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    /**
     * Ignores any code other than 3. Granted results open the camera. A denial with no rationale
     * to show counts as never-ask-again, and any other denial counts as a plain denial.
     */
    static void handlePermissionResult(@NonNull ChooseAlbumActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.onCameraPermissionNeverAskAgain();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    static void checkCameraPermission(@NonNull ChooseAlbumActivity target) {
        // If the permission is already held, the camera opens at once and no request or callback
        // follows.
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 3);
        }
    }
}
