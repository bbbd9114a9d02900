/*
 * Drives a row of tabs in which row 0 is always a fixed recommend label and every later row shows
 * the title of an ImageAdResp item. The row count is therefore always one more than the item list.
 * Callers fill the list through addItems or replaceItems and register a listener that gets the
 * clicked row position and the item link. The recommend label starts from a string resource, and
 * updateTextRecommend can swap it later and rebind every row. Only row 0 is ever drawn in the
 * highlighted state.
 */
package cn.calsaza.uikit.ui.home.adapter.home6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class Home6TypeAdapter extends RecyclerView.Adapter<Home6TypeAdapter.Home6ViewHolder> {
    private List<ImageAdResp> items = new ArrayList<>();
    private Context context;
    private String textRecommend;

    public Home6TypeAdapter(Context context) {
        this.context = context;
        textRecommend = context.getString(StringResources.recommend);
    }

    /**
     * Appends in order, and null or empty input returns with no notification. The first fill
     * refreshes everything. Later fills report only the appended row range, shifted by the
     * recommend row, so 3 stored items plus 2 new ones gives notifyItemRangeInserted(4, 2).
     */
    public void addItems(List<ImageAdResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }


        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size() + 1, items.size());
        }
    }

    @NonNull
    @Override
    public Home6ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home6_type, parent, false);
        return new Home6ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final Home6ViewHolder holder, final int position) {
        // the first entry is the fixed "recommend" tab, the rest map to items shifted by one
        if (position == 0) {
            // Row 0 has no backing item, so it is bound from textRecommend alone and any click
            // listener left from an earlier binding is cleared.
            holder.bindState(0, textRecommend);
            holder.itemView.setOnClickListener(null);
        } else if (position >= 1) {
            // Row n reads items[n - 1], so row 1 shows the first item; a null item returns before
            // any view is touched.
            final ImageAdResp item = (items.get(position - 1));
            if (item == null) {
                return;
            }
            holder.bindState(position, item.getTitle());
            // The listener gets the row position, 0 as its second argument and the item link as
            // payload. A tap that CommonUtil reports as a fast repeat on this view is dropped.
            holder.itemView.setOnClickListener((view) -> {
                if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                    return;
                }

                if (itemClickListener != null) {
                    itemClickListener.onProgress(position, 0, item.getLink());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The added 1 is the recommend row, so an empty list still yields one tab.
        return items.size() + 1;
    }

    /**
     * Clears and refreshes only when something was stored, then hands over to addItems; null or
     * empty input leaves only the recommend row.
     */
    public void replaceItems(List<ImageAdResp> easyCarResps) {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
        addItems(easyCarResps);

    }

    /**
     * Takes the label from the site config and redraws all rows, since row 0 is the only row that
     * uses it.
     */
    public void updateTextRecommend(@NonNull TextSiteConfigResp config) {
        textRecommend = config.getTextRecommend();
        notifyDataSetChanged();
    }


    /**
     * Keeps two overlapping title views and an indicator; switching states by alpha keeps both
     * views laid out.
     */
    static class Home6ViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView typeText;
        private final View indicatorView;
        private final TextView selectedTypeText;

        Home6ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            typeText = itemView.findViewById(ViewIds.tv_type);
            selectedTypeText = itemView.findViewById(ViewIds.tv_type_select);
            indicatorView = itemView.findViewById(ViewIds.view_indicator);
        }

        void bindState(int position, String title) {

            // Position 0 shows the selected title and the indicator and hides the plain title; any
            // other position does the reverse. Both views get the same text, so a state change
            // needs no text update.
            selectedTypeText.setAlpha(position == 0 ? 1f : 0f);
            typeText.setAlpha(position == 0 ? 0f : 1f);
            indicatorView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            selectedTypeText.setText(title);
            typeText.setText(title);
        }
    }

    /**
     * 设置item点击监听
     *
     * @param listener item监听
     */
    public void setItemClickListener(OnProgressListener<String> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Public, and read at tap time, so a listener set after binding still takes effect.
     */
    public OnProgressListener<String> itemClickListener;

}
