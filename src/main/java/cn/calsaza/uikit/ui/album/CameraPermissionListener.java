/*
 * Links a state listener to the camera permission flow of ChooseAlbumActivity. onStart first shows
 * the permission hint on the activity's permissionHintView and then checks the permission, while
 * onStop only checks.
 */
package cn.calsaza.uikit.ui.album;

import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.listener.OnStateListener;

class CameraPermissionListener implements OnStateListener {
    final ChooseAlbumActivity activity;

    CameraPermissionListener(ChooseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PermissionHelper.showPermissionHint(activity, activity.permissionHintView);
        CameraPermissionUtil.checkCameraPermission(activity);
    }

    @Override
    public void onStop() {
        CameraPermissionUtil.checkCameraPermission(activity);
    }
}
