// Stand-in for Umeng one-key login: the result listener the app implements (JSON text of a UMTokenRet).
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
