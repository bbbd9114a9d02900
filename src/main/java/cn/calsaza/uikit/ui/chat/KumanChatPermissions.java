/*
 * Gates location sending and voice recording in the chat screen behind runtime permissions for
 * KumanChatActivity. Each request method acts at once when the permissions are already held.
 * Otherwise it asks the system with request code 7 for location or 8 for audio. The activity must
 * pass its permission result to onRequestPermissionsResult, which maps the same code back to the
 * action, a never-ask-again callback or a denied callback.
 */
package cn.calsaza.uikit.ui.chat;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 私信输入框权限处理
 */
final class KumanChatPermissions {

    /**
     * Fine and coarse location are requested together, and the rationale check on denial reuses
     * this same array.
     */
    private static final String[] FINE_LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};

    private static final String[] AUDIO_PERMISSIONS = {"android.permission.RECORD_AUDIO"};

    /**
     * When the grant fails, a false rationale result is read as the user having chosen never to
     * ask again. Request codes other than 7 and 8 are ignored.
     */
    static void onRequestPermissionsResult(@NonNull KumanChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 7:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.sendLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, FINE_LOCATION_PERMISSIONS)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationDenied();
                }
                break;
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startRecording();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, AUDIO_PERMISSIONS)) {
                    target.onRecordNeverAskAgain();
                } else {
                    target.onRecordDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code 7 here must match the case in onRequestPermissionsResult, or the answer is
     * never handled.
     */
    static void requestLocationPermission(@NonNull KumanChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target,FINE_LOCATION_PERMISSIONS)) {
            // Location permission has been granted
            target.sendLocation();
        } else {
            // 直接请求权限
            ActivityCompat.requestPermissions(target, FINE_LOCATION_PERMISSIONS,7);
        }
    }

    /**
     * Request code 8 is paired with case 8 in onRequestPermissionsResult.
     */
    static void requestAudioPermission(@NonNull KumanChatActivity target){
        if (PermissionUtils.hasSelfPermissions(target,AUDIO_PERMISSIONS)) {
            // Audio permission has been granted
            target.startRecording();
        } else {
            // 直接请求权限
            ActivityCompat.requestPermissions(target, AUDIO_PERMISSIONS,8);
        }
    }
}
