/*
 * Shows a horizontal row of collector avatars, with the total collect count drawn on the first
 * avatar. setAvatars or addAvatars fill the list, and setCollectCount stores the number. Binding
 * overlaps each avatar onto its neighbour with a negative start margin, except the last. The count
 * is read only when position 0 is bound, so it should be set before the list is filled or
 * refreshed.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResoldCollectAvatarAdapter extends RecyclerView.Adapter {
    private List<String> avatars = new ArrayList<>();
    /**
     * Stored without a notify, so the label changes only at the next bind of position 0.
     */
    private int collectCount;
    private Context context;
    private String collectText;

    public ResoldCollectAvatarAdapter(Context context) {
        this.context = context;
        this.collectText = context.getString(StringResources.collect);
    }

    /**
     * Collections.reverse works on the caller's list in place, so that list comes back reversed,
     * and each batch is reversed on its own rather than the whole collection. The first batch gets
     * a full refresh; later batches notify only the inserted range, starting at the old size.
     */
    public void addAvatars(List<String> avatars) {
        if (avatars == null || avatars.isEmpty()) {
            return;
        }

        // 头像反向显示
        Collections.reverse(avatars);

        if (this.avatars.isEmpty()) {
            this.avatars.addAll(avatars);
            this.notifyDataSetChanged();
        } else {
            this.avatars.addAll(avatars);
            this.notifyItemRangeInserted(this.avatars.size() - avatars.size(), avatars.size());
        }
    }

    /**
     * Clears with a full refresh before appending, so old avatars are removed even when the new
     * list is null or empty.
     */
    public void setAvatars(List<String> avatars) {
        if (!this.avatars.isEmpty()) {
            this.avatars.clear();
            this.notifyDataSetChanged();
        }
        addAvatars(avatars);
    }

    /**
     * 设置收藏个数
     *
     * @param collectCount 收藏个数
     */
    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    @Override
    public int getItemCount() {
        // There is no placeholder row: an empty list shows nothing at all.
        return avatars.size();
    }

    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Every avatar except the last gets a -9 dp start margin so it overlaps its neighbour, and
        // the last keeps 0. The margin is set on every bind because a recycled holder keeps the
        // margin of its previous position.
        params.setMarginStart(DensityUtil.dp2px(context, position == getItemCount() - 1 ? 0 : -9));
        holder.itemView.setLayoutParams(params);

        // 显示收藏个数
        if (position == 0) {
            // Joins the number and the collect string with no separator, so 12 becomes "12"
            // followed directly by that string.
            holder.countView.setText(collectCount + collectText);
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        // 显示头像
        String avatar = avatars.get(position);
        GlideLoader.loadUrlSized(context, avatar, 22, 22, 20,
                DrawableRes2.img_holder_avatar, holder.avatarView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this generic overload; the cast holds because onCreateViewHolder only
        // ever creates AvatarHolder.
        onBindViewHolder((AvatarHolder) holder, position);
    }

    @NonNull
    @Override
    public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_resold_collect_avatar, parent, false);
        return new AvatarHolder(itemView);
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView avatarView;
        private final TextView countView;

        AvatarHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;

            avatarView = itemView.findViewById(ViewIds.iv_avatar);
            countView = itemView.findViewById(ViewIds.tv_collect_count);
        }
    }
}
