/*
 * Lists brand-selection image ads in a RecyclerView, three per row, and shows a single no-data row
 * when the list is empty. Ads arrive through setAds or appendAds, and each cell shows its image
 * with an optional ad tag. A tap hands the position and link to the listener set by
 * setItemListener. The no-data text starts from a string resource and can be replaced from the
 * site config.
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
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

import java.util.ArrayList;
import java.util.List;

public class BusinessBrandSelectionAdsAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<ImageAdResp> ads = new ArrayList<>();
    private OnProgressListener<String> itemListener;
    private String noDataText;

    public BusinessBrandSelectionAdsAdapter(Context context) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
    }

    public void appendAds(List<ImageAdResp> adResps) {
        if (adResps == null || adResps.isEmpty()) {
            return;
        }
        // When the list was empty the no-data row was on screen, so a full refresh is needed
        // rather than an insert; later batches report only the new range, starting at the old
        // size.
        if (ads.isEmpty()) {
            ads.addAll(adResps);
            notifyDataSetChanged();
        } else {
            ads.addAll(adResps);
            notifyItemRangeInserted(ads.size() - adResps.size(), adResps.size());
        }
    }

    public void setAds(List<ImageAdResp> adResps) {
        if (!ads.isEmpty()) {
            ads.clear();
            notifyDataSetChanged();
        }
        appendAds(adResps);
    }

    public void updateNoDataText(@NonNull TextSiteConfigResp config) {
        noDataText = config.getTextNoData();
        notifyDataSetChanged();
    }

    public void setItemListener(OnProgressListener<String> onProgressListener) {
        this.itemListener = onProgressListener;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one item, the no-data row, which getItemViewType marks with
        // -1.
        if (ads.isEmpty()) {
            return 1;
        }
        return ads.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (ads.isEmpty()) {
            return -1;
        }
        // Every ad position gets its own view type, so a holder is only ever rebound to the same
        // position; -1 never collides because positions start at 0.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        ImageAdResp adResp = ads.get(position);
        if (adResp == null) {
            return;
        }
        BrandAdsViewHolder adsViewHolder = (BrandAdsViewHolder) holder;
        adsViewHolder.adView.setAdImage(adResp.getImgUrl(), adResp.isShowAdvTag(), adResp.getAdvMarkPosition());
        // The listener is read when the tap happens, and the position passed is the one captured
        // at bind time; the middle argument is always 0.
        adsViewHolder.adView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(adsViewHolder.adView)) {
                return;
            }
            if (itemListener != null) {
                itemListener.onProgress(position, 0, adResp.getLink());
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
            View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_business_cell_ads, parent, false);
            return new BrandAdsViewHolder(context, itemView);
        }
    }

    static class BrandAdsViewHolder extends RecyclerView.ViewHolder {
        private final AdvTagLayout adView;

        BrandAdsViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(ViewIds.iv_cell_ad);
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            int margin = DensityUtil.dp2px(context, 35.0F);
            // Example: with a 1080px screen and a 35dp margin that comes to 105px, each cell is
            // (1080 - 105) / 3 = 325px wide and (int)(325 * 1.1894) = 386px tall.
            int avgWidth = (BaseActivity.screenWidth - margin) / 3; //一行3个
            int avgHeight = (int) (avgWidth * 1.1894F); //1.1894为效果图宽高比
            layoutParams.width = avgWidth;
            layoutParams.height = avgHeight;
            adView.setLayoutParams(layoutParams);
        }
    }
}
