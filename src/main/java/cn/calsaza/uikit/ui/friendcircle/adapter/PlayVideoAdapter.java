/*
 * Binds a vertical list of community short videos to rows holding a looping video player, cover,
 * author avatar and name, caption, like and comment counts, a topic link and linked goods. Every
 * tap goes to one OnProgressListener as onProgress(position, code, payload), with codes 1 comment,
 * 2 goods list, 3 open a URL, 4 share, 5 rewards, 6 like, 7 follow and 8 the go button. Like and
 * follow wrap the item in a Result whose callback later updates the row. setItems, appendItems and
 * updateTexts change the item list or the three labels and then rebind every row.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.nativeui.server.resp.DataGoodsResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.callback2.Result;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.ui.widget.videoPlayer.JzvdStdTikTok;
import cn.calsaza.uikit.ui.widget.videoPlayer.custom.FullscreenVideoPlayer;
import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.aliyun.common.utils.ToastUtil;
import com.danikula.videocache.HttpProxyCacheServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PlayVideoAdapter extends RecyclerView.Adapter{

    /**
     * Backing list for every row. It is package-visible because FollowCallbackForVideo replaces
     * entries in it after a follow succeeds, and it does so without notifying the adapter.
     */
    final List<CommunityVideoInfoResp> videoList = new ArrayList<>();

    /**
     * Single receiver for all row taps. While it is null, every handler checks it first and the
     * tap does nothing.
     */
    private OnProgressListener listener;

    private HashMap<Integer,Boolean> playStates = new HashMap<>();

    /**
     * Package-visible so FollowCallbackForVideo can load the follow animation with it.
     */
    final Context context;
    /**
     * One caching proxy for the whole app, made by the first adapter on the application context.
     * Each video URL is rewritten through getProxyUrl before it reaches the player, so playback
     * reads through the local cache.
     */
    private static HttpProxyCacheServer proxyServer;

    /**
     * Labels copied into every row on each bind. They start from string resources and are replaced
     * by updateTexts.
     */
    private String followSuccessText;
    private String rewardsText;
    private String shareText;

    public PlayVideoAdapter(Context context) {
        this.context = context;
        playStates.clear();
        if (proxyServer == null) {
            proxyServer = new HttpProxyCacheServer(context.getApplicationContext());
        }

        followSuccessText = this.context.getString(StringResources.sv_follow_success);
        rewardsText = this.context.getString(StringResources.rewards);
        shareText = this.context.getString(StringResources.share);

    }

    /**
     * 获取指定用户视频的关注类型
     * @param userId 用户ID
     * @return 0：未关注; 1：已关注
     */
    public String getFollowFlag(String userId){
        // Scans the whole list, not one item. If any video by this user has followType "1" or "2",
        // the user counts as followed. For example, two items by the same user with followType "0"
        // and "2" give "1". The method only ever returns "0" or "1", and it returns "0" for an
        // empty list or when no item matches.
        for (int i = 0; i < videoList.size(); i++) {
            CommunityVideoInfoResp resp = videoList.get(i);
            if(resp.getUserId().equals(userId)){
                String followType = resp.getFollowType();
                if("2".equals(followType) || "1".equals(followType))
                    return "1";
            }
        }
        return "0";
    }

    /**
     * A position outside 0..getItemCount()-1 throws from List.get.
     */
    public CommunityVideoInfoResp getItem(int position){
        return videoList.get(position);
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it do not notify the
     * adapter, so rows will not rebind until someone notifies it.
     */
    public List<CommunityVideoInfoResp> getItems(){
        return videoList;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * The adapter is declared with the raw ViewHolder type, so this override casts. The cast holds
     * because onCreateViewHolder only creates VideoViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((VideoViewHolder)holder, position);
    }

    /**
     * Adds a page at the end and rebinds every row, not just the new range. A null list throws
     * from addAll.
     */
    public void appendItems(List<CommunityVideoInfoResp> resps) {
        videoList.addAll(resps);
        notifyDataSetChanged();
    }

    /**
     * Rebinds a recycled row completely. Each view whose visibility depends on the item is set in
     * both branches, so state from the previous item cannot leak through. The listeners capture
     * position and resp as they are at bind time.
     */
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {

        // The labels are reapplied on every bind, which is how updateTexts takes effect after its
        // notifyDataSetChanged.
        holder.followSuccessText.setText(followSuccessText);
        holder.rewardsText.setText(rewardsText);
        holder.shareText.setText(shareText);

        CommunityVideoInfoResp resp = videoList.get(position);
        // For a null entry, the rest of the row stays as the previous item left it; only the three
        // labels above are updated.
        if (resp == null) return;
        Logger.i("video url=" + resp.getVideoUrl());


        List<DataGoodsResp> commodity = resp.getCommodity();

        //加载视频
        String videoUrl = resp.getVideoUrl();
        // With an empty URL the player gets an empty source, so a recycled row does not keep the
        // previous item's video.
        if (!TextUtils.isEmpty(videoUrl)) {
            //初始化视频播放器
            JZDataSource jzDataSource = new JZDataSource(proxyServer.getProxyUrl(videoUrl),"");// 标题为空
            jzDataSource.looping = true;// 循环播放
            // Only the file extension chooses the setup call. URLs ending in ".mov" pass
            // FullscreenVideoPlayer as a third argument, and all others use the two-argument form.
            if (videoUrl.endsWith(".mov")) {// 加载mov时
                holder.videoPlayer.setUp(jzDataSource, Jzvd.SCREEN_NORMAL, FullscreenVideoPlayer.class);
            }
            else {
                holder.videoPlayer.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
            }

            playStates.put(position,true);
            Log.e("视频播放","添加------"+position);
        }
        else {
            holder.videoPlayer.setUp(new JZDataSource("", ""), Jzvd.SCREEN_NORMAL);
        }
        // The cover is loaded into the player's own poster view.
        GlideLoader.loadUrl(context, resp.getCover(), 0.0F, RoundedCornersTransformation.CornerType.ALL, 20, -1,holder.videoPlayer.posterImageView);

        //加载头像
        GlideLoader.loadUrlSized(context, resp.getAvatar(), 52.0F, 52.0F, 20, DrawableRes2.img_holder_avatar, holder.avatar);

        // 视频标题
        String title = resp.getContent();
        if (TextUtils.isEmpty(title)) {
            holder.titleText.setVisibility(View.GONE);
        }
        else {
            holder.titleText.setText(title);
            holder.titleText.setVisibility(View.VISIBLE);
        }

        //视频所有者昵称
        String ownerName = DrawableUtils.getFormattedString(context, StringResources.video_owner_name, resp.getUsername());
        // ownerName comes from a formatted resource, so it is hidden only when the formatter
        // returns an empty string.
        if (TextUtils.isEmpty(ownerName)) {
            holder.usernameText.setVisibility(View.GONE);
        }
        else {
            holder.usernameText.setText(ownerName);
            holder.usernameText.setVisibility(View.VISIBLE);
        }

        //评论数量
        holder.commentCountText.setText(resp.getCommentCount());

        //点赞数量
        holder.upCountText.setText(resp.getUpCount());

        //点赞状态
        holder.upCheckBox.setChecked(resp.isUp());

        //点击头像的动作
        holder.avatar.setOnClickListener(view -> {
            // Taps that follow too closely on the previous one for the same view are dropped. Code
            // 3 carries the base URL plus "/u/user-<id>.html"; for example, userId "42" gives
            // baseUrl + "/u/user-42.html".
            if (CommonUtil.isFastDoubleClick(holder.avatar))
                return;
            if (listener != null)
                listener.onProgress(position, 3, UrlConfig.getInstance().getBaseUrl()+"/u/user-" + resp.getUserId() + ".html");
        });

        //点击前往按钮的动作
        holder.goCjButton.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.goCjButton))
                return;

            //判断订阅状态
            String followType = resp.getFollowType();
            // Only followType "1" or "2" lets the go button through, and code 8 then carries the
            // whole item. Any other value shows the toast instead.
            if ("1".equals(followType) || "2".equals(followType)){
                if (listener != null)
                    listener.onProgress(position, 8, resp);  //1表示已关注主播
            }else {
                ToastUtil.showToast(context, "请关注主播");

            }
        });

        // The follow state is read across all of this author's videos, so one followed video marks
        // every video by the same author.
        String followFlag = getFollowFlag(resp.getUserId());
        // "2"和"1"表示已关注此用户
        if("2".equals(followFlag) || "1".equals(followFlag)){
            // When followed, the icon stays in the layout as INVISIBLE and disabled, so it keeps
            // its space but cannot be tapped.
            holder.followIcon.setImageResource(DrawableRes2.img_sv_follow);
            holder.followIcon.setVisibility(View.INVISIBLE);
            holder.followIcon.setEnabled(false);
        }else if("0".equals(followFlag)){
            // When not followed, the unfollow image is shown and made tappable again, which a
            // recycled row needs after it showed a followed author.
            holder.followIcon.setImageResource(DrawableRes2.img_sv_unfollow);
            holder.followIcon.setVisibility(View.VISIBLE);
            holder.followIcon.setEnabled(true);
        }

        //关注图标点击
        holder.followIcon.setOnClickListener(view -> {
            if (listener == null)
                return;
            // Code 7 sends a Result holding the item and a FollowCallbackForVideo tied to this
            // holder and position. The outcome reaches the row only through that callback.
            Result<CommunityVideoInfoResp> result = new Result<>(resp,new FollowCallbackForVideo(PlayVideoAdapter.this, holder, position));
            listener.onProgress(position, 7, result);
        });

        //链接相关
        //如果有话题条目
        if (TextUtils.isEmpty(resp.getTopicTitle())) {
            // The topic listener is set only when a title exists. A hidden view keeps any earlier
            // listener, but it cannot be tapped while GONE.
            holder.topicText.setVisibility(View.GONE);
        }
        else {
            holder.topicText.setVisibility(View.VISIBLE);
            holder.topicText.setText(resp.getTopicTitle());
            //话题点击事件
            holder.topicText.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(holder.topicText))
                    return;
                if (listener != null)
                    listener.onProgress(position, 3, resp.getTopicUrl());
            });
        }
        // Goods appear in one of two styles depending on the count. Exactly one good uses the card
        // (linkStyle2Layout), which can collapse to a one-line link. More than one shows the first
        // title in goodsText. No goods hides all three views.
        if (commodity != null && !commodity.isEmpty()) {          //如果有商品条目
            int goodsCount = commodity.size();
            if (goodsCount == 1){   //只有1条商品专属条目
                DataGoodsResp uniqueGood = commodity.get(0);
                holder.goodsText.setVisibility(View.GONE);
                holder.linkStyle1Text.setVisibility(View.GONE);
                holder.linkStyle2Layout.setVisibility(View.VISIBLE);

                // Both styles get the title now, so the close button can switch to the one-line
                // link without another bind.
                holder.linkStyle1Text.setText(uniqueGood.getTitle());
                holder.linkContentText.setText(uniqueGood.getTitle());
                GlideLoader.loadUrlWithSize(context, uniqueGood.getImage(),45, 45, 3.0F,
                        RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.linkCover);
                //设置关闭按钮逻辑
                holder.linkCloseButton.setOnClickListener(view -> {
                    // Closing swaps the card for the one-line link. The next bind of this row
                    // shows the card again.
                    holder.linkStyle2Layout.setVisibility(View.GONE);
                    holder.linkStyle1Text.setVisibility(View.VISIBLE);
                });

                //点击查看商品详情动作
                holder.viewMoreText.setOnClickListener(view -> {
                    // The "view more" text, the one-line link and the card itself all open the
                    // good's URL with code 3, and each has its own double-tap guard.
                    if (CommonUtil.isFastDoubleClick(holder.viewMoreText))
                        return;
                    if (listener != null)
                        listener.onProgress(position, 3, uniqueGood.getUrl());
                });

                //点击查看商品详情动作
                holder.linkStyle1Text.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(holder.linkStyle1Text))
                        return;
                    if (listener != null)
                        listener.onProgress(position, 3, uniqueGood.getUrl());
                });

                //点击查看商品详情动作
                holder.linkStyle2Layout.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(holder.linkStyle2Layout))
                        return;
                    if (listener != null)
                        listener.onProgress(position, 3, uniqueGood.getUrl());
                });
            }

            if (goodsCount > 1) {          //有多条商品条目
                holder.goodsText.setVisibility(View.VISIBLE);
                holder.linkStyle1Text.setVisibility(View.GONE);
                holder.linkStyle2Layout.setVisibility(View.GONE);

                // Only the first title is shown. A tap hands over the whole list with code 2, and
                // this handler has no double-tap guard.
                holder.goodsText.setText(commodity.get(0).getTitle());
                //点击关联商品动作
                holder.goodsText.setOnClickListener(view -> {
                    if (listener != null)
                        listener.onProgress(position, 2,commodity);

                });
            }
        }
        else {
            holder.goodsText.setVisibility(View.GONE);
            holder.linkStyle1Text.setVisibility(View.GONE);
            holder.linkStyle2Layout.setVisibility(View.GONE);
        }

        //点击点赞功能
        holder.upLayout.setOnClickListener(view -> {
            // Code 6 wraps the item in a Result with a VideoLikeCallback for this holder and item.
            if (listener != null)
                listener.onProgress(position, 6, new Result<CommunityVideoInfoResp>(resp,
                        new VideoLikeCallback(PlayVideoAdapter.this, holder, resp)));
        });

        //点击评论功能
        holder.commentLayout.setOnClickListener(view -> {
            // The comment, share and rewards taps each pass the raw item, with codes 1, 4 and 5.
            if (listener != null)
                listener.onProgress(position, 1, resp);
        });

        //点击分享功能
        holder.shareLayout.setOnClickListener(view -> {
            if (listener != null)
                listener.onProgress(position, 4, resp);
        });

        //点击打赏功能
        holder.rewardsLayout.setOnClickListener(view -> {
            if (listener != null)
                listener.onProgress(position, 5, resp);
        });

    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so RecyclerView attaches the row itself and the
            // parent's layout params still apply.
            View rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_play_video, parent, false);
            return new VideoViewHolder(rootView);
    }

    public void setItems(List<CommunityVideoInfoResp> resps){
        // Replaces the whole list and rebinds. The elements are copied into the adapter's own
        // list, so later changes to the caller's list do not reach the adapter.
        videoList.clear();
        videoList.addAll(resps);
        notifyDataSetChanged();
    }

    /**
     * Takes the three labels from site config and rebinds all rows, so each visible row picks them
     * up on its next bind.
     */
    public void updateTexts(@NonNull TextSiteConfigResp textSiteConfigResp) {
        followSuccessText = textSiteConfigResp.getTextFollowSuccess();
        rewardsText = textSiteConfigResp.getTextRewards();
        shareText = textSiteConfigResp.getTextShare();
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each child view once per inflated row. The non-private fields are there for other
     * classes in this package; FollowCallbackForVideo uses followIcon and followSuccessText.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final JzvdStdTikTok videoPlayer;
        private final TextView usernameText;
        private final TextView titleText;
        private final ImageView avatar;
        final ImageView followIcon;
        final TextView followSuccessText;
        final CheckBox upCheckBox;
        final TextView upCountText;
        private final TextView commentCountText;
        private final TextView shareText;
        private final TextView rewardsText;
        private final TextView goodsText;
        private final TextView linkStyle1Text;
        private final RelativeLayout linkStyle2Layout;
        private final TextView linkContentText;
        private final ImageView linkCover;
        private final TextView viewMoreText;
        private final ImageView linkCloseButton;
        private final LinearLayout upLayout;
        private final LinearLayout commentLayout;
        private final LinearLayout shareLayout;
        private final LinearLayout rewardsLayout;
        final ImageView upAnimateBg;
        private final TextView topicText;
        private final ImageView goCjButton;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(ViewIds.video_player);
            usernameText = itemView.findViewById(ViewIds.tv_username);
            titleText = itemView.findViewById(ViewIds.tv_title);
            avatar = itemView.findViewById(ViewIds.iv_avatar);
            followIcon = itemView.findViewById(ViewIds.iv_follow);
            followSuccessText = itemView.findViewById(ViewIds.tv_follow_success);
            upCheckBox = itemView.findViewById(ViewIds.iv_up);
            upCountText = itemView.findViewById(ViewIds.tv_up_num);
            commentCountText = itemView.findViewById(ViewIds.tv_comment_num);
            shareText = itemView.findViewById(ViewIds.tv_share);
            rewardsText = itemView.findViewById(ViewIds.tv_rewards_text);
            goodsText = itemView.findViewById(ViewIds.tv_goods);
            linkStyle1Text = itemView.findViewById(ViewIds.tv_link_style1);
            linkStyle2Layout = itemView.findViewById(ViewIds.layout_link_style2);
            linkContentText = itemView.findViewById(ViewIds.tv_link_content);
            linkCover = itemView.findViewById(ViewIds.iv_link_cover);
            viewMoreText = itemView.findViewById(ViewIds.tv_view_more_detail);
            linkCloseButton = itemView.findViewById(ViewIds.iv_link_close);
            upLayout = itemView.findViewById(ViewIds.layout_up);
            commentLayout = itemView.findViewById(ViewIds.layout_comment);
            shareLayout = itemView.findViewById(ViewIds.layout_share);
            rewardsLayout = itemView.findViewById(ViewIds.layout_rewards);
            upAnimateBg = itemView.findViewById(ViewIds.iv_up_animate_bg);
            topicText = itemView.findViewById(ViewIds.tv_topic);
            goCjButton = itemView.findViewById(ViewIds.btn_go_cj);
        }
    }
}
