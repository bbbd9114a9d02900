/*
 * Shows a grid of image ads, four per row across the screen width, with no placeholder row when
 * the list is empty. setAds replaces the list and appendAds extends it. Each cell displays its
 * image with an optional ad tag, and a tap passes the position and link to the listener from
 * setListener.
 */
package cn.calsaza.uikit.ui.business.adapter;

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

public class BusinessGridAdsAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<ImageAdResp> ads = new ArrayList<>();
    private OnProgressListener<String> listener;

    public BusinessGridAdsAdapter(Context context) {
        this.context = context;
    }

    public void appendAds(List<ImageAdResp> adResps) {
        if (adResps == null || adResps.isEmpty()) {
            return;
        }
        // A first batch refreshes everything; later batches report only the inserted range, e.g. 4
        // ads held plus 4 appended inserts items 4 to 7.
        if (ads.isEmpty()) {
            ads.addAll(adResps);
            notifyDataSetChanged();
        } else {
            ads.addAll(adResps);
            notifyItemRangeInserted(ads.size() - adResps.size(), adResps.size());
        }
    }

    public void onBindViewHolder(@NonNull GridAdsViewHolder holder, int position) {
        ImageAdResp adResp = ads.get(position);
        // A null entry is skipped, so the cell keeps the image and listener from its previous
        // binding.
        if (adResp == null) {
            return;
        }
        holder.adView.setAdImage(adResp.getImgUrl(), adResp.isShowAdvTag(), adResp.getAdvMarkPosition());
        holder.adView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.adView)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, adResp.getLink());
            }
        });
    }

    @NonNull
    @Override
    public GridAdsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_business_cell_ads, parent, false);
        return new GridAdsViewHolder(context, itemView);
    }

    public void setAds(List<ImageAdResp> adResps) {
        // The clear is reported only when ads were held; the list is then empty, so the append
        // that follows always takes its full-refresh path.
        if (!ads.isEmpty()) {
            ads.clear();
            notifyDataSetChanged();
        }
        appendAds(adResps);
    }

    public void setListener(OnProgressListener<String> onProgressListener) {
        this.listener = onProgressListener;
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((GridAdsViewHolder) holder, position);
    }

    static class GridAdsViewHolder extends RecyclerView.ViewHolder {
        private final AdvTagLayout adView;

        GridAdsViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(ViewIds.iv_cell_ad);
            /*
                由于每行展示4个，铺满全屏，因此需要根据屏幕宽度计算图片宽度和高度
             */
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            int margins = DensityUtil.dp2px(context, 40.5F);
            // Example: if the 40.5dp margins come to 81px on a 1080px screen, each cell is (1080 -
            // 81) / 4 = 249px wide after integer division and (int)(249 * 0.6826) = 169px tall.
            int avgWidth = (BaseActivity.screenWidth - margins) / 4; //一行4个
            int avgHeight = (int) (avgWidth * 0.6826F); //0.6826为效果图宽高比
            layoutParams.width = avgWidth;
            layoutParams.height = avgHeight;
            adView.setLayoutParams(layoutParams);
        }
    }
}
