/*
 * Backs a list of module entries for the publish navigation, each shown as a small icon over a
 * name. Data enters through addItems or replaceItems and is stored in one list that maps position
 * to entry. Each bound row loads a 28 by 28 rounded icon with a placeholder, and a tap forwards
 * the position and the entry to the listener given to setItemClickListener. Entries that are null
 * or not flagged to show occupy a position and bind as an empty cell.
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

public class PublishModuleNavAdapter extends RecyclerView.Adapter<PublishModuleNavAdapter.ModuleNavViewHolder> {

    private List<FuncResp> items = new ArrayList<>();
    private Context context;

    public PublishModuleNavAdapter(Context context) {
        this.context = context;
    }

    /**
     * Ignores null or empty input. It uses a full refresh for the first fill and a range insert
     * afterwards, so 5 stored items plus 3 new ones report notifyItemRangeInserted(5, 3).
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
    public ModuleNavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_publish_module_nav, parent, false);
        return new ModuleNavViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ModuleNavViewHolder holder, final int position) {
        // A null entry, or one whose isShowFunc is false, clears the icon, the name and the
        // listener a recycled row may still hold, and returns.
        final FuncResp item = items.get(position);
        if (item == null || !item.isShowFunc()) {
            Glide.with(context).clear(holder.iconView);
            holder.nameText.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }

        // Uses a smaller 28 by 28 request than the configuration grid, with the same corner
        // rounding and img_holder_func placeholder.
        GlideLoader.loadUrlWithSize(context, item.getIconUrl(), 28, 28, 0, RoundedCornersTransformation.CornerType.ALL, 20, DrawableRes2.img_holder_func, holder.iconView);
        holder.nameText.setText(item.getName());
        holder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }

            // The listener receives the position, 0 and the FuncResp; rapid repeat taps on the
            // same view are dropped first by CommonUtil.
            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 0, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Refreshes after clearing only if the list held data, then reuses addItems, so a null or
     * empty argument just empties the adapter.
     */
    public void replaceItems(List<FuncResp> easyCarResps) {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }

        addItems(easyCarResps);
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
     * Public and checked for null on every tap, so taps before a listener is set do nothing.
     */
    public OnProgressListener<FuncResp> itemClickListener;

    /**
     * Looks up the name and icon views once when the row is inflated.
     */
    static class ModuleNavViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView nameText;
        private final ImageView iconView;

        ModuleNavViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(ViewIds.tv_func);
            iconView = itemView.findViewById(ViewIds.iv_func);
        }
    }


}
