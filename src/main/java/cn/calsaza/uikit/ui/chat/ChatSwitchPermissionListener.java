/*
 * Record permission flow for the voice toggle in KumanChatActivity. onStart reverses the voice
 * check box's current state, shows the recording hint and requests audio permission. onStop first
 * unchecks the add and face boxes, then either hides the input and requests audio permission when
 * voice is checked, or focuses the text input when it is not.
 */
package cn.calsaza.uikit.ui.chat;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class ChatSwitchPermissionListener implements OnStateListener {

    final KumanChatActivity activity;

    ChatSwitchPermissionListener(KumanChatActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The box is reversed before the hint appears and the request is made.
        this.activity.voiceCheckBox.setChecked(!this.activity.voiceCheckBox.isChecked());
        PermissionHelper.showPermissionHint(
                this.activity,
                this.activity.recordPermissionHint
        );
        KumanChatPermissions.requestAudioPermission(this.activity);
    }

    @Override
    public void onStop() {
        if (this.activity.addCheckBox.isChecked()) {
            this.activity.addCheckBox.setChecked(false);
        }
        if (this.activity.faceCheckBox.isChecked()) {
            this.activity.faceCheckBox.setChecked(false);
        }
        // Only when voice mode is on is the keyboard input hidden and recording permission
        // requested; otherwise the user returns to typing.
        if (this.activity.voiceCheckBox.isChecked()) {
            this.activity.hideInput();
            KumanChatPermissions.requestAudioPermission(this.activity);
        } else {
            this.activity.focusInput();
        }
    }
}
