/*
 * Requests runtime permissions for PageLoadFragment and routes their results, covering camera plus
 * audio, location, audio, SMS and storage. A request method checks the permissions against the
 * host activity and either calls the group's granted callback at once or asks through the fragment
 * itself. The result then arrives at the fragment's onRequestPermissionsResult, which is expected
 * to forward it to handleRequestResult. Codes 7 to 11 keep these results apart from the 0 to 4
 * used by LoadActivityPermissions.
 */
package cn.calsaza.uikit.ui;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class PageLoadPermissions {

    // 访问相机权限
    private static final int REQUEST_TAKE_PHOTO = 7;

    // 访问位置权限
    private static final int REQUEST_LOCATION = 8;

    // 录音权限
    private static final int REQUEST_RECORD_AUDIO = 9;

    // 发送短信权限
    private static final int REQUEST_SEND_SMS = 10;

    // 存储权限
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 11;

    // 访问相机权限
    private static final String[] PERMISSIONS_TAKE_PHOTO = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    // 访问位置权限
    private static final String[] PERMISSIONS_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    // 录音权限
    private static final String[] PERMISSIONS_RECORD_AUDIO = new String[]{Manifest.permission.RECORD_AUDIO};

    // 发送短信权限
    private static final String[] PERMISSIONS_SEND_SMS = new String[]{Manifest.permission.SEND_SMS};

    // 存储权限
    private static final String[] PERMISSIONS_WRITE_EXTERNAL_STORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Picks the group by request code and calls exactly one of its granted, never-ask-again or
     * denied callbacks. The default branch ignores codes this class never issued.
     */
    static void handleRequestResult(@NonNull PageLoadFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // Returns true only when every grant result is PERMISSION_GRANTED. An empty array
                // after a cancelled request is treated as not granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.startLive();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS_TAKE_PHOTO)) {
                    fragment.onCameraNeverAskAgain();
                } else {
                    fragment.onCameraDenied();
                }
                break;
            case REQUEST_LOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.fetchLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS_LOCATION)) {
                    fragment.onLocationNeverAskAgain();
                } else {
                    fragment.onLocationDenied();
                }
                break;
            case REQUEST_RECORD_AUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.startRecording();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS_RECORD_AUDIO)) {
                    fragment.onRecordNeverAskAgain();
                } else {
                    fragment.onRecordDenied();
                }
                break;
            case REQUEST_SEND_SMS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.sendSms();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS_SEND_SMS)) {
                    fragment.onSmsNeverAskAgain();
                } else {
                    fragment.onSmsDenied();
                }
                break;
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.saveAlbumImage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS_WRITE_EXTERNAL_STORAGE)) {
                    fragment.onStorageNeverAskAgain();
                } else {
                    fragment.onStorageDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this must
     * only be called while the fragment has a host.
     */
    static void requestCameraPermission(@NonNull PageLoadFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), PERMISSIONS_TAKE_PHOTO)) {
            fragment.startLive();
        } else {
            // Requesting through the fragment rather than through ActivityCompat is what delivers
            // the result to the fragment instead of only to its activity.
            fragment.requestPermissions(PERMISSIONS_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * Both fine and coarse location must already be held, or must both be granted, before the
     * granted callback runs.
     */
    static void requestLocationPermission(@NonNull PageLoadFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), PERMISSIONS_LOCATION)) {
            fragment.fetchLocation();
        } else {
            fragment.requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION);
        }
    }

    /**
     * Audio alone is requested here, unlike the camera group, which bundles it with CAMERA.
     */
    static void requestAudioPermission(@NonNull PageLoadFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), PERMISSIONS_RECORD_AUDIO)) {
            fragment.startRecording();
        } else {
            fragment.requestPermissions(PERMISSIONS_RECORD_AUDIO, REQUEST_RECORD_AUDIO);
        }
    }

    static void requestSmsPermission(@NonNull PageLoadFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), PERMISSIONS_SEND_SMS)) {
            fragment.sendSms();
        } else {
            fragment.requestPermissions(PERMISSIONS_SEND_SMS, REQUEST_SEND_SMS);
        }
    }

    /**
     * As with the other groups, a permission that is already held triggers the callback
     * synchronously, before this method returns.
     */
    static void requestStoragePermission(@NonNull PageLoadFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), PERMISSIONS_WRITE_EXTERNAL_STORAGE)) {
            fragment.saveAlbumImage();
        } else {
            fragment.requestPermissions(PERMISSIONS_WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }
}
