/*
 * Shows a grid-sized list of image ads for the marriage section. addAds and replaceAds feed the
 * list, and each cell is bound from one ImageAdResp into an AdvTagLayout. That layout is sized
 * from the screen width when the holder is created. A tap reports the position and the ad link
 * through the OnProgressListener.
 */
package cn.calsaza.uikit.ui.marriage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

import java.util.ArrayList;
import java.util.List;

public class MarriageTopCellAdsAdapter extends RecyclerView.Adapter<MarriageTopCellAdsAdapter.AdViewHolder> {
    private List<ImageAdResp> ads = new ArrayList<>();
    private OnProgressListener<String> itemClickListener;
    private Context context;

    public MarriageTopCellAdsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input changes nothing. Adding into an empty list uses a full refresh;
     * otherwise only the new range is announced.
     */
    public void addAds(List<ImageAdResp> ads) {
        if (ads != null && !ads.isEmpty()) {
            if (this.ads.isEmpty()) {
                this.ads.addAll(ads);
                notifyDataSetChanged();
            } else {
                this.ads.addAll(ads);
                // With 4 ads and 2 added, the size becomes 6 and positions 4 and 5 are reported as
                // inserted.
                notifyItemRangeInserted(this.ads.size() - ads.size(), ads.size());
            }
        }
    }

    /**
     * Clears with a refresh only when ads exist, then appends through addAds. Passing null or an
     * empty list leaves the list empty.
     */
    public void replaceAds(List<ImageAdResp> ads) {
        if (!this.ads.isEmpty()) {
            this.ads.clear();
            notifyDataSetChanged();
        }
        addAds(ads);
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // No placeholder row is used: an empty list shows nothing.
        return ads.size();
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_marriage_cell_ad, parent, false);
        return new AdViewHolder(context,view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        ImageAdResp ad = ads.get(position);
        if (ad == null) {
            return;
        }
        // Loads the image with rounded corners of 4, and passes along whether to show the ad tag
        // and where to place it.
        holder.adTagLayout.setAdImageRounded(ad.getImgUrl(), 4, ad.isShowAdvTag(), ad.getAdvMarkPosition());
        // Repeated fast taps are ignored. The listener is read at click time, and the link is
        // passed with the position captured when the cell was bound.
        holder.adTagLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.adTagLayout)) {
                return;
            }
            OnProgressListener<String> listener = itemClickListener;
            if (listener != null) {
                listener.onProgress(position, 0, ad.getLink());
            }
        });
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        private AdvTagLayout adTagLayout;

        AdViewHolder(Context context,@NonNull View itemView) {
            super(itemView);
            adTagLayout = itemView.findViewById(ViewIds.iv_cell_ad);
            // Cell width is half of the screen width after subtracting 35 dp. With
            // BaseActivity.screenWidth 1080 and dp2px returning 105, this gives (1080-105)/2 = 487
            // using integer division.
            int screenWidth = (BaseActivity.screenWidth-DensityUtil.dp2px(context,35.0F))/2;
            ViewGroup.LayoutParams lp = adTagLayout.getLayoutParams();
            lp.width = screenWidth;
            // Height is 0.4029 times the width, truncated. A width of 487 gives 196.
            lp.height = (int) (screenWidth*0.4029);
            adTagLayout.setLayoutParams(lp);
        }
    }
}
