/*
 * Feeds a RecyclerView with image ads in one of two cell layouts, chosen once at construction. The
 * backing list changes only through appendAds and replaceAds, and each sends the matching change
 * notification. onCreateViewHolder and onBindViewHolder both branch on carLineStyle, so the holder
 * class that is created always matches the cast made at bind time. A bound ad image passes taps,
 * with the ad's link, to the listener set through setItemClickListener.
 */
package cn.calsaza.uikit.ui.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class CarCellAdsAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Backing list; getItemCount reports its size directly, so an empty list shows no rows at all,
     * with no placeholder row.
     */
    private final List<ImageAdResp> ads = new ArrayList<>();
    /**
     * Optional. Taps are dropped while it is null, and it may be set after binding because the
     * click lambda reads the field at tap time.
     */
    private OnProgressListener<String> itemClickListener;
    /**
     * 广告间隔布局样式，true 使用 recycler_item_car_line_cell_ads，false 使用 recycler_item_edu_cell_ads
     */
    private boolean carLineStyle;

    public CarCellAdsAdapter(Context context, boolean carLineStyle) {
        this.context = context;
        this.carLineStyle = carLineStyle;
    }

    /**
     * Null or empty input is ignored. When the list was empty the whole set is refreshed;
     * otherwise only the new tail is announced, e.g. 10 ads plus 5 new gives size 15 and an insert
     * of 5 starting at 15 - 5 = 10.
     */
    public void appendAds(List<ImageAdResp> ads){
        if (ads != null && !ads.isEmpty()){
            if (this.ads.isEmpty()){
                this.ads.addAll(ads);
                notifyDataSetChanged();
            }else {
                this.ads.addAll(ads);
                notifyItemRangeInserted(this.ads.size() - ads.size(), ads.size());
            }
        }
    }

    /**
     * Clears and refreshes first so old rows vanish even when the new list is null or empty, in
     * which case the adapter stays empty.
     */
    public void replaceAds(List<ImageAdResp> ads){
        if (!this.ads.isEmpty()){
            this.ads.clear();
            notifyDataSetChanged();
        }
        appendAds(ads);
    }

    public void setItemClickListener(OnProgressListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageAdResp ad = ads.get(position);
        // A null entry binds nothing, so the holder keeps whatever it showed before.
        if (ad == null) return;
        if (carLineStyle){
            CarLineCellAdHolder carLineCellAdHolder = (CarLineCellAdHolder) holder;
            carLineCellAdHolder.adImage.setAdImageRounded(ad.getImgUrl(), 0, ad.isShowAdvTag(), ad.getAdvMarkPosition());
            carLineCellAdHolder.title.setText(ad.getTitle());
            // The lambda captures the bind-time position and ad; a tap that
            // CommonUtil.isFastDoubleClick flags for the image is swallowed before the listener
            // gets position, 0 and the link.
            carLineCellAdHolder.adImage.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(carLineCellAdHolder.adImage)) return;
                if (itemClickListener != null){
                    itemClickListener.onProgress(position, 0, ad.getLink());
                }
            });
        }else {
            EduCellAdHolder eduCellAdHolder = (EduCellAdHolder) holder;
            eduCellAdHolder.adImage.setAdImageRounded(ad.getImgUrl(), 0, ad.isShowAdvTag(), ad.getAdvMarkPosition());
            eduCellAdHolder.adImage.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(eduCellAdHolder.adImage)) return;
                if (itemClickListener != null){
                    itemClickListener.onProgress(position, 0, ad.getLink());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // carLineStyle never changes after construction in this class, so every holder is of one
        // class and the casts in onBindViewHolder hold.
        if (carLineStyle){
            View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_car_line_cell_ads, parent, false);
            return new CarLineCellAdHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_edu_cell_ads, parent, false);
            return new EduCellAdHolder(context, view);
        }
    }

    static class CarLineCellAdHolder extends RecyclerView.ViewHolder{

        private final AdvTagLayout adImage;
        private final TextView title;

        CarLineCellAdHolder(@NonNull View itemView) {
            super(itemView);
            adImage = itemView.findViewById(ViewIds.iv_cell_ad);
            title = itemView.findViewById(ViewIds.tv_name);
        }
    }

    static class EduCellAdHolder extends RecyclerView.ViewHolder {

        private final AdvTagLayout adImage;

        EduCellAdHolder(Context context, @NonNull View itemView) {
            super(itemView);
            adImage = itemView.findViewById(ViewIds.iv_cell_ad);
            // 这里硬编码宽高比为0.3509
            int itemWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 33.0F)) / 2;
            ViewGroup.LayoutParams params = adImage.getLayoutParams();
            params.width = itemWidth;
            params.height = (int) (itemWidth * 0.3509);
            adImage.setLayoutParams(params);
        }
    }
}
