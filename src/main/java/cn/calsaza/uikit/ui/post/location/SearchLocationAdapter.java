/*
 * 位置选择页的列表：每行显示地点名称和地址，点击把行号交给监听者（列表由 updateData 整体替换）。
 */
package cn.calsaza.uikit.ui.post.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows name and address rows and reports taps by position. The caller works out which of its own
 * lists that position belongs to.
 */
public class SearchLocationAdapter extends RecyclerView.Adapter<SearchLocationAdapter.LocationHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Rows are copied into this list, so the caller's lists can change without affecting what is
     * shown until updateData runs again.
     */
    private final List<Location> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SearchLocationAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<Location> locations) {
        data.clear();
        // A null list leaves zero rows rather than failing.
        if (locations != null) data.addAll(locations);
        // Rebinds every row; no per-item change is reported.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public LocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the row itself.
        View root = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_send_location, parent, false);
        return new LocationHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationHolder holder, int position) {
        Location location = data.get(position);
        holder.nameView.setText(location.getLocationName());
        holder.addressView.setText(location.getAddress());
        // The address line collapses when the address is null or empty, as on the placeholder row.
        holder.addressView.setVisibility(location.getAddress() == null || location.getAddress().isEmpty() ? View.GONE : View.VISIBLE);
        // Reads getAdapterPosition at tap time instead of the bound position, so the index stays
        // right after rows shift. It can be RecyclerView.NO_POSITION (-1) while a row is being
        // removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class LocationHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView addressView;

        LocationHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tv_location);
            addressView = itemView.findViewById(ViewIds.tv_address);
            // The select tag in the shared row layout is hidden once per holder, since this list
            // never marks a row as selected.
            itemView.findViewById(ViewIds.iv_select_tag).setVisibility(View.GONE);
        }
    }
}
