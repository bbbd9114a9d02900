/*
 * Shows a row of user avatars, one per CircleUpperResp, with never more than eight visible at
 * once. setAvatars replaces the whole list: it clears and refreshes first, then appends through
 * appendAvatars. Each bound avatar reports a click with its position and user id through the
 * listener set by setClickListener. Clicks are dropped while no listener is set.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.CircleUpperResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像列表
 */
public class DynamicUpAvatarAdapter extends RecyclerView.Adapter<DynamicUpAvatarAdapter.AvatarViewHolder> {
    private final Context context;
    /**
     * Backing list. It may hold more than eight entries, but getItemCount exposes only the first
     * eight.
     */
    private final List<CircleUpperResp> avatars = new ArrayList<>();
    private OnProgressListener<String> clickListener;

    DynamicUpAvatarAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void appendAvatars(List<CircleUpperResp> avatars) {
        // A null or empty list leaves the adapter untouched.
        if (null != avatars && !avatars.isEmpty()) {
            // Starting from empty, a full refresh is used. Otherwise the inserted range begins at
            // the old size: for example, 3 existing plus 2 new gives size 5 and a start of 5 - 2 =
            // 3.
            if (this.avatars.isEmpty()) {
                this.avatars.addAll(avatars);
                notifyDataSetChanged();
            } else {
                this.avatars.addAll(avatars);
                notifyItemRangeInserted(this.avatars.size() - avatars.size(), avatars.size());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
        final CircleUpperResp upper = avatars.get(position);
        // A null entry returns early, so a recycled holder keeps the image and click handler of
        // whatever it showed before.
        if (null == upper) {
            return;
        }
        GlideLoader.loadUrlSized(context, upper.getAvatar(), 22.0F, 22.0F,
                22, DrawableRes2.img_holder_avatar, holder.avatar);
        // The position is captured at bind time and passed with a progress of 0 and the user id.
        holder.root.setOnClickListener(v -> {
            // Repeated taps on the same view in quick succession are ignored.
            if (CommonUtil.isFastDoubleClick(holder.root)) {
                return;
            }
            if (null != clickListener) {
                clickListener.onProgress(position, 0, upper.getUserId());
            }
        });
    }

    @NonNull
    @Override
    public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_dynamic_up_avatar, parent, false);
        return new AvatarViewHolder(view);
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView avatar;

        AvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            avatar = itemView.findViewById(ViewIds.iv_avatar);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAvatars(List<CircleUpperResp> avatars) {
        // Clearing and refreshing happen only when something is shown, so passing null or an empty
        // list simply empties the adapter.
        if (!this.avatars.isEmpty()) {
            this.avatars.clear();
            notifyDataSetChanged();
        }
        appendAvatars(avatars);
    }

    void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at eight, whatever the list size.
        return Math.min(8, avatars.size());
    }
}
