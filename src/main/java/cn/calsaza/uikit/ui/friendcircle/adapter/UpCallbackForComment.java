/*
 * Settles a comment row's replyUpCheckBox after a like request. On success it copies the returned
 * like state and count into it. On failure it restores the like state captured from the comment at
 * construction. The adapter argument is not kept.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.callback2.ResultCallback;

class UpCallbackForComment implements ResultCallback<CommunityVideoCommentResp> {
    final CommentAdapter.CommentViewHolder holder;
    final CommunityVideoCommentResp resp;

    UpCallbackForComment(CommentAdapter adapter, CommentAdapter.CommentViewHolder holder, CommunityVideoCommentResp resp) {
        this.holder = holder;
        this.resp = resp;
    }

    @Override
    public void onSuccess(CommunityVideoCommentResp commentResp) {
        holder.replyUpCheckBox.setChecked(commentResp.isUp());
        holder.replyUpCheckBox.setText(commentResp.getUpCount());
    }

    @Override
    public void onFail() {
        holder.replyUpCheckBox.setChecked(resp.isUp());
    }
}
