/*
 * Shows ZPHEnterpriseResp entries as rows with an enterprise name and, when available, the first
 * picture of its fairs, and hands a row tap with its position and the entry's URL to one listener.
 * setItems copies the entries and redraws the list, and setOnItemClickListener sets the callback
 * that is read at click time.
 */
package cn.calsaza.uikit.ui.recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.ZPHEnterpriseResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ZPHRecommendEnterpriseAdapter extends RecyclerView.Adapter<ZPHRecommendEnterpriseAdapter.EnterpriseViewHolder> {

    private final Context context;
    private final List<ZPHEnterpriseResp> items = new ArrayList<>();

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored in the meantime.
     */
    private OnProgressListener<String> listener;

    public ZPHRecommendEnterpriseAdapter(Context context) {
        this.context = context;
        context.getString(StringResources.enterprise_in_recruit);
    }

    @NonNull
    @Override
    public EnterpriseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_zph_recommend_enterprise, parent, false);
        return new EnterpriseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EnterpriseViewHolder holder, int position) {
        ZPHEnterpriseResp data = items.get(position);
        if (data == null) {
            return;
        }
        // All three checks must pass before get(0): missing fairs, a missing picture list or an
        // empty list each skip the load and clear the image view instead.
        if (data.getFairs() != null && data.getFairs().getPics() != null && !data.getFairs().getPics().isEmpty()) {
            // Glide is tied to the adapter's context and loads only the first picture, so later
            // pictures in the list are never shown.
            Glide.with(context).load(data.getFairs().getPics().get(0).getPic()).into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
        }
        holder.titleView.setText(data.getEnterpriseName());
        holder.itemView.setOnClickListener(view -> {
            // A tap for which CommonUtil.isFastDoubleClick returns true ends here without reaching
            // the listener.
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, data.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EnterpriseViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView imageView;
        private final TextView titleView;

        EnterpriseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.imageView = itemView.findViewById(ViewIds.iv_img);
            this.titleView = this.itemView.findViewById(ViewIds.tv_title);
        }
    }

    public void setItems(List<ZPHEnterpriseResp> items) {
        // Replaces rather than appends: the list is cleared, the given entries are copied in, and
        // then every row is rebound.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

}
