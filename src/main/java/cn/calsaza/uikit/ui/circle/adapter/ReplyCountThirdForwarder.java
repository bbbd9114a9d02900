/*
 * Sends a delivered reply count both to the holder's count display and to its comment adapter.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import cn.calsaza.callback.ResultCallback;

class ReplyCountThirdForwarder implements ResultCallback<Integer> {
    final CircleDynamicAdapter.DynamicViewHolder target;
    ReplyCountThirdForwarder(CircleDynamicAdapter outer, CircleDynamicAdapter.DynamicViewHolder target) {
        this.target = target;
    }
    @Override
    public void onResult(Integer r) {
        target.setReplyCount(r);
        // The same value goes to the comment adapter, so the holder and its comment list show the
        // same count.
        target.commentAdapter.updateTotalCount(r);
    }
}
