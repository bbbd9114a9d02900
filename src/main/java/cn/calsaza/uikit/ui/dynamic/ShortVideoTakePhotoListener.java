/*
 * Drives photo capture on the recording screen through OnStateListener. onStart shows the camera
 * permission hint and requests camera permission. onStop locks every control, hides the album and
 * capture panels, plays the capture button's animation, and only when that animation ends asks the
 * recorder to take the photo.
 */
package cn.calsaza.uikit.ui.dynamic;

import android.animation.Animator;
import android.view.View;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class ShortVideoTakePhotoListener implements OnStateListener {

    final ShortVideoRecordActivity activity;

    ShortVideoTakePhotoListener(ShortVideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PermissionHelper.showPermissionHint(activity, activity.cameraPermissionHint);
        CameraPermissionHelper.requestCameraPermission(activity);
    }

    @Override
    public void onStop() {
        // Disabling these first keeps another tap from changing the camera or starting a second
        // capture mid-shot.
        activity.flashToggle.setEnabled(false);
        activity.switchCameraText.setEnabled(false);
        activity.beautyText.setEnabled(false);
        activity.filterText.setEnabled(false);
        activity.captureButton.setEnabled(false);

        // 隐藏相册上传、拍照、录制按钮
        activity.uploadAlbumText.setVisibility(View.INVISIBLE);
        activity.uploadAlbumText.setEnabled(false);
        activity.bottomCaptureView.setVisibility(View.INVISIBLE);
        activity.captureButton.playPhotoAnimation(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The photo is taken only after the animation finishes; if it is cancelled, no
                // photo is taken.
                activity.recorder.takePhoto(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
