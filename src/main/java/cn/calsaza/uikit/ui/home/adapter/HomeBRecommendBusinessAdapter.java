/*
 * Lists recommended businesses like HomeARecommendBusinessAdapter but with its own row layout. It
 * also shows up to three tag texts per business, taken from BusinessInfo.getSpecials. Binding
 * fills the image, labels, name, address and distance, wires the phone and row taps to
 * HomeBRecommendBusinessListener, and then fills the tag views. setLabels replaces the full-view
 * and video texts and setItems replaces the whole list; both redraw every row.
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

public class HomeBRecommendBusinessAdapter extends RecyclerView.Adapter<HomeBRecommendBusinessAdapter.HomeBRecommendBusinessViewHolder> {
    private final Context context;
    /**
     * Optional; while it is null, phone and row taps are ignored.
     */
    private HomeBRecommendBusinessListener listener;
    private String fullViewText;
    private String videoText;

    private final List<BusinessInfo> items = new ArrayList<>();

    public HomeBRecommendBusinessAdapter(Context context) {
        this.context = context;

        fullViewText = context.getString(StringResources.full_view);
        videoText = context.getString(StringResources.video);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeBRecommendBusinessViewHolder holder, int position) {
        BusinessInfo item = items.get(position);
        if (item == null) {
            return;
        }

        // The logo is requested at a fixed 96x72 with the no-image placeholder.
        GlideLoader.loadUrlWithSize(context, item.getShowLogoUrl(), 96, 72,
                0, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.imageView);
        holder.fullViewLabel.setText(fullViewText);
        // Each flag is mapped to VISIBLE or GONE in both directions, so a reused holder shows only
        // the current item's labels and icons.
        holder.fullViewLabel.setVisibility(item.isShowFullView() ? View.VISIBLE : View.GONE);

        holder.videoLabel.setText(videoText);
        holder.videoLabel.setVisibility(item.isShowVideo() ? View.VISIBLE : View.GONE);
        holder.topIcon.setVisibility(item.isTop() ? View.VISIBLE : View.GONE);
        holder.enterpriseIcon.setVisibility(item.isEnterprise() ? View.VISIBLE : View.GONE);
        holder.nameView.setText(item.getBusinessName());
        holder.addressView.setText(item.getAddress());
        holder.distanceView.setText(item.getDistance());
        // The tags are read here but only placed after the click handlers are set.
        String[] specials = item.getSpecials();

        // The call icon is shown only when a phone number exists, and its handler is set only in
        // that case. Unlike the row tap, this tap is not filtered for double taps.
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

        // Rapid repeat taps on the row are dropped by isFastDoubleClick, and the URL comes from
        // the item captured at bind time.
        holder.rootView.setOnClickListener(v ->{
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if(listener != null){
                listener.onItemClick(item.getUrl());
            }
        });

        // A null or empty array hides all three tag views. Otherwise the first entry always goes
        // to special1View, and the second and third views are filled only when the array is long
        // enough. For {"a","b"}, special1 shows "a" and special2 shows "b". Entries after the
        // third are never shown.
        if (specials == null || specials.length == 0){
            holder.special1View.setVisibility(View.GONE);
            holder.special2View.setVisibility(View.GONE);
            holder.special3View.setVisibility(View.GONE);
        } else {
            holder.special1View.setText(specials[0]);
            holder.special1View.setVisibility(View.VISIBLE);
            if(specials.length >= 2){
                holder.special2View.setText(specials[1]);
                holder.special2View.setVisibility(View.VISIBLE);
            } else {
                holder.special2View.setVisibility(View.GONE);
            }
            if(specials.length >= 3){
                holder.special3View.setText(specials[2]);
                holder.special3View.setVisibility(View.VISIBLE);
            } else {
                holder.special3View.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public HomeBRecommendBusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home_b_recommend_business, parent, false);
        return new HomeBRecommendBusinessViewHolder(rootView);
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
     * appear.
     */
    public void setLabels(String fullViewText, String videoText) {
        this.fullViewText = fullViewText;
        this.videoText = videoText;
        notifyDataSetChanged();
    }

    public void setOnActionListener(HomeBRecommendBusinessListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HomeBRecommendBusinessViewHolder extends RecyclerView.ViewHolder {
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
        /**
         * The three tag views hold getSpecials indices 0, 1 and 2 in order.
         */
        private final TextView special1View;
        private final TextView special2View;
        private final TextView special3View;

        HomeBRecommendBusinessViewHolder(@NonNull View itemView) {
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
            special1View = rootView.findViewById(ViewIds.tv_special1);
            special2View = rootView.findViewById(ViewIds.tv_special2);
            special3View = rootView.findViewById(ViewIds.tv_special3);
        }
    }

    /**
     * Callbacks for the phone and row taps, each receiving a string from the bound BusinessInfo.
     */
    public interface HomeBRecommendBusinessListener{

        void onCallClick(String phoneNumber);

        void onItemClick(String url);
    }
}
