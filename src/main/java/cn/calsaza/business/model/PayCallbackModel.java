/*
 * Pairs payment parameters with a web-view response callback so both travel as one object. The
 * no-argument constructor leaves both null until the setters are called, while the two-argument
 * one sets them at once.
 */
package cn.calsaza.business.model;

import cn.calsaza.uiplatform.webview.ResponseCallback;

// 支付回调数据模型
public class PayCallbackModel {

    private PayParams payParams;

    private ResponseCallback callBackFunction;

    public PayCallbackModel() {
    }

    public PayCallbackModel(ResponseCallback callBackFunction, PayParams payParams) {
        this.callBackFunction = callBackFunction;
        this.payParams = payParams;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public ResponseCallback getCallBackFunction() {
        return callBackFunction;
    }

    public void setCallBackFunction(ResponseCallback callBackFunction) {
        this.callBackFunction = callBackFunction;
    }
}
