/*
 * Camera and microphone permission flow for ChooseCaptureActivity, used before recording video.
 * onStart shows the video permission hint before requesting, while onStop requests without a hint.
 * Both paths go through requestCameraAndAudioPermissions, which starts captureVideo directly when
 * both permissions are already granted.
 */
package cn.calsaza.uikit.ui.chat;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class CaptureAudioRationaleListener implements OnStateListener{
    final ChooseCaptureActivity activity;

    CaptureAudioRationaleListener(ChooseCaptureActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // 这里调用了权限的方法
        PermissionHelper.showPermissionHint(
                this.activity,
                this.activity.videoPermissionHint
        );
        ChooseCapturePermissions.requestCameraAndAudioPermissions(this.activity);
    }

    @Override
    public void onStop() {
        // 这里调用了权限的方法
        ChooseCapturePermissions.requestCameraAndAudioPermissions(this.activity);
    }
}
