/*
 * Feeds a RecyclerView of resold listings that shows each entry either as a line row or as a
 * staggered grid card, with a single no-data row when the list is empty. Every row holds both a
 * ResoldLineView and a ResoldStaggeredGridView. The lineMode flag decides at bind time which of
 * the two is visible and bound, so setLineMode needs only a full refresh, not new holders. Clicks
 * reach the listener as the bound position, an action code and the item.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.ResoldInfoItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.ResoldLineView;
import cn.calsaza.uikit.ui.widget.ResoldStaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class ResoldInfoAdapter extends RecyclerView.Adapter {
    private final Context context;
    private OnProgressListener<ResoldInfoItemResp> listener;
    private String noDataText;
    private final List<ResoldInfoItemResp> items = new ArrayList<>();

    /**
     * Read on every bind; set by the constructor and changed through setLineMode.
     */
    private boolean lineMode;

    public ResoldInfoAdapter(Context context, boolean lineMode) {
        this.context = context;
        this.lineMode = lineMode;
        this.noDataText = context.getString(StringResources.no_data);
    }

    /**
     * While the list was empty the placeholder row counted as one, so a full refresh replaces it.
     * Otherwise a range insert starts at the old size: 20 items plus 10 new notifies positions 20
     * to 29. Null or empty input is ignored.
     */
    public void appendItems(List<ResoldInfoItemResp> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }

        if (items.isEmpty()) {
            items.addAll(newItems);
            this.notifyDataSetChanged();
        } else {
            items.addAll(newItems);
            this.notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
        }
    }

    /**
     * Clears with a full refresh first, then appends; null or empty input leaves only the no-data
     * row.
     */
    public void setItems(List<ResoldInfoItemResp> newItems) {
        if (!items.isEmpty()) {
            items.clear();
            this.notifyDataSetChanged();
        }
        appendItems(newItems);
    }

    /**
     * Rebinds every row so that the placeholder picks up the new empty text at once.
     */
    public void applySiteConfig(@NonNull TextSiteConfigResp textSiteConfigResp) {
        this.noDataText = textSiteConfigResp.getTextNoData();
        this.notifyDataSetChanged();
    }

    public void setLineMode(boolean lineMode) {
        this.lineMode = lineMode;
        this.notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<ResoldInfoItemResp> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so that the placeholder can be bound.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder; otherwise each position is its own view type, and
        // onCreateViewHolder treats any non-negative type as a listing row.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {

        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }

        ResoldInfoItemResp item = items.get(position);
        // A null entry returns early and leaves the holder as it was last bound.
        if (item == null) {
            return;
        }

        InfoHolder infoHolder = (InfoHolder) holder;

        // Both views live in the same holder, so the unused one is hidden on every bind. Without
        // this, a holder last bound in the other mode would show both views.
        if (lineMode) {
            infoHolder.lineView.setVisibility(View.VISIBLE);
            infoHolder.gridView.setVisibility(View.GONE);

            infoHolder.lineView.bindData(item);
            // In line mode the line view reports its own clicks: a phone tap passes code 18, a
            // comment tap passes 28 and an item tap passes 8.
            infoHolder.lineView.setOnClickResoldLineViewListener(new ResoldLineView.ResoldLineViewClickListener() {
                @Override
                public void onPhoneClick() {
                    if (listener != null) {
                        listener.onProgress(position, 18, item);
                    }
                }

                @Override
                public void onCommentClick() {
                    if (listener != null) {
                        listener.onProgress(position, 28, item);
                    }
                }

                @Override
                public void onItemClick() {
                    if (listener != null) {
                        listener.onProgress(position, 8, item);
                    }
                }
            });
        } else {
            infoHolder.gridView.setVisibility(View.VISIBLE);
            infoHolder.lineView.setVisibility(View.GONE);

            infoHolder.gridView.bindData(item);
            // In grid mode the whole row is the click target and passes code 8, the same code as
            // an item tap in line mode.
            infoHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onProgress(position, 8, item);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type -1 inflates the wrapped no-data layout into a NoDataHolder, which the bind path
        // casts to whenever the type is -1.
        if (-1 == viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(LayoutRes2.view_no_data_wrap, parent, false);

            return new NoDataHolder(itemView);
        }

        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_resold_info, parent, false);

        return new InfoHolder(itemView);
    }

    static class InfoHolder extends RecyclerView.ViewHolder {
        private final View itemView;

        private final ResoldLineView lineView;
        private final ResoldStaggeredGridView gridView;

        InfoHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;

            lineView = itemView.findViewById(ViewIds.view_resold_line);
            gridView = itemView.findViewById(ViewIds.view_resold_staggered_grid);
        }
    }
}
