/*
 * Feeds a RecyclerView with image ads kept in an adapter-owned list. It inflates one fixed-size
 * cell per ad and reports taps to an OnProgressListener along with the ad's link. Callers fill it
 * through setAds, which clears the list and then delegates to appendAds, or through appendAds
 * alone, which keeps earlier ads and adds to the end. The listener is read when a tap happens, so
 * setClickListener can be called before or after data arrives.
 */
package cn.calsaza.uikit.ui.huodong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

import java.util.ArrayList;
import java.util.List;

public class HDCellAdsAdapter extends RecyclerView.Adapter {

    private final List<ImageAdResp> ads = new ArrayList<>();
    private final Context context;
    private OnProgressListener<String> clickListener;

    public HDCellAdsAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list changes nothing. When the adapter held nothing, a full refresh is sent.
     * Otherwise only the new tail is announced, with the start computed after addAll: 4 held plus
     * 3 added gives an insert at start 4 with count 3.
     */
    public void appendAds(List<ImageAdResp> ads){
        if (ads == null || ads.isEmpty()) return;
        if (this.ads.isEmpty()){
            this.ads.addAll(ads);
            notifyDataSetChanged();
        } else {
            this.ads.addAll(ads);
            notifyItemRangeInserted(this.ads.size() - ads.size(), ads.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_hd_cell_ad, parent, false);
        return new AdsViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageAdResp ad = ads.get(position);
        if (ad == null) return;
        AdsViewHolder adsViewHolder = (AdsViewHolder) holder;
        adsViewHolder.advTagLayout.setAdImageRounded(ad.getImgUrl(), 6, ad.isShowAdvTag(), ad.getAdvMarkPosition());
        adsViewHolder.advTagLayout.setOnClickListener(v -> {
            // Taps that CommonUtil flags as too quick on the same view are dropped. The listener
            // receives the position captured at bind time, 0, and the ad's link.
            if (CommonUtil.isFastDoubleClick(adsViewHolder.advTagLayout)) return;
            if (clickListener != null) {
                clickListener.onProgress(position, 0, ad.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    /**
     * Clearing and notifying first means appendAds always sees an empty list and sends a full
     * refresh. A null or empty argument leaves the adapter cleared.
     */
    public void setAds(List<ImageAdResp> ads){
        if (!this.ads.isEmpty()) {
            this.ads.clear();
            notifyDataSetChanged();
        }
        appendAds(ads);
    }

    public void setClickListener(OnProgressListener<String> listener){
        this.clickListener = listener;
    }

    static class AdsViewHolder extends RecyclerView.ViewHolder {

        private final AdvTagLayout advTagLayout;

        AdsViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            advTagLayout = itemView.findViewById(ViewIds.view_adv_tag);
            // two ads per row, height keeps the banner aspect ratio
            int w = (BaseActivity.screenWidth - DensityUtil.dip2px(context, 37.0F)) / 2;
            ViewGroup.LayoutParams lp = advTagLayout.getLayoutParams();
            lp.width = w;
            // Worked example: on a 1080px screen where dip2px(37) returns 111, the width is (1080
            // - 111) / 2 = 484px and the height is (int)(484 * 0.497) = 240px, truncated.
            lp.height = (int)(w * 0.497);
            advTagLayout.setLayoutParams(lp);
        }
    }
}
