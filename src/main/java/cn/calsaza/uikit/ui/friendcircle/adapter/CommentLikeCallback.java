/*
 * Receives the result of a comment like request and updates the reply row's like checkbox, which
 * shows the like count as its own text.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.callback2.ResultCallback;

/**
 * Updates a comment's like state and count.
 */
class CommentLikeCallback implements ResultCallback<CommunityVideoCommentResp> {
    final ReplyAdapter.ReplyViewHolder holder;
    final CommunityVideoCommentResp resp;

    CommentLikeCallback(ReplyAdapter adapter, ReplyAdapter.ReplyViewHolder holder, CommunityVideoCommentResp resp) {
        this.holder = holder;
        this.resp = resp;
    }

    @Override
    public void onSuccess(CommunityVideoCommentResp data) {
        holder.upCheckBox.setChecked(data.isUp());
        holder.upCheckBox.setText(data.getUpCount());
    }

    @Override
    public void onFail() {
        // Only the checked state goes back to the saved response's value; the checkbox text keeps
        // the count it already showed.
        holder.upCheckBox.setChecked(resp.isUp());
    }
}
