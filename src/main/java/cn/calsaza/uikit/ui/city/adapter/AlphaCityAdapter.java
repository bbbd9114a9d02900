/*
 * Shows a list of cities as name rows and hands a tapped city to a listener. setCities sorts the
 * incoming list with CityIdComparator, copies it into the adapter's own list and redraws
 * everything. onBindViewHolder then fills each row from that list and attaches a click handler
 * that reports the row position, 0 and the city through OnProgressListener. Clicks that arrive
 * while no listener is set are ignored.
 */
package cn.calsaza.uikit.ui.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.city.CityIdComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlphaCityAdapter extends RecyclerView.Adapter<AlphaCityAdapter.AlphaCityViewHolder> {
    /**
     * The adapter's own copy of the displayed cities; it changes only through setCities.
     */
    private final List<SiteCityResp> cities;
    private final Context appContext;
    private OnProgressListener<SiteCityResp> listener;

    public AlphaCityAdapter(Context context) {
        this.cities = new ArrayList<>();
        // Only the application context is kept, and it is used only to inflate rows.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull AlphaCityViewHolder holder, final int position) {
        SiteCityResp city = cities.get(position);
        holder.nameView.setText(city.getChineseName());
        // The handler captures this bind's position and city; the full rebind triggered by
        // setCities replaces it.
        holder.rootView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            listener.onProgress(position, 0, city);
        });
    }

    @NonNull
    @Override
    public AlphaCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(appContext)
                .inflate(LayoutRes2.recycler_item_alpha_city, parent, false);
        return new AlphaCityViewHolder(itemView);
    }

    public void setCities(List<SiteCityResp> cities) {
        this.cities.clear();
        // Collections.sort reorders the caller's list in place before the copy, so the caller also
        // sees the sorted order.
        Collections.sort(cities, new CityIdComparator());
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(OnProgressListener<SiteCityResp> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class AlphaCityViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView nameView;

        AlphaCityViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameView = itemView.findViewById(ViewIds.tv_alpha_city);
        }
    }
}
