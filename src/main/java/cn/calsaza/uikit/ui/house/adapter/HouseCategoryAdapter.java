/*
 * Shows HouseCategory entries as single-text rows and reports the tapped category's link to an
 * OnCategoryClickListener. setItems copies the entries into the adapter's own list and redraws.
 * The listener is read at tap time, so it can be set before or after binding.
 */
package cn.calsaza.uikit.ui.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.HouseCategory;

import java.util.ArrayList;
import java.util.List;

public class HouseCategoryAdapter extends RecyclerView.Adapter<HouseCategoryAdapter.HouseCategoryViewHolder> {

    private final List<HouseCategory> items = new ArrayList<>();

    private final Context context;

    private OnCategoryClickListener listener;

    public HouseCategoryAdapter(Context context) {
        // Only the application context is stored; it is used to inflate rows.
        this.context = context.getApplicationContext();
    }

    @Override
    @NonNull
    public HouseCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_house_category, parent, false);
        return new HouseCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HouseCategoryViewHolder holder, int position) {
        final HouseCategory currentItem = items.get(position);
        // A null entry stops binding, leaving the recycled holder's text and click handler
        // unchanged.
        if (currentItem == null) {
            return;
        }
        holder.nameView.setText(currentItem.getCategory());
        // Fast repeat taps flagged by CommonUtil.isFastDoubleClick are ignored. The link of the
        // entry captured at bind time is sent only if a listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (listener != null) {
                listener.onCategoryClick(currentItem.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * data must not be null, as addAll throws on null; the old entries are cleared before the
     * copy.
     */
    public void setItems(List<HouseCategory> data) {
        items.clear();
        items.addAll(data);
        this.notifyDataSetChanged();
    }

    public void setListener(OnCategoryClickListener onCategoryClickListener) {
        this.listener = onCategoryClickListener;
    }

    static class HouseCategoryViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView nameView;

        HouseCategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(ViewIds.tv_category);
        }
    }

    /**
     * Callback that receives only the link string of the tapped category.
     */
    public interface OnCategoryClickListener {

        void onCategoryClick(String link);
    }

}
