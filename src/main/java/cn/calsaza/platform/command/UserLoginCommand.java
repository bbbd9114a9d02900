/*
 * Command that turns push messaging off through the wrapped PushChannelOff, passing the activity,
 * the userID entry as a string, and the callback that receives the result.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.PushChannelOff;

import java.util.Map;

/**
 * 关闭消息推送
 */
public class UserLoginCommand extends BaseCommand<Object, PushChannelOff> {



    public UserLoginCommand(PushChannelOff channelOff) {
        super(channelOff);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        Activity activity = (Activity) info.get("activity");
        Object accountIdObj = info.get("userID");
        // An absent userID is sent as an empty string instead of null, so the target always gets
        // non-null text.
        String accountId = accountIdObj == null ? "" : accountIdObj.toString();
        target.disablePush(activity, accountId, callback);
    }

}
