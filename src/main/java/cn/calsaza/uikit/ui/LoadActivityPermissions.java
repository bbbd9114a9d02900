/*
 * Requests runtime permissions for LoadActivity and routes their results, for five groups: camera,
 * location, audio, SMS and storage. Each request method either reports the grant at once when
 * every permission in the group is already held, or asks the system with the group's own request
 * code. The activity must then pass that code and the grant results to handleRequestResult, which
 * calls exactly one of the group's granted, never-ask-again or denied callbacks. Request codes 0
 * to 4 differ from the 7 to 11 used by PageLoadPermissions, so results from the two classes never
 * collide.
 */
package cn.calsaza.uikit.ui;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoadActivityPermissions {

    // 访问相机权限
    private static final int REQUEST_TAKE_PHOTO = 0;

    // 访问位置权限
    private static final int REQUEST_LOCATION = 1;

    // 录音权限
    private static final int REQUEST_RECORD_AUDIO = 2;

    // 发送短信权限
    private static final int REQUEST_SEND_SMS = 3;

    // 存储权限
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 4;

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
     * Matches the request code against the five groups. An unknown code does nothing, so results
     * of requests made elsewhere pass through untouched.
     */
    static void handleRequestResult(@NonNull LoadActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Counts as granted only when every entry in grantResults is PERMISSION_GRANTED. An
            // empty array, as after an interrupted request, counts as not granted.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.startLiveWithPermission();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_TAKE_PHOTO)) {
                activity.onLiveCameraNeverAskAgain();
            } else {
                activity.onLiveCameraDenied();
            }
        } else if (requestCode == REQUEST_LOCATION) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.sendLocationToGeocoder();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_LOCATION)) {
                activity.onLocationNeverAskAgain();
            } else {
                activity.onLocationDenied();
            }
        } else if (requestCode == REQUEST_RECORD_AUDIO) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.startRecordDialog();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_RECORD_AUDIO)) {
                activity.onRecordNeverAskAgain();
            } else {
                activity.onRecordDenied();
            }
        } else if (requestCode == REQUEST_SEND_SMS) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.sendSmsWithPermission();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_SEND_SMS)) {
                activity.onSmsNeverAskAgain();
            } else {
                activity.onSmsDenied();
            }
        } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.saveAlbumWithPermission();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_WRITE_EXTERNAL_STORAGE)) {
                activity.onStorageNeverAskAgain();
            } else {
                activity.onStorageDenied();
            }
        }
    }

    /**
     * When camera and audio are both already held, the granted callback runs synchronously inside
     * this call. Otherwise it arrives later through handleRequestResult.
     */
    static void requestCameraPermission(@NonNull LoadActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS_TAKE_PHOTO)) {
            activity.startLiveWithPermission();
        } else {
            // Audio is requested together with the camera, so denying either one routes the whole
            // request to a denied or never-ask-again callback.
            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_TAKE_PHOTO,
                    REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * Fine and coarse location are asked as one group, and both must be granted before
     * onLocationPermissionGranted runs.
     */
    static void requestLocationPermission(@NonNull LoadActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS_LOCATION)) {
            activity.sendLocationToGeocoder();
        } else {
            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_LOCATION,
                    REQUEST_LOCATION);
        }
    }

    static void requestAudioPermission(@NonNull LoadActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS_RECORD_AUDIO)) {
            activity.startRecordDialog();
        } else {
            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_RECORD_AUDIO,
                    REQUEST_RECORD_AUDIO);
        }
    }

    static void requestSmsPermission(@NonNull LoadActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS_SEND_SMS)) {
            activity.sendSmsWithPermission();
        } else {
            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_SEND_SMS,
                    REQUEST_SEND_SMS);
        }
    }

    /**
     * Storage follows the same pattern: if the permission is held the callback runs immediately,
     * otherwise the result is expected under request code 4.
     */
    static void requestStoragePermission(@NonNull LoadActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS_WRITE_EXTERNAL_STORAGE)) {
            activity.saveAlbumWithPermission();
        } else {
            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_WRITE_EXTERNAL_STORAGE,
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }
}
