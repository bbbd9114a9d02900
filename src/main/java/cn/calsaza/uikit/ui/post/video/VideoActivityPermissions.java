/*
 * Allows recording only when both camera and record-audio permissions are held.
 * requestCameraPermission starts recording at once if they are held; otherwise it shows the system
 * prompt with request code 35. handleCameraPermissionResult receives the answer: it starts
 * recording on a grant, or reports either a never-ask-again refusal or a plain denial.
 */
package cn.calsaza.uikit.ui.post.video;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class VideoActivityPermissions {

    private static final int REQUEST_CAMERA = 35;

    private static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    static void handleCameraPermissionResult(@NonNull VideoActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Recording starts only if every requested permission was granted. Granting the
                // camera alone still leads to one of the denial paths.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startRecordWithPermission();
                } else {
                    // No rationale to show after a refusal means the user chose not to be asked
                    // again, which gets its own callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                        activity.onCameraPermissionNeverAskAgain();
                    } else {
                        activity.onCameraPermissionDenied();
                    }
                }
                break;
            // Other request codes are ignored, so the activity can forward every permission result
            // here.
            default:
                break;
        }
    }

    static void requestCameraPermission(@NonNull VideoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.startRecordWithPermission();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA);
        }
    }
}
