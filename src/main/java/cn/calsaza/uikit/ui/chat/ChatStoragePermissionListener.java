/*
 * Permission flow that, despite its name, requests location permission for KumanChatActivity.
 * onStart shows the location hint and then requests the permission, while onStop requests it
 * without a hint. Both go through KumanChatPermissions.requestLocationPermission.
 */
package cn.calsaza.uikit.ui.chat;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class ChatStoragePermissionListener implements OnStateListener {

    final KumanChatActivity activity;

    ChatStoragePermissionListener(KumanChatActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PermissionHelper.showPermissionHint(
                this.activity,
                this.activity.locationPermissionHint
        );
        KumanChatPermissions.requestLocationPermission(this.activity);
    }

    @Override
    public void onStop() {
        KumanChatPermissions.requestLocationPermission(this.activity);
    }
}
