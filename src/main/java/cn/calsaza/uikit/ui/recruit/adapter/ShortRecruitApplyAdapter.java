/*
 * Lists ShortJobInfo entries as numbered rows showing title, phone, contact and recent date, plus
 * a dial label shared by every row, and forwards a row tap with its position and the entry's URL
 * to one listener. The label starts as the phone string resource, read once through the
 * application context in the constructor, and setPhone can replace it later. setItems and setPhone
 * both trigger a full rebind, so onBindViewHolder always reads the current list and label.
 */
package cn.calsaza.uikit.ui.recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.ShortJobInfo;

import java.util.ArrayList;
import java.util.List;

public class ShortRecruitApplyAdapter extends RecyclerView.Adapter<ShortRecruitApplyAdapter.ApplyViewHolder> {

    private final Context context;
    private final List<ShortJobInfo> items = new ArrayList<>();
    private OnProgressListener<String> listener;
    /**
     * Holds the same text for every row's dial view and is changed only by setPhone.
     */
    private String phoneLabel;

    public ShortRecruitApplyAdapter(Context context) {
        // The application context is kept instead of the passed one, and onCreateViewHolder also
        // inflates rows with it.
        this.context = context.getApplicationContext();
        this.phoneLabel = this.context.getString(StringResources.phone);
    }

    @NonNull
    @Override
    public ApplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_short_recruit_apply, parent, false);
        return new ApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyViewHolder holder, int position) {
        ShortJobInfo info = items.get(position);
        // A null entry returns early, so the holder keeps the text from its previous binding.
        if (info == null) {
            return;
        }
        holder.dialView.setText(phoneLabel);
        // The serial number is one-based: the row at position 0 shows "1" and the row at position
        // 4 shows "5".
        holder.serialView.setText(String.valueOf(position + 1));
        holder.titleView.setText(info.getTitle());
        holder.phoneView.setText(info.getPhone());
        holder.contactView.setText(info.getContact());
        holder.dateView.setText(info.getPublishRecentDate());
        holder.itemView.setOnClickListener(view -> {
            // The tap is dropped when CommonUtil.isFastDoubleClick reports true for this view, so
            // the listener is not reached.
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (listener != null) {
                // Passes 0 as the second argument along with the position captured at bind time.
                listener.onProgress(position, 0, info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ShortJobInfo> items) {
        // Replaces rather than appends by copying the entries in, and a null list throws from
        // addAll after the old entries were cleared.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setPhone(String phone) {
        // The full rebind is needed because rows already on screen keep the old label until they
        // are bound again.
        this.phoneLabel = phone;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    static class ApplyViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView serialView;
        private final TextView titleView;
        private final TextView phoneView;
        private final TextView contactView;
        private final TextView dateView;

        private final TextView dialView;

        ApplyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.serialView = itemView.findViewById(ViewIds.tv_serial_num);
            this.titleView = this.itemView.findViewById(ViewIds.tv_title);
            this.phoneView = this.itemView.findViewById(ViewIds.tv_phone);
            this.contactView = this.itemView.findViewById(ViewIds.tv_contact);
            this.dateView = this.itemView.findViewById(ViewIds.tv_update_recent_date);
            this.dialView = this.itemView.findViewById(ViewIds.tv_dial_text);
        }
    }

}
