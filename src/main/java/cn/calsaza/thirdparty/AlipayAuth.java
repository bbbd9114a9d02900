/*
 * Runs Alipay authorization on a background thread and reports the outcome through a stored
 * callback. authenticate keeps the callback in a field and starts a thread that calls
 * AuthTask.authV2. That thread posts the result map to the handler with what = 100. The handler
 * wraps the map in AuthResult and passes the callback either the result's string form or the
 * literal "fail".
 */
package cn.calsaza.thirdparty;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.calsaza.business.model.AuthResult;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.function.command.base.CommandArgs;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class AlipayAuth extends CommandArgs {

    /**
     * Written by authenticate and read later by the handler, so whichever callback was stored last
     * receives the result.
     */
    private ResultCallback<String> callback;
    /**
     * Built with the no-argument Handler constructor, so messages are handled on the thread that
     * created this object, not on the auth thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);

                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        if (callback != null) {
                            callback.onResult(authResult.toString());
                        }

                    } else {
                        // 其他状态值则为授权失败

                        if (callback != null) {
                            // Any other status or result code, including a missing one, ends here,
                            // because TextUtils.equals with null never matches the expected
                            // strings.
                            callback.onResult("fail");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void authenticate(Activity activity, String authInfo, ResultCallback<String> callback) {
        if (activity == null) return;

        this.callback = callback;

        // authV2 runs on a separate thread, and its result goes back through the handler instead
        // of calling the callback from that thread.
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(activity);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(authInfo, true);

            Message msg = new Message();
            msg.what = 100;
            msg.obj = result;
            handler.sendMessage(msg);
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
