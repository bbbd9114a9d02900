/*
 * Base for commands that act on a bridged web page: bindParams copies the web view, activity and
 * status listener out of a ParamHolder's map into fields that subclasses read, so it must run
 * before any subclass logic that uses them.
 */
package cn.calsaza.thirdparty.bridge.base;

import android.app.Activity;

import cn.calsaza.function.command.base.Control;
import cn.calsaza.platform.callback.StatusListener;
import cn.calsaza.config.message.base.BaseMessage;
import cn.calsaza.uiplatform.webview.BridgeWebView;

import java.util.Map;

public abstract class WebCommand<T extends BaseMessage> {



    protected BridgeWebView bridgeWebView = null;

    public Activity activity = null;

    public StatusListener statusListener = null;

    protected Control control = Control.INSTANCE;

    protected WebCommand () {
    }

    public void bindParams (T message) {
        // If the map is null nothing is assigned and the fields keep their current values; a
        // missing key sets its field to null, and a value of another type throws
        // ClassCastException.
        Map<String, Object> params = (Map<String, Object>) message.getValue();
        if (params != null) {
            this.bridgeWebView  = (BridgeWebView) params.get("webview");
            this.activity       = (Activity) params.get("activity");
            this.statusListener = (StatusListener) params.get("statusListener");
        }
    }

}
