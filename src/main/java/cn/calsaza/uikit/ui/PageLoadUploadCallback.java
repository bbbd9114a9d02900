/*
 * Handles the outcome of a multi-picture upload started from a PageLoadFragment, in the same way
 * as UploadPicturesCallback but without the log line. On success it serializes every UploadResp
 * through Gson into one JSON array, sends the array text to the web callback and dismisses the
 * progress dialog. On failure it shows the error message in a long toast using the fragment's
 * context.
 */
package cn.calsaza.uikit.ui;

import android.widget.Toast;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

class PageLoadUploadCallback implements ResultCallback<List<UploadResp>, ApiError> {

    final PageLoadFragment fragment;
    final ResponseCallback webView;
    final ProgressHintDialogFragment dialog;

    PageLoadUploadCallback(PageLoadFragment pageLoadFragment, ResponseCallback responseCallback, ProgressHintDialogFragment dialog) {
        this.fragment = pageLoadFragment;
        this.webView = responseCallback;
        this.dialog = dialog;
    }

    @Override
    public void onFail(ApiError error) {
        Toast.makeText(fragment.context, error.getErrorMessage(), Toast.LENGTH_LONG).show();
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onSuccess(List<UploadResp> data) {
        // With no web callback nothing is sent, yet the dialog is still dismissed.
        if (webView != null) {
            JsonArray jsonArray = new JsonArray();
            for (UploadResp uploadResp : data) {
                JsonElement jsonElement = new Gson().toJsonTree(uploadResp, UploadResp.class);
                jsonArray.add(jsonElement);
            }
            webView.onResponse(jsonArray.toString());
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host state
        // has been saved.
        dialog.dismissAllowingStateLoss();
    }
}
