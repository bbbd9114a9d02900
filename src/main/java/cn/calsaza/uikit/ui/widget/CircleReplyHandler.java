/*
 * Updates one circle dynamic in a CircleDynamicsLayout after a reply dialog posts something, using
 * the dynamic object and adapter position captured when the dialog was opened. Both callbacks
 * raise the reply count and refresh that single item, passing the dynamic as the payload.
 */
package cn.calsaza.uikit.ui.widget;

import cn.calsaza.nativeui.server.resp.CircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.CircleLastReplyResp;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.uikit.ui.circle.dialog.CircleReplyDialogFragment;

import java.util.List;

class CircleReplyHandler implements CircleReplyDialogFragment.ReplyListener {

    final CircleDynamicsLayout layout;
    /**
     * Held as Object but cast to CircleDynamicInfoResp in every callback, so it must be of that
     * type.
     */
    final Object dynamic;
    final int position;

    CircleReplyHandler(CircleDynamicsLayout layout, Object dynamic, int position) {
        this.layout = layout;
        this.dynamic = dynamic;
        this.position = position;
    }

    @Override
    public void onCommentPosted(CommunityVideoCommentResp comment) {
        CircleLastReplyResp lastReplyResp = new CircleLastReplyResp();
        lastReplyResp.setId(comment.getId());
        lastReplyResp.setUsername(comment.getCommentUser().getPhoneEncrypt());
        lastReplyResp.setContent(comment.getContent());
        // Expects a non-null list. The new reply always ends up first: a list of two replies
        // becomes three, with this one at index 0.
        List<CircleLastReplyResp> lastReplies = ((CircleDynamicInfoResp)dynamic).getLastReplyList();
        if (lastReplies.size() > 0) {
            lastReplies.add(0, lastReplyResp);
        } else {
            lastReplies.add(lastReplyResp);
        }
        ((CircleDynamicInfoResp)dynamic).setLastReplyList(lastReplies);
        // A count of 3 is stored back as 4.
        int replyCount = ((CircleDynamicInfoResp)dynamic).getReplyCount();
        ((CircleDynamicInfoResp)dynamic).setReplyCount(++replyCount);
        layout.adapter.notifyItemChanged(position, dynamic);
    }

    @Override
    public void onReplyPosted() {
        int replyCount = ((CircleDynamicInfoResp)dynamic).getReplyCount();
        ((CircleDynamicInfoResp)dynamic).setReplyCount(++replyCount);
        layout.adapter.notifyItemChanged(position, dynamic);
    }
}
