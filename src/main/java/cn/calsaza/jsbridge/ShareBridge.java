/*
 * Sets up the social SDK and exposes two share handlers to the page, chosen by the key bindParams
 * receives. "type_umeng_init" passes app credentials to a SocialSdkConfigurer through an
 * ExtraDataCommand; the two share keys register "appShare" and "appShareImage", which parse the
 * page JSON into a ShareInfoModel with Gson and give it to the host's "resultListener" callback.
 */
package cn.calsaza.jsbridge;

import cn.calsaza.business.model.ShareInfoModel;
import cn.calsaza.thirdparty.bridge.base.WebCommand;
import cn.calsaza.config.message.UmengMessage;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.platform.command.ExtraDataCommand;
import cn.calsaza.thirdparty.SocialSdkConfigurer;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * jsbridge: share
 */
public class ShareBridge extends WebCommand<UmengMessage> {

    /**
     * With a null map every credential becomes an empty string; with a map, a missing key puts
     * null instead.
     */
    private void initUmeng(Map<String, Object> paramValues) {
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("activity", activity);
        paramMap.put("wxAppID", paramValues == null ? "" : paramValues.get("wxAppID"));
        paramMap.put("wxAppSecret", paramValues == null ? "" : paramValues.get("wxAppSecret"));
        paramMap.put("qqAppID", paramValues == null ? "" : paramValues.get("qqAppID"));
        paramMap.put("qqAppKey", paramValues == null ? "" : paramValues.get("qqAppKey"));
        paramMap.put("weiboAppId", paramValues == null ? "" : paramValues.get("weiboAppId"));
        paramMap.put("weiboAppSecret", paramValues == null ? "" : paramValues.get("weiboAppSecret"));

        super.control.doCommand(new ExtraDataCommand(new SocialSdkConfigurer()), paramMap, null);
    }

    private void registerAppShare(ResultCallback<ShareInfoModel> resultListener) {
        // Starts the status indicator but never answers the page; ignored when no status listener
        // is set or the data is null.
        super.bridgeWebView.registerHandler("appShare", (data, listener) -> {
            if (super.statusListener == null || data == null) {
                return;
            }

            super.statusListener.start();

            Gson parser = new Gson();

            ShareInfoModel model = parser.fromJson(data, ShareInfoModel.class);

            if (resultListener != null) {
                resultListener.onResult(model);
            }
        });
    }

    private void registerShareImage(ResultCallback<ShareInfoModel> resultListener) {
        super.bridgeWebView.registerHandler("appShareImage", (data, listener) -> {
            // Replies "success" to the page at once, before parsing, and needs no status listener;
            // null data gives Gson a null input, which yields a null model for the host.
            if (listener != null) {
                listener.onResponse("success");
            }

            Gson parser = new Gson();

            ShareInfoModel model = parser.fromJson(data, ShareInfoModel.class);

            if (resultListener != null) {
                resultListener.onResult(model);
            }
        });
    }

    @Override
    public void bindParams(UmengMessage param) {
        super.bindParams(param);

        // Cast to HashMap, so a value of another map type fails with ClassCastException; init runs
        // even with a null map, while the share keys need one.
        Map<String, Object> paramValues = (HashMap<String, Object>) param.getValue();

        switch (param.getKey()) {
            case "type_umeng_init": {
                this.initUmeng(paramValues);
            }
            break;

            case "type_umeng_share": {
                if (paramValues != null) {
                    this.registerAppShare((ResultCallback<ShareInfoModel>) paramValues.get("resultListener"));
                }
            }
            break;

            case "type_share_image": {
                if (paramValues != null) {
                    this.registerShareImage((ResultCallback<ShareInfoModel>) paramValues.get("resultListener"));
                }
            }
            break;
        }
    }

}
