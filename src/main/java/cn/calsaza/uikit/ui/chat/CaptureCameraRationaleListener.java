/*
 * Camera permission flow for ChooseCaptureActivity. onStart first shows the image permission hint
 * and then requests the permission, while onStop requests it without a hint. Both paths go through
 * ChooseCapturePermissions.requestCameraPermission, which captures at once when the camera is
 * already granted.
 */
package cn.calsaza.uikit.ui.chat;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class CaptureCameraRationaleListener implements OnStateListener{
    final ChooseCaptureActivity activity;

    CaptureCameraRationaleListener(ChooseCaptureActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PermissionHelper.showPermissionHint(
                this.activity,
                this.activity.imagePermissionHint
        );
        ChooseCapturePermissions.requestCameraPermission(this.activity);
    }

    @Override
    public void onStop() {
        ChooseCapturePermissions.requestCameraPermission(this.activity);
    }
}
