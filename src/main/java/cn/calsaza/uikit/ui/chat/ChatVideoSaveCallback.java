/*
 * Links a start/stop state listener to saving a chat video. Start first refreshes the activity's
 * permission hint view, then runs the storage permission check that saves.
 */
package cn.calsaza.uikit.ui.chat;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class ChatVideoSaveCallback implements OnStateListener{
        final ViewChatVideoActivity activity;
        ChatVideoSaveCallback(ViewChatVideoActivity activity){
            this.activity = activity;
        }
        @Override
        public void onStart() {
            PermissionHelper.updateHintView(activity,activity.permissionHintView);
            ChatVideoPermissionHelper.requestStoragePermission(activity);
        }

        @Override
        public void onStop() {
            // Stop skips the hint refresh but still runs the check, so either event can lead to a
            // save.
            ChatVideoPermissionHelper.requestStoragePermission(activity);
        }
    }
