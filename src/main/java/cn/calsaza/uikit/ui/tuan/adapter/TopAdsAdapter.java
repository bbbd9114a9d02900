/*
 * Shows image ads, each with a title, in a RecyclerView and reports taps to an OnProgressListener
 * that carries the ad link. setAds replaces the whole list and rebinds. onBindViewHolder fills
 * each AdvTagLayout with a rounded image and that ad's tag settings.
 */
package cn.calsaza.uikit.ui.tuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

import java.util.ArrayList;
import java.util.List;

public class TopAdsAdapter extends RecyclerView.Adapter<TopAdsAdapter.AdHolder> {

    private Context context;
    private final List<ImageAdResp> ads = new ArrayList<>();
    /**
     * The listener can be set directly or through setOnAdClickListener; it is read on each tap, so
     * changes apply to rows already bound.
     */
    public OnProgressListener<String> clickListener;

    public TopAdsAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull AdHolder holder, int pos) {
        ImageAdResp ad = ads.get(pos);
        // A null entry leaves the row's views and click handler as they were.
        if(ad == null) {
            return;
        }

        // Taps pass the bound position, a fixed second argument of 0 and the ad's link.
        holder.rootView.setOnClickListener(v -> {
            if(CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            OnProgressListener<String> listener = clickListener;
            if(listener != null) {
                listener.onProgress(pos, 0, ad.getLink());
            }
        });

        // The image is rounded with the value 15 and tagged as the ad's isShowAdvTag and
        // getAdvMarkPosition specify.
        holder.adTagLayout.setAdImageRounded(ad.getImgUrl(), 15, ad.isShowAdvTag(), ad.getAdvMarkPosition());

        holder.adNameText.setText(ad.getTitle());
    }

    @NonNull
    @Override
    public AdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_tuan_top_ad, parent, false);
        AdHolder holder = new AdHolder(view);
        return holder;
    }

    /**
     * Replaces the list rather than appending to it; the argument must be non-null because addAll
     * reads it after the clear.
     */
    public void setAds(List<ImageAdResp> ads2) {
        this.ads.clear();
        this.ads.addAll(ads2);

        notifyDataSetChanged();
    }

    public void setOnAdClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    static class AdHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        private final AdvTagLayout adTagLayout;

        private final TextView adNameText;

        AdHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            adTagLayout = itemView.findViewById(ViewIds.iv_ad_icon);
            adNameText = itemView.findViewById(ViewIds.tv_ad_name);
        }
    }
}
