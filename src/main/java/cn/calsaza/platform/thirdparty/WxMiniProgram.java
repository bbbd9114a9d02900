/*
 * Opens a WeChat mini program through the WeChat open SDK (WXLaunchMiniProgram.Req, release
 * version) for the given app id, mini program id and page path. A null activity does nothing.
 */
package cn.calsaza.platform.thirdparty;

import android.app.Activity;

import cn.calsaza.function.command.base.CommandArgs;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxMiniProgram extends CommandArgs {

    public void open(Activity activity, String wxAppID, String miniProgramID, String miniProgramPath) {
        if (activity == null) return;

        IWXAPI weixinApi = WXAPIFactory.createWXAPI(activity, wxAppID);
        WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
        request.userName = miniProgramID;
        request.path = miniProgramPath;
        request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        weixinApi.sendReq(request);
    }
}
