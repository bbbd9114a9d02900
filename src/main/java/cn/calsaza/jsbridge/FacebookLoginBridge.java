/*
 * Exposes a "facebookLogin" handler to the page once bindParams receives the "type_facebook_login"
 * key with a parameter map. Each call starts the status indicator and runs a UmAuthorizeCommand
 * over FacebookAuth, passing the activity and a FacebookAuthListener that later stops the
 * indicator and replies to the page.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.function.util.Logger;
import cn.calsaza.thirdparty.bridge.base.WebCommand;
import cn.calsaza.config.message.FacebookMessage;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.platform.command.UmAuthorizeCommand;
import cn.calsaza.thirdparty.FacebookAuth;

import java.util.HashMap;
import java.util.Map;

/**
 * jsbridge: facebook login
 */
public class FacebookLoginBridge extends WebCommand<FacebookMessage> {

    private void registerFacebookLogin(ResultCallback<String> listener) {
        super.bridgeWebView.registerHandler("facebookLogin", (data, callback) -> {
            // The host gets an empty string on every call, before the status check, so it also
            // hears of calls that are then ignored; the page data is never read.
            if (listener != null) {
                listener.onResult("");
            }

            if (super.statusListener == null) {
                return;
            }

            Logger.i("FacebookStore is login");

            super.statusListener.start();

            FacebookAuthListener authListener = new FacebookAuthListener(this, callback);

            Map<String, Object> paramMap = new HashMap<>();

            paramMap.put("activity", activity);
            paramMap.put("umAuthListener", authListener);

            // No result callback is given; the reply reaches the page only through the listener in
            // the map.
            super.control.doCommand(new UmAuthorizeCommand(new FacebookAuth()), paramMap, null);
        });
    }

    @Override
    public void bindParams(FacebookMessage param) {
        super.bindParams(param);

        Map<String, Object> paramValues = (Map<String, Object>) param.getValue();

        if ("type_facebook_login".equals(param.getKey()) && paramValues != null) {
            this.registerFacebookLogin((ResultCallback<String>) paramValues.get("resultListener"));
        }
    }

}
