/*
 * Command that logs the user into push messaging by passing the userID entry of the info map, as a
 * string, to the wrapped PushLogin.
 */
package cn.calsaza.platform.command;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.PushLogin;

import java.util.Map;

/**
 * 消息推送登录
 */
public class SetUserIdCommand extends BaseCommand<Object, PushLogin> {



    public SetUserIdCommand(PushLogin pushLogin) {
        super(pushLogin);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        Object userIdObj = info.get("userID");
        // A missing userID becomes an empty string; a numeric ID such as 42 is sent as "42".
        String userId = userIdObj == null ? "" : userIdObj.toString();
        target.login(userId);
        if (callback != null) {
            callback.onResult(Boolean.TRUE);
        }
    }


}
