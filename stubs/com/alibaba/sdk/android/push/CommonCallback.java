// Stand-in for the Alibaba Cloud push SDK: the callback its calls report to.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
