/*
 * Command that logs the user out of push messaging by passing the userID entry, as a string, to
 * the wrapped PushLogout.
 */
package cn.calsaza.platform.command;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.PushLogout;

import java.util.Map;

/**
 * 消息推送登出
 */
public class UserLogoutCommand extends BaseCommand<Object, PushLogout> {


    public UserLogoutCommand(PushLogout pushLogout) {
        super(pushLogout);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        // A null map returns without calling the target; a missing userID is sent as an empty
        // string.
        if (null == info) {
            return;
        }
        Object accountIdObj = info.get("userID");
        String accountId = accountIdObj == null ? "" : accountIdObj.toString();
        target.logout(accountId);
    }

}
