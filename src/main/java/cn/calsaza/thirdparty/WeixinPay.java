/*
 * Builds a WeChat Pay PayReq from PayInfoModel fields and sends it to the installed WeChat app
 * through IWXAPI. Problems found before the hand-off reach the ResponseCallback as plain text, and
 * a successful send produces no callback here. A null payInfo turns every field into an empty
 * string, including the app id used to create and register the API.
 */
package cn.calsaza.thirdparty;

import android.app.Activity;

import cn.calsaza.business.model.PayInfoModel;
import cn.calsaza.function.command.base.CommandArgs;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinPay extends CommandArgs {

    public void pay(Activity activity, ResponseCallback callback, PayInfoModel payInfo, String merchantID) {
        if (activity == null) return;

        PayReq request = new PayReq();
        request.appId = (payInfo == null ? "" : payInfo.getAppId());
        request.partnerId = (payInfo == null ? "" : payInfo.getPartnerId());
        request.prepayId = (payInfo == null ? "" : payInfo.getPrepayId());
        request.packageValue = "Sign=WXPay";
        request.nonceStr = (payInfo == null ? "" : payInfo.getNonceStr());
        request.timeStamp = (payInfo == null ? "" : payInfo.getTimeStamp());
        request.sign = (payInfo == null ? "" : payInfo.getSign());
        request.extData = null;

        // 判断是否已经安装了微信客户端
        IWXAPI weixinApi = WXAPIFactory.createWXAPI(activity, (payInfo == null ? "" : payInfo.getAppId()));
        weixinApi.registerApp(payInfo == null ? "" : payInfo.getAppId());

        // Without WeChat installed, the request is never sent and the callback gets a prompt to
        // install the client first.
        if (!weixinApi.isWXAppInstalled()) {
            if (callback != null) {
                callback.onResponse("请先安装微信客户端");
            }

            return;
        }

        boolean result = weixinApi.sendReq(request);

        // When sendReq returns false, the callback receives a failure prefix followed by every
        // request field, sign included, written out as JSON with fastjson.
        if (!result) {
            JSONObject json = new JSONObject();
            json.put("appId", request.appId);
            json.put("partnerId", request.partnerId);
            json.put("prepayId", request.prepayId);
            json.put("packageValue", request.packageValue);
            json.put("nonceStr", request.nonceStr);
            json.put("timeStamp", request.timeStamp);
            json.put("sign", request.sign);
            json.put("extData", request.extData);

            if (callback != null) {
                callback.onResponse("支付失败, " + json.toJSONString());
            }
        }
    }
}
