/*
 * Shows nearby business cover images, or a single "no data" placeholder row when the list is
 * empty. Every cover view is forced to the width and height given to the constructor. The empty
 * state is marked by view type -1, which getItemViewType, onCreateViewHolder and onBindViewHolder
 * must all agree on. setItems replaces the contents by clearing and then appending. A tap on a
 * cover reports its position and the business URL to the listener.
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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.CircleBusinessResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 附近-商家列表适配器
 */
public class NearbyBusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Layout-param size applied to every cover view when its holder is created. There is no
     * setter, so all rows share it.
     */
    private int width, height;
    private Context context;
    private List<CircleBusinessResp> items = new ArrayList<>();
    private OnProgressListener<String> clickListener;
    /**
     * Placeholder text, read once from resources in the constructor.
     */
    private String emptyText;

    public NearbyBusinessAdapter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        emptyText = DrawableUtils.getString(context, StringResources.no_data);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void appendItems(List<CircleBusinessResp> data) {
        // Null or empty data is ignored. Appending to a non-empty list notifies only the new
        // range, starting at the old size.
        if (null != data && !data.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items.addAll(data);
                notifyDataSetChanged();
            } else {
                this.items.addAll(data);
                notifyItemRangeInserted(this.items.size() - data.size(), data.size());
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<CircleBusinessResp> items) {
        // The refresh after clearing lets the placeholder row show if the new list turns out
        // empty.
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    public void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the placeholder is displayed instead of nothing.
        return items.isEmpty() ? 1 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 selects the placeholder. Otherwise the default view type is used, so all business
        // rows share holders.
        return items.isEmpty() ? -1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder having built a NoDataHolder for type -1.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(emptyText);
            return;
        }
        final CircleBusinessResp business = items.get(position);
        if (null == business) {
            return;
        }
        CoverViewHolder coverHolder = (CoverViewHolder) holder;
        // Loads the cover with rounded corners on all sides, falling back to the no-image
        // placeholder.
        GlideLoader.loadUrl(context, business.getCover(), 2.0F,
                RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, coverHolder.cover);
        // The position captured here goes to the listener with a progress of 0 and the item's URL.
        coverHolder.cover.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(coverHolder.cover)) {
                return;
            }
            if (null != clickListener) {
                clickListener.onProgress(position, 0, business.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_fill, parent, false);
            return new NoDataHolder(noDataView);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_nearby_business, parent, false);
        return new CoverViewHolder(view, width, height);
    }

    static class CoverViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;

        CoverViewHolder(@NonNull View itemView, int width, int height) {
            super(itemView);
            cover = itemView.findViewById(ViewIds.iv_cover);
            // Overrides the inflated layout size so every cover matches the adapter's width and
            // height.
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            cover.setLayoutParams(layoutParams);
        }
    }
}
