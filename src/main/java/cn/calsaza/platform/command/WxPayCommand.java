/*
 * Command that starts a WeChat payment: it reads the activity, a bridge ResponseCallback and a
 * PayInfoModel from the info map and passes them to the wrapped WeixinPay, together with a JSON
 * copy of the model.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.business.model.PayInfoModel;
import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.WeixinPay;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 微信支付命令
 */
public class WxPayCommand extends BaseCommand<String, WeixinPay> {



    public WxPayCommand(WeixinPay weixinPay) {
        super(weixinPay);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<String> callback) {
        Activity activity = (Activity) info.get("activity");
        ResponseCallback responseCallback = (ResponseCallback) info.get("CallbackFunction");
        PayInfoModel payInfoModel = (PayInfoModel) info.get("wxPayInfo");
        // fastjson turns the model into a JSON string; a missing model gives an empty string,
        // while the null model itself is still passed through.
        String orderInfo = payInfoModel == null ? "" : JSON.toJSONString(payInfoModel);
        target.pay(activity, responseCallback, payInfoModel, orderInfo);
    }

}
