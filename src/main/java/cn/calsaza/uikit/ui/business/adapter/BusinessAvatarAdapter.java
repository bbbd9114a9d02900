/*
 * Feeds a RecyclerView a list of avatar image URLs, each shown as a small image loaded through
 * GlideLoader. setAvatars replaces the list and appendAvatars adds to it, and the framework's
 * generic bind call is forwarded to the typed overload.
 */
package cn.calsaza.uikit.ui.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class BusinessAvatarAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<String> avatarUrls = new ArrayList<>();

    BusinessAvatarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input changes nothing. A first batch refreshes the whole list; later batches
     * report only the inserted range, which starts at the old size: with 3 URLs held and 2
     * appended, items 3 and 4 are inserted.
     */
    private void appendAvatars(List<String> avatars) {
        if (avatars == null || avatars.isEmpty()) {
            return;
        }
        if (avatarUrls.isEmpty()) {
            avatarUrls.addAll(avatars);
            notifyDataSetChanged();
        } else {
            avatarUrls.addAll(avatars);
            notifyItemRangeInserted(avatarUrls.size() - avatars.size(), avatars.size());
        }
    }

    public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
        String avatarUrl = avatarUrls.get(position);
        GlideLoader.loadUrlSized(context, avatarUrl, 18.0F, 18.0F, 20, -1, holder.avatarView);
    }

    @NonNull
    @Override
    public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_business_avatar, parent, false);
        return new AvatarViewHolder(itemView);
    }

    public void setAvatars(List<String> avatars) {
        // The clear is reported only when something was held, so replacing an empty list ends in a
        // single full refresh inside appendAvatars.
        if (!avatarUrls.isEmpty()) {
            avatarUrls.clear();
            notifyDataSetChanged();
        }
        appendAvatars(avatars);
    }

    @Override
    public int getItemCount() {
        return avatarUrls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((AvatarViewHolder) holder, position);
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;

        AvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(ViewIds.iv_avatar);
        }
    }
}
