/*
 * Listens to a Facebook authorization run for NativeBridgeHandler and stops its status indicator
 * on every outcome, including the start.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class FacebookAuthNotifier implements UMAuthListener {

    final NativeBridgeHandler owner;
    final ResponseCallback listener;

    FacebookAuthNotifier(NativeBridgeHandler owner, ResponseCallback callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // The indicator is stopped as soon as authorization begins; every callback guards against
        // a null status listener.
        if (owner.statusListener != null) {
            owner.statusListener.stop();
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (owner.statusListener != null) {
            owner.statusListener.stop();
        }

        // Only completion answers the page, and always with an empty string; the returned data is
        // not passed on, and error or cancel send nothing back.
        listener.onResponse("");
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        if (owner.statusListener != null) {
            owner.statusListener.stop();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        if (owner.statusListener != null) {
            owner.statusListener.stop();
        }
    }
}
