/*
 * Asks for read-storage permission before listing videos. requestStoragePermission loads the list
 * at once if the permission is already held; otherwise it shows the system prompt with request
 * code 27. The activity's permission result should be passed to handleStoragePermissionResult,
 * which loads the list on a grant or reports the denial.
 */
package cn.calsaza.uikit.ui.post.video;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SelectVideoPermissions {

    private static final int REQUEST_STORAGE = 27;

    private static final String[] PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    static void handleStoragePermissionResult(@NonNull SelectVideoActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.loadVideoList();
                } else {
                    // After a refusal, no rationale to show means the user chose not to be asked
                    // again, so that case gets its own callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                        activity.onStoragePermissionNeverAskAgain();
                    } else {
                        activity.onStoragePermissionDenied();
                    }
                }
                break;
            // Other request codes are ignored, so the activity can forward every permission result
            // here.
            default:
                break;
        }
    }

    static void requestStoragePermission(@NonNull SelectVideoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.loadVideoList();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_STORAGE);
        }
    }
}
