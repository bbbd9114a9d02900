// Stand-in for the Geetest captcha SDK (the served sensebot 4.3.4.6 runs under Robolectric but needs
// Geetest's remote service to show a captcha): startCustomFlow tells the listener the button was
// pressed, as the app's flow expects; getGeetest then reports the captcha failed, "not available"
// (no challenge can be solved here), and closes. The dialog calls do nothing.
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        if (config != null && config.listener != null) config.listener.onButtonClick();
    }

    public void getGeetest() {
        if (config == null || config.listener == null) return;
        config.listener.onFailed(new GT3ErrorBean("-1", "captcha service not available"));
        config.listener.onClosed(-1);
    }

    public void showSuccessDialog() {
    }

    public void showFailedDialog() {
    }

    public void dismissGeetestDialog() {
    }

    public void changeDialogLayout() {
    }

    public void destory() {
    }
}
