/*
 * Handles the result of an image upload for MallHomeFragment's image search. On failure it hides
 * the search loading view and shows the error message as a short toast. On success it passes the
 * uploaded URL to searchByImage.
 */
package cn.calsaza.uikit.ui.mall;

import android.view.View;
import android.widget.Toast;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.UploadResp;

class UploadCallback implements ResultCallback<UploadResp, ApiError> {

    final MallHomeFragment fragment;

    UploadCallback(MallHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(ApiError apiError) {
        fragment.searchImageLoading.setVisibility(View.GONE);
        Toast.makeText(fragment.context, apiError.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(UploadResp uploadResp) {
        fragment.searchByImage(uploadResp.getUrl());
    }
}
