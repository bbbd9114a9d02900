/*
 * Feeds image ads into a RecyclerView and reports taps on an ad as its link through an
 * OnProgressListener. Each ad gets one AdvTagLayout cell sized to a third of the usable screen
 * width. setAds only appends, and replaceAds clears before appending, so the list grows across
 * calls until it is replaced. Each holder computes its size once, at creation, from
 * BaseActivity.screenWidth.
 */
package cn.calsaza.uikit.ui.travel.adapter;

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

public class TravelCellAdsAdapter extends RecyclerView.Adapter<TravelCellAdsAdapter.AdViewHolder> {
    private List<ImageAdResp> ads = new ArrayList<>();
    private OnProgressListener<String> listener;
    private Context context;

    public TravelCellAdsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends ads and ignores a null or empty list. Filling an empty adapter triggers a full
     * refresh; later batches use a range insert, e.g. 3 held plus 2 new gives
     * notifyItemRangeInserted(3, 2).
     */
    public void setAds(List<ImageAdResp> ads) {
        if (ads != null && !ads.isEmpty()) {
            if (this.ads.isEmpty()) {
                this.ads.addAll(ads);
                notifyDataSetChanged();
            } else {
                int start = this.ads.size();
                this.ads.addAll(ads);
                notifyItemRangeInserted(start, ads.size());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        ImageAdResp ad = ads.get(position);
        if (ad == null) {
            return;
        }
        holder.adTagLayout.setAdImageRounded(ad.getImgUrl(), 6, ad.isShowAdvTag(), ad.getAdvMarkPosition());
        holder.adTagLayout.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.adTagLayout)) {
                return;
            }
            if (listener != null) {
                // Sends the position captured at bind time, 0 as the second argument and the ad's
                // link as the value.
                listener.onProgress(position, 0, ad.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_travel_cell_ad, parent, false);
        return new AdViewHolder(context, view);
    }

    /**
     * The clear is notified first so the old rows are dropped; passing null or an empty list
     * leaves the adapter empty.
     */
    public void replaceAds(List<ImageAdResp> ads) {
        if (!this.ads.isEmpty()) {
            this.ads.clear();
            notifyDataSetChanged();
        }
        setAds(ads);
    }

    public void setItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {

        private AdvTagLayout adTagLayout;

        AdViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            adTagLayout = itemView.findViewById(ViewIds.view_adv_tag);

            // Three cells per row
            int width = (BaseActivity.screenWidth - DensityUtil.dpToPx(context, 45.0F)) / 3;
            ViewGroup.LayoutParams layoutParams = adTagLayout.getLayoutParams();
            layoutParams.width = width;
            // Height is the width times 0.8273, truncated. If the subtraction leaves 945 px, the
            // width is 315 and the height is (int) 260.6, which is 260.
            layoutParams.height = (int) (width * 0.8273);
            adTagLayout.setLayoutParams(layoutParams);
        }
    }
}
