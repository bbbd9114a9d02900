/*
 * Gates saving a chat video behind the write-external-storage permission for
 * ViewChatVideoActivity. requestStoragePermission saves at once when the permission is already
 * granted, or else asks with request code 36. The activity must pass its result to
 * onRequestPermissionsResult, which then saves, reports never-ask-again or reports denial.
 */
package cn.calsaza.uikit.ui.chat;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ChatVideoPermissionHelper {

    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Codes other than 36 are ignored, so the activity can route every result through here. A
     * false rationale after denial counts as never-ask-again.
     */
    static void onRequestPermissionsResult(@NonNull ViewChatVideoActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 36){
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.saveVideoWithPermission();
            }else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                target.onSaveNeverAskAgain();
            }else {
                target.onSaveDenied();
            }
        }
    }

    static void requestStoragePermission(@NonNull ViewChatVideoActivity target){
        if (PermissionUtils.hasSelfPermissions(target,STORAGE_PERMISSIONS)) {
            // Storage permission has been granted
            target.saveVideoWithPermission();
        }else{
            ActivityCompat.requestPermissions(target,STORAGE_PERMISSIONS,36);
        }
    }
}
