/*
 * Command that hands every entry of the info map, converted to a string, to the wrapped
 * SocialSdkConfigurer together with the activity.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.SocialSdkConfigurer;

import java.util.HashMap;
import java.util.Map;

/**
 * 额外信息配置
 */
public class ExtraDataCommand extends BaseCommand<Object, SocialSdkConfigurer> {



    public ExtraDataCommand(SocialSdkConfigurer configurer) {
        super(configurer);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        Map<String, String > configMap = new HashMap<>();
        // Every entry, the activity included, is copied through toString(), so each value must be
        // non-null or a NullPointerException is thrown before configure runs.
        for (Map.Entry<String, Object> entry: info.entrySet()) {
            configMap.put(entry.getKey(), entry.getValue().toString());
        }
        target.configure((Activity) info.get("activity"), configMap);
    }

}
