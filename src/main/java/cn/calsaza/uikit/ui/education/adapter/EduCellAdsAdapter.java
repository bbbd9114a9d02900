/*
 * Shows image ad cells in a RecyclerView as either two or three columns, chosen once by the
 * constructor flag. Callers fill it through setAds or appendAds, which keep the internal list and
 * the RecyclerView notifications in step. onCreateViewHolder picks the holder class from the same
 * flag that onBindViewHolder uses to cast, so the two always agree. Each holder sizes its ad view
 * from BaseActivity.screenWidth when it is created, and taps pass the cell position and the ad
 * link to the listener.
 */
package cn.calsaza.uikit.ui.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

import java.util.ArrayList;
import java.util.List;

public class EduCellAdsAdapter extends RecyclerView.Adapter {

    /**
     * The list the adapter renders; addAll copies the elements of each caller's list into it
     * rather than holding the caller's list.
     */
    private final List<ImageAdResp> ads = new ArrayList<>();
    private final Context context;
    /**
     * Decides both the holder class and the corner radius; no shown code changes it after
     * construction.
     */
    private boolean threeColumn;

    private OnProgressListener<String> clickListener;

    public EduCellAdsAdapter(Context context, boolean threeColumn) {
        this.context = context;
        this.threeColumn = threeColumn;
    }

    /**
     * An empty list takes the full-refresh path, otherwise only the new tail is announced. For
     * example, with 10 ads held and 5 appended the size becomes 15, so the insert starts at 15 - 5
     * = 10 with count 5. Null or empty input changes nothing.
     */
    public void appendAds(List<ImageAdResp> ads) {
        if (null == ads || ads.isEmpty()) {
            return;
        }
        if (this.ads.isEmpty()) {
            this.ads.addAll(ads);
            notifyDataSetChanged();
        } else {
            this.ads.addAll(ads);
            notifyItemRangeInserted(this.ads.size() - ads.size(), ads.size());
        }
    }

    /**
     * The clear is announced before appending, so the view sees an empty list first. A null or
     * empty argument leaves the adapter with no cells at all.
     */
    public void setAds(List<ImageAdResp> ads) {
        if (!this.ads.isEmpty()) {
            this.ads.clear();
            notifyDataSetChanged();
        }
        appendAds(ads);
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageAdResp ad = ads.get(position);
        if (null == ad) {
            return;
        }
        // The cast below holds because onCreateViewHolder built the holder from this same flag.
        if (threeColumn) {
            // 三列
            ThreeColumnAdHolder threeHolder = (ThreeColumnAdHolder) holder;
            // The radius expression always gives 10 in this branch and 8 in the two-column branch
            // below.
            threeHolder.adView.setAdImageRounded(ad.getImgUrl(), threeColumn ? 10 : 8, ad.isShowAdvTag(), ad.getAdvMarkPosition());
            // A tap is dropped when CommonUtil.isFastDoubleClick returns true for this view;
            // otherwise the listener gets the position bound here, 0 and the ad link.
            threeHolder.adView.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(threeHolder.adView)) return;
                if (null != clickListener) {
                    clickListener.onProgress(position, 0, ad.getLink());
                }
            });
        } else {
            // 两列
            TwoColumnAdHolder twoHolder = (TwoColumnAdHolder) holder;
            twoHolder.adView.setAdImageRounded(ad.getImgUrl(), threeColumn ? 10 : 8, ad.isShowAdvTag(), ad.getAdvMarkPosition());
            twoHolder.adView.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(twoHolder.adView)) return;
                if (null != clickListener) {
                    clickListener.onProgress(position, 0, ad.getLink());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_edu_cell_ads, parent, false);
        if (threeColumn) {
            // 三列
            return new ThreeColumnAdHolder(context, itemView);
        } else {
            // 两列
            return new TwoColumnAdHolder(context, itemView);
        }
    }

    static class TwoColumnAdHolder extends RecyclerView.ViewHolder {

        private AdvTagLayout adView;

        /**
         * Two cells share the screen width minus 39 dp, and the height is 0.3601 of the cell
         * width. At 1080 px and density 3 that is (1080 - 117) / 2 = 481 wide and (int)(481 *
         * 0.3601) = 173 high.
         */
        TwoColumnAdHolder(Context context, @NonNull View itemView) {
            super(itemView);

            adView = itemView.findViewById(ViewIds.iv_cell_ad);
            int adWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 39.0F)) / 2;
            ViewGroup.LayoutParams adParams = adView.getLayoutParams();
            adParams.width = adWidth;
            adParams.height = (int) (adWidth * 0.3601);
            adView.setLayoutParams(adParams);
        }
    }

    static class ThreeColumnAdHolder extends RecyclerView.ViewHolder {

        private final AdvTagLayout adView;

        ThreeColumnAdHolder(Context context, @NonNull View itemView) {
            super(itemView);

            adView = itemView.findViewById(ViewIds.iv_cell_ad);
            // Three cells share the screen width minus 48 dp. At 1080 px and density 3 that is
            // (1080 - 144) / 3 = 312 wide, and (int)(312 * 0.6881) = 214 high.
            int adWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 48.0F)) / 3;
            ViewGroup.LayoutParams adParams = adView.getLayoutParams();
            adParams.width = adWidth;
            adParams.height = (int) (adWidth * 0.6881);
            adView.setLayoutParams(adParams);
        }
    }

}
