/*
 * Links the page's Alipay login and payment calls to native commands. bindParams registers either
 * the "alipayLogin" or the "aliPay" handler, chosen by the message key, and wires in the host's
 * "resultListener" callback. Each handler parses the page JSON with fastjson, starts the status
 * indicator and runs a command through control with a map holding the activity and one parsed
 * field.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.business.model.AliLoginInfoModel;
import cn.calsaza.business.model.PayInfoModel;
import cn.calsaza.function.util.Logger;
import cn.calsaza.thirdparty.bridge.base.WebCommand;
import cn.calsaza.config.message.AlipayMessage;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.platform.command.AliAuthCommand;
import cn.calsaza.platform.command.AlipayCommand;
import cn.calsaza.thirdparty.AlipayAuth;
import cn.calsaza.thirdparty.AlipayPay;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * jsbridge: alipay
 */
public class AlipayBridge extends WebCommand<AlipayMessage> {

    private void registerAlipayLogin(ResultCallback<String> resultListener) {
        super.bridgeWebView.registerHandler("alipayLogin", (data, listener) -> {
            // Ignored with no reply when no status listener is set or data is null; a null parse
            // result still runs, with an empty auth string.
            if (super.statusListener == null || data == null) {
                return;
            }

            super.statusListener.start();

            AliLoginInfoModel model = JSON.parseObject(data, AliLoginInfoModel.class);

            Map<String, Object> paramMap = new HashMap<>();

            paramMap.put("activity", activity);
            paramMap.put("aliAuthInfo", model == null ? "" : model.getAuthInfo());

            // Runs when authorization finishes: the host gets the result first, then the indicator
            // stops, then the same string goes to the page.
            ResultCallback<String> inner = result -> {
                if (resultListener != null) {
                    resultListener.onResult(result);
                }

                super.statusListener.stop();

                Logger.i("alipay result : " + result);

                if (listener != null) {
                    listener.onResponse(result);
                }
            };

            super.control.doCommand(new AliAuthCommand(new AlipayAuth()), paramMap, inner);
        });
    }

    private void registerAlipayPay(ResultCallback<ResponseCallback> resultListener) {
        super.bridgeWebView.registerHandler("aliPay", (data, listener) -> {
            // The page's response callback goes to the host before any check, even for calls that
            // are then ignored; the command gets no result callback, so only the host can answer
            // the page.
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
            paramMap.put("orderInfo", model == null ? "" : model.getOrderInfo());

            super.control.doCommand(new AlipayCommand(new AlipayPay()), paramMap, null);
        });
    }

    @Override
    public void bindParams(AlipayMessage param) {
        super.bindParams(param);

        // Unchecked cast: the value must be a String-keyed map; unknown keys or a null map
        // register nothing.
        Map<String, Object> paramValues = (Map<String, Object>) param.getValue();

        switch (param.getKey()) {
            case "type_alipay_pay":
                if (paramValues != null) {
                    this.registerAlipayPay((ResultCallback<ResponseCallback>) paramValues.get("resultListener"));
                }
                break;

            case "type_ali_login":
                if (paramValues != null) {
                    this.registerAlipayLogin((ResultCallback<String>) paramValues.get("resultListener"));
                }
                break;
        }
    }
}
