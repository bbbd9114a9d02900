/*
 * Connects the record control's state to VideoActivity. On start it shows the permission hint and
 * asks for camera and microphone permission. On stop it clears the long-press flag and resets the
 * record icon. It then schedules VideoActivity.progressTicker to run at once and every 10 ms
 * after, keeping the handle on activity.timerFuture.
 */
package cn.calsaza.uikit.ui.post.video;

import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

import java.util.concurrent.TimeUnit;

class VideoActivityRecordListener implements OnStateListener {

    final VideoActivity activity;

    VideoActivityRecordListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PermissionHelper.showPermissionHint(activity, activity.permissionHintView);
        VideoActivityPermissions.requestCameraPermission(activity);
    }

    @Override
    public void onStop() {
        activity.recordLongPressed = false;
        activity.setRecordIcon(true);
        activity.timerFuture = TaskScheduler.getInstance().scheduleRepeating(VideoActivity.progressTicker, 0L, 10L, TimeUnit.MILLISECONDS);
    }
}
