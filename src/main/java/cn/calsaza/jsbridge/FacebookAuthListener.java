/*
 * Turns the outcome of a Facebook authorization started by FacebookLoginBridge into a reply to the
 * page. Every callback stops the owner's status indicator; only completion replies.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.function.util.Logger;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class FacebookAuthListener implements UMAuthListener {
    final FacebookLoginBridge owner;
    final ResponseCallback listener;

    FacebookAuthListener(FacebookLoginBridge facebookLoginBridge, ResponseCallback callback) {
        this.owner = facebookLoginBridge;
        this.listener = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // Not null-checked: FacebookLoginBridge builds this listener only after confirming
        // statusListener is set.
        this.owner.statusListener.stop();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> response) {
        JSONObject args = new JSONObject();

        // All returned entries are copied unchanged, so a map with three keys becomes a JSON
        // object with those three fields; only key names are logged, never values.
        args.putAll(response);

        Logger.i("facebook login response keys : " + args.keySet());

        this.owner.statusListener.stop();

        listener.onResponse(args.toJSONString());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // Errors and cancels are at most logged and leave the page without a reply.
        Logger.i("facebook login error : " + throwable.getMessage());

        this.owner.statusListener.stop();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        this.owner.statusListener.stop();
    }
}
