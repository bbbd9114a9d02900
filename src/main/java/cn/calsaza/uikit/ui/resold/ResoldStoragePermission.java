/*
 * Requests write access to external storage for ResoldInfoActivity and routes the outcome back to
 * it. requestStoragePermission saves at once when access is already held, otherwise asks the
 * system with request code 13; onRequestPermissionsResult acts only on that same code and then
 * saves, reports a permanent denial or reports a plain denial.
 */
package cn.calsaza.uikit.ui.resold;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ResoldStoragePermission {
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void onRequestPermissionsResult(@NonNull final ResoldInfoActivity activity,
                                           final int requestCode,
                                           final int[] grantResults) {
        // Other request codes are ignored, so this code must match the one passed to
        // requestPermissions.
        if (requestCode == 13) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.saveImageWithPermission();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                activity.onStoragePermissionNeverAskAgain();
            } else {
                activity.onStoragePermissionDenied();
            }
        }
    }

    static void requestStoragePermission(@NonNull final ResoldInfoActivity activity) {
        if (!PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 13);
        } else {
            activity.saveImageWithPermission();
        }
    }
}
