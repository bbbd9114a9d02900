/*
 * Reports the result of a friend request in KumanChatActivity. On success, the apply-friend layout
 * is hidden and a success toast appears; on failure, only a failure toast appears and the layout
 * stays visible. Both toasts use the application context of the activity's activity field, so they
 * don't hold the screen itself.
 */
package cn.calsaza.uikit.ui.chat;

import android.view.View;
import android.widget.Toast;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;

class ChatSendResultCallback implements ResultCallback<Boolean, ApiError> {

    final KumanChatActivity activity;

    ChatSendResultCallback(KumanChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        // The result value is not checked; any call to onSuccess hides the layout.
        this.activity.applyFriendLayout.setVisibility(View.GONE);
        Toast.makeText(
                this.activity.activity.getApplicationContext(),
                this.activity.addFriendSuccessText,
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void onFail(ApiError error) {
        // The error's details are not shown; the user sees only the fixed failure text.
        Toast.makeText(
                this.activity.activity.getApplicationContext(),
                this.activity.addFriendFailText,
                Toast.LENGTH_SHORT
        ).show();
    }
}
