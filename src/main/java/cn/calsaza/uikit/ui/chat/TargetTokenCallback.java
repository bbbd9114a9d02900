/*
 * Final step of the connect chain. It stores the target's token, sets KumanMsgKit's target id and
 * token, and then loads the first history page with the activity's pageIndex and both tokens. On
 * failure no history loads and initLoaded stays false.
 */
package cn.calsaza.uikit.ui.chat;

import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.HNTokenResp;

class TargetTokenCallback implements ResultCallback<HNTokenResp, ApiError>{

    final ImConnectCallback connectCallback;

    TargetTokenCallback(ImConnectCallback connectCallback){
        this.connectCallback = connectCallback;
    }

    @Override
    public void onSuccess(HNTokenResp tokenResp){
        this.connectCallback.activity.replyToken = tokenResp.getToken();
        KumanMsgKit.setTargetId(connectCallback.targetId);
        KumanMsgKit.setTargetToken(tokenResp.getToken());
        this.connectCallback.activity.loadInitialHistory(this.connectCallback.activity.pageIndex, connectCallback.userId, this.connectCallback.activity.sendToken, this.connectCallback.activity.replyToken);
    }

    @Override
    public void onFail(ApiError apiError){
        // ignore
    }
}
