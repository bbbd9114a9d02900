/*
 * Shows DatingUserAvatar entries as small round-cornered avatar images that overlap heavily
 * through a -40dp end margin, with the last avatar drawn without that offset. Tapping an avatar
 * image reports its position and link through the listener. setAvatars replaces the whole list
 * with a full refresh.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.DatingUserAvatar;

import java.util.ArrayList;
import java.util.List;

public class HomeCDatingAvatarAdapter extends RecyclerView.Adapter<HomeCDatingAvatarAdapter.AvatarHolder> {

    /**
     * Public as well as settable through setOnItemClickListener; the click handler reads it when a
     * tap happens, so a listener set after binding still receives taps.
     */
    public OnProgressListener listener;
    private final Context context;
    private final List<DatingUserAvatar> mAvatars = new ArrayList<>();

    public HomeCDatingAvatarAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        // 最后一个重叠最上层
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) holder.root.getLayoutParams();
        // For example, with 4 avatars, positions 0 to 2 get -40dp so each one slides under its
        // neighbour, and position 3 gets 0. The margin is set before the null check, so null
        // entries still take part in the overlap.
        marginLayoutParams.setMarginEnd(DensityUtil.dp2px(context, position == getItemCount() - 1 ? 0f : -40f));
        holder.root.setLayoutParams(marginLayoutParams);

        DatingUserAvatar avatar = mAvatars.get(position);
        if (avatar == null) {
            holder.avatar.setImageDrawable(null);
            holder.avatar.setOnClickListener(null);
            return;
        }

        // Loads the avatar at 33 by 33 with img_holder_avatar as the drawable passed for loading.
        GlideLoader.loadUrlSized(context, avatar.getUserAvatarUrl(),
                33f, 33f, 20, DrawableRes2.img_holder_avatar, holder.avatar);

        // Only the image is clickable, not the whole row, and repeated fast taps on it are
        // ignored.
        holder.avatar.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.avatar)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, avatar.getLink());
            }
        });
    }

    @NonNull
    @Override
    public AvatarHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_dating_avatar, viewGroup, false);
        return new AvatarHolder(view);
    }

    /**
     * Copies the avatars into the adapter's own list and redraws every row.
     */
    public void setAvatars(List<DatingUserAvatar> avatars) {
        mAvatars.clear();
        mAvatars.addAll(avatars);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mAvatars.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        private       View      root;
        private final ImageView avatar;

        AvatarHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.avatar = itemView.findViewById(ViewIds.iv_avatar);
        }
    }
}
