/*
 * Holds a single-choice list of first-level areas shown as checkable text rows, with getTypename
 * as the label. Selection works by position. selectPosition records the old and new position and
 * sends each of those rows a Bundle payload keyed by selectStatusKey, so only those two rows
 * restyle. With hasAllOption the list starts with nothing selected, and row 0 stays bold when
 * unchecked. A tap selects the row and then reports position, type 0 and the area to the listener.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.AreaParamResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class MallListFirstAreaAdapter extends RecyclerView.Adapter {

    private List<AreaParamResp> areas;
    private Context context;
    private OnProgressListener<AreaParamResp> clickListener;
    /**
     * -1 stands for no selection. It occurs only with hasAllOption, at start or after a reset.
     */
    private int selectedPosition;
    private int previousPosition;
    private boolean hasAllOption;
    /**
     * Marks selection payloads; only the key is checked, and the stored position is never read.
     */
    private String selectStatusKey = "refreshAreaSelectStatus";

    public MallListFirstAreaAdapter(Context context, boolean hasAllOption) {
        this.areas = new ArrayList<>();
        this.context = context;
        this.hasAllOption = hasAllOption;
        // Without hasAllOption, the first area starts selected.
        this.selectedPosition = hasAllOption ? -1 : 0;
        this.previousPosition = hasAllOption ? -1 : 0;
    }

    /**
     * Sends no notification; resetAndRefresh adds the full rebind needed to show the reset.
     */
    public void resetSelection() {
        this.selectedPosition = hasAllOption ? -1 : 0;
        this.previousPosition = hasAllOption ? -1 : 0;
    }

    /**
     * Null or empty input is ignored. Filling an empty list refreshes everything, and later
     * batches are announced as a range insert at the old end.
     */
    public void appendAreas(List<AreaParamResp> areaList) {
        if (null == areaList || areaList.isEmpty()) {
            return;
        }
        if (areas.isEmpty()) {
            this.areas.addAll(areaList);
            notifyDataSetChanged();
        } else {
            this.areas.addAll(areaList);
            notifyItemRangeInserted(areas.size() - areaList.size(), areaList.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((FirstAreaViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        onBindViewHolder((FirstAreaViewHolder) holder, position, payloads);
    }

    /**
     * Full bind of the label, the checked state, and a click listener capturing the bind-time
     * position and area.
     */
    public void onBindViewHolder(@NonNull MallListFirstAreaAdapter.FirstAreaViewHolder holder, int position) {
        AreaParamResp area = areas.get(position);
        if (null == area) {
            return;
        }

        holder.areaText.setText(area.getTypename());
        holder.applyState(selectedPosition == position, hasAllOption && position == 0);
        holder.areaText.setOnClickListener(v -> {
            // Selection is updated before the listener runs, so the listener sees the new state.
            selectPosition(position);
            if (null != clickListener) {
                clickListener.onProgress(position, 0, area);
            }

        });
    }

    /**
     * Without payloads this falls back to a full bind. With payloads, only the first Bundle is
     * checked, and a selection key restyles the row from the current selectedPosition without
     * touching label or listener.
     */
    public void onBindViewHolder(@NonNull MallListFirstAreaAdapter.FirstAreaViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                if (selectStatusKey.equals(key)) {
                    holder.applyState(selectedPosition == position, hasAllOption && position == 0);
                }
            }
        }
    }

    @NonNull
    @Override
    public MallListFirstAreaAdapter.FirstAreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_list_first_area, parent, false);
        return new FirstAreaViewHolder(view);
    }

    /**
     * The selected position survives a data swap; reset it separately if the new list should start
     * fresh.
     */
    public void setAreas(List<AreaParamResp> areaList) {
        if (!areas.isEmpty()) {
            areas.clear();
            notifyDataSetChanged();
        }
        appendAreas(areaList);
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    public void resetAndRefresh() {
        resetSelection();
        notifyDataSetChanged();
    }

    /**
     * Ignores negative positions and the current row. Example: with row 0 selected,
     * selectPosition(4) records 0 as previous and 4 as selected, then notifies rows 0 and 4 so
     * only those two restyle.
     */
    public void selectPosition(int position) {
        if (position < 0 || selectedPosition == position) {
            return;
        }
        previousPosition = selectedPosition;
        selectedPosition = position;
        Bundle unselected = new Bundle();
        unselected.putInt(selectStatusKey, previousPosition);
        notifyItemChanged(previousPosition, unselected);
        Bundle selected = new Bundle();
        selected.putInt(selectStatusKey, position);
        notifyItemChanged(position, selected);
    }

    public void setClickListener(OnProgressListener<AreaParamResp> clickListener) {
        this.clickListener = clickListener;
    }

    static class FirstAreaViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final CheckedTextView areaText;

        public FirstAreaViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.areaText = rootView.findViewById(ViewIds.ctv_first_area);
        }

        /**
         * Checked: highlight color and bold. Unchecked: normal color, and bold only when
         * boldAsDefault is true, which the bind sets for row 0 under hasAllOption.
         */
        void applyState(boolean checked, boolean boldAsDefault) {
            areaText.setChecked(checked);
            if (checked) {
                // #FFF72A34
                areaText.setTextColor(Color.parseColor("#FFF72A34"));
                areaText.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                // #FF333333
                areaText.setTextColor(Color.parseColor("#FF333333"));
                areaText.getPaint().setTypeface(boldAsDefault ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }
}
