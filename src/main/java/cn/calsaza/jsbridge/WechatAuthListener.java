/*
 * Turns the outcome of a WeChat authorization into a reply to the page and stops the owner's
 * status indicator on every callback, including the start. None of the callbacks checks the
 * owner's statusListener, so it must be set before authorization begins.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.function.util.Logger;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class WechatAuthListener implements UMAuthListener {

    final WechatLoginOwner owner;
    final ResponseCallback listener;

    WechatAuthListener(WechatLoginOwner owner, ResponseCallback callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> response) {
        JSONObject args = new JSONObject();

        args.putAll(response);

        Logger.i("wechat login response keys : " + args.keySet());

        // Completion sends all returned entries as one JSON string, so two keys become a two-field
        // object; only key names are logged.
        this.owner.statusListener.stop();

        listener.onResponse(args.toJSONString());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        Logger.i("wechat login onError : " + (throwable == null ? "" : throwable.getMessage()));

        // An error still answers the page, with the throwable's message or an empty string when
        // the throwable is null; the reply goes out before the indicator stops.
        String errorMessage = throwable != null ? throwable.getMessage() : "";

        listener.onResponse(errorMessage);

        this.owner.statusListener.stop();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        this.owner.statusListener.stop();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        this.owner.statusListener.stop();
    }
}
