/*
 * Runs the camera and storage runtime-permission flow for AlbumSelectActivity. Each check method
 * either runs the guarded action at once (openCamera or loadAlbums) or asks the system for the
 * permission under request code 0 (camera) or 1 (storage). onRequestPermissionsResult maps those
 * same codes back to the activity: a grant runs the action, a denial with no rationale to show
 * goes to the never-ask-again handler, and any other denial goes to the plain denied handler. The
 * codes used in the request calls and in the switch must stay in step.
 */
package cn.calsaza.uikit.ui.friendcircle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AlbumSelectPermissionHelper {
    private static final String[] CAMERA_PERMISSIONS =
            new String[]{"android.permission.CAMERA"};

    private static final String[] STORAGE_PERMISSIONS =
            new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    static void onRequestPermissionsResult(@NonNull AlbumSelectActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.captureWithPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.onCameraNeverAsk();
                } else {
                    target.onCameraDenied();
                }
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadAlbumsWithPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.onStorageNeverAsk();
                } else {
                    target.onStorageDenied();
                }
                break;
            // Codes this helper never issues are ignored, so other permission results handled by
            // the activity pass through untouched.
            default:
                break;
        }
    }

    static void checkCameraPermission(@NonNull AlbumSelectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.captureWithPermission();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 0);
        }
    }

    static void checkStoragePermission(@NonNull AlbumSelectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.loadAlbumsWithPermission();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 1);
        }
    }
}
