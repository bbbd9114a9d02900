/*
 * Feeds the share grid by binding each SharePlatformItem to an icon and a name. A tap reaches the
 * listener as the bound position, a fixed 0 and the item.
 */
package cn.calsaza.uikit.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class SharePlatformAdapter extends RecyclerView.Adapter {
    /**
     * Only the application context is kept, and it is used just to inflate item layouts.
     */
    private final Context appContext;
    private final List<SharePlatformItem> items = new ArrayList<>();
    private OnProgressListener<SharePlatformItem> itemClickListener;

    SharePlatformAdapter(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The position is captured at bind time and passed with the second argument fixed at 0. A null
     * item is left unbound.
     */
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        SharePlatformItem model = items.get(position);
        if (model == null) {
            return;
        }
        String name = model.getName();
        holder.titleView.setText(name);
        holder.iconView.setImageResource(model.getIconRes());
        holder.rootView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 0, model);
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(appContext)
                .inflate(LayoutRes2.recycler_item_share_platform, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Copies the given elements into the adapter's own list and redraws every cell. Later changes
     * to the caller's list are not seen until the next call.
     */
    public void setItems(List<SharePlatformItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Renames one entry and redraws only that cell; the position must be within the list.
     */
    void updateItemName(int position, String name) {
        items.get(position).setName(name);
        notifyItemChanged(position);
    }

    void setOnItemClickListener(OnProgressListener<SharePlatformItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The adapter is declared with the raw ViewHolder type, so this override casts and delegates
     * to the typed overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ItemViewHolder) holder, position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final View rootView;

        ItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            iconView = rootView.findViewById(ViewIds.iv_platform_icon);
            titleView = this.rootView.findViewById(ViewIds.tv_name);
        }
    }
}
