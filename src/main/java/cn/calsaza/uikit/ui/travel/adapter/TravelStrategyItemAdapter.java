/*
 * A RecyclerView adapter that shows travel strategy entries, each with a rounded cover, the
 * author's avatar, a title and a user name. setItems clears the list and hands off to appendItems,
 * which copies the entries in and picks a full or a ranged refresh. A typed onBindViewHolder does
 * the binding, and the framework's override casts the holder and delegates to it. Taps pass a
 * fast-double-click filter and then report the bound position and the item URL to the
 * OnProgressListener.
 */
package cn.calsaza.uikit.ui.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.TravelStrategyInfoResp;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TravelStrategyItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnProgressListener<String> itemClickListener;
    /**
     * Adapter-owned copy of the entries; it is filled only by appendItems and emptied only by
     * setItems.
     */
    private final List<TravelStrategyInfoResp> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        // With no items one row is still counted; it uses the normal strategy layout, and the bind
        // method leaves it unfilled.
        return items.isEmpty() ? 1 : items.size();
    }

    public TravelStrategyItemAdapter(Context context) {
        this.context = context;
    }

    public void appendItems(List<TravelStrategyInfoResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Going from empty to filled replaces that single counted row, so a full refresh is used
        // instead of a ranged insert.
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            // The insert starts at the old size; for example, 4 existing plus 3 new gives an
            // insert of 3 rows at position 4.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * Clearing first means appendItems always takes its full-refresh branch, and null or empty
     * input leaves one blank row.
     */
    public void setItems(List<TravelStrategyInfoResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    public void setItemClickListener(OnProgressListener<String> listener) {
        itemClickListener = listener;
    }

    /**
     * Called for every row through the override below, so it also runs for the single counted row
     * while the list is empty.
     */
    public void onBindViewHolder(@NonNull StrategyViewHolder holder, final int position) {
        // Guards the blank row, whose position 0 does not exist in an empty list.
        if (items.isEmpty()) return;
        final TravelStrategyInfoResp info = items.get(position);
        if (null == info) return;
        // The cover is requested resized and rounded on all corners with the no-image placeholder,
        // and the avatar uses its own avatar placeholder.
        GlideLoader.loadUrlWithSize(context, info.getCover(), 59, 40, 4.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.coverImage);
        GlideLoader.loadUrlSized(context, info.getUserAvatar(), 15.0F, 15.0F, 20, DrawableRes2.img_holder_avatar, holder.avatarImage);
        holder.titleText.setText(info.getTitle());
        holder.usernameText.setText(info.getUserName());
        // The position and item are captured at bind time, so the listener receives the values
        // from the last bind of this holder.
        holder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (null != itemClickListener) {
                itemClickListener.onProgress(position, 0, info.getUrl());
            };
        });
    }

    @NonNull
    @Override
    public StrategyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one layout exists here, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_travel_strategy, parent, false);
        return new StrategyViewHolder(view);
    }

    /**
     * The framework calls this untyped version; the cast is safe because onCreateViewHolder only
     * ever returns StrategyViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((StrategyViewHolder) holder, position);
    }

    static class StrategyViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;

        private final ImageView coverImage;
        private final ImageView avatarImage;
        private final TextView titleText;
        private final TextView usernameText;

        StrategyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            avatarImage = this.itemView.findViewById(ViewIds.iv_avatar);
            titleText = this.itemView.findViewById(ViewIds.tv_title);
            usernameText = this.itemView.findViewById(ViewIds.tv_username);
        }
    }
}
