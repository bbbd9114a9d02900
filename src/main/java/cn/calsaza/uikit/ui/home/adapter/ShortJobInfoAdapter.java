/*
 * Shows short job postings in a RecyclerView, one row per ShortJobInfo with its title, contact,
 * phone and publish date. setJobs replaces the whole backing list and redraws every row.
 * onCreateViewHolder inflates a row and caches its text views in ShortJobViewHolder, and
 * onBindViewHolder fills them from the item at that position. A row tap goes to the listener given
 * to setListener, carrying the item's URL.
 */
package cn.calsaza.uikit.ui.home.adapter;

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
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.ShortJobInfo;

import java.util.ArrayList;
import java.util.List;

public class ShortJobInfoAdapter extends RecyclerView.Adapter<ShortJobInfoAdapter.ShortJobViewHolder> {

    /**
     * The adapter owns this list, and setJobs copies elements into it, so later changes to the
     * caller's list don't show until setJobs is called again.
     */
    private final List<ShortJobInfo> jobs = new ArrayList<>();
    private final Context appContext;
    private OnProgressListener<String> listener;

    public ShortJobInfoAdapter(Context context) {
        // Keeps the application context, so the adapter holds no reference to the activity or
        // other context passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull final ShortJobViewHolder holder, final int position) {
        final ShortJobInfo item = jobs.get(position);
        // A null entry returns before any view is touched, so the recycled row keeps whatever it
        // was last bound with.
        if (item == null) return;
        holder.titleView.setText(item.getTitle());
        holder.contactView.setText(item.getContact());
        holder.phoneView.setText(item.getPhone());
        holder.publishDateView.setText(item.getPublishDate());
        holder.itemView.setOnClickListener(view -> {
            // Taps that CommonUtil.isFastDoubleClick flags for this row view are dropped before
            // the listener sees them.
            if (CommonUtil.isFastDoubleClick(holder.itemView)) return;
            if (listener != null) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                listener.onProgress(position, 0, item.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public ShortJobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(appContext).inflate(LayoutRes2.recycler_item_short_job_info, parent, false);
        return new ShortJobViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    /**
     * A null argument throws NullPointerException from addAll after the old rows have already been
     * cleared.
     */
    public void setJobs(List<ShortJobInfo> jobs) {
        this.jobs.clear();
        this.jobs.addAll(jobs);
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    static class ShortJobViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView titleView;
        private final TextView phoneView;
        private final TextView contactView;
        private final TextView publishDateView;

        ShortJobViewHolder(View view) {
            super(view);
            itemView = view;
            titleView = itemView.findViewById(ViewIds.tv_title);
            phoneView = itemView.findViewById(ViewIds.tv_job_phone);
            contactView = itemView.findViewById(ViewIds.tv_job_contact);
            publishDateView = itemView.findViewById(ViewIds.tv_publish_date);
        }
    }
}
