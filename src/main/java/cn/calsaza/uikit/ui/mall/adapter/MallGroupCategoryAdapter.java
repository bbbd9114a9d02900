/*
 * Shows lower-level categories in a RecyclerView, one icon and name per row. There is no
 * placeholder row, so an empty list shows nothing. Data enters through setItems or appendItems,
 * and onCreateViewHolder always inflates the category layout. The framework's raw-typed
 * onBindViewHolder casts the holder and delegates to the typed overload, which binds the row and
 * reports taps with the whole category object.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallGroupCategoryAdapter extends RecyclerView.Adapter {

    private final List<MallLowerCategoryResp> items = new ArrayList<>();
    private Context context;
    private OnProgressListener<MallLowerCategoryResp> onItemClickListener;

    public MallGroupCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * The first batch into an empty list triggers a full refresh; later batches notify only the
     * appended range, e.g. 6 held plus 2 new notifies positions 6 and 7. Null or empty input is
     * ignored.
     */
    public void appendItems(List<MallLowerCategoryResp> items) {
        if (items == null || items.isEmpty()) return;
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            int itemCount = items.size();
            notifyItemRangeInserted(this.items.size() - itemCount, itemCount);
        }
    }

    /**
     * Clearing is notified before appending, so setItems with null or an empty list leaves the
     * adapter empty.
     */
    public void setItems(List<MallLowerCategoryResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    public void applySiteConfig(@NonNull TextSiteConfigResp config) {

    }

    public void setOnItemClickListener(OnProgressListener<MallLowerCategoryResp> itemClickListener) {
        onItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public GroupCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_group_category,
                parent, false);
        return new GroupCategoryViewHolder(view);
    }

    /**
     * Typed binder, reached only through the override below; null entries are skipped.
     */
    public void onBindViewHolder(@NonNull GroupCategoryViewHolder holder, int position) {
        MallLowerCategoryResp item = items.get(position);
        if (item == null) return;
        // 图片
        GlideLoader.loadUrlWithSize(context, item.getIconUrl(), 70, 70, 5, RoundedCornersTransformation.CornerType.ALL,
                22, DrawableRes2.shape_holder_rect, holder.coverImage);
        // 名称
        holder.nameView.setText(item.getName());
        // The listener gets the position, 0 and the category object itself; taps that
        // CommonUtil.isFastDoubleClick flags are dropped.
        holder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.root)) return;
            if (onItemClickListener != null) onItemClickListener.onProgress(position, 0, item);
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter is raw-typed, so the framework calls this signature. Every holder comes from
        // onCreateViewHolder as a GroupCategoryViewHolder, which makes the cast hold.
        onBindViewHolder((GroupCategoryViewHolder) holder, position);
    }

    static class GroupCategoryViewHolder extends RecyclerView.ViewHolder{
        private final View root;
        private final ImageView coverImage;
        private final TextView nameView;

        public GroupCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            coverImage = root.findViewById(ViewIds.iv_cover);
            nameView = root.findViewById(ViewIds.tv_name);
        }
    }
}
