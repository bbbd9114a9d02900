/*
 * Shows the carpool sort options as a single-choice list, with three options for passengers and
 * two for drivers, fixed when the adapter is built. The adapter keeps the selected position and
 * draws that row with a check icon and the selected label, and every other row with the unselected
 * label. Selection changes when the user taps a row, which also notifies the listener, or when
 * selectSort is called, which does not. Labels start from string resources and can be replaced
 * later from a site text config.
 */
package cn.calsaza.uikit.ui.shunfengche.adapter;

import static cn.calsaza.nativeui.server.client.SFCHomeClientFactory.SFCSort.SORT_DRIVER_NEWEST;
import static cn.calsaza.nativeui.server.client.SFCHomeClientFactory.SFCSort.SORT_DRIVER_RECENT;
import static cn.calsaza.nativeui.server.client.SFCHomeClientFactory.SFCSort.SORT_PASSENGER_EVERYDAY;
import static cn.calsaza.nativeui.server.client.SFCHomeClientFactory.SFCSort.SORT_PASSENGER_NEWEST;
import static cn.calsaza.nativeui.server.client.SFCHomeClientFactory.SFCSort.SORT_PASSENGER_RECENT;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.client.SFCHomeClientFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

    /**
     * The order here is fixed by the constructor, and a sort's index is also its adapter position
     * and the value kept in selectedIndex.
     */
    private List<SFCHomeClientFactory.SFCSort> sorts = new ArrayList<>();
    /**
     * Starts at 0, so the first option (the newest sort) is selected before any tap or selectSort
     * call.
     */
    private int selectedIndex = 0;
    /**
     * Only used to rebind the row that loses the selection.
     */
    private int previousIndex = 0;
    private OnSortSelectListener sortListener;
    private Context context;

    /**
     * These labels are shared by getSelectedText and onBindViewHolder, so updateTexts changes both
     * the list and the reported text.
     */
    private String newestText;
    private String recentText;
    private String everydayText;

    public SortAdapter(Context context, boolean isPassenger) {
        this.context = context;
        newestText = context.getString(StringResources.newest_publish);
        recentText = context.getString(StringResources.recent_start);
        everydayText = context.getString(StringResources.everyday_start);

        if (isPassenger) {
            sorts.add(SORT_PASSENGER_NEWEST);
            sorts.add(SORT_PASSENGER_RECENT);
            sorts.add(SORT_PASSENGER_EVERYDAY);
        } else {
            sorts.add(SORT_DRIVER_NEWEST);
            sorts.add(SORT_DRIVER_RECENT);
        }
    }

    public SFCHomeClientFactory.SFCSort getSelectedSort() {
        if (sorts == null || sorts.isEmpty()) {
            // Falls back to the passenger newest sort when there are no options.
            return SORT_PASSENGER_NEWEST;
        }
        return sorts.get(this.selectedIndex);
    }

    public String getSelectedText() {
        SFCHomeClientFactory.SFCSort sort;
        if (sorts == null || sorts.isEmpty()) {
            sort = SORT_PASSENGER_NEWEST;
        } else {
            sort = sorts.get(this.selectedIndex);
        }
        String text;
        // Passenger and driver recent both map to recentText, and every other sort, including both
        // newest sorts, falls to newestText; for example, a driver list with selectedIndex 1 gives
        // SORT_DRIVER_RECENT and so recentText.
        switch (sort) {
            case SORT_PASSENGER_RECENT:
            case SORT_DRIVER_RECENT:
                text = recentText;
                break;
            case SORT_PASSENGER_EVERYDAY:
                text = everydayText;
                break;
            default:
                text = newestText;
                break;
        }

        return text;
    }

    @Override
    public void onBindViewHolder(@NonNull final SortViewHolder holder, final int position) {
        final SFCHomeClientFactory.SFCSort sort = sorts.get(position);
        if (sort == null) {
            return;
        }

        // Both text views get the same label, and the selection check below decides which of them
        // is visible.
        switch (sort) {
            case SORT_PASSENGER_NEWEST:
            case SORT_DRIVER_NEWEST:
                holder.carTypeText.setText(newestText);
                holder.unselectedText.setText(newestText);
                break;
            case SORT_PASSENGER_RECENT:
            case SORT_DRIVER_RECENT:
                holder.carTypeText.setText(recentText);
                holder.unselectedText.setText(recentText);
                break;
            case SORT_PASSENGER_EVERYDAY:
                holder.carTypeText.setText(everydayText);
                holder.unselectedText.setText(everydayText);
                break;
        }

        if (position == selectedIndex) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
            holder.showSelected();
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
            holder.showUnselected();
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so the listener is not
                // called twice for the same sort.
                if (position == selectedIndex) {
                    return;
                }

                previousIndex = selectedIndex;
                selectedIndex = position;
                // Only the old row is rebound; the tapped row is switched to its selected look
                // directly through the holder below. For example, with 0 selected and a tap on row
                // 2, previousIndex becomes 0, selectedIndex becomes 2, row 0 redraws unselected
                // and row 2 shows the check icon.
                notifyItemChanged(previousIndex);

                if (sortListener != null) {
                    // The reported text is read back from the view, so it is the label that was
                    // set at bind time.
                    String text = holder.carTypeText.getText().toString();
                    sortListener.onSortSelected(sort, text);
                }

                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.showSelected();
            }
        });

        // Hides the divider only under the last row, e.g. position 2 in the three passenger
        // options.
        if (position == sorts.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_sfc_car_type, parent, false);
        return new SortViewHolder(view);
    }


    public void updateTexts(TextSiteConfigResp config) {
        // A null config keeps the current labels; otherwise all three are replaced and every row
        // is rebound.
        if (config == null) {
            return;
        }
        newestText = config.getTextNewestPost();
        recentText = config.getTextRecentStart();
        everydayText = config.getTextEverydayStart();
        notifyDataSetChanged();
    }

    /**
     * 选中某个分类
     *
     * @param sort 被选中的分类
     */
    public void selectSort(SFCHomeClientFactory.SFCSort sort) {
        // Unlike a tap, this rebinds both the old row and the new row and does not call the
        // listener.
        int selectedIndex = sorts.indexOf(sort);
        if (selectedIndex < 0 || this.selectedIndex == selectedIndex) {
            return;
        }

        previousIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        notifyItemChanged(previousIndex);
        notifyItemChanged(this.selectedIndex);
    }

    @Override
    public int getItemCount() {
        return sorts.size();
    }

    /**
     * Caches the row's views; each row holds two text views with the same label, and only one of
     * them is visible at a time.
     */
    static final class SortViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView checkedIcon;
        private final TextView carTypeText;
        private final TextView unselectedText;
        private final TextView dividerView;

        SortViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;
            checkedIcon = itemView.findViewById(ViewIds.iv_checked);
            carTypeText = rootView.findViewById(ViewIds.tv_car_type);
            unselectedText = rootView.findViewById(ViewIds.tv_car_type_unselected);
            dividerView = rootView.findViewById(ViewIds.tv_divider);
        }

        /**
         * Shows carTypeText and hides unselectedText; showUnselected does the reverse, so exactly
         * one label is visible.
         */
        void showSelected() {
            carTypeText.setVisibility(View.VISIBLE);
            unselectedText.setVisibility(View.GONE);
        }

        void showUnselected() {
            unselectedText.setVisibility(View.VISIBLE);
            carTypeText.setVisibility(View.GONE);
        }
    }

    public interface OnSortSelectListener {

        /**
         * 分类选中回调监听
         *
         * @param sort 选中的分类项
         * @param text 选中分类项的文本
         */
        void onSortSelected(SFCHomeClientFactory.SFCSort sort, String text);
    }

    /**
     * May be set at any time; taps made while no listener is set still change the selection.
     */
    public void setSortListener(OnSortSelectListener sortListener) {
        this.sortListener = sortListener;
    }
}
