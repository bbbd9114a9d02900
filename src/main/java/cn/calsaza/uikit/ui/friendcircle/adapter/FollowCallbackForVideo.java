/*
 * Applies a finished follow request to a video row, and only a returned followType of "1" changes
 * anything. The follow-success label then shows for 1000 ms, and the icon switches to the followed
 * image and animates. After 500 ms the icon is hidden and disabled, and the returned item replaces
 * the list entry at the captured position. Any other followType, or a failure, leaves the row
 * unchanged.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;

import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.callback2.ResultCallback;

class FollowCallbackForVideo implements ResultCallback<CommunityVideoInfoResp> {
    final PlayVideoAdapter adapter;
    final PlayVideoAdapter.VideoViewHolder holder;
    final int position;

    FollowCallbackForVideo(PlayVideoAdapter adapter, PlayVideoAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSuccess(CommunityVideoInfoResp resp) {
        boolean isFollowed = "1".equals(resp.getFollowType());
        if(isFollowed){
            holder.followSuccessText.setVisibility(View.VISIBLE);
            holder.followSuccessText.postDelayed(() -> {
                holder.followSuccessText.setVisibility(View.GONE);
            },1000);

            holder.followIcon.setImageResource(DrawableRes2.img_sv_follow);
            holder.followIcon.startAnimation(AnimationUtils.loadAnimation(adapter.context, AnimRes.anim_fc_follow));

            holder.followIcon.postDelayed(() -> {
                holder.followIcon.setVisibility(View.INVISIBLE);
                holder.followIcon.setEnabled(false);

                // Written without notifying the adapter. getFollowFlag sees the new state the next
                // time any row by this author binds.
                adapter.videoList.set(position, resp);
            },500);

        }
    }

    @Override
    public void onFail() {

    }
}
