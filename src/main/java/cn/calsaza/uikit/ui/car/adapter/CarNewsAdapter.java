/*
 * Shows car news items in a RecyclerView and uses a single no-data row when the list is empty. The
 * read-count and image-count format strings come from resources, and applySiteConfig can swap
 * them; it ignores a null config and otherwise rebinds all rows. View type -1 marks the
 * placeholder in getItemViewType and onCreateViewHolder, and onBindViewHolder checks it again
 * before casting to the matching holder. Tapping a row passes its position and URL to the
 * listener.
 */
package cn.calsaza.uikit.ui.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.CarNewsResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CarNewsAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<CarNewsResp> newsList = new ArrayList<>();
    private OnProgressListener<String> itemClickListener;
    /**
     * Format strings applied with String.format to the item's counts; at bind time a null value is
     * replaced by the empty string.
     */
    private String readNumFormat;
    private String imgNumFormat;
    private String noDataText;

    public CarNewsAdapter(Context context) {
        this.context = context;
        readNumFormat = context.getString(StringResources.read_num);
        imgNumFormat = context.getString(StringResources.img_num);
        noDataText = context.getString(StringResources.no_data);
    }

    /**
     * Null or empty input is ignored. From an empty list the placeholder row is replaced, which
     * needs a full refresh; otherwise the insert starts at the old size, e.g. 20 items plus 10
     * gives an insert of 10 at 30 - 10 = 20.
     */
    public void appendNews(List<CarNewsResp> news){
        if (news != null && !news.isEmpty()){
            if (newsList.isEmpty()){
                newsList.addAll(news);
                notifyDataSetChanged();
            }else {
                newsList.addAll(news);
                notifyItemRangeInserted(newsList.size() - news.size(), news.size());
            }
        }
    }

    /**
     * A null or empty replacement leaves the placeholder showing.
     */
    public void replaceNews(List<CarNewsResp> news){
        if (!newsList.isEmpty()){
            newsList.clear();
            notifyDataSetChanged();
        }
        appendNews(news);
    }

    /**
     * A null config changes nothing and triggers no rebind.
     */
    public void applySiteConfig(TextSiteConfigResp siteConfig){
        if (siteConfig == null) return;
        readNumFormat = siteConfig.getTextReadNum();
        imgNumFormat = siteConfig.getTextImgNum();
        noDataText = siteConfig.getTextNoData();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnProgressListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // One placeholder row is reported when the list is empty.
        return newsList.isEmpty() ? 1 : newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each real position gets its own type, and -1 cannot clash with a position.
        return newsList.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)){
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        CarNewsResp carNewsResp = newsList.get(position);
        if (carNewsResp == null) return;
        CarNewsHolder carNewsHolder = (CarNewsHolder) holder;
        carNewsHolder.title.setText(carNewsResp.getTitle());
        carNewsHolder.source.setText(carNewsResp.getSource());
        // With a null format the empty string is used, and String.format on an empty pattern
        // yields an empty string whatever the count is.
        carNewsHolder.viewCount.setText(String.format(readNumFormat == null ? "" : readNumFormat, carNewsResp.getViewCount()));
        // A negative image count hides the label; zero and above are shown, and the label is made
        // visible again on rebind.
        if (carNewsResp.getImageCount() < 0){
            carNewsHolder.imageCount.setVisibility(View.GONE);
        }else {
            carNewsHolder.imageCount.setText(String.format(imgNumFormat == null ? "" : imgNumFormat, carNewsResp.getImageCount()));
            carNewsHolder.imageCount.setVisibility(View.VISIBLE);
        }
        // An empty date hides the divider point and clears the publishDate text.
        if (TextUtils.isEmpty(carNewsResp.getPublishDate())){
            carNewsHolder.dividerPoint.setVisibility(View.GONE);
            carNewsHolder.publishDate.setText("");
        }else {
            carNewsHolder.dividerPoint.setVisibility(View.VISIBLE);
            carNewsHolder.publishDate.setText(carNewsResp.getPublishDate());
        }
        GlideLoader.loadUrlWithSize(context, carNewsResp.getCover(), 114, 75, 3.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, carNewsHolder.cover);
        // The lambda captures the bind-time position and item; a tap that
        // CommonUtil.isFastDoubleClick flags for the row is dropped.
        carNewsHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(carNewsHolder.root)) return;
            if (itemClickListener != null){
                itemClickListener.onProgress(position, 0, carNewsResp.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType){
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_car_news, parent, false);
        return new CarNewsHolder(view);
    }

    static class CarNewsHolder extends RecyclerView.ViewHolder{

        private final View root;
        private final TextView title;
        private final TextView source;
        private final TextView viewCount;
        private final TextView publishDate;
        private final ImageView cover;
        private final TextView imageCount;
        private final TextView dividerPoint;

        CarNewsHolder(View view){
            super(view);
            root = view;
            title = view.findViewById(ViewIds.tv_title);
            // The source text is shown in the view whose id is tv_type.
            source = root.findViewById(ViewIds.tv_type);
            viewCount = root.findViewById(ViewIds.tv_view_count);
            publishDate = root.findViewById(ViewIds.tv_publish_date);
            cover = root.findViewById(ViewIds.iv_cover);
            imageCount = root.findViewById(ViewIds.tv_image_count);
            dividerPoint = root.findViewById(ViewIds.divider_point);
        }

    }
}
