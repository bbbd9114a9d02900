/*
 * Command that starts authorization through the wrapped WeixinAuth, using the activity and the
 * UMAuthListener provided in the info map.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.WeixinAuth;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

/**
 * 微信登录
 */
public class UmLoginCommand extends BaseCommand<Object, WeixinAuth> {



    public UmLoginCommand(WeixinAuth umAuth) {
        super(umAuth);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        Activity activity = (Activity) info.get("activity");
        // A missing listener entry is passed on as null; a value of another type throws
        // ClassCastException.
        UMAuthListener authListener = (UMAuthListener) info.get("umAuthListener");
        target.authorize(activity, authListener);
    }

}
