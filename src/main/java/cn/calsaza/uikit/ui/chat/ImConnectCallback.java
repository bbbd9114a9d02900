/*
 * Handles the sender's IM token response. It stores the token on the activity, sets KumanMsgKit's
 * send id and token, and opens the connection. It then requests the target's token, with
 * TargetTokenCallback as the next step. On failure the chain stops, so the first history page is
 * never requested.
 */
package cn.calsaza.uikit.ui.chat;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.kumanIM.KumanIMClient;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.HNTokenResp;

class ImConnectCallback implements ResultCallback<HNTokenResp, ApiError>{

    final KumanChatActivity activity;
    final String userId,
            targetId;

    ImConnectCallback(KumanChatActivity activity, String userId, String targetId){
        this.activity = activity;
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    public void onSuccess(HNTokenResp tokenResp){
        this.activity.sendToken = tokenResp.getToken();
        KumanMsgKit.setSendId(userId);
        KumanMsgKit.setSendToken(tokenResp.getToken());
        KumanMsgKit.connect(tokenResp.getServer(), tokenResp.getToken(), tokenResp.getAccessKeyId(), new KumanIMClient.OnConnectListener(){
            @Override
            public void onDisconnect(){
                // ignore
            }
            @Override
            public void onConnected(){
                Logger.i(KumanChatActivity.TAG + ", Kuman connect onSuccess");
            }
        });
        // A non-numeric target id throws NumberFormatException here, before the second request is
        // made.
        this.activity.serverClient.getToken(Integer.parseInt(targetId), new TargetTokenCallback(this));
    }

    @Override
    public void onFail(ApiError apiError){
        // ignore
    }
}
