/*
 * Command that calls authorize on the wrapped SinaAuth with the activity and the UMAuthListener
 * read from the info map.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.SinaAuth;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

/**
 * 授权命令
 */
public class UmAuthLogoutCommand extends BaseCommand<Object, SinaAuth> {



    public UmAuthLogoutCommand(SinaAuth auth) {
        super(auth);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        Activity activity = (Activity) info.get("activity");
        // Values are cast without checks: an absent key yields null, and a value of another type
        // throws ClassCastException.
        UMAuthListener authListener = (UMAuthListener) info.get("umAuthListener");
        target.authorize(activity, authListener);
    }

}
