/*
 * Shows a list of recommended media accounts, each row with an avatar, name, profile text and a
 * follow toggle. The adapter owns its own copy of the list, filled by setMedias, and two toggle
 * labels that start from string resources and can be replaced by setTextConfig; both cause a full
 * rebind. Row clicks and toggle clicks go to one OnProgressListener: a row click sends 101 with
 * the media's URL, and a toggle click sends 102 with its id. The stored follow state changes only
 * when the RecommendMediasLayout calls the follow listener that each toggle click registers on it.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.NewsMediaResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.ui.widget.RecommendMediasLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐媒体adapter
 */
public class RecommendMediaAdapter extends RecyclerView.Adapter<RecommendMediaAdapter.MediaViewHolder> {

    private final Context context;
    /**
     * The adapter owns this list. setMedias clears and refills it, so later changes to the
     * caller's list do not move positions here.
     */
    private final List<NewsMediaResp> medias = new ArrayList<>();
    /**
     * Raw-typed listener for row and toggle events. It may be null; clicks then send nothing.
     */
    private OnProgressListener itemClickListener;
    /**
     * Label for followType 0, the not-followed state. It comes from resources at first and is
     * replaced by setTextConfig.
     */
    private String concernText;
    private String hasConcernText;
    private RecommendMediasLayout mediasLayout;

    /**
     * parent must not be null, because every toggle click registers a follow listener on it.
     */
    public RecommendMediaAdapter(Context context, RecommendMediasLayout parent) {
        this.context = context;
        concernText = context.getString(StringResources.concern);
        hasConcernText = context.getString(StringResources.has_concern);
        mediasLayout = parent;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_recommend_media, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        NewsMediaResp media = medias.get(position);
        // A null entry returns early, so a recycled row keeps whatever it showed for its previous
        // item.
        if (media == null) {
            return;
        }
        GlideLoader.loadUrlSized(context, media.getAvatar(), 58, 58, 20, DrawableRes2.img_holder_avatar, holder.avatar);
        holder.nameText.setText(media.getName());
        holder.detailText.setText(media.getProfile());
        // followType 0 shows the not-followed style and 1 the followed style. 2 hides and disables
        // the toggle. Any other value leaves the toggle as it was.
        switch (media.getFollowType()) {
            case 0:
                holder.showUnfollowed(context, concernText);
                break;
            case 1:
                holder.showFollowed(context, hasConcernText);
                break;
            case 2:
                holder.concernBox.setVisibility(View.INVISIBLE);
                holder.concernBox.setEnabled(false);
                break;
            default:
                break;
        }
        holder.concernBox.setOnClickListener((v) -> {
            // A CheckBox toggles itself before its click listener runs, so flipping it back keeps
            // the old checked state until the layout confirms through the follow listener.
            holder.concernBox.setChecked(!holder.concernBox.isChecked());
            //关注/取消关注
            mediasLayout.setFollowListener(followType -> {
                media.setFollowType(media.getFollowType() == 0 ? 1 : 0);
                if (media.getFollowType() == 0) {
                    holder.showUnfollowed(context, concernText);
                } else {
                    holder.showFollowed(context, hasConcernText);
                }
            });
            if (itemClickListener != null) {
                // position is the value captured when the row was bound.
                itemClickListener.onProgress(position, 102, media.getId());
            }
        });
        holder.rootView.setOnClickListener((v) -> {
            // Taps that come too fast after the previous one are dropped, so the listener is not
            // called twice.
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 101, media.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    /**
     * 设置数据
     *
     * @param newMedias 媒体列表
     */
    public void setMedias(List<NewsMediaResp> newMedias) {
        // newMedias must not be null, or addAll throws. Null entries are allowed; their rows skip
        // binding.
        medias.clear();
        medias.addAll(newMedias);
        notifyDataSetChanged();
    }

    /**
     * 设置按钮文案
     * @param config 配置信息
     */
    public void setTextConfig(TextSiteConfigResp config) {
        // The new labels reach every row through the full rebind below, including rows already on
        // screen.
        this.concernText = config.getTextConcern();
        this.hasConcernText = config.getTextHasConcern();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnProgressListener<String> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Looks up the row's views once. Because rows are recycled between media with different
     * states, showFollowed and showUnfollowed reset every toggle property each time.
     */
    static class MediaViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView avatar;
        private final TextView nameText;
        private final TextView detailText;
        private final CheckBox concernBox;

        MediaViewHolder(View view) {
            super(view);
            rootView = view;
            avatar = view.findViewById(ViewIds.iv_media_avatar);
            nameText = rootView.findViewById(ViewIds.tv_name);
            detailText = rootView.findViewById(ViewIds.tv_detail);
            concernBox = rootView.findViewById(ViewIds.cb_concern);
        }

        /**
         * Followed style: visible, enabled, checked, followed background, no leading icon and 11dp
         * horizontal padding.
         */
        void showFollowed(Context context, String text) {
            concernBox.setEnabled(true);
            concernBox.setVisibility(View.VISIBLE);
            concernBox.setChecked(true);
            concernBox.setGravity(Gravity.CENTER);
            concernBox.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_media_concern_bg));
            concernBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            concernBox.setCompoundDrawablePadding(0);
            int padding = DensityUtil.dpToPx(context, 11);
            concernBox.setPaddingRelative(padding, 0, padding, 0);
            concernBox.setText(text);
        }

        /**
         * Not-followed style: add icon at the start, 4dp gap and 9dp padding. Setting enabled and
         * visible again undoes the hidden state a recycled followType 2 row may have left.
         */
        void showUnfollowed(Context context, String text) {
            concernBox.setEnabled(true);
            concernBox.setVisibility(View.VISIBLE);
            concernBox.setChecked(false);
            concernBox.setGravity(Gravity.CENTER);
            concernBox.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_media_unconcern_bg));
            concernBox.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(context, DrawableRes2.img_media_add), null, null, null);
            concernBox.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 4));
            int padding = DensityUtil.dpToPx(context, 9);
            concernBox.setPaddingRelative(padding, 0, padding, 0);
            concernBox.setText(text);
        }
    }
}
