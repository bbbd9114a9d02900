/*
 * Lists FuncResp entries as icon-and-name cells for a publish configuration grid, filled through
 * addItems or replaceItems. Binding loads each icon through GlideLoader at 50 by 50 with rounded
 * corners and a placeholder. A tap hands the position and the FuncResp itself to a registered
 * OnProgressListener. Entries that are null or not flagged to show still count toward getItemCount
 * but bind as an empty cell.
 */
package cn.calsaza.uikit.ui.home.adapter.navPublish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PublishConfigNavAdapter extends RecyclerView.Adapter<PublishConfigNavAdapter.ConfigNavViewHolder> {

    private List<FuncResp> items = new ArrayList<>();
    private Context context;

    public PublishConfigNavAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input is ignored. An empty adapter gets a full refresh, and otherwise only the
     * new tail is reported, so 4 stored items plus 2 new ones gives notifyItemRangeInserted(4, 2).
     */
    public void addItems(List<FuncResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    @NonNull
    @Override
    public ConfigNavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_publish_config_nav, parent, false);
        return new ConfigNavViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ConfigNavViewHolder holder, final int position) {
        // Positions map one to one onto the list. A null or hidden entry clears the icon, the name
        // and the click listener a recycled row may still hold, and returns.
        final FuncResp item = items.get(position);
        if (item == null || !item.isShowFunc()) {
            Glide.with(context).clear(holder.iconView);
            holder.nameText.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }

        // Requests the icon at 50 by 50 with all corners rounded, with img_holder_func as the
        // placeholder until the image arrives.
        GlideLoader.loadUrlWithSize(context, item.getIconUrl(), 50, 50, 0, RoundedCornersTransformation.CornerType.ALL, 20, DrawableRes2.img_holder_func, holder.iconView);
        holder.nameText.setText(item.getName());
        holder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (itemClickListener != null) {
                // Passes the whole FuncResp rather than a single field, with 0 as the middle
                // argument, after dropping taps that CommonUtil flags as fast repeats.
                itemClickListener.onProgress(position, 0, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears with a full refresh only when rows were shown, then appends the new list; null or
     * empty input leaves the adapter empty.
     */
    public void replaceItems(List<FuncResp> easyCarResps) {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }

        addItems(easyCarResps);
    }


    /**
     * Finds the name and icon views once per inflated cell so that binding does no lookups.
     */
    static class ConfigNavViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView nameText;
        private final ImageView iconView;

        ConfigNavViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(ViewIds.tv_func);
            iconView = itemView.findViewById(ViewIds.iv_func);
        }
    }

    /**
     * 设置item点击监听
     *
     * @param listener item监听
     */
    public void setItemClickListener(OnProgressListener<FuncResp> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Public field read at tap time, so it may be set before or after rows are bound.
     */
    public OnProgressListener<FuncResp> itemClickListener;

}
