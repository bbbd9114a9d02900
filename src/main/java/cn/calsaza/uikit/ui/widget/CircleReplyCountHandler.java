/*
 * Raises the reply count of the dynamic at a fixed adapter position when a reply is posted;
 * comment posts are ignored.
 */
package cn.calsaza.uikit.ui.widget;

import cn.calsaza.nativeui.server.resp.CircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.uikit.ui.circle.dialog.CircleReplyDialogFragment;

class CircleReplyCountHandler implements CircleReplyDialogFragment.ReplyListener {

    final CircleDynamicsLayout layout;
    final int position;

    CircleReplyCountHandler(CircleDynamicsLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onCommentPosted(CommunityVideoCommentResp comment) {
    }

    @Override
    public void onReplyPosted() {
        // Reads the item from the adapter at reply time instead of holding it, so the item at this
        // position must still be a CircleDynamicInfoResp.
        CircleDynamicInfoResp resp = layout.adapter.getDynamics().get(position);
        resp.setReplyCount(resp.getReplyCount()+1);
        layout.adapter.notifyItemChanged(position, resp);
    }
}
