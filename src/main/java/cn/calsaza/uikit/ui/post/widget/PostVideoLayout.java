/*
 * Shows a local video in a JzvdStd player with a poster image and a delete icon, plus the post URL
 * tied to it. The constructor sets the player up with a fixed source. setVideoPath replaces that
 * source by calling setUp again with the caller's path, using FullscreenVideoPlayer for full
 * screen. The delete icon forwards to the listener from setOnDeleteVideoListener, which must be
 * set before it is tapped.
 */
package cn.calsaza.uikit.ui.post.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.ui.widget.videoPlayer.custom.FullscreenVideoPlayer;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * <h2>视频帖子</h2>
 */
public class PostVideoLayout extends RelativeLayout {

    private JzvdStd videoPlayer;
    private String postUrl;
    private OnVideoDeleteListener deleteListener;

    public PostVideoLayout(Activity activity) {
        super(activity);
        initView(activity);
    }

    private void initView(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(LayoutRes2.view_post_video, this);

        ImageView deleteView = view.findViewById(ViewIds.iv_delete_video);
        deleteView.setOnClickListener(v -> deleteListener.onDelete(v));

        videoPlayer = findViewById(ViewIds.videoplayer);
        videoPlayer.setUp("http://2449.vod.myqcloud.com/2449_22ca37a6ea9011e5acaaf51d105342e3.f20.mp4", "", 0, FullscreenVideoPlayer.class);
    }

    /*** 释放视频资源 ***/
    public static void releaseAllVideos() {
        // Jzvd.releaseAllVideos is static, so it is not tied to any one layout's player.
        Jzvd.releaseAllVideos();
    }

    public void releaseVideos() {
        // Same static call, so it does not single out this instance's player.
        Jzvd.releaseAllVideos();
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setOnDeleteVideoListener(OnVideoDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setVideoImage(Bitmap bitmap) {
        // Writes straight into the player's poster image view.
        videoPlayer.posterImageView.setImageBitmap(bitmap);
    }

    public void setVideoPath(String videoPath) {
        // Empty title and screen mode 0, as in the constructor.
        videoPlayer.setUp(videoPath, "", 0, FullscreenVideoPlayer.class);
    }

    interface OnVideoDeleteListener {
        void onDelete(View v);
    }

}
