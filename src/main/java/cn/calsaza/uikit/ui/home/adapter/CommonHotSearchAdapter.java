/*
 * Shows hot-search keywords as ranked rows, each with a rank badge and the keyword text. Data
 * arrives through appendHotSearches, which adds to the end, or through replaceHotSearches, which
 * clears first and then appends. Appending to an empty list redraws everything, while appending to
 * a non-empty one notifies only the inserted range, so existing rows are not rebound. Each row's
 * click handler hands its position and url to the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class CommonHotSearchAdapter extends RecyclerView.Adapter<CommonHotSearchAdapter.CommonHotSearchViewHolder> {
    /**
     * Used to inflate rows.
     */
    private Context context;
    private final List<HotSearchResp> hotSearchList = new ArrayList<>();
    private OnProgressListener<String> listener;

    public CommonHotSearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CommonHotSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_common_hot_search, parent, false);
        return new CommonHotSearchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHotSearchViewHolder holder, int position) {
        final int index = position;
        final HotSearchResp item = hotSearchList.get(index);
        if (item == null) {
            return;
        }
        // The badge depends on position, so it is set on every bind rather than once per holder.
        holder.setSerialTag(index);
        holder.contentView.setText(item.getKeyword());
        holder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (listener != null) {
                // Reports the bound position, 0, and the keyword's url as the payload.
                listener.onProgress(index, 0, item.getUrl());
            }
        });
    }

    /**
     * 追加热门搜索相关数据
     */
    public void appendHotSearches(final List<HotSearchResp> hotSearchList) {
        // A null or empty argument leaves the list and the view unchanged.
        if (hotSearchList == null || hotSearchList.isEmpty()) {
            return;
        }
        if (this.hotSearchList.isEmpty()) {
            this.hotSearchList.addAll(hotSearchList);
            notifyDataSetChanged();
        } else {
            this.hotSearchList.addAll(hotSearchList);
            // The new rows start where the old list ended. For example, with 5 rows and 3 added,
            // the size becomes 8, so the start is 8 - 3 = 5 and the count is 3.
            notifyItemRangeInserted(this.hotSearchList.size() - hotSearchList.size(), hotSearchList.size());
        }
    }

    /**
     * 置换热门搜索相关数据
     */
    public void replaceHotSearches(final List<HotSearchResp> hotSearchList) {
        // Clears only when there is something to clear, so an empty list skips the redundant
        // redraw.
        if (!this.hotSearchList.isEmpty()) {
            this.hotSearchList.clear();
            notifyDataSetChanged();
        }
        // If the new list is null or empty, the adapter stays cleared.
        appendHotSearches(hotSearchList);
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return hotSearchList.size();
    }

    static class CommonHotSearchViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView iconView;
        private final TextView contentView;

        public CommonHotSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = rootView.findViewById(ViewIds.iv_serial_tag);
            contentView = rootView.findViewById(ViewIds.tv_content);
        }

        /**
         * Positions 0, 1 and 2 get distinct badge images and every later position shares one
         * shape. Every case sets an image so that a recycled holder never keeps an earlier row's
         * badge.
         */
        public void setSerialTag(final int index) {
            switch (index) {
                case 0:
                    iconView.setImageResource(DrawableRes2.img_common_hot_search_serial1_tag);
                    break;
                case 1:
                    iconView.setImageResource(DrawableRes2.img_common_hot_search_serial2_tag);
                    break;
                case 2:
                    iconView.setImageResource(DrawableRes2.img_common_hot_search_serial3_tag);
                    break;
                default:
                    iconView.setImageResource(DrawableRes2.shape_common_search_hot_serial_tag);
            }
        }
    }
}
