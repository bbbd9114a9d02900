/*
 * Starts the camera permission flow for MallCaptureChooseActivity through CameraPermissionHelper.
 * onStart first shows the permission hint view, and both callbacks end in a request that takes the
 * photo at once when the permission is already held.
 */
package cn.calsaza.uikit.ui.mall;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class CameraPermissionCallback implements OnStateListener {

    final MallCaptureChooseActivity activity;

    CameraPermissionCallback(MallCaptureChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PermissionHelper.showPermissionHint(activity, activity.permissionHintView);
        // 申请摄像机权限
        CameraPermissionHelper.requestCameraPermission(activity);
    }

    @Override
    public void onStop() {
        CameraPermissionHelper.requestCameraPermission(activity);
    }
}
