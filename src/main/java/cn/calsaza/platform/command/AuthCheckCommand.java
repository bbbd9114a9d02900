/*
 * Command that turns push messaging on through the wrapped PushChannelOn, using the activity from
 * the info map and the caller's callback.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.PushChannelOn;

import java.util.Map;

/**
 * 开启消息推送
 */
public class AuthCheckCommand extends BaseCommand<Object, PushChannelOn> {



    public AuthCheckCommand(PushChannelOn channelOn) {
        super(channelOn);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        // A null map ends the call silently, so in that case the callback is never invoked.
        if (null == info) {
            return;
        }
        Activity activity = (Activity) info.get("activity");
        target.enablePush(activity, callback);
    }

}
