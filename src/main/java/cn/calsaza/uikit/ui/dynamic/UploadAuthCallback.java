/*
 * Receives the result of an upload-auth request for the recording activity and only logs it,
 * prefixed with the activity's tag: the error code and message on failure, a fixed message on
 * success.
 */
package cn.calsaza.uikit.ui.dynamic;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.UploadResp;

class UploadAuthCallback implements ResultCallback<UploadResp, ApiError> {

    final ShortVideoRecordActivity activity;

    UploadAuthCallback(ShortVideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ApiError error) {
        Logger.i(activity.tag + ", uploadAuthVideo failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
    }

    @Override
    public void onSuccess(UploadResp ret) {
        Logger.i(activity.tag + " upload auth video success");
    }
}
