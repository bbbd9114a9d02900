/*
 * Command that starts authorization through the wrapped FacebookAuth, passing the activity and the
 * UMAuthListener supplied in the info map.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.FacebookAuth;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

/**
 * 授权命令
 */
public class UmAuthorizeCommand extends BaseCommand<Object, FacebookAuth> {



    public UmAuthorizeCommand(FacebookAuth auth) {
        super(auth);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        Activity activity = (Activity) info.get("activity");
        // Both values are cast without checks; a missing entry arrives as null, and a value of
        // another type throws ClassCastException.
        UMAuthListener authListener = (UMAuthListener) info.get("umAuthListener");
        target.authorize(activity, authListener);
    }

}
