/*
 * Lists media accounts with an avatar, name, profile and follow toggle, and reports taps to an
 * OnProgressListener with a numeric code: 100 with the account id for the toggle, 101 with the
 * account url for the row. Before reporting a toggle tap, it gives ClassifiedMediaFragment a
 * callback that flips the item's follow type and restyles the toggle when the fragment calls it.
 * Labels come from string resources at construction and can be replaced from site config by
 * updateTexts. replaceMedia and appendMedia both redraw the whole list.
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
import cn.calsaza.uikit.ui.news.ClassifiedMediaFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    private final Context context;
    private List<NewsMediaResp> mediaList = new ArrayList<>();
    /**
     * Toggle label for the not-followed state; hasConcernText is the label for the followed state.
     */
    private String concernText;
    private String hasConcernText;
    private ClassifiedMediaFragment fragment;

    public MediaAdapter(Context context, ClassifiedMediaFragment fragment) {
        this.context = context;
        this.concernText = context.getString(StringResources.concern);
        this.hasConcernText = context.getString(StringResources.has_concern);
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_media, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        NewsMediaResp mediaResp = mediaList.get(position);
        if (mediaResp == null) return;

        // The avatar is loaded at 42 by 42 with an avatar placeholder.
        GlideLoader.loadUrlSized(context, mediaResp.getAvatar(), 42.0F, 42.0F, 20, DrawableRes2.img_holder_avatar, holder.avatarView);
        holder.nameView.setText(mediaResp.getName());
        holder.profileView.setText(mediaResp.getProfile());

        int followType = mediaResp.getFollowType();
        // Types 0 and 1 pick a style and 2 hides the toggle. Any other value leaves the toggle as
        // the recycled holder last showed it.
        switch (followType) {
            case 0: //未关注
                holder.showUnconcerned(context, concernText);
                break;
            case 1: //已关注
                holder.showConcerned(context, hasConcernText);
                break;
            case 2:
                holder.concernView.setVisibility(View.GONE);
                break;
        }

        holder.concernView.setOnClickListener(v -> {
            // A CheckBox flips its own checked state before calling its click listener. Flipping
            // it back keeps the checked state driven only by showConcerned and showUnconcerned.
            holder.concernView.setChecked(!holder.concernView.isChecked());

            // The fragment's callback is replaced on every tap, so only the row tapped most
            // recently is updated when the fragment responds. The mediaResp and holder are
            // captured from this bind.
            fragment.setCallback(progress -> {
                // Example: follow type 0 becomes 1 and gets the followed style; 1 becomes 0. Any
                // other value also becomes 0.
                int followTypeCallback = mediaResp.getFollowType() == 0 ? 1 : 0;
                mediaResp.setFollowType(followTypeCallback);
                if (followTypeCallback == 0) {
                    holder.showUnconcerned(context, concernText);
                } else {
                    holder.showConcerned(context, hasConcernText);
                }
            });
            if (this.listener != null) {
                // The position reported is the one captured when this row was bound.
                listener.onProgress(position, 100, mediaResp.getId());
            }
        });

        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) return;
            if (this.listener != null) {
                listener.onProgress(position, 101, mediaResp.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Copies the incoming items into the adapter's own list, so adding or removing items in the
     * caller's list later does not change the adapter.
     */
    public void replaceMedia(List<NewsMediaResp> mediaList) {
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
        notifyDataSetChanged();
    }

    public void appendMedia(List<NewsMediaResp> mediaList) {
        this.mediaList.addAll(mediaList);
        notifyDataSetChanged();
    }

    /**
     * Replaces both labels and rebinds every row, so visible toggles show the new texts.
     */
    public void updateTexts(@NonNull TextSiteConfigResp textSiteConfigResp) {
        concernText = textSiteConfigResp.getTextConcern();
        hasConcernText = textSiteConfigResp.getTextHasConcern();
        notifyDataSetChanged();
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView profileView;
        private final CheckBox concernView;

        MediaViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarView = itemView.findViewById(ViewIds.iv_avatar);
            nameView = this.itemView.findViewById(ViewIds.tv_name);
            profileView = this.itemView.findViewById(ViewIds.tv_desc);
            concernView = this.itemView.findViewById(ViewIds.cb_concern);
        }

        /**
         * Followed style: checked, no leading icon, and 11dp padding on each side.
         */
        void showConcerned(Context context, String concerned) {
            concernView.setVisibility(View.VISIBLE);
            concernView.setChecked(true);
            concernView.setGravity(Gravity.CENTER);
            concernView.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_media_concern_bg));
            concernView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            concernView.setCompoundDrawablePadding(0);
            int px = DensityUtil.dp2px(context, 11.0F);
            concernView.setPaddingRelative(px, 0, px, 0);
            concernView.setText(concerned);
        }

        /**
         * Not-followed style: unchecked, a leading add icon with a 4dp gap, and 9dp side padding.
         * Both styles set the same properties, so a recycled holder never keeps the other style's
         * look.
         */
        void showUnconcerned(Context context, String unconcerned) {
            concernView.setVisibility(View.VISIBLE);
            concernView.setChecked(false);
            concernView.setGravity(Gravity.CENTER);
            concernView.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_media_unconcern_bg));
            concernView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(context, DrawableRes2.img_media_add), null, null, null);
            concernView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 4.0F));
            int px = DensityUtil.dp2px(context, 9.0F);
            concernView.setPaddingRelative(px, 0, px, 0);
            concernView.setText(unconcerned);
        }
    }

    private OnProgressListener listener;

    public void setOnMediaClickListener(OnProgressListener listener) {
        this.listener = listener;
    }
}
