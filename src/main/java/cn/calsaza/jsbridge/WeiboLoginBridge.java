/*
 * Exposes a "sinaLogin" handler to the page once bindParams gets the "type_weibo_login" key with a
 * parameter map. Each call notifies the host, starts the status indicator and runs a
 * UmAuthLogoutCommand over SinaAuth with the activity and a WeiboAuthListener.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.thirdparty.bridge.base.WebCommand;
import cn.calsaza.config.message.WeiboMessage;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.platform.command.UmAuthLogoutCommand;
import cn.calsaza.thirdparty.SinaAuth;

import java.util.HashMap;
import java.util.Map;

/**
 * jsbridge: weibo login
 */
public class WeiboLoginBridge extends WebCommand<WeiboMessage> {

    private void registerWeiboLogin(ResultCallback<String> resultListener) {
        super.bridgeWebView.registerHandler("sinaLogin", (data, listener) -> {
            // The host gets an empty string on every call, before the status check and whatever
            // the page sent.
            if (resultListener != null) {
                resultListener.onResult("");
            }

            if (super.statusListener == null) {
                return;
            }

            super.statusListener.start();

            WeiboAuthListener authListener = new WeiboAuthListener(this, listener);

            Map<String, Object> paramMap = new HashMap<>();

            paramMap.put("activity", activity);
            paramMap.put("umAuthListener", authListener);

            // No result callback is passed; the page hears back only through the
            // WeiboAuthListener, which reads statusListener without a null check and relies on the
            // check above.
            super.control.doCommand(new UmAuthLogoutCommand(new SinaAuth()), paramMap, null);
        });
    }

    @Override
    public void bindParams(WeiboMessage param) {
        super.bindParams(param);

        Map<String, Object> paramValues = (Map<String, Object>) param.getValue();

        if ("type_weibo_login".equals(param.getKey()) && paramValues != null) {
            this.registerWeiboLogin((ResultCallback<String>) paramValues.get("resultListener"));
        }
    }

}
