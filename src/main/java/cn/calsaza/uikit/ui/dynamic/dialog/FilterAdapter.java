/*
 * RecyclerView adapter showing a row of video filters, each as a thumbnail, a name and a selection
 * mark. It keeps its own copy of the list plus the index of the selected entry. A tap moves the
 * selection via selectItem, which clears the old item's flag, sets the new one and refreshes only
 * those two rows, then reports the position and filter to the registered listener.
 */
package cn.calsaza.uikit.ui.dynamic.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.VideoFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private final Context context;

    /**
     * Private copy: setFilters clears and refills it, so later changes to the caller's list are
     * not seen.
     */
    private final List<VideoFilter> filters = new ArrayList<>();
    private OnProgressListener<VideoFilter> listener;

    /**
     * Starts at 0 and is reset by setFilters to the first flagged entry, or 0 if none; selectItem
     * reads this index, so the list must be
     * non-empty before the first tap.
     */
    private int selectedIndex = 0;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public void setFilters(List<VideoFilter> filters) {
        this.filters.clear();
        this.filters.addAll(filters);
        selectedIndex = 0;
        for (int i = 0; i < this.filters.size(); i++) {
            VideoFilter f = this.filters.get(i);
            if (f != null && f.isFilterSelect()) {
                selectedIndex = i;
                break;
            }
        }

        notifyDataSetChanged();
    }

    void selectItem(int newIndex) {
        // Tapping the already selected entry is a no-op, so no rows redraw.
        if (newIndex == selectedIndex) {
            return;
        }

        VideoFilter oldFilter = filters.get(selectedIndex);
        oldFilter.setFilterSelect(false);
        notifyItemChanged(selectedIndex);

        VideoFilter newFilter = filters.get(newIndex);
        newFilter.setFilterSelect(true);
        notifyItemChanged(newIndex);

        selectedIndex = newIndex;
    }

    public void setItemClickListener(OnProgressListener<VideoFilter> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        final VideoFilter filter = filters.get(position);
        // A null entry leaves the holder untouched, including any click handler from an earlier
        // bind.
        if (filter == null) {
            return;
        }

        Drawable drawable = DrawableUtils.getDrawable(context, filter.getFilterDrawableRes());
        GlideLoader.loadDrawable(context, drawable,
                56.0F, 56.0F, 20, DrawableRes2.img_holder_no_image, holder.thumbView);
        holder.titleView.setText(filter.getFilterName());
        // Mark visibility comes only from the model's flag, which selectItem keeps in step with
        // selectedIndex.
        if (filter.isFilterSelect()) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener((v) -> {
            // Uses the position captured at bind time; for example, tapping row 2 while row 0 is
            // selected unflags 0, flags 2 and redraws both before the listener receives (2, 0,
            // filter).
            selectItem(position);
            if (listener != null) {
                listener.onProgress(position, 0, filter);
            }
        });
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_filter, parent, false);
        return new FilterViewHolder(v);
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView thumbView;
        private final TextView titleView;
        private final ImageView selectView;

        FilterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbView = itemView.findViewById(ViewIds.iv_filter);
            titleView = this.itemView.findViewById(ViewIds.tv_filter);
            selectView = this.itemView.findViewById(ViewIds.iv_filter_select);
        }
    }
}
