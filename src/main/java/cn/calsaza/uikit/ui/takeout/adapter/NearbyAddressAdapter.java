/*
 * Shows nearby Location entries as rows with a name, a detail address and an optional distance,
 * and reports row taps to one OnProgressListener. Callers add pages through addLocations, or
 * replace the whole list through setLocations, which clears first and then reuses the add path.
 * The adapter owns a single list that both binding and the item count read, so every change goes
 * through these two methods to keep the RecyclerView notifications in step with the data.
 */
package cn.calsaza.uikit.ui.takeout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.ui.post.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖附近地址的适配器
 */
public class NearbyAddressAdapter extends RecyclerView.Adapter<NearbyAddressAdapter.AddressViewHolder> {
    /**
     * Backing list owned by the adapter; incoming lists are copied in with addAll and never kept
     * by reference.
     */
    private final List<Location> locations = new ArrayList<>();
    private OnProgressListener<Location> listener;
    private Context context;

    public NearbyAddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends a page. Null or empty input is ignored and sends no notification.
     */
    public void addLocations(List<Location> locations) {
        if (locations == null || locations.isEmpty()) {
            return;
        }
        // An empty list gets a full refresh; otherwise only the new range is announced.
        if (this.locations.isEmpty()) {
            this.locations.addAll(locations);
            notifyDataSetChanged();
        } else {
            this.locations.addAll(locations);
            // Computed after addAll so the subtraction gives the index of the first new item.
            // Example: 10 existing plus 5 new makes size 15, start is 15 - 5 = 10, and items 10 to
            // 14 are reported as inserted.
            int start = this.locations.size() - locations.size();
            notifyItemRangeInserted(start, locations.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        final Location location = locations.get(position);
        if (null == location) {
            return;
        }
        holder.nameView.setText(location.getLocationName());
        holder.detailView.setText(location.getAddress());
        // Holders are recycled, so the view is made visible again in the else branch in case an
        // earlier row left it GONE.
        if (TextUtils.isEmpty(location.getDistance())) {
            holder.distanceView.setVisibility(View.GONE);
        } else {
            holder.distanceView.setText(location.getDistance());
            holder.distanceView.setVisibility(View.VISIBLE);
        }
        // Taps inside CommonUtil.isFastDoubleClick's window are dropped. The listener gets the
        // position bound here, 0 as the second argument and the location.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, location);
            }
        });
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(LayoutRes2.recycler_item_takeout_nearby_address, parent, false);
        return new AddressViewHolder(convertView);
    }

    /**
     * 重新设置地址
     */
    public void setLocations(List<Location> locations) {
        // The clear is notified before addLocations runs, so addLocations sees an empty list and
        // sends a full refresh. A null or empty argument therefore leaves the list cleared.
        if (!this.locations.isEmpty()) {
            this.locations.clear();
            notifyDataSetChanged();
        }
        addLocations(locations);
    }

    public void setOnItemClickListener(OnProgressListener<Location> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Looks up the three text views once per inflated row so binding does no findViewById calls.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView nameView;
        private final TextView detailView;
        private final TextView distanceView;

        AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(ViewIds.tv_address_name);
            detailView = itemView.findViewById(ViewIds.tv_detail_address);
            distanceView = this.itemView.findViewById(ViewIds.tv_distance);
        }

    }
}
