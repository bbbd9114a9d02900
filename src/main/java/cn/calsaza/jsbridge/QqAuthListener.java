/*
 * Turns the outcome of a QQ authorization started by QqLoginBridge into a reply to the page; every
 * callback stops the owner's status indicator, which the bridge has already checked is set.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.function.util.Logger;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class QqAuthListener implements UMAuthListener {
    final QqLoginBridge owner;
    final ResponseCallback listener;

    QqAuthListener(QqLoginBridge qqLoginBridge, ResponseCallback callback) {
        this.owner = qqLoginBridge;
        this.listener = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        this.owner.statusListener.stop();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> response) {
        // Completion copies every returned entry into a JSON object sent to the page as a string,
        // logging only the key names.
        JSONObject args = new JSONObject();

        args.putAll(response);

        Logger.i("qq login response keys : " + args.keySet());

        this.owner.statusListener.stop();

        listener.onResponse(args.toJSONString());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        Logger.i("qq login onError : " + (throwable == null ? "" : throwable.getMessage()));

        // An error answers the page with the throwable's message, or an empty string when the
        // throwable is null.
        String errorMessage = throwable != null ? throwable.getMessage() : "";

        listener.onResponse(errorMessage);

        this.owner.statusListener.stop();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        Logger.i("qq login onCancel");

        this.owner.statusListener.stop();
    }
}
