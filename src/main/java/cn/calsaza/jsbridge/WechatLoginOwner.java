/*
 * Links the page's WeChat login, WeChat pay and mini program calls (store_wechat) to native
 * commands. bindParams registers "wechatLogin", "wechatPay" or "redirectWxMiniProgram", chosen by
 * the message key. Login runs UmLoginCommand over WeixinAuth and answers the page through a
 * WechatAuthListener; pay hands the page's callback to the host's "resultListener" (the result
 * comes back as EventOnPaySuccess/EventOnPayFailed named "wechatPay" from WXPayEntryActivity) and
 * runs WxPayCommand over WeixinPay; the mini program call runs WxMiniProgramCommand.
 */
package cn.calsaza.jsbridge;

import android.text.TextUtils;

import cn.calsaza.business.model.PayInfoModel;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.config.message.WechatMessage;
import cn.calsaza.platform.command.UmLoginCommand;
import cn.calsaza.platform.command.WxMiniProgramCommand;
import cn.calsaza.platform.command.WxPayCommand;
import cn.calsaza.platform.thirdparty.WxMiniProgram;
import cn.calsaza.thirdparty.WeixinAuth;
import cn.calsaza.thirdparty.WeixinPay;
import cn.calsaza.thirdparty.bridge.base.WebCommand;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * jsbridge: 微信登录、支付、小程序
 */
public class WechatLoginOwner extends WebCommand<WechatMessage> {

    private void registerWechatLogin(ResultCallback<String> resultListener) {
        super.bridgeWebView.registerHandler("wechatLogin", (data, listener) -> {
            if (resultListener != null) {
                resultListener.onResult("");
            }

            if (super.statusListener == null) {
                return;
            }

            super.statusListener.start();

            WechatAuthListener authListener = new WechatAuthListener(this, listener);

            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("activity", activity);
            paramMap.put("umAuthListener", authListener);

            super.control.doCommand(new UmLoginCommand(new WeixinAuth()), paramMap, null);
        });
    }

    private void registerWechatPay(ResultCallback<ResponseCallback> resultListener) {
        super.bridgeWebView.registerHandler("wechatPay", (data, listener) -> {
            if (resultListener != null) {
                resultListener.onResult(listener);
            }

            if (super.statusListener == null || data == null) {
                return;
            }

            super.statusListener.start();

            PayInfoModel model = JSON.parseObject(data, PayInfoModel.class);

            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("activity", activity);
            paramMap.put("CallbackFunction", listener);
            paramMap.put("wxPayInfo", model);

            super.control.doCommand(new WxPayCommand(new WeixinPay()), paramMap, null);
        });
    }

    private void registerRedirectWxMiniProgram(Map<String, Object> paramValues) {
        super.bridgeWebView.registerHandler("redirectWxMiniProgram", (data, listener) -> {
            // wxAppID and wxMiniProgramID come from the message; the page may give the same keys
            // (and wxMiniProgramPath) in its JSON.
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("activity", activity);
            paramMap.put("wxAppID", paramValues.get("wxAppID"));
            paramMap.put("wxMiniProgramID", paramValues.get("wxMiniProgramID"));
            if (!TextUtils.isEmpty(data)) {
                JSONObject page = JSON.parseObject(data);
                if (page != null) {
                    paramMap.putAll(page);
                }
            }

            super.control.doCommand(new WxMiniProgramCommand(new WxMiniProgram()), paramMap, null);
        });
    }

    @Override
    public void bindParams(WechatMessage message) {
        super.bindParams(message);

        Map<String, Object> paramValues = (Map<String, Object>) message.getValue();
        if (paramValues == null) {
            return;
        }

        switch (message.getKey()) {
            case "type_wechat_login":
                this.registerWechatLogin((ResultCallback<String>) paramValues.get("resultListener"));
                break;

            case "type_wechat_pay":
                this.registerWechatPay((ResultCallback<ResponseCallback>) paramValues.get("resultListener"));
                break;

            case "type_redirect_wx_mini_program":
                this.registerRedirectWxMiniProgram(paramValues);
                break;
        }
    }
}
