/*
 * Shows a list of recommended businesses, each with a rounded cover, title, star rating or
 * no-rating marker, address and distance, and a single no-data row when the list is empty. Items
 * arrive through setItems or appendItems. Binding fills a RecommendViewHolder and pulls every card
 * after the first up by 6dp so they overlap. A tap hands the position and the business URL to the
 * listener. The no-data text can be replaced from the site config, while the no-rating text stays
 * the string resource.
 */
package cn.calsaza.uikit.ui.business.adapter;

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
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.BusinessInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.HNRatingBar;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BusinessRecommendAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<BusinessInfoResp> items = new ArrayList<>();
    private OnProgressListener<String> listener;
    private String noDataText;
    private String noRatingText;

    public BusinessRecommendAdapter(Context context) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
        noRatingText = context.getString(StringResources.no_rating);
    }

    public void appendItems(List<BusinessInfoResp> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        // Coming from empty means the no-data row was showing, so the whole list is refreshed;
        // later batches report only the range starting at the old size.
        if (items.isEmpty()) {
            items.addAll(infos);
            notifyDataSetChanged();
        } else {
            items.addAll(infos);
            notifyItemRangeInserted(items.size() - infos.size(), infos.size());
        }
    }

    public void setItems(List<BusinessInfoResp> infoResps) {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
        appendItems(infoResps);
    }

    /**
     * A full refresh is used because this text appears only in the no-data row, which is rebound
     * from noDataText.
     */
    public void updateNoDataText(@NonNull TextSiteConfigResp config) {
        noDataText = config.getTextNoData();
        notifyDataSetChanged();
    }


    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One item is reported when empty, so the no-data row with view type -1 fills the list.
        if (items.isEmpty()) {
            return 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return -1;
        }
        // View type equals position, so each holder only ever serves one position; this is why the
        // holder for position 0 keeps its inflated top margin and never needs it reset.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        BusinessInfoResp info = items.get(position);
        if (info == null) {
            return;
        }
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        if (position > 0) {
            //除第一个元素外，topMargin设为-6dp
            int margin = DensityUtil.dp2px(context, -6.0F);
            viewHolder.setTopMargin(margin);
        }
        // The cover is requested at 75 by 75 with a corner radius of 6 on all corners, and a
        // placeholder drawable is shown while it loads.
        GlideLoader.loadUrlWithSize(context, info.getCover(), 75, 75, 6.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_business_cover, viewHolder.coverView);
        viewHolder.titleView.setText(info.getTitle());
        // noRatingText is set on every bind but is only visible when bindRating finds no rating.
        viewHolder.noRatingView.setText(noRatingText);
        viewHolder.bindRating(info.getRating());
        viewHolder.addressView.setText(info.getAddress());
        viewHolder.distanceView.setText(info.getDistance());
        viewHolder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.itemView)) {
                return;
            }
            if (listener != null) {
                // The position is the one captured at this bind; the middle argument is always 0.
                listener.onProgress(position, 0, info.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_business_recommend, parent, false);
            return new RecommendViewHolder(itemView);
        }
    }

    static class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the inherited itemView; setTopMargin changes its layout params.
         */
        private final View itemView;
        private final ImageView coverView;
        private final TextView titleView;
        private final HNRatingBar ratingBar;
        private final HNRatingBar noRatingIcon;
        private final TextView noRatingView;
        private final TextView addressView;
        private final TextView distanceView;

        RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverView = itemView.findViewById(ViewIds.iv_cover);
            titleView = this.itemView.findViewById(ViewIds.tv_title);
            ratingBar = this.itemView.findViewById(ViewIds.ratingbar);
            noRatingIcon = this.itemView.findViewById(ViewIds.no_rating_icon);
            noRatingView = this.itemView.findViewById(ViewIds.tv_no_rating);
            addressView = this.itemView.findViewById(ViewIds.tv_address);
            distanceView = this.itemView.findViewById(ViewIds.tv_distance);
        }

        void setTopMargin(int topMargin) {
            // The cast relies on the RecyclerView item params, which extend MarginLayoutParams;
            // setting them back makes the new margin take effect.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.topMargin = topMargin;
            itemView.setLayoutParams(params);
        }

        void bindRating(float rating) {
            // Zero and negative ratings both count as unrated: 0 shows the no-rating icon and
            // text, while 3.5 hides them and shows the bar set to 3.5.
            if (rating <= 0) {
                //未评分
                noRatingIcon.setVisibility(View.VISIBLE);
                noRatingView.setVisibility(View.VISIBLE);
                ratingBar.setVisibility(View.GONE);
            } else {
                //已评分
                noRatingIcon.setVisibility(View.GONE);
                noRatingView.setVisibility(View.GONE);
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating(rating);
            }
        }
    }
}
