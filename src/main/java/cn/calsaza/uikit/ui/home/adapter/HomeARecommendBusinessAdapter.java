/*
 * Lists recommended businesses (BusinessInfo) with a single row layout showing logo, full-view and
 * video labels, top and enterprise icons, name, address and distance. Two user actions leave the
 * adapter through HomeARecommendBusinessListener: tapping the phone icon hands over the phone
 * number, and tapping the row hands over the item's URL. The label texts come from resources in
 * the constructor and can be replaced with setLabels, and setItems swaps the whole list.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.BusinessInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeARecommendBusinessAdapter extends RecyclerView.Adapter<HomeARecommendBusinessAdapter.HomeARecommendBusinessViewHolder> {
    private final Context context;
    /**
     * Optional; while it is null, both phone-icon and row taps do nothing.
     */
    private HomeARecommendBusinessListener listener;

    private String fullViewText;
    private String videoText;

    private final List<BusinessInfo> items = new ArrayList<>();

    public HomeARecommendBusinessAdapter(Context context) {
        this.context = context;

        fullViewText = context.getString(StringResources.full_view);
        videoText = context.getString(StringResources.video);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeARecommendBusinessViewHolder holder, int position) {
        BusinessInfo item = items.get(position);
        if (item == null) {
            return;
        }

        // The logo is requested at a fixed 96x72 with the no-image placeholder.
        GlideLoader.loadUrlWithSize(context, item.getShowLogoUrl(), 96, 72,
                0, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.imageView);
        // Each flag maps to VISIBLE or GONE in both directions, so a reused holder shows only the
        // current item's labels and icons.
        holder.fullViewLabel.setText(fullViewText);
        holder.fullViewLabel.setVisibility(item.isShowFullView() ? View.VISIBLE : View.GONE);

        holder.videoLabel.setText(videoText);
        holder.videoLabel.setVisibility(item.isShowVideo() ? View.VISIBLE : View.GONE);
        holder.topIcon.setVisibility(item.isTop() ? View.VISIBLE : View.GONE);
        holder.enterpriseIcon.setVisibility(item.isEnterprise() ? View.VISIBLE : View.GONE);
        holder.nameView.setText(item.getBusinessName());
        holder.addressView.setText(item.getAddress());
        holder.distanceView.setText(item.getDistance());

        // The call icon appears only when a phone number is present. Its click handler is set only
        // in that branch and, unlike the row tap, is not filtered through isFastDoubleClick.
        if (TextUtils.isEmpty(item.getPhone())) {
            holder.phoneIcon.setVisibility(View.GONE);
        } else {
            holder.phoneIcon.setVisibility(View.VISIBLE);
            holder.phoneIcon.setOnClickListener(v ->{
                if(listener != null){
                    listener.onCallClick(item.getPhone());
                }
            });
        }

        // Rapid repeat taps on the row are dropped; the URL passed on belongs to the item captured
        // at bind time.
        holder.rootView.setOnClickListener(v ->{
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if(listener != null){
                listener.onItemClick(item.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public HomeARecommendBusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home_a_recommend_business, parent, false);
        return new HomeARecommendBusinessViewHolder(rootView);
    }

    /**
     * Copies the entries into the adapter's own list and redraws every row.
     */
    public void setItems(List<BusinessInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Overrides the constructor's full-view and video texts and rebinds every row so the new texts
     * show at once.
     */
    public void setLabels(String fullViewText, String videoText) {
        this.fullViewText = fullViewText;
        this.videoText = videoText;
        notifyDataSetChanged();
    }

    public void setOnActionListener(HomeARecommendBusinessListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HomeARecommendBusinessViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView imageView;
        private final TextView fullViewLabel;
        private final TextView videoLabel;
        private final ImageView topIcon;
        private final ImageView enterpriseIcon;
        private final TextView nameView;
        private final TextView addressView;
        private final ImageView phoneIcon;
        private final TextView distanceView;

        HomeARecommendBusinessViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;
            imageView = itemView.findViewById(ViewIds.iv_business_show);
            fullViewLabel = rootView.findViewById(ViewIds.tv_label_full_view);
            videoLabel = rootView.findViewById(ViewIds.tv_label_video);
            topIcon = rootView.findViewById(ViewIds.iv_label_top);
            enterpriseIcon = rootView.findViewById(ViewIds.iv_label_enterprise);
            nameView = rootView.findViewById(ViewIds.tv_business_name);
            addressView = rootView.findViewById(ViewIds.tv_address);
            phoneIcon = rootView.findViewById(ViewIds.iv_call_phone);
            distanceView = rootView.findViewById(ViewIds.tv_distance);
        }
    }

    /**
     * Callbacks for the two row actions; both receive plain strings taken from the bound
     * BusinessInfo.
     */
    public interface HomeARecommendBusinessListener{

        void onCallClick(String phone);

        void onItemClick(String url);
    }
}
