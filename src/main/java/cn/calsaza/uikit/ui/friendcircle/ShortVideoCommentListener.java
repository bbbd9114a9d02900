/*
 * Raises the comment count of the video at the activity's current position by one after a comment
 * is sent. It updates both the on-screen counter and the adapter's data, so a later rebind shows
 * the same number. It reads the activity's adapter, currentPosition and currentItemView directly,
 * so all three must refer to the same item when the callback fires.
 */
package cn.calsaza.uikit.ui.friendcircle;

import android.widget.TextView;

import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.resource.ViewIds;

class ShortVideoCommentListener implements SVCommentDialogFragment.CommentSentListener {
    final ShortVideoActivity activity;

    ShortVideoCommentListener(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentSent() {
        CommunityVideoInfoResp currentInfo = activity.videoAdapter.getItem(activity.currentPosition);
        TextView tvCommentNum = activity.currentItemView.findViewById(ViewIds.tv_comment_num);
        // The count is stored as a string, so a value that is not a plain integer throws
        // NumberFormatException here before anything is updated.
        int num = Integer.valueOf(currentInfo.getCommentCount()) + 1;
        tvCommentNum.setText(String.valueOf(num));
        // The loop only writes at currentPosition; every other item's count is left as it was.
        for (int i = 0; i < activity.videoAdapter.getItems().size(); i++) {
            CommunityVideoInfoResp infoResp = activity.videoAdapter.getItems().get(i);
            //只改变当前position的信息
            if (i == activity.currentPosition) {
                infoResp.setCommentCount(String.valueOf(num));
            }
        }
    }
}
