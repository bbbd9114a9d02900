/*
 * Binds a list of social-feed posts into a RecyclerView, showing a single placeholder row whenever
 * the list is empty. Callers fill it through setData or appendData, and the fixed layoutType
 * chooses one of three holder subclasses that show or hide the location, distance and follow
 * views. Every tap is routed to the OnProgressListener as (position, numeric code, payload). For
 * follow, upvote and reply actions, the adapter first registers a callback on the shared
 * CircleDynamicsLayout and then notifies the listener. Only that callback changes the post model
 * and the row, so the row's state moves only when a result comes back.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.CircleCommodityResp;
import cn.calsaza.nativeui.server.resp.CircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.CircleLastReplyResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.CircleDynamicsLayout;
import cn.calsaza.uikit.ui.widget.CircleImageContainer;
import cn.calsaza.uikit.ui.widget.MixedContentTextView;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @desc : 动态列表
 */
@SuppressLint("NotifyDataSetChanged")
public class CircleDynamicAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, string and drawable lookup, and image loading in every bind.
     */
    private final Context context;
    /**
     * May be null; every tap handler checks it and does nothing when it is unset.
     */
    private OnProgressListener listener;

    /**
     * The backing list for all rows; it is never replaced, only cleared and appended to, so
     * getDynamics always returns the live list.
     */
    private List<CircleDynamicInfoResp> dynamics = new ArrayList<>();

    private int layoutType;//1-同城；2-关注动态；3-附近动态；其他-默认
    private int imageSize;//动态封面图片大小
    private int hotThreshold;//热门阈值
    private String noDataText;//无数据提示文案
    private String concernText;//关注
    private String hasConcernText;//已关注
    private String upCountFormat;//点赞总数文案
    /**
     * Shared by all rows as the place where follow, upvote, reply-list and reply-count result
     * callbacks are registered just before the listener is notified.
     */
    private CircleDynamicsLayout dynamicsLayout;//动态列表容器
    /**
     * Loaded once and handed to every row's upvote checkbox, so all rows start the same Animation
     * object.
     */
    private Animation upAnimation;//点赞动画

    public CircleDynamicAdapter(Context context, int imageSize, int layoutType, int hotThreshold, CircleDynamicsLayout dynamicsLayout) {
        this.context = context;
        this.imageSize = imageSize;
        this.layoutType = layoutType;
        this.hotThreshold = hotThreshold;
        this.dynamicsLayout = dynamicsLayout;
        // If no site config is available, the placeholder, follow and followed texts fall back to
        // empty strings, so later setText calls never receive null.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        this.noDataText = null == siteConfig ? "" : siteConfig.getTextNoData();
        this.concernText = null == siteConfig ? "" : siteConfig.getTextConcern();
        this.hasConcernText = null == siteConfig ? "" : siteConfig.getTextHasConcern();
        this.upCountFormat = context.getString(StringResources.up_count);
        this.upAnimation = AnimationUtils.loadAnimation(context, AnimRes.anim_circle_up);
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it reach the RecyclerView
     * only if the caller also sends a notify call.
     */
    public List<CircleDynamicInfoResp> getDynamics() {
        return dynamics;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, which is the placeholder row; with three posts the
        // count is 3.
        return dynamics.isEmpty() ? 1 : dynamics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder. Otherwise the position itself is the view type, so row 4 is
        // type 4 and onCreateViewHolder always gets a value other than -1 for real posts.
        return dynamics.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // 无动态
        if (-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        final CircleDynamicInfoResp dynamic = dynamics.get(position);
        // A null entry returns before anything is bound, leaving the inflated layout untouched.
        if (null == dynamic) return;

        // Every non-placeholder holder comes from onCreateViewHolder as a DynamicViewHolder
        // subclass, so this cast holds for real rows.
        DynamicViewHolder commonHolder = (DynamicViewHolder) holder;

        // layoutType is set only in the constructor, so the same branch in onCreateViewHolder
        // built a FollowViewHolder and this cast matches.
        if (2 == layoutType) { // 关注
            FollowViewHolder followViewHolder = (FollowViewHolder) commonHolder;
            // 布局UI调整
            followViewHolder.adjustLayout();
            // 绑定数据
            followViewHolder.bindLocation(dynamic.getLocation());
            // 绑定关注
            if (dynamic.isFollow()) {
                // Users the viewer already follows get no follow button at all in this layout.
                followViewHolder.followCheckBox.setVisibility(View.GONE);
            } else {
                followViewHolder.showUnfollowed(context, concernText);
            }
            followViewHolder.followCheckBox.setOnClickListener(v -> {
                // A CheckBox toggles itself before its click listener runs, so this line undoes
                // that toggle and the box keeps its old state until the follow callback below
                // reports back.
                commonHolder.followCheckBox.setChecked(!commonHolder.followCheckBox.isChecked());
                // The callback flips the stored follow flag and restyles the button. For example,
                // false becomes true and the button switches to the followed look with
                // hasConcernText. It is registered before the listener hears code 1008, so it is
                // already in place when the result arrives.
                dynamicsLayout.setFollowListener(i -> {
                    boolean followSuccess = !dynamic.isFollow();
                    dynamic.setFollow(followSuccess);
                    if (followSuccess) {// 关注
                        followViewHolder.showFollowed(context, hasConcernText);
                    } else {// 取消关注
                        followViewHolder.showUnfollowed(context, concernText);
                    }
                });
                if (null != listener) {
                    listener.onProgress(position, 1008, dynamic);
                }
            });
        } else if (3 == layoutType) { // 附近
            // layoutType 3 always produces a DistanceViewHolder in onCreateViewHolder, so this
            // cast holds.
            DistanceViewHolder distanceViewHolder = (DistanceViewHolder) commonHolder;
            // 布局UI调整
            distanceViewHolder.adjustLayout();
            // 绑定数据
            distanceViewHolder.bindNearbyLocation(dynamic.getLocation());
            distanceViewHolder.bindDistance(dynamic.getDistance());
        } else if (1 == layoutType) { // 同城
            // Only layoutType 1 adjusts the layout and binds a location. Other default types also
            // get a LocationViewHolder but skip both calls and keep the inflated visibility.
            LocationViewHolder locationViewHolder = (LocationViewHolder) commonHolder;
            // 布局UI调整
            locationViewHolder.adjustLayout();
            // 绑定数据
            locationViewHolder.bindLocation(dynamic.getLocation());
        }

        /* 发布用户信息 */
        commonHolder.usernameText.setText(dynamic.getUsername());
        commonHolder.publishTimeText.setText(dynamic.getPublishDate());
        GlideLoader.loadUrlSized(context, dynamic.getAvatar(), 36.0f, 36.0f, 22, DrawableRes2.img_holder_avatar, commonHolder.avatarImage);
        commonHolder.userInfoLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(commonHolder.userInfoLayout)) return;
            // 前往用户详情页
            if (null != listener) {
                // Sends the profile page URL as the payload. For user id 42 it is the configured
                // base URL followed by "/u/user-42.html".
                listener.onProgress(position, 1002,
                        UrlConfig.getInstance().getBaseUrl() + "/u/user-" + dynamic.getUserId() + ".html");
            }
        });
        // userType 2 shows the tag. Any other value uses INVISIBLE rather than GONE, so the tag's
        // space in the row is kept.
        commonHolder.vipTagImage.setVisibility(dynamic.getUserType() == 2 ? View.VISIBLE : View.INVISIBLE);
        commonHolder.setUserLevel(context, dynamic.getLevel());

        /* 标题 */
        if (TextUtils.isEmpty(dynamic.getContent())) {
            commonHolder.titleText.setVisibility(View.GONE);
        } else {
            commonHolder.titleText.setVisibility(View.VISIBLE);
            // 热门
            if (dynamic.getUpCount() > hotThreshold) {
                commonHolder.titleText.setTextWithLeadingDrawable(dynamic.getContent(),
                        DrawableUtils.getDrawable(context, DrawableRes2.img_circle_dynamic_hot_tag));
            } else {
                commonHolder.titleText.setText(dynamic.getContent());
            }
        }

        /* 图片 */
        if (dynamic.getType() == 0) {// 图文
            commonHolder.imageContainer.setImages(dynamic.getImages(), imageSize);
        } else if (dynamic.getType() == 1) {// 视频
            commonHolder.imageContainer.setVideo(dynamic.getVideoCover(), imageSize);
        }
        commonHolder.imageContainer.setOnClickImageContainerListener(new CircleImageContainer.OnClickImageContainerListener() {
            @Override
            public void onVideoClick() {
                // The video click is routed by post type as well: image posts send their page URL
                // with code 1002, and video posts send the whole post with code 1007.
                if (null != listener) {
                    if (dynamic.getType() == 0) {// 图文
                        listener.onProgress(position, 1002, dynamic.getUrl());
                    } else if (dynamic.getType() == 1) {// 视频
                        listener.onProgress(position, 1007, dynamic);
                    }
                }
            }

            @Override
            public void onImageClick() {
                if (null != listener) {
                    listener.onProgress(position, 1002, dynamic.getUrl());
                }
            }
        });

        /* 关联商品 */
        if (dynamic.getCommodityList() != null && !dynamic.getCommodityList().isEmpty()) {
            // Only the first linked commodity is shown; a null first entry hides the commodity
            // block even when more entries follow.
            final CircleCommodityResp commodityResp = dynamic.getCommodityList().get(0);
            if (null == commodityResp) {
                commonHolder.commodityLayout.setVisibility(View.GONE);
            } else {
                commonHolder.commodityLayout.setVisibility(View.VISIBLE);
                GlideLoader.loadUrlWithSize(context, commodityResp.getCover(), 36, 36, 2.0f,
                        RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, commonHolder.commodityCoverImage);
                commonHolder.commodityTitleText.setText(commodityResp.getTitle());
                commonHolder.commodityLayout.setOnClickListener(v -> {
                    // The fast double-click guard drops repeated taps on the same view, so the
                    // commodity URL is sent once per tap burst.
                    if (CommonUtil.isFastDoubleClick(commonHolder.commodityLayout)) return;
                    if (null != listener) {
                        listener.onProgress(position, 1002, commodityResp.getUrl());
                    }
                });
            }
        } else {
            commonHolder.commodityLayout.setVisibility(View.GONE);
        }

        /* 话题 */
        if (!TextUtils.isEmpty(dynamic.getTopicTitle())) {
            commonHolder.topicText.setVisibility(View.VISIBLE);
            commonHolder.topicText.setText(dynamic.getTopicTitle());
            commonHolder.topicText.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(commonHolder.topicText)) return;
                if (null != listener) {
                    listener.onProgress(position, 1002, dynamic.getTopicUrl());
                }
            });
        } else {
            commonHolder.topicText.setVisibility(View.GONE);
        }

        /* 回复数 */
        commonHolder.setReplyCount(dynamic.getReplyCount());

        /* 点赞 */
        commonHolder.setUpCount(dynamic.getUpCount());

        /* 点击评论图标 */
        commonHolder.commentCheckedText.setOnClickListener(v -> {
            // Each tap points the layout's reply-list and reply-count callbacks at this row's
            // holder before the listener hears code 1003, so replies and counts reported later
            // update this row.
            dynamicsLayout.setCommentListion(replies -> commonHolder.setReplies(replies)); // 展示回复列表
            dynamicsLayout.setCommentCountListion(count -> commonHolder.setReplyCount(count)); // 更新评论数量
            if (null != listener) {
                listener.onProgress(position, 1003, dynamic);
            }
        });

        /* 点赞 */
        commonHolder.upCheckBox.setChecked(dynamic.isUp());
        commonHolder.upCheckBox.setOnClickListener(v -> {
            // Undoes the CheckBox's own toggle, as with the follow button; the checked state
            // changes only in the callback below.
            commonHolder.upCheckBox.setChecked(!commonHolder.upCheckBox.isChecked());
            commonHolder.playUpAnimation(upAnimation);
            // On the result, the stored flag is flipped and the count adjusted by one. For
            // example, isUp false with 5 upvotes becomes true with 6, and the text and checkbox
            // show that; going from 1 to 0 shows "0".
            dynamicsLayout.setUpListener(i -> {
                boolean isUp = !dynamic.isUp();
                int upCount = dynamic.getUpCount();
                if (isUp) {
                    upCount++;
                } else {
                    upCount--;
                }
                dynamic.setUp(isUp);
                dynamic.setUpCount(upCount);
                commonHolder.setUpCount(upCount);
                commonHolder.upCheckBox.setChecked(isUp);
            });
            if (null != listener) {
                listener.onProgress(position, 1005, dynamic);
            }
        });

        /* 分享 */
        commonHolder.shareImage.setOnClickListener(v -> {
            if (null != listener) {
                listener.onProgress(position, 1006, dynamic);
            }
        });

        /* 更多功能 */
        commonHolder.moreImage.setOnClickListener(v -> {
            if (null != listener) {
                listener.onProgress(position, 1001, dynamic);
            }
        });

        /* 点赞列表 */
        if (dynamic.getUpperInfoList() != null && !dynamic.getUpperInfoList().isEmpty()) {
            commonHolder.upLayout.setVisibility(View.VISIBLE);
            commonHolder.upAvatarAdapter.setAvatars(dynamic.getUpperInfoList());
            // A tap on an avatar sends the tapped user's profile URL, built the same way as the
            // poster's, under the post's row position.
            commonHolder.upAvatarAdapter.setClickListener((itemPosition, viewType, id) -> {
                if (null != listener) {
                    listener.onProgress(position, 1002,
                            UrlConfig.getInstance().getBaseUrl() + "/u/user-" + id + ".html");
                }
            });
            // The number shown is the size of the upvoter list supplied with the post, not
            // getUpCount. For example, three avatars give String.format(upCountFormat, 3).
            commonHolder.upCountText.setText(String.format(upCountFormat, dynamic.getUpperInfoList().size()));
        } else {
            commonHolder.upLayout.setVisibility(View.GONE);
        }

        /* 回复列表 */
        if (dynamic.getLastReplyList() != null && !dynamic.getLastReplyList().isEmpty()) {
            commonHolder.commentRecycler.setVisibility(View.VISIBLE);
            commonHolder.commentAdapter.setComments(dynamic.getLastReplyList());
            // Re-points the reply callbacks at this row first. Then view type 1 from the comment
            // adapter is routed like a tap on the post itself, and any other type sends code 1004
            // with the tapped reply's id.
            commonHolder.commentAdapter.setListener((itemPosition, viewType, comment) -> {
                dynamicsLayout.setCommentListion(replies -> commonHolder.setReplies(replies)); // 展示回复列表
                dynamicsLayout.setCommentCountListion(count -> commonHolder.setReplyCount(count)); // 更新评论数量
                if (null != listener) {
                    if (1 == viewType) {
                        if (dynamic.getType() == 0) {
                            // 图文
                            listener.onProgress(position, 1002, dynamic.getUrl());
                        } else if (dynamic.getType() == 1) {
                            // 视频
                            listener.onProgress(position, 1007, dynamic);
                        }
                    } else {
                        listener.onProgress(position, 1004, comment.getId());
                    }
                }
            });
            // Passes the post's total reply count to the comment adapter, which may be larger than
            // the number of preview replies in getLastReplyList.
            commonHolder.commentAdapter.updateTotalCount(dynamic.getReplyCount());
            commonHolder.writeCommentText.setVisibility(View.VISIBLE);
            // The write-comment entry exists only when preview replies exist. Otherwise it is
            // hidden together with the reply list, and the comment icon remains the only way to
            // reach code 1003.
            commonHolder.writeCommentText.setOnClickListener(v -> {
                dynamicsLayout.setCommentListion(replies -> commonHolder.setReplies(replies));// 展示回复列表
                dynamicsLayout.setCommentCountListion(count -> commonHolder.setReplyCount(count));//更新评论数量
                if (null != listener) {
                    listener.onProgress(position, 1003, dynamic);
                }
            });
        } else {
            commonHolder.commentRecycler.setVisibility(View.GONE);
            commonHolder.writeCommentText.setVisibility(View.GONE);
        }

        // A tap on the whole row opens the post: code 1002 with its URL for images, or 1007 with
        // the post for video. Posts of other types send nothing.
        commonHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(commonHolder.rootView)) return;
            if (null != listener) {
                if (dynamic.getType() == 0) { // 图文
                    listener.onProgress(position, 1002, dynamic.getUrl());
                } else if (dynamic.getType() == 1) { // 视频
                    listener.onProgress(position, 1007, dynamic);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 无动态
        if (-1 == viewType) {
            // The placeholder row inflates its own layout and gets its text later in
            // onBindViewHolder.
            View v = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_fill, parent, false);
            return new NoDataHolder(v);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_dynamic, parent, false);
        // The holder class depends only on the adapter-wide layoutType, never on viewType. Types 1
        // and every unlisted value share LocationViewHolder.
        if (2 == layoutType) { // 关注动态
            return new FollowViewHolder(context, view);
        } else if (3 == layoutType) {// 附近动态
            return new DistanceViewHolder(context, view);
        } else {// 同城及默认动态
            return new LocationViewHolder(context, view);
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public void appendData(List<CircleDynamicInfoResp> data) {
        // A null or empty batch is ignored and triggers no notify call.
        if (null != data && !data.isEmpty()) {
            // 首次加载整体刷新，追加数据时局部刷新
            if (dynamics.isEmpty()) {
                dynamics.addAll(data);
                notifyDataSetChanged();
            } else {
                dynamics.addAll(data);
                // The new rows start where the old list ended. With 10 posts and a batch of 5, the
                // size becomes 15 and rows 10 to 14 are announced as inserted.
                notifyItemRangeInserted(dynamics.size() - data.size(), data.size());
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CircleDynamicInfoResp> data) {
        // Clearing first puts the adapter back in the placeholder state, so appendData takes its
        // full-refresh path. If the new data is null or empty, only the placeholder stays.
        if (!dynamics.isEmpty()) {
            dynamics.clear();
            notifyDataSetChanged();
        }
        appendData(data);
    }

    /**
     * Replacing the listener affects taps on rows already bound, because each handler reads the
     * field when it fires rather than capturing it.
     */
    public void setActionListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /**
     * @desc : 动态列表基类
     */
    static class DynamicViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ViewGroup userInfoLayout;
        final TextView usernameText;
        final TextView publishTimeText;
        /**
         * Every subclass's adjustLayout hides this view; nothing in the adapter ever fills it.
         */
        final TextView relateRecommendText;
        final ImageView avatarImage;
        final ImageView vipTagImage;
        final CheckBox followCheckBox;
        final TextView distanceText;
        final MixedContentTextView titleText;
        final CircleImageContainer imageContainer;
        final ViewGroup commodityLayout;
        final ImageView commodityCoverImage;
        final TextView commodityTitleText;
        final TextView topicText;
        final TextView locationText;
        final TextView nearbyLocationText;
        /**
         * Shows the reply count as its text and opens the reply flow when tapped.
         */
        final CheckedTextView commentCheckedText;
        final TextView writeCommentText;
        final CheckBox upCheckBox;
        /**
         * Holds the numeric upvote count next to the upvote checkbox, separate from the
         * upvoter-list summary in upCountText.
         */
        final TextView realtimeUpCountText;
        final ImageView shareImage;
        final ImageView moreImage;
        final RecyclerView upAvatarRecycler;
        final TextView upCountText;
        final ViewGroup upLayout;
        final RecyclerView commentRecycler;
        /**
         * Created once per holder and reused on each bind; setAvatars replaces its content.
         */
        final DynamicUpAvatarAdapter upAvatarAdapter;
        final CircleDynamicCommentAdapter commentAdapter;

        DynamicViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;

            this.userInfoLayout = itemView.findViewById(ViewIds.layout_user_info);
            this.usernameText = rootView.findViewById(ViewIds.tv_username);
            this.publishTimeText = rootView.findViewById(ViewIds.tv_publish_time);
            this.relateRecommendText = rootView.findViewById(ViewIds.tv_relate_recommend);
            this.avatarImage = rootView.findViewById(ViewIds.iv_avatar);
            this.vipTagImage = rootView.findViewById(ViewIds.iv_vip_tag);
            this.followCheckBox = rootView.findViewById(ViewIds.cb_follow_status);
            this.distanceText = rootView.findViewById(ViewIds.tv_distance);
            this.titleText = rootView.findViewById(ViewIds.tv_title);
            this.imageContainer = rootView.findViewById(ViewIds.image_container);
            this.commodityLayout = rootView.findViewById(ViewIds.layout_commodity);
            this.commodityCoverImage = rootView.findViewById(ViewIds.iv_commodity_cover);
            this.commodityTitleText = rootView.findViewById(ViewIds.tv_commodity_title);
            this.topicText = rootView.findViewById(ViewIds.tv_topic);
            this.locationText = rootView.findViewById(ViewIds.tv_location);
            this.nearbyLocationText = rootView.findViewById(ViewIds.tv_nearby_location);
            this.commentCheckedText = rootView.findViewById(ViewIds.ctv_comment);
            this.writeCommentText = rootView.findViewById(ViewIds.tv_write_comment);
            this.upCheckBox = rootView.findViewById(ViewIds.cb_up);
            this.realtimeUpCountText = rootView.findViewById(ViewIds.tv_realtime_up_count);
            this.shareImage = rootView.findViewById(ViewIds.iv_share);
            this.moreImage = rootView.findViewById(ViewIds.iv_more_func);
            this.upAvatarRecycler = rootView.findViewById(ViewIds.recycler_up_avatar);
            // Lays upvoter avatars out in a single horizontal row.
            this.upAvatarRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            this.upAvatarRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                    .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 1.5f))
                    .setShowLastDivider(true)
                    .build());
            this.upAvatarAdapter = new DynamicUpAvatarAdapter(context);
            this.upAvatarRecycler.setAdapter(upAvatarAdapter);
            this.upCountText = rootView.findViewById(ViewIds.tv_up_count);
            this.upLayout = rootView.findViewById(ViewIds.layout_up);
            this.commentRecycler = rootView.findViewById(ViewIds.recycler_comment);
            // Stacks preview replies vertically, with a transparent-paint divider decoration
            // between items.
            this.commentRecycler.setLayoutManager(new LinearLayoutManager(context));
            this.commentRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0f))
                    .setShowLastDivider(false)
                    .build());
            // The holder keeps this adapter, so setReplies and each bind replace its comments
            // instead of creating a new adapter.
            this.commentAdapter = new CircleDynamicCommentAdapter(context, 0);
            this.commentRecycler.setAdapter(commentAdapter);
        }

        void playUpAnimation(Animation animation) {
            upCheckBox.startAnimation(animation);
        }

        void setReplies(List<CircleLastReplyResp> replies) {
            commentAdapter.setComments(replies);
        }

        /**
         * Writes the count, zero included. For example, 3 shows "3", and a later 0 shows "0".
         */
        void setReplyCount(int count) {
            if (count >= 0) {
                commentCheckedText.setText(String.valueOf(count));
            }
        }

        /**
         * The same rule as setReplyCount: counts of zero and up are written to the upvote text.
         */
        void setUpCount(int count) {
            if (count >= 0) {
                realtimeUpCountText.setText(String.valueOf(count));
            }
        }

        /**
         * Levels 1 to 5 each put their own badge at the end of the username. Any other level
         * clears the compound drawables, so a badge never carries over from an earlier bind.
         */
        void setUserLevel(Context context, int level) {
            switch (level) {
                case 1: {
                    usernameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            DrawableUtils.getDrawable(context, DrawableRes2.img_circle_vip_level1), null);
                    break;
                }
                case 2: {
                    usernameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            DrawableUtils.getDrawable(context, DrawableRes2.img_circle_vip_level2), null);
                    break;
                }
                case 3: {
                    usernameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            DrawableUtils.getDrawable(context, DrawableRes2.img_circle_vip_level3), null);
                    break;
                }
                case 4: {
                    usernameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            DrawableUtils.getDrawable(context, DrawableRes2.img_circle_vip_level4), null);
                    break;
                }
                case 5: {
                    usernameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            DrawableUtils.getDrawable(context, DrawableRes2.img_circle_vip_level5), null);
                    break;
                }
                default: {
                    usernameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            null, null);
                }
            }
        }
    }

    /**
     * @desc : 附近布局的视图持有者对象
     */
    static class DistanceViewHolder extends DynamicViewHolder {
        DistanceViewHolder(Context context, @NonNull View itemView) {
            super(context, itemView);
        }

        /**
         * Runs before the shared binding in onBindViewHolder. The commodity and topic visibility
         * set here is then overwritten by that binding from the post data, while the follow button
         * stays hidden because nothing else in this layout shows it.
         */
        private void adjustLayout() {
            // 隐藏相关推荐
            relateRecommendText.setVisibility(View.GONE);
            // 隐藏商品
            commodityLayout.setVisibility(View.GONE);
            // 隐藏话题
            topicText.setVisibility(View.GONE);
            // 隐藏关注
            followCheckBox.setVisibility(View.GONE);
            // 显示附近位置
            nearbyLocationText.setVisibility(View.VISIBLE);
            // 隐藏指定位置
            locationText.setVisibility(View.GONE);
            // 显示附近距离
            distanceText.setVisibility(View.VISIBLE);
        }

        /**
         * An empty or null distance hides the view, even though adjustLayout just made it visible.
         */
        private void bindDistance(String distance) {
            if (!TextUtils.isEmpty(distance)) {
                distanceText.setVisibility(View.VISIBLE);
                distanceText.setText(distance);
            } else {
                distanceText.setVisibility(View.GONE);
            }
        }

        /**
         * Same rule for the nearby location: empty or null hides it, anything else is shown as
         * given.
         */
        private void bindNearbyLocation(String location) {
            if (!TextUtils.isEmpty(location)) {
                nearbyLocationText.setVisibility(View.VISIBLE);
                nearbyLocationText.setText(location);
            } else {
                nearbyLocationText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @desc : 关注动态布局的视图持有者对象
     */
    static class FollowViewHolder extends DynamicViewHolder {
        FollowViewHolder(Context context, @NonNull View itemView) {
            super(context, itemView);
        }

        /**
         * Leaves the follow button, commodity and topic to be decided by the binding that follows.
         */
        private void adjustLayout() {
            // 隐藏相关推荐
            relateRecommendText.setVisibility(View.GONE);
            // 隐藏附近动态距离
            distanceText.setVisibility(View.GONE);
            // 显示指定位置
            locationText.setVisibility(View.VISIBLE);
            // 隐藏附近位置
            nearbyLocationText.setVisibility(View.GONE);
        }

        /**
         * An empty or null location hides the location view that adjustLayout just showed.
         */
        private void bindLocation(String location) {
            if (!TextUtils.isEmpty(location)) {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(location);
            } else {
                locationText.setVisibility(View.GONE);
            }
        }

        /**
         * Shown with the checkbox checked, no leading icon and the followed background. Padding is
         * not reset here, so any padding set earlier by showUnfollowed remains.
         */
        void showFollowed(Context context, String text) {
            followCheckBox.setVisibility(View.VISIBLE);
            followCheckBox.setChecked(true);
            followCheckBox.setGravity(Gravity.CENTER);
            followCheckBox.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_media_concern_bg));
            followCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            followCheckBox.setCompoundDrawablePadding(0);
            followCheckBox.setText(text);
        }

        /**
         * The unfollowed style puts an add icon before the text and sets 9dp of start and end
         * padding, converted to pixels for the current screen density.
         */
        void showUnfollowed(Context context, String text) {
            followCheckBox.setVisibility(View.VISIBLE);
            followCheckBox.setChecked(false);
            followCheckBox.setGravity(Gravity.CENTER);
            followCheckBox.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_circle_unconcern_bg));
            followCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    DrawableUtils.getDrawable(context, DrawableRes2.img_media_add), null, null, null);
            followCheckBox.setCompoundDrawablePadding(0);
            int dp9 = DensityUtil.dipToPx(context, 9.0f);
            followCheckBox.setPaddingRelative(dp9, 0, dp9, 0);
            followCheckBox.setText(text);
        }
    }

    /**
     * @desc : 同城布局的视图持有者对象
     */
    static class LocationViewHolder extends DynamicViewHolder {
        /**
         * Used for layoutType 1 and for every unlisted layoutType, but only type 1 calls
         * adjustLayout and bindLocation on it.
         */
        LocationViewHolder(Context context, @NonNull View itemView) {
            super(context, itemView);
        }

        /**
         * Shows the fixed location view and hides the distance, nearby-location and recommendation
         * views, the same as the follow layout.
         */
        private void adjustLayout() {
            // 隐藏相关推荐
            relateRecommendText.setVisibility(View.GONE);
            // 隐藏附近动态距离
            distanceText.setVisibility(View.GONE);
            // 显示指定位置
            locationText.setVisibility(View.VISIBLE);
            // 隐藏附近位置
            nearbyLocationText.setVisibility(View.GONE);
        }

        /**
         * An empty or null location hides the view; otherwise its text is set to the location as
         * given.
         */
        private void bindLocation(String location) {
            if (!TextUtils.isEmpty(location)) {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(location);
            } else {
                locationText.setVisibility(View.GONE);
            }
        }
    }

}
