/*
 * Receives the result of a multi-language text request for NativeBridgeHandler and makes pages
 * reload. Success serializes the response back to JSON with Gson, stores it through LanguageStore,
 * then posts a forced-reload event; failure only logs and still posts the same event.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

class LanguageUpdateCallback implements ResultCallback<MultiLanguageTextResp, ApiError> {

    final NativeBridgeHandler owner;

    LanguageUpdateCallback(NativeBridgeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(ApiError error) {
        Logger.i(owner.logTag + ", changeLanguage 本地多语言更新失败 error=" + error.getMessage());
        EventBus.getDefault().post(new EventOnForcePageReload(true));
    }

    @Override
    public void onSuccess(MultiLanguageTextResp resp) {
        // Skipped entirely when the owner's activity is gone or the response is null, so no reload
        // event is posted in that case.
        if (owner.activity != null && resp != null) {
            Logger.i(owner.logTag + ", changeLanguage 本地多语言更新成功");
            LanguageStore.saveLanguageJson(owner.activity, new Gson().toJson(resp));
            EventBus.getDefault().post(new EventOnForcePageReload(true));
        }
    }
}
