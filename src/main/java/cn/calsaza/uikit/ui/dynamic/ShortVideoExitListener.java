/*
 * Handles the two buttons of ExitVideoDialogFragment on the video recording screen. Retry closes
 * the dialog and restores a clean capture session: the activity's recording flags are cleared, the
 * recorder drops the current take and all its clips, the duration goes back to 0, and the controls
 * are put back in capture mode. Exit closes the dialog and finishes the activity.
 */
package cn.calsaza.uikit.ui.dynamic;

import android.view.View;

import cn.calsaza.uikit.ui.dynamic.dialog.ExitVideoDialogFragment;

class ShortVideoExitListener implements ExitVideoDialogFragment.ExitDialogListener {

    final ShortVideoRecordActivity activity;
    final ExitVideoDialogFragment fragment;

    ShortVideoExitListener(ShortVideoRecordActivity activity, ExitVideoDialogFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // The state-loss variant avoids an exception if the activity's state has already been
        // saved.
        fragment.dismissAllowingStateLoss();

        // 开始重拍操作
        activity.maxDurationReached = false;
        activity.isRecording = false;
        activity.isIdle = true;

        activity.recorder.cancelRecording();
        // Removes every recorded clip, so nothing from the discarded take is kept.
        activity.recorder.getClipManager().deleteAllPart();

        activity.updateDuration(true, 0L);

        activity.topToolLayout.setVisibility(View.VISIBLE);
        activity.recordRateView.setVisibility(View.VISIBLE);
        activity.filterText.setVisibility(View.VISIBLE);
        // Delete and OK only make sense with recorded clips, so they are hidden and disabled.
        activity.deleteBackButton.setVisibility(View.INVISIBLE);
        activity.deleteBackButton.setEnabled(false);
        activity.okButton.setVisibility(View.INVISIBLE);
        activity.okButton.setEnabled(false);
        activity.bottomCaptureView.setVisibility(View.VISIBLE);
        activity.bottomCaptureView.showAllTabs();

        activity.uploadAlbumText.setVisibility(View.VISIBLE);
        activity.captureButton.cancelRecordAnim();
        activity.recordTimelineView.clear();
    }

    @Override
    public void onExit() {
        fragment.dismissAllowingStateLoss();
        activity.finish();
    }
}
