/*
 * Shows three fixed choices, female, male and all, in that order, taking their labels from a
 * string array resource. The choice at the constructor's index is highlighted. A map from each
 * choice to a boolean mirrors the selected index. A tap moves the highlight through select, then
 * reports the chosen NearbySex to the listener.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.ArrayRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.NearbySexType;
import cn.calsaza.uikit.ui.circle.CircleNearbyTabFragment.NearbySex;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近-性别适配器
 */
public class NearbySexAdapter extends RecyclerView.Adapter<NearbySexAdapter.SexViewHolder> {
    private final List<NearbySexType> types = new ArrayList<>();
    /**
     * Holds exactly one true entry as long as selected is between 0 and 2.
     */
    private final ArrayMap<NearbySexType, Boolean> selections = new ArrayMap<>();
    private final Context context;
    private OnProgressListener<NearbySex> clickListener;
    /**
     * Index of the highlighted choice. select reads types.get(selected), so it must be 0, 1 or 2.
     */
    private int selected;

    public NearbySexAdapter(Context context, int selected) {
        this.context = context;
        this.selected = selected;
        // The array needs at least three entries, with female, male and all at indexes 0, 1 and 2.
        String[] sexTypes = context.getResources().getStringArray(ArrayRes.nearby_sex_type);
        types.add(new NearbySexType(sexTypes[0], NearbySex.FEMALE));
        types.add(new NearbySexType(sexTypes[1], NearbySex.MALE));
        types.add(new NearbySexType(sexTypes[2], NearbySex.ALL));
        for (int i = 0; i < types.size(); i++) {
            selections.put(types.get(i), (i == this.selected));
        }
    }

    /**
     * Unhighlights the old item, highlights the new one, then stores the index. For example, with
     * selected 2 and a tap on 0, item 2 becomes false, item 0 becomes true, and selected becomes
     * 0.
     */
    private void select(int position) {
        if (selected == position) {
            return;
        }
        NearbySexType nst = types.get(selected);
        selections.put(nst, false);
        notifyItemChanged(selected);
        NearbySexType cst = types.get(position);
        selections.put(cst, true);
        notifyItemChanged(position);
        this.selected = position;
    }

    @Override
    public void onBindViewHolder(@NonNull SexViewHolder holder, int position) {
        NearbySexType sexType = types.get(position);
        // An entry with an empty name is left unbound, without a label, colour or click handler.
        if (null == sexType || TextUtils.isEmpty(sexType.getName())) {
            return;
        }
        holder.label.setText(sexType.getName());
        // Every type is a key, since the map was filled from the same objects, so the lookup finds
        // its flag.
        if (selections.valueAt(selections.indexOfKey(sexType))) {
            holder.showSelected();
        } else {
            holder.showUnselected();
        }
        holder.label.setOnClickListener(v -> {
            // The listener fires even when the tapped choice is already selected; only the redraw
            // is skipped.
            select(position);
            if (null != clickListener) {
                clickListener.onProgress(position, 0, sexType.getNearbySex());
            }
        });
    }

    @NonNull
    @Override
    public SexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_nearby_sex, parent, false);
        return new SexViewHolder(view);
    }

    public void setClickListener(OnProgressListener<NearbySex> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    static class SexViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        SexViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(ViewIds.tv_nearby_sex);
        }

        void showSelected() {
            // Selected choices get a blue label, unselected ones black.
            label.setTextColor(Color.parseColor("#FF3699FF"));
        }

        void showUnselected() {
            label.setTextColor(Color.parseColor("#FF000000"));
        }
    }
}
