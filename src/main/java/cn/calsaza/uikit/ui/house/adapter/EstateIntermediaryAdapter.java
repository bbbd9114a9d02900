/*
 * Binds a list of EstateIntermediary entries into rows that show a rounded logo, a title with an
 * optional top badge, rent, sell and team counts, and an address. Caption texts come from string
 * resources at construction and can be replaced with setLabels. Taps are reported through an
 * OnProgressListener<String> as the bind-time position, a fixed 0 and the entry's link. setItems
 * copies the given list into the adapter's own list and redraws every row.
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
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.EstateIntermediary;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EstateIntermediaryAdapter extends RecyclerView.Adapter<EstateIntermediaryAdapter.EstateIntermediaryViewHolder> {

    /**
     * The adapter's own copy of the entries; setItems replaces it as a whole, and onBindViewHolder
     * reads it by position.
     */
    private final List<EstateIntermediary> items = new ArrayList<>();
    private final Context context;

    private OnProgressListener<String> listener;

    /**
     * Static captions shared by every row; they are set from resources in the constructor and
     * overwritten by setLabels.
     */
    private String enterStoreLabel, rentLabel, sellLabel, teamLabel;

    public EstateIntermediaryAdapter(@NonNull Context context) {
        this.context = context;
        enterStoreLabel = context.getString(StringResources.enter_store);
        rentLabel = context.getString(StringResources.rent);
        sellLabel = context.getString(StringResources.sell);
        teamLabel = context.getString(StringResources.team);
    }

    @Override
    @NonNull
    public EstateIntermediaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_estate_intermediary, parent, false);
        return new EstateIntermediaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EstateIntermediaryViewHolder holder, int position) {
        // Captions are written before the null check, so even a null entry shows them.
        holder.enterStoreView.setText(enterStoreLabel);
        holder.rentLabelView.setText(rentLabel);
        holder.sellLabelView.setText(sellLabel);
        holder.teamLabelView.setText(teamLabel);

        final EstateIntermediary intermediary = items.get(position);
        // A null entry stops binding here, leaving the holder's other views and its click handler
        // unchanged.
        if (intermediary == null) {
            return;
        }
        GlideLoader.loadUrlWithSize(
                context,
                intermediary.getLogoUrl(),
                90, 90,
                0f, RoundedCornersTransformation.CornerType.ALL,
                22,
                DrawableRes2.img_holder_no_image,
                holder.logoView
        );
        holder.titleView.setText(intermediary.getTitle());
        // Recycled holders may still carry the top badge from an earlier row, so both branches set
        // the end drawable and the padding. A top entry gets the badge with 6 dp of padding; any
        // other entry gets no drawable and 0 padding.
        if (intermediary.isTop()) {
            holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, DrawableRes2.img_label_top), null);
            holder.titleView.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 6));
        } else {
            holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.titleView.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 0));
        }
        // String.valueOf turns each count into its decimal text, so 12 is shown as "12".
        holder.rentNumView.setText(String.valueOf(intermediary.getRentNum()));
        holder.sellNumView.setText(String.valueOf(intermediary.getSellNum()));
        holder.teamNumView.setText(String.valueOf(intermediary.getTeamNum()));
        holder.addressView.setText(intermediary.getDetailAddress());
        // The click handler captures the position and entry from bind time. Fast repeat taps
        // flagged by CommonUtil.isFastDoubleClick are dropped, and nothing is sent while no
        // listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, intermediary.getLink());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * data must not be null, since addAll throws on null. The owned list is cleared first, so no
     * old entries remain.
     */
    public void setItems(List<EstateIntermediary> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Only stores the new captions and does not redraw, so they appear on rows bound after this
     * call.
     */
    public void setLabels(String enterStore, String rent, String sell, String team) {
        this.enterStoreLabel = enterStore;
        this.rentLabel = rent;
        this.sellLabel = sell;
        this.teamLabel = team;
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's views, looked up once by id when the row layout is inflated.
     */
    static class EstateIntermediaryViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView logoView;
        private final TextView titleView;
        private final TextView enterStoreView;
        private final TextView rentNumView;
        private final TextView sellNumView;
        private final TextView teamNumView;
        private final TextView addressView;
        private final TextView rentLabelView;
        private final TextView sellLabelView;
        private final TextView teamLabelView;

        EstateIntermediaryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            logoView = itemView.findViewById(ViewIds.iv_intermediary_logo);
            titleView = itemView.findViewById(ViewIds.tv_title);
            enterStoreView = itemView.findViewById(ViewIds.tv_view_intermediary);
            rentNumView = itemView.findViewById(ViewIds.tv_rent_num);
            sellNumView = itemView.findViewById(ViewIds.tv_sell_num);
            teamNumView = itemView.findViewById(ViewIds.tv_team_num);
            addressView = itemView.findViewById(ViewIds.tv_address);
            rentLabelView = itemView.findViewById(ViewIds.tv_text_rent);
            sellLabelView = itemView.findViewById(ViewIds.tv_text_sell);
            teamLabelView = itemView.findViewById(ViewIds.tv_text_team);
        }
    }
}
