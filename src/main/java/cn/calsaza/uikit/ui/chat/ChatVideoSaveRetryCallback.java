/*
 * Links a start/stop state listener to retrying a chat video save. Start refreshes the permission
 * hint view before the storage permission check that saves.
 */
package cn.calsaza.uikit.ui.chat;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class ChatVideoSaveRetryCallback implements OnStateListener{
        final ViewChatVideoActivity activity;

        ChatVideoSaveRetryCallback(ViewChatVideoActivity activity){
            this.activity = activity;
        }

        @Override
        public void onStart() {
            PermissionHelper.updateHintView(activity,activity.permissionHintView);
            ChatVideoPermissionHelper.requestStoragePermission(activity);
        }

        @Override
        public void onStop() {
            // Stop runs the same check without refreshing the hint, so either event can trigger
            // the save.
            ChatVideoPermissionHelper.requestStoragePermission(activity);
        }
    }
