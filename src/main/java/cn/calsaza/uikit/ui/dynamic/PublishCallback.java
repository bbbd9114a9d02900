/*
 * Receives the result of submitting a post: a failure is logged with its code and message and
 * shown as a short toast, while success shows a toast and closes the publishing activity.
 */
package cn.calsaza.uikit.ui.dynamic;

import android.widget.Toast;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;

class PublishCallback implements ResultCallback<Void, ApiError> {

    final PublishAlbumActivity activity;

    PublishCallback(PublishAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ApiError error) {
        Logger.i(activity.TAG3 + ", postDynamic failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
        // The application context is used so the toast does not depend on the activity window.
        Toast.makeText(activity.getApplicationContext(), "发表失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Void data) {
        Toast.makeText(activity.getApplicationContext(), "发表成功！", Toast.LENGTH_SHORT).show();
        // Closing the activity returns the user to the screen beneath it after a successful post.
        activity.finish();
    }
}
