/*
 * Handles the outcome of a multi-picture upload started from a LoadActivity. On success it turns
 * each UploadResp into a Gson tree and collects them into one JSON array, logs it, passes the
 * array text to the web callback, and then dismisses the progress dialog. On failure it shows
 * the error message in a long toast and dismisses the progress dialog.
 */
package cn.calsaza.uikit.ui;

import android.widget.Toast;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

class UploadPicturesCallback implements ResultCallback<List<UploadResp>, ApiError> {

    final LoadActivity activity;
    final ResponseCallback webView;
    final ProgressHintDialogFragment dialog;

    UploadPicturesCallback(LoadActivity activity, ResponseCallback responseCallback, ProgressHintDialogFragment dialog) {
        this.activity = activity;
        this.webView = responseCallback;
        this.dialog = dialog;
    }

    @Override
    public void onFail(ApiError error) {
        Toast.makeText(activity.getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_LONG).show();
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onSuccess(List<UploadResp> data) {
        // A null web callback skips the JSON reply, but the dialog below is still dismissed.
        if (webView != null) {
            JsonArray jsonArray = new JsonArray();
            for (UploadResp uploadResp : data) {
                // The array keeps the list order, so two responses give a two-element array with
                // the first upload first.
                JsonElement jsonElement = new Gson().toJsonTree(uploadResp, UploadResp.class);
                jsonArray.add(jsonElement);
            }
            Logger.i("uploadCirclePictures:" + jsonArray.toString());
            webView.onResponse(jsonArray.toString());
        }
        dialog.dismissAllowingStateLoss();
    }
}
