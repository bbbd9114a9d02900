/*
 * Feeds a RecyclerView with resold business entries, and shows a single no-data row when the list
 * is empty. Callers fill it with setItems or appendItems, which choose between a full refresh and
 * a range insert. applySiteConfig replaces the text of the empty row. Binding hands each item to a
 * ResoldBusinessInfoView and forwards taps to the listener set by setClickListener as the bound
 * position, an action code and the item.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.ResoldInfoItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.ResoldBusinessInfoView;

import java.util.ArrayList;
import java.util.List;

public class ResoldBusinessInfoAdapter extends RecyclerView.Adapter {
    private final Context context;
    private OnProgressListener<ResoldInfoItemResp> listener;
    /**
     * Starts as the no_data string resource and is replaced by applySiteConfig; only the
     * empty-state row shows it.
     */
    private String noDataText;
    private final List<ResoldInfoItemResp> items = new ArrayList<>();

    public ResoldBusinessInfoAdapter(Context context) {
        this.context = context;
        this.noDataText = context.getString(StringResources.no_data);
    }

    public void appendItems(List<ResoldInfoItemResp> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }

        // While the list was empty the adapter reported one placeholder row, so a range insert
        // would not match the old count and a full refresh replaces that row instead. Otherwise
        // the insert starts at the old size: 10 items plus 5 new notifies positions 10 to 14. Null
        // or empty input changes nothing.
        if (items.isEmpty()) {
            items.addAll(newItems);
            this.notifyDataSetChanged();
        } else {
            items.addAll(newItems);
            this.notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
        }
    }

    /**
     * Clears with a full refresh first so old rows vanish, then reuses appendItems; passing null
     * or an empty list leaves the adapter showing the no-data row.
     */
    public void setItems(List<ResoldInfoItemResp> newItems) {
        if (!items.isEmpty()) {
            items.clear();
            this.notifyDataSetChanged();
        }
        appendItems(newItems);
    }

    public void applySiteConfig(@NonNull TextSiteConfigResp textSiteConfigResp) {
        this.noDataText = textSiteConfigResp.getTextNoData();
        this.notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<ResoldInfoItemResp> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so that the no-data placeholder has a position to
        // bind.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder; otherwise each position is returned as its own view type, and
        // onCreateViewHolder treats every non-negative type as a business row.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }

        ResoldInfoItemResp item = items.get(position);
        // A null entry returns early and leaves the holder showing whatever it was last bound to.
        if (item == null) {
            return;
        }

        BusinessInfoHolder businessInfoHolder = (BusinessInfoHolder) holder;

        businessInfoHolder.infoView.bindData(item);
        // A click reported by the inner info view passes code 1, while a tap on the whole row
        // passes code 0; both carry the position and item captured at bind time.
        businessInfoHolder.infoView.setOnClickBusinessInfoListener(() -> {
            if (this.listener != null) {
                this.listener.onProgress(position, 1, item);
            }
        });
        businessInfoHolder.itemView.setOnClickListener(v -> {
            // Row taps that CommonUtil.isFastDoubleClick flags for this row view are dropped
            // before they reach the listener.
            if (CommonUtil.isFastDoubleClick(businessInfoHolder.itemView)) {
                return;
            }
            if (this.listener != null) {
                this.listener.onProgress(position, 0, item);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(LayoutRes2.view_no_data_wrap, parent, false);

            return new NoDataHolder(itemView);
        }

        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_resold_business, parent, false);

        return new BusinessInfoHolder(itemView);
    }

    static class BusinessInfoHolder extends RecyclerView.ViewHolder {
        private final View itemView;

        private final ResoldBusinessInfoView infoView;

        BusinessInfoHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;

            infoView = itemView.findViewById(ViewIds.view_resold_business_info);
        }
    }
}
