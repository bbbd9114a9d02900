/*
 * Handles the result of uploading one image for PostActivity. On failure it toasts the activity's
 * upload-fail text and logs the error code and message. On success it passes the bitmap held since
 * construction, with the server's turl, to the activity's image helper, which adds it to the image
 * container.
 */
package cn.calsaza.uikit.ui.post;

import android.graphics.Bitmap;
import android.widget.Toast;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.UploadResp;

class UploadCallback implements ResultCallback<UploadResp, ApiError> {
    final PostActivity activity;
    final Bitmap bitmap;

    UploadCallback(PostActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onFail(ApiError apiError) {
        Toast.makeText(activity.activity, activity.uploadFailedToast, Toast.LENGTH_SHORT).show();
        Logger.i(PostActivity.TAG + ", errCode:" + apiError.getCode() + "  errMsg:" + apiError.getMessage());
    }

    @Override
    public void onSuccess(UploadResp uploadResponse) {
        activity.contentLayout.addPicture(activity.faceView, bitmap, activity.getFocusedIndex(), uploadResponse.getTurl());
    }
}
