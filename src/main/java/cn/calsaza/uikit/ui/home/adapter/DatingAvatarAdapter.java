/*
 * Shows a row of user avatar images in a RecyclerView. setAvatars copies the given list into the
 * adapter's own list and forces a full rebind. onCreateViewHolder inflates one item layout per
 * row. onBindViewHolder then loads that entry's avatar URL into the row's ImageView through
 * GlideLoader, sized and rounded, with a placeholder drawable.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.DatingUserAvatar;

import java.util.ArrayList;
import java.util.List;

public class DatingAvatarAdapter extends RecyclerView.Adapter<DatingAvatarAdapter.AvatarViewHolder> {
    private final Context context;
    /**
     * The adapter owns this list and setAvatars replaces its contents; addAll copies the element
     * references, so later edits to the caller's list never reach the adapter.
     */
    private final List<DatingUserAvatar> avatars = new ArrayList<>();

    public DatingAvatarAdapter(Context context) {
        this.context = context;
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;

        AvatarViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(ViewIds.iv_avatar);
        }
    }

    @NonNull
    @Override
    public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_dating_avatar, parent, false);
        return new AvatarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
        DatingUserAvatar info = avatars.get(position);
        // A null entry returns early, so a recycled row keeps whatever avatar it showed before.
        if (info == null) {
            return;
        }
        GlideLoader.loadUrlSized(context, info.getUserAvatarUrl(), 36f, 36f, 20,
                DrawableRes2.img_holder_avatar, holder.avatar);
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    /**
     * Clears first and then copies, so the list must not be null: a null argument would throw from
     * addAll after the old items were already gone.
     */
    public void setAvatars(List<DatingUserAvatar> list) {
        avatars.clear();
        avatars.addAll(list);
        notifyDataSetChanged();
    }
}
