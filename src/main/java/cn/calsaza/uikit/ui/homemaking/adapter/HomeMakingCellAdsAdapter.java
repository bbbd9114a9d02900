/*
 * Shows image ad cells in a RecyclerView, two to a row. Each holder sizes its cell from the screen
 * width when it is created, and binding then loads an ImageAdResp's image, ad-tag flag and tag
 * position into it. Callers fill the list with setAds or addAds, which keep the backing list and
 * the RecyclerView notifications in step. A tap reports the cell's position and link to the single
 * OnProgressListener. The compact flag, fixed at construction, picks both the rounding value used
 * at bind time and the height ratio.
 */
package cn.calsaza.uikit.ui.homemaking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

/**
 * 宫格样式广告适配器
 */
public class HomeMakingCellAdsAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Read at bind time for the value passed to setScaledAdImageRounded (10 when true, 7
     * otherwise) and handed to every holder for its height ratio.
     */
    private boolean compact;
    private final List<ImageAdResp> ads = new ArrayList<>();
    private OnProgressListener<String> clickListener;

    public HomeMakingCellAdsAdapter(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
    }

    /**
     * Null or empty input changes nothing. An empty current list gets a full refresh; otherwise
     * only the new tail is announced. For example, 5 existing ads plus 3 new gives
     * notifyItemRangeInserted(5, 3).
     */
    public void addAds(List<ImageAdResp> ads) {
        if (ads == null || ads.isEmpty()) {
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
     * Clears and refreshes only when there is something to clear, so a null or empty argument just
     * empties the grid; otherwise addAds then sees an empty list and does a full refresh.
     */
    public void setAds(List<ImageAdResp> ads) {
        if (!this.ads.isEmpty()) {
            this.ads.clear();
            notifyDataSetChanged();
        }
        addAds(ads);
    }

    public void setClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry returns early and leaves the recycled holder showing whatever it last
        // displayed.
        ImageAdResp resp = ads.get(position);
        if (resp == null) {
            return;
        }
        final CellAdsViewHolder viewHolder = (CellAdsViewHolder) holder;
        viewHolder.adLayout.setScaledAdImageRounded(ImageView.ScaleType.FIT_XY, resp.getImgUrl(),
                compact ? 10 : 7, resp.isShowAdvTag(),
                resp.getAdvMarkPosition());
        // position is fixed when this bind runs, and a fast repeat tap on the same view is dropped
        // before reaching the listener.
        viewHolder.adLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.adLayout))
                return;
            if (clickListener != null) {
                clickListener.onProgress(position, 0, resp.getLink());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_homemaking_cell_ads, parent, false);
        return new CellAdsViewHolder(context, view, compact);
    }


    static class CellAdsViewHolder extends RecyclerView.ViewHolder {

        private final AdvTagLayout adLayout;

        CellAdsViewHolder(Context context, @NonNull View itemView, boolean compact) {
            super(itemView);
            adLayout = itemView.findViewById(ViewIds.iv_cell_ad);
            // Two cells share the screen width minus 37dp. If 37dp is 111px on a 1080px screen,
            // the width is (1080 - 111) / 2 = 484px, and the height is 484 * 0.3254 = 157px when
            // compact (171px otherwise, after truncation).
            int width = (BaseActivity.screenWidth - DensityUtil.dipToPx(context, 37.0F)) / 2;
            double ratio = compact ? 0.3254 : 0.35503;
            int height = (int) (width * ratio);
            ViewGroup.LayoutParams params = adLayout.getLayoutParams();
            params.width = width;
            params.height = height;
            adLayout.setLayoutParams(params);
        }
    }

}
