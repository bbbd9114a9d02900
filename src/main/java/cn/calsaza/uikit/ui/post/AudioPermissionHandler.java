/*
 * OnStateListener that asks for the record-audio permission for PostActivity: onStart calls
 * PermissionHelper with the activity's audio hint and then PostPermissions' request, while onStop
 * runs only the request.
 */
package cn.calsaza.uikit.ui.post;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class AudioPermissionHandler implements OnStateListener {
    final PostActivity activity;

    AudioPermissionHandler(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PermissionHelper.requestPermission(activity, activity.recordHintView);
        PostPermissions.requestRecordAudio(activity);
    }

    @Override
    public void onStop() {
        PostPermissions.requestRecordAudio(activity);
    }
}
