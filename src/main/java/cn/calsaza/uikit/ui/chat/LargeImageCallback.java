/*
 * Links a start/stop state listener to saving a large image. Start refreshes the activity's
 * permission hint view, then both events run the storage check that saves.
 */
package cn.calsaza.uikit.ui.chat;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class LargeImageCallback implements OnStateListener{
        final ViewLargeImageActivity activity;
        LargeImageCallback(ViewLargeImageActivity activity){
            this.activity = activity;
        }
        @Override
        public void onStart() {
            PermissionHelper.updateHintView(activity,activity.permissionHintView);
            LargeImagePermissionHelper.requestStoragePermission(activity);
        }

        @Override
        public void onStop() {
            // Stop repeats the permission check without the hint refresh.
            LargeImagePermissionHelper.requestStoragePermission(activity);
        }
    }
