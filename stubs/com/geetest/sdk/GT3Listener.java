// Stand-in for the Geetest captcha SDK: the listener the app sets on its config.
package com.geetest.sdk;

public abstract class GT3Listener {
    public abstract void onReceiveCaptchaCode(int code);

    public abstract void onStatistics(String result);

    public abstract void onClosed(int code);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean error);

    public abstract void onButtonClick();

    public void onDialogReady(String info) {
    }

    public abstract void onDialogResult(String result);
}
