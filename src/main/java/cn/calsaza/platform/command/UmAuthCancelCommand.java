/*
 * Command that calls authorize on the wrapped QqAuth with the activity and the UMAuthListener from
 * the info map.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.QqAuth;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

/**
 * 授权命令
 */
public class UmAuthCancelCommand extends BaseCommand<Object, QqAuth> {



    public UmAuthCancelCommand(QqAuth auth) {
        super(auth);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        Activity activity = (Activity) info.get("activity");
        // The listener comes from the caller's map, so results go wherever the caller directs
        // them; a missing entry is passed as null.
        UMAuthListener authListener = (UMAuthListener) info.get("umAuthListener");
        target.authorize(activity, authListener);
    }

}
