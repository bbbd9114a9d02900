// Stand-in for Umeng one-key login (a remote carrier service): there is no carrier number check here, so
// checkEnvAvailable and getLoginToken report to the listener a failure "not available" (nobody signed in);
// the login page is never shown.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every token request fails at once, whatever the type or timeout: checkEnvAvailable and
 * getLoginToken both pass the current listener a JSON failure with code "-1", where the real SDK
 * asks the carrier. getInstance keeps one shared helper and replaces its listener on each call.
 */
public class UMVerifyHelper {
    private static final String NOT_AVAILABLE = "本机号码一键登录不可用";
    private static UMVerifyHelper instance;

    private UMTokenResultListener listener;
    private String sdkInfo;
    private UMAuthUIControlClickListener uiClickListener;
    private final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private UMAuthUIConfig uiConfig;

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) instance = new UMVerifyHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    private void fail() {
        if (listener == null) return;
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", "-1");
            ret.put("msg", NOT_AVAILABLE);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onTokenFailed(ret.toString());
    }
}
