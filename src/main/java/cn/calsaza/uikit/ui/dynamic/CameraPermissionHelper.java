/*
 * Runtime permission gate for the recording activity, in two forms: camera alone, and camera plus
 * microphone. Each request method shows the view at once when everything is already granted, and
 * otherwise asks the system with request code 29 or 30. The activity must forward its permission
 * result to handlePermissionResult, which maps the same code back to the matching show, denied or
 * never-ask-again callback on the activity.
 */
package cn.calsaza.uikit.ui.dynamic;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {

    private static final String[] cameraPermissions;
    private static final String[] cameraAndAudioPermissions;

    static {
        cameraPermissions = new String[]{Manifest.permission.CAMERA};
        cameraAndAudioPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    /**
     * Only request codes 29 and 30 are handled; any other code is ignored. On denial, a true
     * rationale result means the user may still be asked again, while false right after a denial
     * is treated as never-ask-again.
     */
    static void handlePermissionResult(@NonNull ShortVideoRecordActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // camera request
            case 29: {
                // verifyPermissions is true only when every requested permission was granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    //show camera view
                    activity.showCameraWithPermissionCheck();
                } else {
                    // Permission request was denied.
                    if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                        activity.onCameraPermissionDenied();
                    } else {
                        activity.onCameraPermissionNeverAskAgain();
                    }
                }
                break;
            }
            // camera and audio request
            case 30: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.showVideoWithPermissionCheck();
                } else {
                    // Permission request was denied.
                    if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraAndAudioPermissions)) {
                        activity.onRecordPermissionDenied();
                    } else {
                        activity.onRecordPermissionNeverAskAgain();
                    }
                }
            }
        }
    }

    static void requestCameraPermission(@NonNull ShortVideoRecordActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.showCameraWithPermissionCheck();
            return;
        }
        // This code must match the case in handlePermissionResult, or the result is silently
        // dropped.
        ActivityCompat.requestPermissions(activity, cameraPermissions,
                29);
    }

    static void requestCameraAndAudioPermissions(@NonNull ShortVideoRecordActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraAndAudioPermissions)) {
            activity.showVideoWithPermissionCheck();
            return;
        }
        ActivityCompat.requestPermissions(activity, cameraAndAudioPermissions, 30);
    }
}
