/*
 * Command that starts an Alipay payment by passing the activity and the order string from the info
 * map to the wrapped AlipayPay.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.AlipayPay;

import java.util.Map;

/**
 * 阿里支付命令
 */
public class AlipayCommand extends BaseCommand<String, AlipayPay> {



    public AlipayCommand(AlipayPay alipayPay) {
        super(alipayPay);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<String> callback) {
        Activity activity = (Activity) info.get("activity");
        Object orderObj = info.get("orderInfo");
        // An absent orderInfo is sent as an empty string; any other value is sent through its
        // toString().
        String orderInfo = orderObj == null ? "" : orderObj.toString();
        target.pay(activity, orderInfo);
    }

}
