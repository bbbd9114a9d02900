/*
 * Toggles video recording on the recording screen through OnStateListener, using the activity's
 * isIdle flag to decide whether a tap starts or stops a clip. onStart shows the recording
 * permission hint and requests permission. onStop either ends the running clip and shows the edit
 * controls, shows a hint dialog if the maximum duration was already reached, or starts a new clip
 * and hides everything that must not be touched while recording. The activity's isIdle,
 * isRecording and maxDurationReached fields are shared with ShortVideoExitListener, which resets
 * them on retry.
 */
package cn.calsaza.uikit.ui.dynamic;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;

class ShortVideoRecordToggleListener implements OnStateListener {

    final ShortVideoRecordActivity activity;

    ShortVideoRecordToggleListener(ShortVideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PermissionHelper.showPermissionHint(activity, activity.recordPermissionHint);
        CameraPermissionHelper.requestCameraAndAudioPermissions(activity);
    }

    @Override
    public void onStop() {
        // Not idle means a clip is running, so this call stops it.
        if (!activity.isIdle) {
            activity.isIdle = true;
            activity.stopRecording();
            activity.updateDuration(true, 0L);
            activity.topToolLayout.setVisibility(View.VISIBLE);
            activity.recordRateView.setVisibility(View.VISIBLE);
            activity.filterText.setVisibility(View.VISIBLE);
            // With at least one clip recorded, delete-last and OK become available, and the album
            // upload entry is hidden.
            activity.deleteBackButton.setVisibility(View.VISIBLE);
            activity.deleteBackButton.setEnabled(true);
            activity.okButton.setVisibility(View.VISIBLE);
            activity.okButton.setEnabled(true);

            activity.uploadAlbumText.setVisibility(View.INVISIBLE);
            activity.uploadAlbumText.setEnabled(false);
            activity.bottomCaptureView.setVisibility(View.VISIBLE);
            // Switches the bottom panel to editing the recorded clips.
            activity.bottomCaptureView.updateTabVisibility();
            activity.captureButton.cancelRecordAnim();
            return;
        }
        // 已达到最长录制时长，弹出提示
        if (activity.maxDurationReached) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(ProgressHintDialogFragment.newInstance(2), "");
            transaction.commitAllowingStateLoss();
            return;
        }
        // Both flags change before the clip starts, so the next toggle takes the stop branch.
        activity.isRecording = true;
        activity.isIdle = false;
        activity.startRecordingClip();

        activity.topToolLayout.setVisibility(View.INVISIBLE);
        // GONE, unlike the INVISIBLE used elsewhere, also frees the view's layout space while
        // recording.
        activity.recordRateView.setVisibility(View.GONE);
        activity.deleteBackButton.setVisibility(View.INVISIBLE);
        activity.deleteBackButton.setEnabled(false);
        activity.okButton.setVisibility(View.INVISIBLE);
        activity.okButton.setEnabled(false);

        activity.uploadAlbumText.setVisibility(View.INVISIBLE);
        activity.uploadAlbumText.setEnabled(false);
        activity.bottomCaptureView.setVisibility(View.INVISIBLE);
        activity.captureButton.startRecordAnim();
    }
}
