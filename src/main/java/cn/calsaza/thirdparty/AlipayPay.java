/*
 * Starts an Alipay payment on a background thread and announces the result as an EventBus event on
 * the UI thread. The SDK's resultStatus entry is parsed to an int, and a missing or empty value
 * becomes -1. Status 9000 posts EventOnPaySuccess. Anything else posts EventOnPayFailed tagged
 * "aliPay", carrying an ErrorInfo with that code and a message.
 */
package cn.calsaza.thirdparty;

import android.app.Activity;
import android.text.TextUtils;

import cn.calsaza.StringResources;
import cn.calsaza.function.command.base.CommandArgs;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnPayFailed;
import cn.calsaza.nativeui.common.event.EventOnPaySuccess;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlipayPay extends CommandArgs {

    public void pay(Activity activity, String orderInfo) {
        if (activity == null) return;

        final String orderInfoFinal = orderInfo;

        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfoFinal, true);
            String resultStatus = result.get("resultStatus");
            int resultStatus_int;
            // Example: an absent or empty resultStatus gives -1, which falls to the failure branch
            // with the memo as its message.
            if (TextUtils.isEmpty(resultStatus)) {
                resultStatus_int = -1;
            } else {
                resultStatus_int = Integer.parseInt(resultStatus);
            }

            if (resultStatus_int == 9000) {
                activity.runOnUiThread(() -> {
                    // 发送支付成功事件
                    EventBus.getDefault().post(new EventOnPaySuccess("aliPay"));
                });

            } else {
                String errorMsg = "";
                // Status 6001 gets the pay_cancel string resource; every other failure, including
                // -1, uses the SDK's memo entry instead.
                if (resultStatus_int == 6001) {
                    errorMsg = activity.getString(StringResources.pay_cancel);
                } else {
                    errorMsg = result.get("memo");
                }

                final int resultStatus_int_final = resultStatus_int;
                final String errorMsgFinal = errorMsg;

                // Posting inside runOnUiThread means EventBus subscribers receive both events from
                // the main thread.
                activity.runOnUiThread(() -> {
                    EventBus.getDefault().post(new EventOnPayFailed("aliPay", new ApiError(resultStatus_int_final, errorMsgFinal)));
                });

            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
