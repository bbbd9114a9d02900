/*
 * Binds EstateManager entries into rows with a rounded avatar, a job-title tag image, the name,
 * rent, sell and deal counts, and fixed captions. Captions are loaded from string resources at
 * construction and can be swapped with setLabels, which redraws all rows. setItems replaces the
 * owned entry list and also redraws. A row tap sends the bind-time position, a fixed 0 and the
 * entry's link to the OnProgressListener<String>.
 */
package cn.calsaza.uikit.ui.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.EstateManager;

import java.util.ArrayList;
import java.util.List;

public class EstateManagerAdapter extends RecyclerView.Adapter<EstateManagerAdapter.EstateManagerViewHolder> {

    private final List<EstateManager> items = new ArrayList<>();
    /**
     * Captions shared by every row: three count labels and the delegate text. setLabels replaces
     * all four together.
     */
    private String rentLabel, sellLabel, dealLabel, delegateLabel;

    private final Context context;

    private OnProgressListener<String> listener;

    public EstateManagerAdapter(@NonNull Context context) {
        this.context = context;
        rentLabel = context.getString(StringResources.rent);
        sellLabel = context.getString(StringResources.sell);
        dealLabel = context.getString(StringResources.deal);
        delegateLabel = context.getString(StringResources.delegate_directly);
    }

    @Override
    @NonNull
    public EstateManagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_estate_manager, parent, false);
        return new EstateManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EstateManagerViewHolder holder, int position) {
        // Captions are set before the null check, so a null entry still shows them while the rest
        // of the row keeps what was bound before.
        holder.rentLabelView.setText(rentLabel);
        holder.sellLabelView.setText(sellLabel);
        holder.dealLabelView.setText(dealLabel);
        holder.delegateView.setText(delegateLabel);
        final EstateManager currentItem = items.get(position);
        if (currentItem == null) {
            return;
        }
        // The avatar is loaded through GlideLoader, which is passed the avatar placeholder
        // drawable resource.
        GlideLoader.loadUrlSized(
                context,
                currentItem.getAvatarUrl(),
                66, 66,
                20,
                DrawableRes2.img_holder_avatar,
                holder.avatarView
        );
        // Job title 1 shows the director tag, 2 shows the store-manager tag, and any other value
        // hides the tag. The default branch must set GONE because a recycled holder may still show
        // a tag from an earlier row.
        switch (currentItem.getJobTitle()) {
            case 1:
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setImageDrawable(DrawableUtils.getDrawable(context, DrawableRes2.img_tag_estate_director));
                break;
            case 2:
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setImageDrawable(DrawableUtils.getDrawable(context, DrawableRes2.img_tag_estate_store_manager));
                break;
            default:
                holder.tagView.setVisibility(View.GONE);
                break;

        }
        holder.nameView.setText(currentItem.getName());
        holder.rentNumView.setText(currentItem.getRentNum());
        holder.sellNumView.setText(currentItem.getSellNum());
        holder.dealNumView.setText(currentItem.getDealNum());
        // Clicks flagged by CommonUtil.isFastDoubleClick are dropped. The handler reports the
        // position and entry captured at bind time and does nothing while no listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, currentItem.getLink());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * data must not be null, as addAll throws on null. The owned list is cleared first, so no old
     * entries remain.
     */
    public void setItems(List<EstateManager> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Stores all four captions and redraws every row, so the new text also appears on rows already
     * shown.
     */
    public void setLabels(String rent, String sell, String deal, String delegate) {
        rentLabel = rent;
        sellLabel = sell;
        dealLabel = deal;
        delegateLabel = delegate;
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views, found once by id when the row layout is inflated.
     */
    static class EstateManagerViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView avatarView;
        private final ImageView tagView;
        private final TextView nameView;
        private final TextView rentNumView;
        private final TextView sellNumView;
        private final TextView dealNumView;
        private final TextView delegateView;
        private final TextView rentLabelView;
        private final TextView sellLabelView;
        private final TextView dealLabelView;

        EstateManagerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarView = itemView.findViewById(ViewIds.iv_avatar);
            tagView = itemView.findViewById(ViewIds.iv_tag_manager);
            nameView = itemView.findViewById(ViewIds.tv_manager_name);
            rentNumView = itemView.findViewById(ViewIds.tv_rent_num);
            sellNumView = itemView.findViewById(ViewIds.tv_sell_num);
            dealNumView = itemView.findViewById(ViewIds.tv_deal_num);
            delegateView = itemView.findViewById(ViewIds.tv_delegate_directly);
            rentLabelView = itemView.findViewById(ViewIds.tv_text_rent);
            sellLabelView = itemView.findViewById(ViewIds.tv_text_sell);
            dealLabelView = itemView.findViewById(ViewIds.tv_text_deal);
        }
    }
}
