/*
 * Shows a row of business covers in which one index is marked selected, with a no-data row when
 * the list is empty. Selection lives in selectedIndex and starts at 0, so the first cover is
 * selected by default. It changes through setSelectedIndex or a tap; a tap on a different cover
 * moves the selection and then reports the position and the BusinessInfoResp to the listener. Each
 * bind loads both a small unselected and a larger selected cover, so switching only toggles
 * visibility.
 */
package cn.calsaza.uikit.ui.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.BusinessInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

public class BusinessSettleCoverAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<BusinessInfoResp> items = new ArrayList<>();
    private OnProgressListener<BusinessInfoResp> itemListener;
    private String noDataText;
    /**
     * Index of the selected item; it is not checked against the list size.
     */
    private int selectedIndex = 0;

    public BusinessSettleCoverAdapter(Context context) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
    }

    public void appendItems(List<BusinessInfoResp> infoRespList) {
        if (infoRespList == null || infoRespList.isEmpty()) {
            return;
        }
        // Coming from empty replaces the no-data row, so the whole list is refreshed; later
        // batches report only the range after the old size.
        if (items.isEmpty()) {
            items.addAll(infoRespList);
            notifyDataSetChanged();
        } else {
            items.addAll(infoRespList);
            notifyItemRangeInserted(items.size() - infoRespList.size(), infoRespList.size());
        }
    }

    public void setItems(List<BusinessInfoResp> infoRespList) {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
        appendItems(infoRespList);
    }

    /**
     * The no-data text appears only in the placeholder row, which a full refresh rebinds.
     */
    public void updateNoDataText(@NonNull TextSiteConfigResp config) {
        noDataText = config.getTextNoData();
        notifyDataSetChanged();
    }

    /**
     * 设置选中目标的下标
     */
    public void setSelectedIndex(int selectedIndex) {
        // Both the new and the old index are refreshed, so the old cell drops its selected look
        // and the new one gains it; selecting the same index refreshes that cell twice.
        int lastSelectedIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        notifyItemChanged(selectedIndex);
        notifyItemChanged(lastSelectedIndex);
    }

    public void setListener(OnProgressListener<BusinessInfoResp> onProgressListener) {
        this.itemListener = onProgressListener;
    }

    @Override
    public int getItemCount() {
        if (items.isEmpty()) {
            return 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the no-data row; otherwise view type equals position, so holders are not shared
        // between positions.
        if (items.isEmpty()) {
            return -1;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        BusinessInfoResp info = items.get(position);
        if (info == null) {
            return;
        }
        SettleCoverViewHolder viewHolder = (SettleCoverViewHolder) holder;
        // The selected look is reapplied on every bind, so a rebind after setSelectedIndex is
        // enough to move the highlight.
        if(selectedIndex == position) {
            viewHolder.showSelected();
        } else {
            viewHolder.showUnselected();
        }
        // The unselected cover loads at 25 by 25 and the selected cover at 30 by 30, both with the
        // cover placeholder; loading both means a change of selection needs no new load.
        GlideLoader.loadUrlSized(context, info.getCover(), 25.0F, 25.0F,
                22, DrawableRes2.img_holder_business_cover, viewHolder.unselectedCover);
        GlideLoader.loadUrlSized(context, info.getCover(), 30.0F, 30.0F,
                22, DrawableRes2.img_holder_business_cover, viewHolder.selectedCover);

        viewHolder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.itemView)) {
                return;
            }
            // A tap on the selected cover does nothing; otherwise the selection moves first, so
            // selectedIndex already holds the new position when the listener runs.
            if(position == selectedIndex) {
                return;
            }
            setSelectedIndex(position);
            if (itemListener != null) {
                itemListener.onProgress(position, 0, info);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_business_settle_cover, parent, false);
            return new SettleCoverViewHolder(itemView);
        }
    }

    static class SettleCoverViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView unselectedCover;
        private final ImageView selectedCover;
        private final ImageView selectedBackground;

        SettleCoverViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            unselectedCover = itemView.findViewById(ViewIds.iv_cover_unselected);
            selectedCover = this.itemView.findViewById(ViewIds.iv_cover_selected);
            selectedBackground = this.itemView.findViewById(ViewIds.iv_selected_bg);
        }

        /**
         * 展示选中状态
         * 展示选中图片封面
         * 展示选中状态底图
         * 隐藏未选中图片封面
         */
        void showSelected() {
            selectedCover.setVisibility(View.VISIBLE);
            selectedBackground.setVisibility(View.VISIBLE);

            // INVISIBLE keeps the small cover's space in the layout, whereas showUnselected
            // removes the selected background with GONE.
            unselectedCover.setVisibility(View.INVISIBLE);
        }

        /**
         * 展示未选中状态
         * 展示未选中图片封面
         * 隐藏选中图片封面
         * 隐藏选中状态底图
         */
        void showUnselected() {
            unselectedCover.setVisibility(View.VISIBLE);

            selectedCover.setVisibility(View.INVISIBLE);
            selectedBackground.setVisibility(View.GONE);
        }
    }
}
