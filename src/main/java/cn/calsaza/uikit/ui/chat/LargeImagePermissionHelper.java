/*
 * Gates saving a large image behind the write-external-storage permission for
 * ViewLargeImageActivity. requestStoragePermission saves at once when the permission is granted,
 * or else asks with request code 37. The activity must pass its result to
 * onRequestPermissionsResult, which then saves, reports never-ask-again or reports denial.
 */
package cn.calsaza.uikit.ui.chat;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LargeImagePermissionHelper {

    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Only code 37 is handled, so other results passed through here do nothing. A false rationale
     * after denial counts as never-ask-again.
     */
    static void onRequestPermissionsResult(@NonNull ViewLargeImageActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 37){
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.saveImageWithPermission();
            }else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                target.onSaveNeverAskAgain();
            }else {
                target.onSaveDenied();
            }
        }
    }

    static void requestStoragePermission(@NonNull ViewLargeImageActivity target){
        if (PermissionUtils.hasSelfPermissions(target,STORAGE_PERMISSIONS)) {
            // Storage permission has been granted
            target.saveImageWithPermission();
        }else{
            ActivityCompat.requestPermissions(target,STORAGE_PERMISSIONS,37);
        }
    }
}
