/*
 * Command that opens a WeChat mini program: it reads the app ID, the mini program ID and the page
 * path from the info map and passes them, with the activity, to the wrapped WxMiniProgram.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.platform.thirdparty.WxMiniProgram;

import java.util.Map;

/**
 * 打开微信小程序
 */
public class WxMiniProgramCommand extends BaseCommand<String, WxMiniProgram> {



    public WxMiniProgramCommand(WxMiniProgram target) {
        super(target);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<String> callback) {
        Activity activity = (Activity) info.get("activity");
        // Each of the three strings falls back to an empty string when its key is absent, so the
        // target always gets non-null text; for example, a map holding only wxAppID yields an
        // empty ID and an empty path.
        Object wxAppIdObj = info.get("wxAppID");
        String wxAppID = wxAppIdObj == null ? "" : wxAppIdObj.toString();
        Object miniProgramIDObj = info.get("wxMiniProgramID");
        String miniProgramID = miniProgramIDObj == null ? "" : miniProgramIDObj.toString();
        Object miniProgramPathObj = info.get("wxMiniProgramPath");
        String miniProgramPath = miniProgramPathObj == null ? "" : miniProgramPathObj.toString();
        target.open(activity, wxAppID, miniProgramID, miniProgramPath);
    }

}
