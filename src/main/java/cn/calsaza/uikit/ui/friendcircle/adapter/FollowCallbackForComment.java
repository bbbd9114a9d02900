/*
 * Settles a comment row's upCheckBox after a request finishes. On success it shows the returned
 * like state and count. On failure it restores the like state that the comment had when this
 * callback was built, undoing the CheckBox's own toggle. The adapter argument is not kept.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.callback2.ResultCallback;

class FollowCallbackForComment implements ResultCallback<CommunityVideoCommentResp> {
    final CommentAdapter.CommentViewHolder holder;
    final CommunityVideoCommentResp resp;

    FollowCallbackForComment(CommentAdapter adapter, CommentAdapter.CommentViewHolder holder, CommunityVideoCommentResp resp) {
        this.holder = holder;
        this.resp = resp;
    }

    @Override
    public void onSuccess(CommunityVideoCommentResp commentResp) {
        holder.upCheckBox.setChecked(commentResp.isUp());
        holder.upCheckBox.setText(commentResp.getUpCount());
    }

    @Override
    public void onFail() {
        holder.upCheckBox.setChecked(resp.isUp());
    }
}
