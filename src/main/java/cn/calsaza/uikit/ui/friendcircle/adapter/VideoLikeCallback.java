/*
 * Receives the result of a video like request and brings the row's like checkbox, count and
 * animation in line with it. On success the returned data drives the view. On failure the checkbox
 * falls back to the state held in the response passed at construction.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.view.View;

import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.callback2.ResultCallback;

/**
 * Updates a video's like state and count, playing the like animation when it is liked.
 */
class VideoLikeCallback implements ResultCallback<CommunityVideoInfoResp> {
    final PlayVideoAdapter.VideoViewHolder holder;
    /**
     * The video's state as captured when the callback was built; onFail restores the checkbox from
     * it because no server data arrives on failure.
     */
    final CommunityVideoInfoResp resp;
    final PlayVideoAdapter adapter;

    VideoLikeCallback(PlayVideoAdapter adapter, PlayVideoAdapter.VideoViewHolder holder, CommunityVideoInfoResp resp) {
        this.adapter = adapter;
        this.holder = holder;
        this.resp = resp;
    }

    @Override
    public void onSuccess(CommunityVideoInfoResp data) {
        holder.upCheckBox.setChecked(data.isUp());
        holder.upCountText.setText(data.getUpCount());
        if(data.isUp()){
            holder.upAnimateBg.setVisibility(View.VISIBLE);
            // A fresh animator is inflated on each call and aimed at the background view, which is
            // made visible first so the animation can be seen.
            Animator upAnimator = AnimatorInflater.loadAnimator(adapter.context, AnimatorRes.animator_fc_up);
            upAnimator.setTarget(holder.upAnimateBg);
            upAnimator.start();
        }
    }

    @Override
    public void onFail() {
        // Only the checked state and the animation are restored here; the count text keeps
        // whatever it showed before.
        holder.upCheckBox.setChecked(resp.isUp());
        if(resp.isUp()){
            holder.upAnimateBg.setVisibility(View.VISIBLE);
            Animator upAnimator = AnimatorInflater.loadAnimator(adapter.context, AnimatorRes.animator_fc_up);
            upAnimator.setTarget(holder.upAnimateBg);
            upAnimator.start();
        }
    }
}
