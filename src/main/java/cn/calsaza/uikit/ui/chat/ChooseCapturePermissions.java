/*
 * Each request path first checks the grants and calls the capture method directly if every
 * permission is held; otherwise it asks the system, using code 4 for the camera alone and 5 for
 * camera plus microphone. The activity must pass its onRequestPermissionsResult values to
 * handlePermissionResult. That method captures on success and otherwise tells a plain denial apart
 * from never-ask-again. Any other request code is ignored.
 */
package cn.calsaza.uikit.ui.chat;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

// ChooseCaptureActivity 的权限请求与结果分发
final class ChooseCapturePermissions {

    /**
     * The same array is used for the request and for the rationale check, so both always cover the
     * same permissions.
     */
    private static final String[] cameraPermission = {"android.permission.CAMERA"};

    private static final String[] cameraAudioPermissions = {
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"
    };

    static void requestCameraPermission(@NonNull ChooseCaptureActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermission)) {
            activity.captureImage();
        } else {
            // Code 4 must match case 4 in handlePermissionResult, or the result is dropped.
            ActivityCompat.requestPermissions(
                    activity,
                    cameraPermission,
                    4
            );
        }
    }

    static void requestCameraAndAudioPermissions(@NonNull ChooseCaptureActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraAudioPermissions)) {
            activity.captureVideo();
        } else {
            // Code 5 must match case 5 in handlePermissionResult.
            ActivityCompat.requestPermissions(
                    activity,
                    cameraAudioPermissions,
                    5
            );
        }
    }

    static void handlePermissionResult(@NonNull ChooseCaptureActivity activity,
                                       int requestCode,
                                       int[] grantResults) {
        switch (requestCode) {
            case 4:
                // 对拍照权限的处理
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.captureImage();
                } else {
                    // After a refusal, no rationale to show means the user chose never ask again,
                    // which leads to onCameraNeverAskAgain.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity,
                            cameraPermission)) {
                        activity.onCameraNeverAskAgain();
                    } else {
                        activity.onCameraDenied();
                    }
                }
                break;
            // 对录视频的处理
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.captureVideo();
                } else {
                    // With two permissions, a rationale for either one counts as a plain denial,
                    // so the never-ask path is taken only when neither permission would show a
                    // rationale.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity,
                            cameraAudioPermissions)) {
                        activity.onCameraAudioNeverAskAgain();
                    } else {
                        activity.onCameraAudioDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

}
