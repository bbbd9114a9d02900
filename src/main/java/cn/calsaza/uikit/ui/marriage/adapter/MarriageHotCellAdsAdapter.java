/*
 * Adapter for a grid of hot ad cells. Each cell is sized to a third of the screen width and shows
 * a rounded ad image. Taps go to an OnProgressListener with the cell's position and link. addAds
 * appends to the list, and replaceAds clears it first.
 */
package cn.calsaza.uikit.ui.marriage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚庆 - 热门广告位
 */
public class MarriageHotCellAdsAdapter extends RecyclerView.Adapter<MarriageHotCellAdsAdapter.AdViewHolder> {

    static class AdViewHolder extends RecyclerView.ViewHolder {

        private final AdvTagLayout adView;

        AdViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(ViewIds.iv_cell_ad);
            // Three cells share the screen width minus 42dp. For example, with a 1080px screen and
            // 42dp at 126px, the width is (1080 - 126) / 3 = 318 and the height is (int)(318 *
            // 0.7112) = 226.
            int width = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 42.0F)) / 3;
            ViewGroup.LayoutParams params = adView.getLayoutParams();
            params.width = width;
            params.height = (int) (width * 0.7112);
            adView.setLayoutParams(params);
        }
    }

    private final Context context;
    private final List<ImageAdResp> ads = new ArrayList<>();

    private OnProgressListener<String> listener;

    public MarriageHotCellAdsAdapter(Context context) {
        this.context = context;
    }

    public void addAds(List<ImageAdResp> list) {
        if(null == list || list.isEmpty()) return;
        // The first batch refreshes the whole list. Later batches announce only the inserted
        // range: with 3 ads present and 2 added, the range starts at 3 with count 2.
        if(ads.isEmpty()) {
            ads.addAll(list);
            notifyDataSetChanged();
        }else {
            ads.addAll(list);
            notifyItemRangeInserted(ads.size() - list.size(), list.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        // A null entry keeps whatever image and click listener the recycled holder had before.
        ImageAdResp imageAd = ads.get(position);
        if(null == imageAd) return ;
        holder.adView.setAdImageRounded(imageAd.getImgUrl(),
                4,
                imageAd.isShowAdvTag(),
                imageAd.getAdvMarkPosition());
        holder.adView.setOnClickListener(v -> {
            if(CommonUtil.isFastDoubleClick(holder.adView)) return ;
            if(null != listener) {
                // The position is the one captured at bind time. The progress argument is always 0
                // and the link is the payload.
                listener.onProgress(position, 0, imageAd.getLink());
            }
        });
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cellView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_marriage_cell_ad, parent, false);
        return new AdViewHolder(context, cellView);
    }

    public void replaceAds(List<ImageAdResp> list) {
        // Clearing is announced before the new items are added, so addAds sees an empty list and
        // refreshes everything.
        if(!ads.isEmpty()) {
            ads.clear();
            notifyDataSetChanged();
        }
        addAds(list);
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }
}
