/*
 * Turns the outcome of a Weibo authorization started by WeiboLoginBridge into a reply to the page
 * and stops the owner's status indicator; a completion with a null response map ends early with no
 * reply.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.function.util.Logger;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class WeiboAuthListener implements UMAuthListener {

    final WeiboLoginBridge owner;
    final ResponseCallback listener;

    WeiboAuthListener(WeiboLoginBridge owner, ResponseCallback callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        this.owner.statusListener.stop();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> response) {
        if (response == null) {
            return;
        }

        JSONObject args = new JSONObject();

        // Only two fields are sent and uid is renamed: a map with access_token "a" and uid "u"
        // becomes {"access_token":"a","openid":"u"}; any other returned keys are dropped.
        args.put("access_token", response.get("access_token"));
        args.put("openid", response.get("uid"));

        Logger.i("weibo login response keys : " + args.keySet());

        this.owner.statusListener.stop();

        listener.onResponse(args.toJSONString());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // Errors and cancels only stop the indicator; the page gets no reply.
        this.owner.statusListener.stop();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        this.owner.statusListener.stop();
    }
}
