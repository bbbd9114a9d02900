/*
 * Pairs a show/hide flag for the post-circle button with a ResponseCallback, both set and read
 * through plain accessors, so one object carries the flag and its callback together.
 */
package cn.calsaza.business.model;

import cn.calsaza.uiplatform.webview.ResponseCallback;

/**
 * 切换发布按钮模型
 */
public class TogglePostCircleModel {

    private boolean isShowPostCircle; // 是否显示
    private ResponseCallback callBackFunction; // 回调

    public ResponseCallback getCallBackFunction() {
        return callBackFunction;
    }

    public boolean isShowPostCircle() {
        return isShowPostCircle;
    }

    public void setCallBackFunction(ResponseCallback callBackFunction) {
        this.callBackFunction = callBackFunction;
    }

    public void setShowPostCircle(boolean showPostCircle) {
        isShowPostCircle = showPostCircle;
    }
}
