/*
 * Shows a column of city names with one selectable row whose styling also spreads to the rows just
 * above and below it. selectPosition records the new and previous index and posts partial updates
 * as Bundle payloads, where the key names the action. The payload overload of onBindViewHolder
 * reads only those keys and restyles the row. A full bind rebuilds the style from selectedPosition
 * and neighborHighlight. Clicking a row calls selectPosition and then the listener; clicking the
 * already selected row switches to neighbor backgrounds through disableNeighborHighlight.
 * setCities and appendCities both keep the current selection index.
 */
package cn.calsaza.uikit.ui.city.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class LowerCityAdapter extends RecyclerView.Adapter<LowerCityAdapter.LowerCityViewHolder> {
    /**
     * Payload keys; the int stored under each is the target position, but only the key is read
     * when binding.
     */
    private final static String KEY_REFRESH_SELECT_STATUS = "refreshSelectStatus";
    private final static String KEY_REFRESH_SELECT_PREVIOUS = "refreshSelectPrevious";
    private final static String KEY_REFRESH_SELECT_END = "refreshSelectEnd";
    private final static String KEY_REFRESH_SELECT_WITHOUT_BG = "refreshSelectWithoutBg";


    private List<SiteCityResp> cities = new ArrayList<>();
    /**
     * -1 means nothing is selected; after setCities shrinks the list it can point past the end,
     * which hasSelection checks for.
     */
    private int selectedPosition;
    private int previousPosition;
    /**
     * When false, a full bind gives the rows next to the selection the top and bottom neighbor
     * backgrounds.
     */
    private boolean neighborHighlight = true;
    private Context appContext;
    private OnProgressListener<SiteCityResp> listener;

    public LowerCityAdapter(Context context) {
        // The given context is kept as is and used only to inflate rows.
        this.appContext = context;
        this.selectedPosition = -1;
        this.previousPosition = -1;
    }

    //设置上下相邻项的选中效果
    private void notifyAdjacentSelected(int adjacent) {
        // Neighbors outside the list are skipped; for example, selecting row 0 updates only row 1.
        if (adjacent - 1 >= 0 && adjacent - 1 < cities.size()) {
            Bundle b = new Bundle();
            b.putInt(KEY_REFRESH_SELECT_PREVIOUS, adjacent - 1);
            notifyItemChanged(adjacent - 1, b);
        }
        if (adjacent + 1 >= 0 && adjacent + 1 < cities.size()) {
            Bundle b = new Bundle();
            b.putInt(KEY_REFRESH_SELECT_END, adjacent + 1);
            notifyItemChanged(adjacent + 1, b);
        }
    }

    //取消上下选中效果
    private void notifyAdjacentWithoutBg(int adjacent) {
        // Same bounds rule as notifyAdjacentSelected, but both neighbors are reset to a
        // transparent background.
        if (adjacent - 1 >= 0 && adjacent - 1 < cities.size()) {
            Bundle b = new Bundle();
            b.putInt(KEY_REFRESH_SELECT_WITHOUT_BG, adjacent - 1);
            notifyItemChanged(adjacent - 1, b);
        }
        if (adjacent + 1 >= 0 && adjacent + 1 < cities.size()) {
            Bundle b = new Bundle();
            b.putInt(KEY_REFRESH_SELECT_WITHOUT_BG, adjacent + 1);
            notifyItemChanged(adjacent + 1, b);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean hasSelection() {
        return selectedPosition >= 0 && selectedPosition < cities.size();
    }

    public void appendCities(List<SiteCityResp> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        // An empty list gets a full refresh; otherwise only the new tail is announced. Appending 3
        // cities to 5 gives 8, so the range starts at 8 - 3 = 5 with count 3.
        if (cities.isEmpty()) {
            cities.addAll(models);
            notifyDataSetChanged();
            return;
        }
        cities.addAll(models);
        notifyItemRangeInserted(cities.size() - models.size(), models.size());
    }


    @Override
    public void onBindViewHolder(@NonNull LowerCityViewHolder holder,
                                 final int position) {
        SiteCityResp city = cities.get(position);
        if (city == null) {
            return;
        }
        // A full bind always sets the selected or unselected style first, so a recycled view does
        // not keep another row's look; neighbor backgrounds are layered on afterwards.
        holder.setSelectedState(selectedPosition == position);
        if (!neighborHighlight && selectedPosition >= 0 && selectedPosition - 1 == position) {
            holder.applyTopNeighborBg();
        }

        if (!neighborHighlight && selectedPosition >= 0 && selectedPosition + 1 == position) {
            holder.applyBottomNeighborBg();
        }

        holder.textView.setText(city.getChineseName());
        // The row is selected before the listener runs, so getSelectedPosition already returns the
        // clicked position inside the callback.
        holder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            selectPosition(position);
            if (listener != null) listener.onProgress(position, 0, city);
        });
    }

    @Override
    public void onBindViewHolder(@NonNull LowerCityViewHolder holder,
                                 int position,
                                 @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        for (int i = 0; i < payloads.size(); i++) {
            // Only Bundles are posted by this class, so the cast holds. Bundles are handled in
            // list order: if row 2 gets a WITHOUT_BG payload and then a PREVIOUS payload in one
            // pass, it ends with the top neighbor background.
            Bundle bundle = (Bundle) payloads.get(i);
            for (String key : bundle.keySet()) {
                if (KEY_REFRESH_SELECT_STATUS.equals(key)) {
                    holder.setSelectedState(selectedPosition == position);
                } else if (KEY_REFRESH_SELECT_WITHOUT_BG.equals(key)) {
                    holder.rootView.setBackgroundColor(Color.TRANSPARENT);
                } else if (KEY_REFRESH_SELECT_PREVIOUS.equals(key)) {
                    holder.applyTopNeighborBg();
                } else if (KEY_REFRESH_SELECT_END.equals(key)) {
                    holder.applyBottomNeighborBg();
                }
            }
        }
    }

    @NonNull
    @Override
    public LowerCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                  int viewType) {
        View itemView = LayoutInflater.from(appContext)
                .inflate(LayoutRes2.recycler_item_lower_city, parent, false);
        return new LowerCityViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public void setCities(List<SiteCityResp> models) {
        // Clearing sends its own notify, so the list is empty before appendCities chooses between
        // a full refresh and a range insert; null or empty input leaves the list empty.
        if (!cities.isEmpty()) {
            cities.clear();
            notifyDataSetChanged();
        }
        appendCities(models);
    }

    //重置默认
    public void resetSelection() {
        // Both indexes go back to -1 and every row rebinds; the neighbor branches need
        // selectedPosition >= 0, so all highlight styling is dropped.
        selectedPosition = -1;
        previousPosition = -1;
        notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        if (position < 0) {
            return;
        }
        // Tapping the selected row again does not deselect it; it switches to neighbor backgrounds
        // instead.
        if (position == selectedPosition) {
            disableNeighborHighlight();
            return;
        }
        // Example: moving from 2 to 5 restyles row 2 as unselected and clears rows 1 and 3. It
        // then marks row 5 as selected and, when neighbor highlight is off, gives rows 4 and 6 the
        // top and bottom neighbor backgrounds.
        previousPosition = selectedPosition;
        selectedPosition = position;
        if (previousPosition >= 0 && previousPosition < cities.size()) {
            Bundle b = new Bundle();
            b.putInt(KEY_REFRESH_SELECT_STATUS, previousPosition);
            notifyItemChanged(previousPosition, b);
            notifyAdjacentWithoutBg(previousPosition);
        }
        Bundle b = new Bundle();
        b.putInt(KEY_REFRESH_SELECT_STATUS, position);
        notifyItemChanged(position, b);
        if (!neighborHighlight) {
            notifyAdjacentSelected(position);
        }
    }

    public void disableNeighborHighlight() {
        this.neighborHighlight = false;
        // Restyles the selected row and repaints both of its neighbors with the top and bottom
        // backgrounds.
        if (selectedPosition >= 0 && selectedPosition < cities.size()) {
            Bundle b = new Bundle();
            b.putInt(KEY_REFRESH_SELECT_STATUS, selectedPosition);
            notifyItemChanged(selectedPosition, b);
            notifyAdjacentSelected(selectedPosition);
        }
    }

    public void enableNeighborHighlight() {
        this.neighborHighlight = true;
        // Undoes disableNeighborHighlight by sending WITHOUT_BG to the selected row and both
        // neighbors. The selected row's background is cleared too, but its text color and typeface
        // stay.
        if (selectedPosition >= 0 && selectedPosition < cities.size()) {
            Bundle b = new Bundle();
            b.putInt(KEY_REFRESH_SELECT_WITHOUT_BG, selectedPosition);
            notifyItemChanged(selectedPosition, b);
        }
        notifyAdjacentWithoutBg(selectedPosition);
    }

    public void setOnCityClickListener(OnProgressListener<SiteCityResp> listener) {
        this.listener = listener;
    }

    /**
     * Changes only the flag; no rows are refreshed until they are next bound.
     */
    public void setNeighborHighlight(boolean neighborHighlight) {
        this.neighborHighlight = neighborHighlight;
    }

    static class LowerCityViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView textView;

        public LowerCityViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            textView = (TextView) itemView.findViewById(ViewIds.tv_city);
        }

        /**
         * A selected row gets a fixed highlight text color, a bold typeface and the selected
         * background; any other row gets the default color, a normal typeface and a transparent
         * background.
         */
        void setSelectedState(boolean selected) {
            if (selected) {
                textView.setTextColor(Color.parseColor("#FFFF4422"));
                textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                rootView.setBackgroundResource(DrawableRes2.shape_upper_city_selected_bg);
            } else {
                textView.setTextColor(Color.parseColor("#FF19191A"));
                textView.getPaint().setTypeface(Typeface.DEFAULT);
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /**
         * Replaces only the background; the text styling set by setSelectedState stays.
         */
        void applyTopNeighborBg() {
            rootView.setBackgroundResource(DrawableRes2.shape_upper_city_selected_top_bg);
        }

        void applyBottomNeighborBg() {
            rootView.setBackgroundResource(DrawableRes2.shape_upper_city_selected_bottom_bg);
        }
    }
}
