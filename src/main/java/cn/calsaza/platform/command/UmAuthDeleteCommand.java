/*
 * Command that removes all OAuth authorizations through the wrapped OauthLogout, using the
 * activity and the UMAuthListener taken from the info map.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.OauthLogout;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

/**
 * 删除授权命令
 */
public class UmAuthDeleteCommand extends BaseCommand<Object, OauthLogout> {



    public UmAuthDeleteCommand(OauthLogout auth) {
        super(auth);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        Activity activity = (Activity) info.get("activity");
        // The listener comes from the map rather than being built here, so the caller decides how
        // the result is reported; a missing entry is passed as null.
        UMAuthListener authListener = (UMAuthListener) info.get("umAuthListener");
        target.deleteAllOauth(activity, authListener);
    }

}
