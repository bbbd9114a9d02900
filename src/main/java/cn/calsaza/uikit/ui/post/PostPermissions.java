/*
 * Runs runtime permission checks for location and audio recording on behalf of PostActivity. Each
 * request method calls the granted callback at once when the permissions are already held;
 * otherwise it asks the system, using its own request code. The system's answer only reaches the
 * activity if onPermissionsResult is called with it. That method routes the answer by request code
 * to the granted, denied or never-ask-again callback.
 */
package cn.calsaza.uikit.ui.post;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PostPermissions {
    /**
     * The request codes let onPermissionsResult tell the two requests apart; any other code falls
     * to default and is ignored.
     */
    private static final int REQUEST_LOCATION = 22;
    private static final int REQUEST_RECORD_AUDIO = 23;
    /**
     * Both fine and coarse location are requested together, and the granted path requires all of
     * them to be held or granted.
     */
    private static final String[] PERMISSION_LOCATION = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static final String[] PERMISSION_RECORDAUDIO = {
            "android.permission.RECORD_AUDIO"};


    static void requestLocation(@NonNull PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.locateWithPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    static void onPermissionsResult(
            @NonNull PostActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.locateWithPermission();
                } else {
                    // After a denial, if no rationale is due, the user has chosen not to be asked
                    // again, so the activity gets the never-ask-again callback instead of a plain
                    // denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
                        target.onLocationPermissionNeverAskAgain();
                    } else {
                        target.onLocationPermissionDenied();
                    }
                }
                break;
            case REQUEST_RECORD_AUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.recordWithPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECORDAUDIO)) {
                        target.onRecordPermissionNeverAskAgain();
                    } else {
                        target.onRecordPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    static void requestRecordAudio(@NonNull PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RECORDAUDIO)) {
            target.recordWithPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_RECORDAUDIO, REQUEST_RECORD_AUDIO);
        }
    }
}
