/*
 * Shows a short fixed list of sort options in a RecyclerView and tracks which one is highlighted.
 * The constructor fills the list with three passenger options or two driver options and caches
 * default labels from string resources, which applySiteConfig can later replace before rebinding
 * every row. onBindViewHolder maps each sort constant to one of the cached labels and styles the
 * row by comparing its position with selectedPosition. A row tap moves the selection, rebinds the
 * old row, reports the sort and its shown label to the listener, and restyles the tapped row in
 * place; selectSort moves the selection from code without calling the listener.
 */
package cn.calsaza.uikit.ui.shunfengche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.client.SFCHomeClientFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class PullDownSortAdapter extends RecyclerView.Adapter<PullDownSortAdapter.SortViewHolder> {

    /**
     * Order is fixed by the constructor, and indexes into this list are the positions held by
     * selectedPosition and looked up by selectSort.
     */
    private List<SFCHomeClientFactory.SFCSort> sortItems = new ArrayList();
    private OnSortSelectedListener listener;
    private Context context;

    /**
     * Index into sortItems of the highlighted option; it starts at 0, so the first (newest) option
     * is highlighted until another is chosen.
     */
    private int selectedPosition = 0;
    /**
     * Only used by the click handler, to remember which row must be rebound after the selection
     * moves.
     */
    private int previousPosition = 0;

    /**
     * Each label is shared by the passenger and driver constant of the same kind; everydayText is
     * only reached by the passenger list.
     */
    private String newestText;
    private String recentText;
    private String everydayText;

    public PullDownSortAdapter(Context context, boolean isPassenger) {
        this.context = context;
        this.newestText = context.getString(StringResources.newest_publish);
        this.recentText = context.getString(StringResources.recent_start);
        this.everydayText = context.getString(StringResources.everyday_start);
        // Passenger mode yields three rows and driver mode two, so the everyday option never
        // appears for drivers.
        if (isPassenger) {
            this.sortItems.add(SFCHomeClientFactory.SFCSort.SORT_PASSENGER_NEWEST);
            this.sortItems.add(SFCHomeClientFactory.SFCSort.SORT_PASSENGER_RECENT);
            this.sortItems.add(SFCHomeClientFactory.SFCSort.SORT_PASSENGER_EVERYDAY);
        } else {
            this.sortItems.add(SFCHomeClientFactory.SFCSort.SORT_DRIVER_NEWEST);
            this.sortItems.add(SFCHomeClientFactory.SFCSort.SORT_DRIVER_RECENT);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        SFCHomeClientFactory.SFCSort sort = sortItems.get(position);
        if (sort == null)
            return;
        // Newest and recent constants of both modes map to the same label, so passenger and driver
        // rows read alike.
        switch (sort) {
            case SORT_PASSENGER_NEWEST:
            case SORT_DRIVER_NEWEST:
                holder.nameText.setText(this.newestText);
                break;
            case SORT_PASSENGER_RECENT:
            case SORT_DRIVER_RECENT:
                holder.nameText.setText(this.recentText);
                break;
            case SORT_PASSENGER_EVERYDAY:
                holder.nameText.setText(this.everydayText);
                break;
        }
        // Both branches set icon, color and typeface, so a recycled holder never keeps the styling
        // of the row it showed before.
        if (position == selectedPosition) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_1a1b21));
            holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.nameText.setTextColor(Color.parseColor("#FF43444D"));
            holder.nameText.setTypeface(Typeface.DEFAULT);
        }
        // The lambda captures position and sort from this bind, so the tap acts on the row as it
        // was when bound.
        holder.rootView.setOnClickListener(v -> {
            if (position == selectedPosition)
                return;
            // Example: with the selection at 0, tapping row 2 sets previousPosition to 0 and
            // selectedPosition to 2, and row 0 is rebound as unselected.
            previousPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            // The listener receives the label as currently displayed, so any labels from
            // applySiteConfig are what it sees.
            if (listener != null)
                listener.onSortSelected(sort, holder.nameText.getText().toString());
            // The tapped row is restyled directly instead of being notified, so it shows the bold
            // selected state at once.
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_1a1b21));
            holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
        });
    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_sfc_pull_down_sort, parent, false);
        return new SortViewHolder(view);
    }

    /**
     * 设置站点配置
     */
    public void applySiteConfig(TextSiteConfigResp siteConfig) {
        // A null config keeps the current labels and triggers no rebind.
        if (null == siteConfig)
            return;
        this.newestText = siteConfig.getTextNewestPost();
        this.recentText = siteConfig.getTextRecentStart();
        this.everydayText = siteConfig.getTextEverydayStart();
        // Every row shows one of these labels, so all rows are rebound.
        notifyDataSetChanged();
    }

    public void selectSort(SFCHomeClientFactory.SFCSort sort) {
        // indexOf gives -1 for a sort absent from this mode's list, such as the everyday sort in
        // driver mode, and then nothing changes.
        int position = sortItems.indexOf(sort);
        if (position >= 0) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(position);
        }
    }

    public void setOnSortSelectedListener(OnSortSelectedListener onSortSelectedListener) {
        this.listener = onSortSelectedListener;
    }

    @Override
    public int getItemCount() {
        return sortItems.size();
    }

    public interface OnSortSelectedListener {
        /**
         * Called with the chosen sort and the label shown on its row at tap time.
         */
        void onSortSelected(SFCHomeClientFactory.SFCSort sort, String name);
    }

    static class SortViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView selectedIcon;
        private final TextView nameText;

        SortViewHolder(@NonNull View view) {
            super(view);
            this.rootView = view;
            selectedIcon = view.findViewById(ViewIds.iv_select_tag);
            nameText = rootView.findViewById(ViewIds.tv_sort_name);
        }

    }

}
