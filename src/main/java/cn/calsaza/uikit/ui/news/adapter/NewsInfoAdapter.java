/*
 * Renders a mixed news feed in which each NewsInfo's news type code is also its RecyclerView view
 * type. onCreateViewHolder maps 10 and 11 to single- and multi-image ad holders, 22 and 24 to
 * NormalImageViewHolder with two layouts, 23 to MultiImageViewHolder and 25 to VideoViewHolder,
 * and onBindViewHolder switches on the same codes to fill them. Every tap is first filtered by
 * CommonUtil.isFastDoubleClick and then reported to one OnProgressListener with the position, 0
 * and a URL or link. The sticky and ad labels start from string resources and can be swapped by
 * applyTextSiteConfig, which rebinds all rows.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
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
import cn.calsaza.nativeui.server.resp.LifeNewsGroupImgResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.NewsInfo;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewsInfoAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order; an index here is the adapter position that getItemViewType and
     * onBindViewHolder look up.
     */
    private final List<NewsInfo> infos = new ArrayList<>();
    private final Context context;
    private OnProgressListener clickListener;
    /**
     * Label for pinned rows; it is applied on every bind, so a new value reaches the screen only
     * after rows are rebound.
     */
    private String stickyText;
    /**
     * Label on ad rows, applied and refreshed the same way as stickyText.
     */
    private String adText;
    /**
     * The title color of a freshly inflated row, given back to titles that have no color.
     */
    private ColorStateList defaultTitleColors;

    public NewsInfoAdapter(Context context) {
        this.context = context;
        // Both labels default to string resources; the passed context is kept as given and is also
        // the one Glide and GlideLoader load with.
        stickyText = context.getString(StringResources.sticky);
        adText = context.getString(StringResources.ad);
    }

    @Override
    public int getItemCount() {
        return this.infos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the news type code itself, so the codes handled in onCreateViewHolder
        // and in onBindViewHolder have to stay the same set.
        NewsInfo info = infos.get(position);
        return info.getNewsType();
    }

    /**
     * Adds items after the current ones and notifies each new last index as inserted when it is
     * added. Example: with 5 rows and 2 new items, indexes 5 and 6 are notified. A null or empty
     * argument changes nothing.
     */
    public void appendItems(List<NewsInfo> items){
        if(items == null || items.isEmpty()){
            return;
        }
        if(infos == null || infos.isEmpty()){
            for(NewsInfo task:items) {
                this.infos.add(task);
                this.notifyItemInserted(this.infos.size()-1);
            }
        } else {
            for(NewsInfo task:items) {
                this.infos.add(task);
                this.notifyItemInserted(this.infos.size()-1);
            }
        }
    }

    /**
     * Replaces all rows. A null or empty list clears the feed with a full refresh; otherwise each
     * row is added and the whole list is refreshed once, as its size may have changed.
     */
    public void setItems(List<NewsInfo> items) {
        this.infos.clear();
        if(items == null || items.isEmpty()){
            this.notifyDataSetChanged();
        } else {
            for(NewsInfo task:items) {
                this.infos.add(task);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Takes both labels from the site config and rebinds every row, since the labels are only
     * written into views while binding.
     */
    public void applyTextSiteConfig(@NonNull TextSiteConfigResp textSiteConfig){
        this.stickyText = textSiteConfig.getTextSticky();
        this.adText = textSiteConfig.getTextAd();
        this.notifyDataSetChanged();
    }

    /**
     * The String type matches the third argument every tap passes: the news URL, or for ad images
     * that image's link.
     */
    public void setOnItemClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null entry returns without touching the holder. Every click handler set below captures
        // position and newsInfo at bind time.
        NewsInfo newsInfo = infos.get(position);
        if (newsInfo == null) {
            return;
        }
        int newsType = getItemViewType(position);
        switch (newsType){
            // Single-image ad: ad label, HTML title, optional title color and one image whose
            // height follows the bitmap's proportions.
            case 10://单图广告
                SingleImageAdViewHolder singleImageAdViewHolder = (SingleImageAdViewHolder) holder;
                singleImageAdViewHolder.adTag.setText(adText);
                // Html.fromHtml parses the title as markup, so tags in it are rendered and
                // entities decoded rather than shown as text.
                singleImageAdViewHolder.title.setText(Html.fromHtml(newsInfo.getTitle()));
                // A non-empty color has to be a string Color.parseColor accepts, such as #RRGGBB;
                // a null or empty color gives the title the layout's color back.
                if(newsInfo.getColor() != null && !newsInfo.getColor().isEmpty()){
                    singleImageAdViewHolder.title.setTextColor(Color.parseColor(newsInfo.getColor()));
                }else{
                    singleImageAdViewHolder.title.setTextColor(defaultTitleColors);
                }
                if(!TextUtils.isEmpty(newsInfo.getImageUrl())){
                    singleImageAdViewHolder.image.setVisibility(View.VISIBLE);
                    // Loaded as a plain Bitmap into GlideBitmapTarget rather than straight into
                    // the ImageView, so the view's height can be set from the bitmap once it
                    // arrives; the error shape is set on the request.
                    RequestBuilder<Bitmap> builder = Glide.with(context)
                            .asBitmap()
                            .error(DrawableRes2.shape_holder_rect);
                    builder.load(newsInfo.getImageUrl())
                            .into(new GlideBitmapTarget(this, singleImageAdViewHolder));
                } else {
                    // With no image URL the view is GONE and takes no space in the row.
                    singleImageAdViewHolder.image.setVisibility(View.GONE);
                }

                // A tap that isFastDoubleClick flags for this view is dropped; otherwise the ad
                // URL goes to the listener.
                singleImageAdViewHolder.itemView.setOnClickListener(v -> {
                    if(CommonUtil.isFastDoubleClick(singleImageAdViewHolder.itemView)){
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onProgress(position, 0, newsInfo.getUrl());
                    }
                });
                break;
            // Multi-image ad: up to three images, each with its own click that reports that
            // image's link, plus a row click that reports the ad URL.
            case 11://多图广告
                MultiImageAdViewHolder multiImageAdViewHolder = (MultiImageAdViewHolder) holder;
                multiImageAdViewHolder.adTag.setText(adText);
                multiImageAdViewHolder.title.setText(Html.fromHtml(newsInfo.getTitle()));
                if(newsInfo.getColor() != null && !newsInfo.getColor().isEmpty()){
                    multiImageAdViewHolder.title.setTextColor(Color.parseColor(newsInfo.getColor()));
                }else{
                    multiImageAdViewHolder.title.setTextColor(defaultTitleColors);
                }
                List<LifeNewsGroupImgResp> infoImgList = newsInfo.getGroupImgList();
                // Slot n is shown only when the list has a non-null element at index n. Example: a
                // list of two images fills image1 and image2 and makes image3 INVISIBLE, which
                // keeps its space so the row layout does not shift.
                if(!infoImgList.isEmpty() && infoImgList.get(0) != null){
                    multiImageAdViewHolder.image1.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrl(context, infoImgList.get(0).getPath(), 0.0f, RoundedCornersTransformation.CornerType.ALL,22, DrawableRes2.shape_holder_rect, multiImageAdViewHolder.image1);
                    // The handler reads the link from the list captured at bind time, when the tap
                    // happens.
                    multiImageAdViewHolder.image1.setOnClickListener(v -> {
                        if(CommonUtil.isFastDoubleClick(multiImageAdViewHolder.image1)){
                            return;
                        }
                        if (clickListener != null) {
                            clickListener.onProgress(position, 0, infoImgList.get(0).getLink());
                        }
                    });
                } else {
                    multiImageAdViewHolder.image1.setVisibility(View.INVISIBLE);
                }
                if(!infoImgList.isEmpty() && infoImgList.size() >= 2 && infoImgList.get(1) != null){
                    multiImageAdViewHolder.image2.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrl(context, infoImgList.get(1).getPath(), 0.0f, RoundedCornersTransformation.CornerType.ALL,22, DrawableRes2.shape_holder_rect, multiImageAdViewHolder.image2);
                    multiImageAdViewHolder.image2.setOnClickListener(v -> {
                        if(CommonUtil.isFastDoubleClick(multiImageAdViewHolder.image2)){
                            return;
                        }
                        if (clickListener != null) {
                            clickListener.onProgress(position, 0, infoImgList.get(1).getLink());
                        }
                    });
                } else {
                    multiImageAdViewHolder.image2.setVisibility(View.INVISIBLE);
                }
                if(!infoImgList.isEmpty() && infoImgList.size() >= 3 && infoImgList.get(2) != null){
                    multiImageAdViewHolder.image3.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrl(context, infoImgList.get(2).getPath(), 0.0f, RoundedCornersTransformation.CornerType.ALL,22, DrawableRes2.shape_holder_rect, multiImageAdViewHolder.image3);
                    multiImageAdViewHolder.image3.setOnClickListener(v -> {
                        if(CommonUtil.isFastDoubleClick(multiImageAdViewHolder.image3)){
                            return;
                        }
                        if (clickListener != null) {
                            clickListener.onProgress(position, 0, infoImgList.get(2).getLink());
                        }
                    });
                } else {
                    multiImageAdViewHolder.image3.setVisibility(View.INVISIBLE);
                }
                // A tap on one of the images goes to that image's own handler, while a tap
                // elsewhere in the row reports the ad URL.
                multiImageAdViewHolder.itemView.setOnClickListener(v -> {
                    if(CommonUtil.isFastDoubleClick(multiImageAdViewHolder.itemView)){
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onProgress(position, 0, newsInfo.getUrl());
                    }
                });
                break;

            // Normal and large-image news share one holder class; only the layout inflated in
            // onCreateViewHolder differs.
            case 22://普通新闻
            case 24://大图新闻
                NormalImageViewHolder normalImageViewHolder = (NormalImageViewHolder) holder;
                normalImageViewHolder.sticky.setText(stickyText);
                // The sticky label is shown only when isTop is true and is GONE otherwise.
                normalImageViewHolder.sticky.setVisibility(newsInfo.isTop() ? View.VISIBLE : View.GONE);
                normalImageViewHolder.title.setText(Html.fromHtml(newsInfo.getTitle()));
                if(newsInfo.getColor() != null && !newsInfo.getColor().isEmpty()){
                    normalImageViewHolder.title.setTextColor(Color.parseColor(newsInfo.getColor()));
                }else{
                    normalImageViewHolder.title.setTextColor(defaultTitleColors);
                }
                // This case puts getSource in the type field, whereas the multi-image and video
                // cases put getType there.
                normalImageViewHolder.type.setText(newsInfo.getSource());
                normalImageViewHolder.viewNum.setText(newsInfo.getViewNum());
                normalImageViewHolder.time.setText(newsInfo.getPublishDate());
                // Without an image URL the image is GONE; with one it is loaded through
                // GlideLoader with the placeholder shape.
                if(!TextUtils.isEmpty(newsInfo.getImageUrl())){
                    normalImageViewHolder.image.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrl(context, newsInfo.getImageUrl(), 0.0f, RoundedCornersTransformation.CornerType.ALL,22, DrawableRes2.shape_holder_rect, normalImageViewHolder.image);
                } else {
                    normalImageViewHolder.image.setVisibility(View.GONE);
                }
                // The whole row reports the news URL; this type has no per-image handlers.
                normalImageViewHolder.itemView.setOnClickListener(v -> {
                    if(CommonUtil.isFastDoubleClick(normalImageViewHolder.itemView)){
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onProgress(position, 0, newsInfo.getUrl());
                    }
                });
                break;

            // Multi-image news fills up to three slots by the same index and null rules as the
            // multi-image ad, but its images have no handlers of their own, so any tap reports the
            // news URL.
            case 23://多图新闻
                MultiImageViewHolder multiImageViewHolder = (MultiImageViewHolder) holder;
                multiImageViewHolder.sticky.setText(stickyText);
                multiImageViewHolder.sticky.setVisibility(newsInfo.isTop() ? View.VISIBLE : View.GONE);
                multiImageViewHolder.title.setText(Html.fromHtml(newsInfo.getTitle()));
                if(newsInfo.getColor() != null && !newsInfo.getColor().isEmpty()){
                    multiImageViewHolder.title.setTextColor(Color.parseColor(newsInfo.getColor()));
                }else{
                    multiImageViewHolder.title.setTextColor(defaultTitleColors);
                }
                multiImageViewHolder.type.setText(newsInfo.getType());
                multiImageViewHolder.viewNum.setText(newsInfo.getViewNum());
                multiImageViewHolder.time.setText(newsInfo.getPublishDate());
                List<LifeNewsGroupImgResp> newsImgList = newsInfo.getGroupImgList();
                if(!newsImgList.isEmpty() && newsImgList.get(0) != null){
                    multiImageViewHolder.image1.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrl(context, newsImgList.get(0).getPath(), 0.0f, RoundedCornersTransformation.CornerType.ALL,22, DrawableRes2.shape_holder_rect, multiImageViewHolder.image1);
                } else {
                    multiImageViewHolder.image1.setVisibility(View.INVISIBLE);
                }
                if(!newsImgList.isEmpty() && newsImgList.size() >= 2 && newsImgList.get(1) != null){
                    multiImageViewHolder.image2.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrl(context, newsImgList.get(1).getPath(), 0.0f, RoundedCornersTransformation.CornerType.ALL,22, DrawableRes2.shape_holder_rect, multiImageViewHolder.image2);
                } else {
                    multiImageViewHolder.image2.setVisibility(View.INVISIBLE);
                }
                if(!newsImgList.isEmpty() && newsImgList.size() >= 3 && newsImgList.get(2) != null){
                    multiImageViewHolder.image3.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrl(context, newsImgList.get(2).getPath(), 0.0f, RoundedCornersTransformation.CornerType.ALL,22, DrawableRes2.shape_holder_rect, multiImageViewHolder.image3);
                } else {
                    multiImageViewHolder.image3.setVisibility(View.INVISIBLE);
                }
                multiImageViewHolder.itemView.setOnClickListener(v -> {
                    if(CommonUtil.isFastDoubleClick(multiImageViewHolder.itemView)){
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onProgress(position, 0, newsInfo.getUrl());
                    }
                });
                break;
            // Video news shows a thumbnail, the title, the meta fields and the duration text; a
            // row tap reports the news URL.
            case 25://视频新闻
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.sticky.setText(stickyText);
                videoViewHolder.sticky.setVisibility(newsInfo.isTop() ? View.VISIBLE : View.GONE);
                // The thumbnail is always requested and its ImageView is never hidden, whatever
                // getImageUrl returns.
                GlideLoader.loadUrl(context, newsInfo.getImageUrl(), 0.0f, RoundedCornersTransformation.CornerType.ALL,20, -1, videoViewHolder.video);
                videoViewHolder.title.setText(Html.fromHtml(newsInfo.getTitle()));
                if(newsInfo.getColor() != null && !newsInfo.getColor().isEmpty()){
                    videoViewHolder.title.setTextColor(Color.parseColor(newsInfo.getColor()));
                }else{
                    videoViewHolder.title.setTextColor(defaultTitleColors);
                }
                videoViewHolder.type.setText(newsInfo.getType());
                videoViewHolder.viewNum.setText(newsInfo.getViewNum());
                videoViewHolder.time.setText(newsInfo.getPublishDate());
                videoViewHolder.videoDuration.setText(newsInfo.getVideoDuration());
                videoViewHolder.itemView.setOnClickListener(v -> {
                    if(CommonUtil.isFastDoubleClick(videoViewHolder.itemView)){
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onProgress(position, 0, newsInfo.getUrl());
                    }
                });
                break;
            // Any other type code leaves the holder unbound.
            default:
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch(viewType){
            case 10://单图广告
                viewHolder = new SingleImageAdViewHolder(LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_news_single_image_ad, parent, false));
                break;
            case 11://多图广告
                viewHolder = new MultiImageAdViewHolder(LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_news_multi_image_ads, parent, false));
                break;
            case 22://普通新闻
                viewHolder = new NormalImageViewHolder(LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_news_normal_image, parent, false));
                break;
            case 23://多图新闻
                viewHolder = new MultiImageViewHolder(LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_news_multi_image, parent, false));
                break;
            case 24://大图新闻
                viewHolder = new NormalImageViewHolder(LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_news_large_image, parent, false));
                break;
            case 25://视频新闻
                viewHolder = new VideoViewHolder(LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_news_video, parent, false));
                break;
            default:
                break;
        }
        if (defaultTitleColors == null && viewHolder != null) {
            defaultTitleColors = ((TextView) viewHolder.itemView.findViewById(ViewIds.tv_title)).getTextColors();
        }

        return viewHolder;
    }

    /**
     * Ad label, title and three image slots of a multi-image ad row; the slot ids are the same as
     * in the multi-image news row.
     */
    static class MultiImageAdViewHolder extends RecyclerView.ViewHolder{
        private final View itemView;
        private final TextView adTag;
        private final TextView title;
        private final ImageView image1;
        private final ImageView image2;
        private final ImageView image3;

        MultiImageAdViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.adTag = itemView.findViewById(ViewIds.tv_ad_tag);
            this.title = this.itemView.findViewById(ViewIds.tv_title);
            this.image1 = this.itemView.findViewById(ViewIds.iv_show1);
            this.image2 = this.itemView.findViewById(ViewIds.iv_show2);
            this.image3 = this.itemView.findViewById(ViewIds.iv_show3);
        }
    }

    /**
     * image is package-visible because GlideBitmapTarget and ImageSizeRunnable resize and fill it
     * from outside this class.
     */
    static class SingleImageAdViewHolder extends RecyclerView.ViewHolder{
        private final View itemView;
        private final TextView adTag;
        private final TextView title;
        final ImageView image;

        SingleImageAdViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.adTag = itemView.findViewById(ViewIds.tv_ad_tag);
            this.title = this.itemView.findViewById(ViewIds.tv_title);
            this.image = this.itemView.findViewById(ViewIds.iv_show);
        }
    }

    /**
     * Views of a video news row: the meta texts, the duration and the ImageView that shows the
     * thumbnail.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder{
        private final View itemView;
        private final TextView title;
        private final TextView sticky;
        private final TextView type;
        private final TextView viewNum;
        private final TextView time;
        private final TextView videoDuration;
        private final JzvdStd videoPlayer;
        private final ImageView videoSwitch;
        private final ImageView video;

        VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.title = itemView.findViewById(ViewIds.tv_title);
            this.sticky = this.itemView.findViewById(ViewIds.tv_sticky);
            this.type = this.itemView.findViewById(ViewIds.tv_type);
            this.viewNum = this.itemView.findViewById(ViewIds.tv_view_num);
            this.time = this.itemView.findViewById(ViewIds.tv_time);
            this.videoDuration = this.itemView.findViewById(ViewIds.tv_video_duration);
            this.videoPlayer = this.itemView.findViewById(ViewIds.videoplayer);
            this.videoSwitch = this.itemView.findViewById(ViewIds.iv_news_video_switch);
            this.video = this.itemView.findViewById(ViewIds.iv_video);
        }
    }

    /**
     * Views of a multi-image news row: meta texts, the sticky label and three image slots filled
     * in order.
     */
    static class MultiImageViewHolder extends RecyclerView.ViewHolder{
        private final View itemView;
        private final TextView title;
        private final TextView sticky;
        private final TextView type;
        private final TextView viewNum;
        private final TextView time;
        private final ImageView image1;
        private final ImageView image2;
        private final ImageView image3;

        MultiImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.title = itemView.findViewById(ViewIds.tv_title);
            this.sticky = this.itemView.findViewById(ViewIds.tv_sticky);
            this.type = this.itemView.findViewById(ViewIds.tv_type);
            this.viewNum = this.itemView.findViewById(ViewIds.tv_view_num);
            this.time = this.itemView.findViewById(ViewIds.tv_time);
            this.image1 = this.itemView.findViewById(ViewIds.iv_show1);
            this.image2 = this.itemView.findViewById(ViewIds.iv_show2);
            this.image3 = this.itemView.findViewById(ViewIds.iv_show3);
        }
    }

    /**
     * Serves both the normal and the large-image layouts, so both layouts need every id looked up
     * here.
     */
    static class NormalImageViewHolder extends RecyclerView.ViewHolder{
        private final View itemView;
        private final TextView title;
        private final TextView sticky;
        private final TextView type;
        private final TextView viewNum;
        private final TextView time;
        private final ImageView image;

        NormalImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.title = itemView.findViewById(ViewIds.tv_title);
            this.sticky = this.itemView.findViewById(ViewIds.tv_sticky);
            this.type = this.itemView.findViewById(ViewIds.tv_type);
            this.viewNum = this.itemView.findViewById(ViewIds.tv_view_num);
            this.time = this.itemView.findViewById(ViewIds.tv_time);
            this.image = this.itemView.findViewById(ViewIds.iv_show);
        }
    }
}
