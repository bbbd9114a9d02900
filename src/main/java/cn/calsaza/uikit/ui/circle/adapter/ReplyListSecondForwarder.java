/*
 * Hands a delivered list of latest replies to the dynamic view holder given at construction.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import cn.calsaza.nativeui.server.resp.CircleLastReplyResp;
import cn.calsaza.callback.ResultCallback;

import java.util.List;

class ReplyListSecondForwarder implements ResultCallback<List<CircleLastReplyResp>> {
    final CircleDynamicAdapter.DynamicViewHolder target;
    ReplyListSecondForwarder(CircleDynamicAdapter outer, CircleDynamicAdapter.DynamicViewHolder target) {
        this.target = target;
    }
    @Override
    public void onResult(List<CircleLastReplyResp> r) {
        // The list is passed on unchanged to the holder's setReplies, whatever its contents.
        target.setReplies(r);
    }
}
