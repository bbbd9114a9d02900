/*
 * Result handler for a request made by CommonPayDialogFragment. On success it stores the order
 * number in the fragment's password field and calls submitPay. On failure it only shows a toast,
 * and only when the error has a message.
 */
package cn.calsaza.uikit.ui.pay;

import android.text.TextUtils;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;

/**
 * 请求成功后保存结果并继续支付，失败时提示错误信息
 */
class CommonPayResultCallback implements ResultCallback<String, ApiError> {

    final String orderNo;
    final CommonPayDialogFragment fragment;

    CommonPayResultCallback(CommonPayDialogFragment fragment, String orderNo) {
        this.fragment = fragment;
        this.orderNo = orderNo;
    }

    @Override
    public void onFail(ApiError error) {
        // A null error or an empty message shows nothing and leaves the fragment unchanged.
        if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
            fragment.showToast(error.getErrorMessage());
        }
    }

    @Override
    public void onSuccess(String result) {
        // Assigned before submitPay is called.
        fragment.password = orderNo;
        fragment.submitPay();
    }
}
