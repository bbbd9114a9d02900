/*
 * Exposes a "qqLogin" handler to the page once bindParams gets the "type_qq_login" key with a
 * parameter map. Each call notifies the host, starts the status indicator and runs a
 * UmAuthCancelCommand over QqAuth with the activity and a QqAuthListener.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.thirdparty.bridge.base.WebCommand;
import cn.calsaza.config.message.QqMessage;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.platform.command.UmAuthCancelCommand;
import cn.calsaza.thirdparty.QqAuth;

import java.util.HashMap;
import java.util.Map;

/**
 * jsbridge: qq login
 */
public class QqLoginBridge extends WebCommand<QqMessage> {

    private void registerQqLogin(ResultCallback<String> resultListener) {
        super.bridgeWebView.registerHandler("qqLogin", (data, listener) -> {
            // The host gets an empty string on every call, even one that is then ignored for lack
            // of a status listener.
            if (resultListener != null) {
                resultListener.onResult("");
            }

            if (super.statusListener == null) {
                return;
            }

            super.statusListener.start();

            QqAuthListener authListener = new QqAuthListener(this, listener);

            Map<String, Object> paramMap = new HashMap<>();

            paramMap.put("activity", activity);
            paramMap.put("umAuthListener", authListener);

            // The command receives no result callback; the page is answered by the QqAuthListener
            // in the map, which also stops the indicator started above.
            super.control.doCommand(new UmAuthCancelCommand(new QqAuth()), paramMap, null);
        });
    }

    @Override
    public void bindParams(QqMessage message) {
        super.bindParams(message);

        Map<String, Object> paramValues = (Map<String, Object>) message.getValue();

        if ("type_qq_login".equals(message.getKey()) && paramValues != null) {
            this.registerQqLogin((ResultCallback<String>) paramValues.get("resultListener"));
        }
    }

}
