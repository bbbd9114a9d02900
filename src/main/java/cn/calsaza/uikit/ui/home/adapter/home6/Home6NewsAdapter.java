/*
 * Feeds a RecyclerView with a mixed home feed of articles, tieba posts, circle videos and ads,
 * where each entry carries a type string and a raw JSON payload. getItemViewType parses that
 * payload with Gson to choose a layout code, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder parses the payload again and either fills the views directly (ads)
 * or hands the parsed info to the holder's bindData. An empty list still yields one row, the
 * no-data row with code -1. All clicks go to one optional OnProgressListener with the position and
 * a link, url or id. setNews and appendNews fill the list, and applySiteConfig swaps the no-data
 * and ad labels.
 */
package cn.calsaza.uikit.ui.home.adapter.home6;

import android.content.Context;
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
import cn.calsaza.nativeui.util.GlideUtil;
import cn.calsaza.nativeui.server.resp.Home6MultiNewsInfoResp;
import cn.calsaza.nativeui.server.resp.Home6MultiNewsResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The adapter is untyped, so each bind casts the holder to the class onCreateViewHolder built for
 * the same code; the switch there and the switch in onBindViewHolder must list the same codes with
 * the same holder classes or the cast fails at runtime.
 */
public class Home6NewsAdapter extends RecyclerView.Adapter {

    /**
     * Used to read the default labels, to inflate every row layout and to start every image load.
     */
    private Context context;
    /**
     * Only appendNews and setNews change this list. Entries may be null: getItemViewType maps them
     * to the plain layout and onBindViewHolder returns without touching the views.
     */
    private List<Home6MultiNewsResp> newsList = new ArrayList<>();
    /**
     * May stay null; every click handler checks it before calling, so taps before setClickListener
     * do nothing.
     */
    private OnProgressListener<String> clickListener;

    /**
     * Starts from a string resource and is replaced by applySiteConfig; it is written into the
     * no-data row only while that row is bound.
     */
    private String noDataText;//无数据：
    /**
     * Label for the ad tag of both ad layouts; same lifecycle as noDataText.
     */
    private String adText;//广告

    /**
     * Reads the default labels at once so both texts exist before any site config arrives.
     */
    public Home6NewsAdapter(Context context) {
        this.context = context;
        adText = context.getString(StringResources.ad);
        noDataText = context.getString(StringResources.no_data);
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the no-data row can show; getItemViewType and
        // onBindViewHolder test the same emptiness to map that lone position 0 to code -1.
        return newsList.isEmpty() ? 1 : newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (newsList.isEmpty()) {
            // Code reserved for the empty-list row; onCreateViewHolder builds a NoDataHolder for
            // it.
            return -1;
        }
        Home6MultiNewsResp multiNew = newsList.get(position);
        // A null entry uses the plain layout, so the holder class still matches the cast in
        // onBindViewHolder.
        if (multiNew == null) {
            return 22;
        }
        // Only the strings article, tieba, circle and adv get their own rules; any other type,
        // including null, falls to the plain layout at the end.
        String type = multiNew.getType();
        if ("article".equals(type)) {
            // The payload is parsed anew on every call; a missing, JSON-null or non-object payload
            // falls back to 22 below.
            JsonElement multiNewsElement = multiNew.getMultiNewsJson();
            if (multiNewsElement != null && !multiNewsElement.isJsonNull() && multiNewsElement.isJsonObject()) {
                Gson gson = new Gson();

                Home6MultiNewsInfoResp multiNewsInfo = gson.fromJson(multiNewsElement, Home6MultiNewsInfoResp.class);
                String articleVideoUrl = multiNewsInfo.getArticleVideoUrl();
                // Articles are tested in a fixed order: a non-empty video url gives 25 first, then
                // the large-image flag gives 24, then the article image list decides between 23
                // and 22. Example: no video, flag false and a list of two urls gives 23; the same
                // with a null or empty list gives 22.
                if (!TextUtils.isEmpty(articleVideoUrl)) {
                    //有视频
                    return 25;//视频
                }
                if (multiNewsInfo.isShowLargeImage()) {
                    return 24;//有图，一张图，大图
                }
                List<String> imgList = multiNewsInfo.getArticleImageList();
                if (imgList == null || imgList.isEmpty()) {
                    return 22;//无视频无图，普通新闻
                } else {
                    return 23;//有图，多余一张图，小图右侧展示
                }
            }
            return 22;
        } else if ("tieba".equals(type)) {
            JsonElement multiNewsElement = multiNew.getMultiNewsJson();
            if (multiNewsElement != null && !multiNewsElement.isJsonNull() && multiNewsElement.isJsonObject()) {
                Gson gson = new Gson();

                Home6MultiNewsInfoResp multiNewsInfo = gson.fromJson(multiNewsElement, Home6MultiNewsInfoResp.class);
                // Tieba posts read their own video field, and unlike articles they have no
                // large-image branch.
                String tiebaVideoUrl = multiNewsInfo.getTiebaVideo();
                if (!TextUtils.isEmpty(tiebaVideoUrl)) {
                    //有视频
                    return 25;//视频
                }
                List<String> imgList = multiNewsInfo.getImageList();
                // A single image also counts as plain news, so only two or more images give 23;
                // with one image NormalImageNewsHolder later shows that image from the same list.
                if (imgList == null || imgList.isEmpty() || imgList.size() == 1) {
                    return 22;//无视频无图，普通新闻
                } else {
                    return 23;//有图，多余一张图，小图右侧展示
                }
            }
            return 22;
        } else if ("circle".equals(type)) {
            //圈子直接是视频
            return 25;//视频
        } else if ("adv".equals(type)) {
            JsonElement multiNewsElement = multiNew.getMultiNewsJson();
            if (multiNewsElement != null && !multiNewsElement.isJsonNull() && multiNewsElement.isJsonObject()) {
                Gson gson = new Gson();

                Home6MultiNewsInfoResp multiNewsInfo = gson.fromJson(multiNewsElement, Home6MultiNewsInfoResp.class);
                // A null parse result, a null or empty list, or exactly one image all give the
                // large single-ad layout 10; only two or more ad images give 11, e.g. three images
                // give 11 and one image gives 10.
                if (multiNewsInfo == null || multiNewsInfo.getAdvImageList() == null || multiNewsInfo.getAdvImageList().isEmpty() || multiNewsInfo.getAdvImageList().size() <= 1) {
                    return 10;//广告，一张图，大图
                } else {
                    return 11;//广告，多张图，小图
                }
            }
            // An ad with an unusable payload still gets layout 10; binding then skips it because
            // the same payload check fails there too.
            return 10;
        } else {
            // Unknown types use the plain layout, which binds whatever title, author and view
            // count the payload has.
            return 22;//无视频无图，普通新闻
        }
    }

    /**
     * Null or empty input is ignored, so nothing is redrawn and an empty list keeps its no-data
     * row.
     */
    public void appendNews(List<Home6MultiNewsResp> multiNews) {
        if (multiNews == null || multiNews.isEmpty()) {
            return;
        }

        // When the list was empty the screen shows the no-data row, which is not part of newsList,
        // so a full refresh replaces it rather than a ranged insert.
        if (newsList.isEmpty()) {
            newsList.addAll(multiNews);
            notifyDataSetChanged();
        } else {
            newsList.addAll(multiNews);
            // The inserted range starts at the old size: with 10 rows present and 5 appended, the
            // size becomes 15 and items 10 to 14 are announced.
            notifyItemRangeInserted(newsList.size() - multiNews.size(), multiNews.size());
        }
    }

    /**
     * Clears and redraws first so old rows vanish, then appends; with null or empty input the list
     * stays empty and the no-data row shows. When the list is already empty the clear is skipped
     * and appendNews does the only refresh.
     */
    public void setNews(List<Home6MultiNewsResp> multiNews) {
        if (!newsList.isEmpty()) {
            newsList.clear();
            notifyDataSetChanged();
        }
        appendNews(multiNews);
    }

    /**
     * Both labels are applied only during binding, so every visible row is rebound to pick up the
     * new texts.
     */
    public void applySiteConfig(@NonNull TextSiteConfigResp siteTextConfig) {
        noDataText = siteTextConfig.getTextNoData();
        adText = siteTextConfig.getTextAd();

        notifyDataSetChanged();
    }

    /**
     * The listener gets the adapter position, an integer that is 6 for circle video taps and 0 for
     * every other tap, and the string to open.
     */
    public void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The view type is recomputed here, which parses the payload again, so the branch taken
        // matches the holder that onCreateViewHolder built for this position.
        int itemViewType = getItemViewType(position);
        if (-1 == itemViewType) {
            // Only the label is set; the empty row has no click handling.
            NoDataHolder typeNoData = (NoDataHolder) holder;
            typeNoData.noDataView.setText(noDataText);
            return;
        }
        // Reached only with a non-empty list, so position indexes newsList directly.
        Home6MultiNewsResp multiNew = newsList.get(position);
        if (multiNew == null) {
            return;
        }
        // The type string is passed to the holders because article, tieba and circle payloads keep
        // title, author, images and counts under different fields.
        String type = multiNew.getType();
        switch (itemViewType) {
            case 10://广告，一张图，大图
                SingleImageAdNewsHolder typeSingleImageAd = (SingleImageAdNewsHolder) holder;

                JsonElement singleImageAdElement = multiNew.getMultiNewsJson();
                // If the payload is not a JSON object nothing in this row is bound or given a
                // click handler.
                if (singleImageAdElement != null && !singleImageAdElement.isJsonNull() && singleImageAdElement.isJsonObject()) {
                    Gson gson = new Gson();

                    Home6MultiNewsInfoResp multiNewsInfo = gson.fromJson(singleImageAdElement, Home6MultiNewsInfoResp.class);
                    // The divider is hidden only on the first row (position 0).
                    typeSingleImageAd.setDividerVisible(position > 0);
                    typeSingleImageAd.adTagView.setText(adText);
                    /*-公用---------------------------------------------------------------------*/
                    typeSingleImageAd.setTitle(multiNewsInfo.getAdvTitle());

                    /*-数据---------------------------------------------------------------------*/
                    if (multiNewsInfo.getAdvImageList() == null || multiNewsInfo.getAdvImageList().isEmpty()) {
                        // With no ad images both the image and the source line are hidden, and any
                        // earlier click handler on the row is cleared in this branch.
                        typeSingleImageAd.imageView.setVisibility(View.GONE);
                        typeSingleImageAd.sourceView.setVisibility(View.GONE);
                        typeSingleImageAd.itemView.setOnClickListener(null);
                    } else {
                        // This layout uses only the first ad image; its description, when present,
                        // is shown as the source line.
                        ImageAdResp imageAdResp = multiNewsInfo.getAdvImageList().get(0);
                        String adSource = imageAdResp.getDesc();
                        if (TextUtils.isEmpty(adSource)) {
                            typeSingleImageAd.sourceView.setVisibility(View.GONE);
                        } else {
                            typeSingleImageAd.sourceView.setVisibility(View.VISIBLE);
                            typeSingleImageAd.sourceView.setText(adSource);
                        }

                        typeSingleImageAd.imageView.setVisibility(View.VISIBLE);
                        // Loaded with the same GlideLoader arguments as every other image in this
                        // adapter: rounded corners on all sides and the placeholder shape while
                        // loading.
                        GlideLoader.loadUrl(context, imageAdResp.getImgUrl(), 6f,
                                RoundedCornersTransformation.CornerType.ALL, 22,
                                DrawableRes2.shape_holder_rect, typeSingleImageAd.imageView);

                        // The whole row opens the first image's link; the fast double-click check
                        // drops repeated taps on the same view.
                        typeSingleImageAd.itemView.setOnClickListener(v -> {
                            // 防止多次点击事件发生
                            if (CommonUtil.isFastDoubleClick(typeSingleImageAd.itemView)) {
                                return;
                            }

                            if (clickListener != null) {
                                // position is the value captured when this row was bound.
                                clickListener.onProgress(position, 0, imageAdResp.getLink());
                            }
                        });
                    }
                }

                break;
            case 11://广告，多张图，小图
                MultiImageAdsNewsHolder typeMultiImageAd = (MultiImageAdsNewsHolder) holder;

                JsonElement multiImageAdElement = multiNew.getMultiNewsJson();
                if (multiImageAdElement != null && !multiImageAdElement.isJsonNull() && multiImageAdElement.isJsonObject()) {
                    Gson gson = new Gson();
                    Home6MultiNewsInfoResp multiNewsInfo = gson.fromJson(multiImageAdElement, Home6MultiNewsInfoResp.class);
                    typeMultiImageAd.setDividerVisible(position > 0);
                    typeMultiImageAd.adTagView.setText(adText);
                    /*-公用---------------------------------------------------------------------*/
                    typeMultiImageAd.setTitle(multiNewsInfo.getAdvTitle());
                    // The ad images fill three fixed slots; each slot checks its own index and is
                    // hidden with INVISIBLE rather than GONE, so the remaining slots keep their
                    // place in the row.
                    List<ImageAdResp> advImageList = multiNewsInfo.getAdvImageList();
                    if (advImageList.isEmpty() || advImageList.get(0) == null) {
                        typeMultiImageAd.imageView1.setVisibility(View.INVISIBLE);
                        // Hiding the first slot also hides the source line, since the source text
                        // comes from the first image's description.
                        typeMultiImageAd.sourceView.setVisibility(View.GONE);
                    } else {
                        ImageAdResp imageAdResp = advImageList.get(0);
                        String adSource = imageAdResp.getDesc();
                        if (TextUtils.isEmpty(adSource)) {
                            typeMultiImageAd.sourceView.setVisibility(View.GONE);
                        } else {
                            typeMultiImageAd.sourceView.setVisibility(View.VISIBLE);
                            typeMultiImageAd.sourceView.setText(adSource);
                        }

                        typeMultiImageAd.imageView1.setVisibility(View.VISIBLE);
                        GlideLoader.loadUrl(context, imageAdResp.getImgUrl(), 6f,
                                RoundedCornersTransformation.CornerType.ALL, 22,
                                DrawableRes2.shape_holder_rect, typeMultiImageAd.imageView1);

                        // Each image slot opens its own image's link, while the row listener
                        // further below opens the ad's url; a tap on a clickable image is taken by
                        // the image's listener.
                        typeMultiImageAd.imageView1.setOnClickListener(v -> {
                            // 防止多次点击事件发生
                            if (CommonUtil.isFastDoubleClick(typeMultiImageAd.imageView1)) {
                                return;
                            }

                            if (clickListener != null) {
                                clickListener.onProgress(position, 0, imageAdResp.getLink());
                            }
                        });
                    }

                    // Example: with two ad images slots 1 and 2 load, and this check fails only
                    // from size three upward, so slot 3 stays invisible.
                    if (advImageList.isEmpty() || advImageList.size() < 2 || advImageList.get(1) == null) {
                        typeMultiImageAd.imageView2.setVisibility(View.INVISIBLE);
                    } else {
                        ImageAdResp imageAdResp = advImageList.get(1);
                        typeMultiImageAd.imageView2.setVisibility(View.VISIBLE);
                        GlideLoader.loadUrl(context, imageAdResp.getImgUrl(), 6f,
                                RoundedCornersTransformation.CornerType.ALL, 22,
                                DrawableRes2.shape_holder_rect, typeMultiImageAd.imageView2);

                        typeMultiImageAd.imageView2.setOnClickListener(v -> {
                            // 防止多次点击事件发生
                            if (CommonUtil.isFastDoubleClick(typeMultiImageAd.imageView2)) {
                                return;
                            }

                            if (clickListener != null) {
                                clickListener.onProgress(position, 0, imageAdResp.getLink());
                            }
                        });
                    }

                    // The third slot needs at least three entries; any images past the third are
                    // never shown.
                    if (advImageList.isEmpty() || advImageList.size() < 3 || advImageList.get(2) == null) {
                        typeMultiImageAd.imageView3.setVisibility(View.INVISIBLE);
                    } else {
                        ImageAdResp imageAdResp = advImageList.get(2);
                        typeMultiImageAd.imageView3.setVisibility(View.VISIBLE);
                        GlideLoader.loadUrl(context, imageAdResp.getImgUrl(), 6f,
                                RoundedCornersTransformation.CornerType.ALL, 22,
                                DrawableRes2.shape_holder_rect, typeMultiImageAd.imageView3);

                        typeMultiImageAd.imageView3.setOnClickListener(v -> {
                            // 防止多次点击事件发生
                            if (CommonUtil.isFastDoubleClick(typeMultiImageAd.imageView3)) {
                                return;
                            }

                            if (clickListener != null) {
                                clickListener.onProgress(position, 0, imageAdResp.getLink());
                            }
                        });
                    }

                    // Taps outside the image slots, such as on the title, open the ad's own url
                    // rather than an image link.
                    typeMultiImageAd.itemView.setOnClickListener(v -> {
                        // 防止多次点击事件发生
                        if (CommonUtil.isFastDoubleClick(typeMultiImageAd.itemView)) {
                            return;
                        }

                        if (clickListener != null) {
                            clickListener.onProgress(position, 0, multiNewsInfo.getUrl());
                        }
                    });
                }

                break;
            // Codes 22 and 24 share NormalImageNewsHolder; only the inflated layout differs, so
            // bindData has to work with both the normal and the large-image layout.
            case 22://无视频无图，普通新闻
            case 24://有图，一张图，大图
                NormalImageNewsHolder typeNormalImage = (NormalImageNewsHolder) holder;

                JsonElement normalImageElement = multiNew.getMultiNewsJson();
                if (normalImageElement != null && !normalImageElement.isJsonNull() && normalImageElement.isJsonObject()) {
                    Gson gson = new Gson();

                    Home6MultiNewsInfoResp multiNewsInfo = gson.fromJson(normalImageElement, Home6MultiNewsInfoResp.class);
                    // Same divider rule as the ad rows: hidden only at position 0.
                    typeNormalImage.setDividerVisible(position > 0);
                    /*-公用---------------------------------------------------------------------*/
                    typeNormalImage.bindData(context, type, multiNewsInfo);

                    /*-公用---------------------------------------------------------------------*/
                    typeNormalImage.itemView.setOnClickListener(v -> {
                        // 防止多次点击事件发生
                        if (CommonUtil.isFastDoubleClick(typeNormalImage.itemView)) {
                            return;
                        }

                        if (clickListener != null) {
                            // The url comes from the payload parsed in this bind, not from
                            // newsList at tap time.
                            clickListener.onProgress(position, 0, multiNewsInfo.getUrl());
                        }
                    });
                }

                break;
            case 23://有图，多余一张图，小图右侧展示
                // Code 23 is chosen only when the image list for the entry's type has at least one
                // entry for articles or at least two for tieba posts.
                MultiImageNewsHolder typeMultiImage = (MultiImageNewsHolder) holder;

                JsonElement multiImageElement = multiNew.getMultiNewsJson();
                if (multiImageElement != null && !multiImageElement.isJsonNull() && multiImageElement.isJsonObject()) {
                    Gson gson = new Gson();

                    Home6MultiNewsInfoResp multiNewsInfo = gson.fromJson(multiImageElement, Home6MultiNewsInfoResp.class);
                    typeMultiImage.setDividerVisible(position > 0);
                    /*-公用---------------------------------------------------------------------*/
                    typeMultiImage.bindData(context, type, multiNewsInfo);

                    /*-公用---------------------------------------------------------------------*/
                    typeMultiImage.itemView.setOnClickListener(v -> {
                        // 防止多次点击事件发生
                        if (CommonUtil.isFastDoubleClick(typeMultiImage.itemView)) {
                            return;
                        }

                        if (clickListener != null) {
                            clickListener.onProgress(position, 0, multiNewsInfo.getUrl());
                        }
                    });
                }

                break;
            // Code 25 covers article and tieba entries with a video url and every circle entry.
            case 25://有视频
                VideoNewsHolder typeVideo = (VideoNewsHolder) holder;

                JsonElement videoElement = multiNew.getMultiNewsJson();
                if (videoElement != null && !videoElement.isJsonNull() && videoElement.isJsonObject()) {
                    Gson gson = new Gson();

                    Home6MultiNewsInfoResp multiNewsInfo = gson.fromJson(videoElement, Home6MultiNewsInfoResp.class);
                    typeVideo.setDividerVisible(position > 0);
                    /*-公用---------------------------------------------------------------------*/
                    typeVideo.bindData(context, type, multiNewsInfo);

                    /*-公用---------------------------------------------------------------------*/
                    typeVideo.itemView.setOnClickListener(v -> {
                        // 防止多次点击事件发生
                        if (CommonUtil.isFastDoubleClick(typeVideo.itemView)) {
                            return;
                        }

                        if (clickListener != null) {
                            // Circle items report 6 with the item id instead of 0 with a url, so
                            // the listener can tell them apart.
                            if ("circle".equals(type)) {
                                clickListener.onProgress(position, 6, multiNewsInfo.getId());
                            } else {
                                clickListener.onProgress(position, 0, multiNewsInfo.getUrl());
                            }
                        }
                    });
                }

                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case -1:
                view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
                holder = new NoDataHolder(view);
                break;
            case 11://广告，多张图，小图
                view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home6_multi_image_ads, parent, false);
                holder = new MultiImageAdsNewsHolder(view);
                break;
            case 10://广告，一张图，大图
                view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home6_single_image_ad, parent, false);
                holder = new SingleImageAdNewsHolder(view);
                break;
            case 22://无视频无图，普通新闻
                view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home6_news_normal, parent, false);
                holder = new NormalImageNewsHolder(view);
                break;
            case 23://有图，多余一张图，小图右侧展示
                view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home6_news_multi_image, parent, false);
                holder = new MultiImageNewsHolder(view);
                break;
            case 24://有图，一张图，大图
                // Code 24 reuses NormalImageNewsHolder with the large-image layout; the holder
                // looks up the same view ids in both layouts.
                view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home6_news_large_image, parent, false);
                holder = new NormalImageNewsHolder(view);
                break;
            case 25://有视频
                view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home6_news_video, parent, false);
                holder = new VideoNewsHolder(view);
                break;
            // Reached only for codes that getItemViewType never returns, so the plain layout and
            // holder are the safe match for bind code 22.
            default:
                view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home6_news_normal, parent, false);
                holder = new NormalImageNewsHolder(view);
                break;
        }
        return holder;
    }

    /**
     * 广告类-大图
     */
    public static class SingleImageAdNewsHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view passed to super, so itemView here and in ViewHolder refer to one
         * row.
         */
        private final View itemView;
        private final TextView adTagView;//广告标签
        private final TextView sourceView;
        private final TextView titleView;
        private final ImageView imageView;
        private final View dividerView;

        /**
         * Looks up the child views once by id; a layout lacking one of these ids leaves that field
         * null.
         */
        SingleImageAdNewsHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            adTagView = this.itemView.findViewById(ViewIds.tv_ad_tag);
            sourceView = this.itemView.findViewById(ViewIds.tv_source);
            titleView = this.itemView.findViewById(ViewIds.tv_title);
            imageView = this.itemView.findViewById(ViewIds.iv_show);
            dividerView = this.itemView.findViewById(ViewIds.divider);
        }

        /**
         * A null or empty title hides the view; otherwise the text is parsed as HTML so markup in
         * the title renders as styling.
         */
        void setTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(Html.fromHtml(title));
            }
        }

        /**
         * Uses alpha instead of visibility, so the divider keeps its space and the row height is
         * the same whether it shows or not.
         */
        void setDividerVisible(boolean isVisible) {
            dividerView.setAlpha(isVisible ? 1f : 0f);
        }
    }

    /**
     * 广告类-图集
     */
    public static class MultiImageAdsNewsHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView adTagView;//广告标签
        private final TextView sourceView;
        private final TextView titleView;
        private final ImageView imageView1;
        private final ImageView imageView2;
        private final ImageView imageView3;
        private final View dividerView;

        /**
         * Same lookups as the single-ad holder, plus three image slots filled in order by
         * onBindViewHolder.
         */
        MultiImageAdsNewsHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            adTagView = this.itemView.findViewById(ViewIds.tv_ad_tag);
            sourceView = this.itemView.findViewById(ViewIds.tv_source);
            titleView = this.itemView.findViewById(ViewIds.tv_title);
            imageView1 = this.itemView.findViewById(ViewIds.iv_show1);
            imageView2 = this.itemView.findViewById(ViewIds.iv_show2);
            imageView3 = this.itemView.findViewById(ViewIds.iv_show3);
            dividerView = this.itemView.findViewById(ViewIds.divider);
        }

        /**
         * Same title rule as the single-ad holder: hidden when empty, HTML otherwise.
         */
        void setTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(Html.fromHtml(title));
            }
        }

        /**
         * Alpha keeps the divider's space, so rows keep their height.
         */
        void setDividerVisible(boolean isVisible) {
            dividerView.setAlpha(isVisible ? 1f : 0f);
        }
    }

    /**
     * 视频
     */
    public static class VideoNewsHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView titleView;
        private final TextView typeView;
        private final TextView viewNumView;
        private final TextView durationView;
        private final ImageView coverView;
        private final View dividerView;

        /**
         * Looks up the title, author, view count, duration and cover views of the video layout.
         */
        VideoNewsHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = this.itemView.findViewById(ViewIds.tv_title);
            typeView = this.itemView.findViewById(ViewIds.tv_type);
            viewNumView = this.itemView.findViewById(ViewIds.tv_view_num);
            durationView = this.itemView.findViewById(ViewIds.tv_video_duration);
            coverView = this.itemView.findViewById(ViewIds.iv_horizontal_video_cover);
            dividerView = this.itemView.findViewById(ViewIds.divider);
        }

        /**
         * Picks each field by the source type: circle entries have their own title, video, cover
         * and view-count fields, while article and tieba share the others. The title is set as
         * plain text here, whereas the other holders parse it as HTML.
         */
        void bindData(Context context, String type, Home6MultiNewsInfoResp multiNewsInfo) {
            /*-公用---------------------------------------------------------------------*/
            String title;
            if ("circle".equals(type)) {
                title = multiNewsInfo.getCircleTitle();
            } else {
                title = multiNewsInfo.getTitle();
            }
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            /*-数据---------------------------------------------------------------------*/
            String videoUrl;
            // Any type other than article and circle reads the tieba video field, matching the
            // fields getItemViewType tested to choose code 25.
            if ("article".equals(type)) {
                //文章新闻
                videoUrl = multiNewsInfo.getArticleVideoUrl();
            } else if ("circle".equals(type)) {
                //圈子
                videoUrl = multiNewsInfo.getCircleVideo();
            } else {
                //贴吧新闻
                videoUrl = multiNewsInfo.getTiebaVideo();
            }

            String coverImg;
            if ("article".equals(type)) {
                //文章新闻
                coverImg = multiNewsInfo.getImage();
            } else if ("circle".equals(type)) {
                //圈子
                coverImg = multiNewsInfo.getCircleVideoCover();
            } else {
                //贴吧新闻
                coverImg = "";
            }
            // Cover order: an explicit cover image first; otherwise hide the cover when there is
            // no video url either; otherwise GlideUtil loads a picture from the video url itself.
            // Example: a tieba post with a video url always takes the last branch.
            if (!TextUtils.isEmpty(coverImg)) {
                coverView.setVisibility(View.VISIBLE);
                GlideLoader.loadUrl(context, coverImg, 6f,
                        RoundedCornersTransformation.CornerType.ALL, 22,
                        DrawableRes2.shape_holder_rect, coverView);
            } else if (TextUtils.isEmpty(videoUrl)) {
                coverView.setVisibility(View.GONE);
            } else {
                coverView.setVisibility(View.VISIBLE);
                GlideUtil.loadUrlInto(context, coverView, videoUrl, 6f);
            }

            String author;
            // The author line shows the username for tieba and circle entries and the uploader for
            // articles and other types; it hides when empty.
            if ("tieba".equals(type) || "circle".equals(type)) {
                author = multiNewsInfo.getUsername();
            } else {
                author = multiNewsInfo.getUploader();
            }
            if (TextUtils.isEmpty(author)) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(author);
            }

            // The view count is set as given even when null or empty, unlike the other fields,
            // which hide their views.
            String viewNum;
            if ("article".equals(type)) {
                viewNum = multiNewsInfo.getViewCount();
            } else if ("circle".equals(type)) {
                viewNum = multiNewsInfo.getCircleViewCount();
            } else {
                viewNum = multiNewsInfo.getViewCount();
            }
            viewNumView.setText(viewNum);

            // The duration is shown only when the payload has a non-empty duration string.
            String duration = multiNewsInfo.getVideoDuration();
            if (!TextUtils.isEmpty(duration)) {
                //视频时长
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(duration);
            } else {
                durationView.setVisibility(View.GONE);
            }
        }

        /**
         * Alpha keeps the divider's space, so video rows keep their height.
         */
        void setDividerVisible(boolean isVisible) {
            dividerView.setAlpha(isVisible ? 1f : 0f);
        }
    }

    /**
     * 图集
     */
    public static class MultiImageNewsHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView titleView;
        private final TextView typeView;
        private final TextView viewNumView;
        private final ImageView imageView1;
        private final ImageView imageView2;
        private final ImageView imageView3;
        private final View dividerView;

        /**
         * Looks up the title, author, view count, three image slots and divider of the multi-image
         * layout.
         */
        MultiImageNewsHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = this.itemView.findViewById(ViewIds.tv_title);
            typeView = this.itemView.findViewById(ViewIds.tv_type);
            viewNumView = this.itemView.findViewById(ViewIds.tv_view_num);
            imageView1 = this.itemView.findViewById(ViewIds.iv_show1);
            imageView2 = this.itemView.findViewById(ViewIds.iv_show2);
            imageView3 = this.itemView.findViewById(ViewIds.iv_show3);
            dividerView = this.itemView.findViewById(ViewIds.divider);
        }

        /**
         * Binds the title as HTML, the author line, the view count and up to three images from the
         * list that matches the source type.
         */
        void bindData(Context context, String type, Home6MultiNewsInfoResp multiNewsInfo) {
            /*-公用---------------------------------------------------------------------*/
            String title = multiNewsInfo.getTitle();
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(Html.fromHtml(title));
            }

            String author;
            // Tieba entries show the username, all others the uploader; an empty value hides the
            // author view.
            if ("tieba".equals(type)) {
                author = multiNewsInfo.getUsername();
            } else {
                author = multiNewsInfo.getUploader();
            }
            if (TextUtils.isEmpty(author)) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(author);
            }

            // Set as given, without hiding when empty.
            String viewNum = multiNewsInfo.getViewCount();
            viewNumView.setText(viewNum);

            /*-数据---------------------------------------------------------------------*/
            List<String> imgList;
            // Tieba entries read the image list and all others the article image list, the same
            // lists getItemViewType checked when choosing code 23.
            if ("tieba".equals(type)) {
                imgList = multiNewsInfo.getImageList();
            } else {
                imgList = multiNewsInfo.getArticleImageList();
            }

            // Each slot checks its own index and uses INVISIBLE so the remaining slots keep their
            // positions; e.g. a tieba post with two urls fills slots 1 and 2 and leaves slot 3
            // empty.
            if (imgList.isEmpty() || imgList.get(0) == null) {
                imageView1.setVisibility(View.INVISIBLE);
            } else {
                imageView1.setVisibility(View.VISIBLE);
                GlideLoader.loadUrl(context, imgList.get(0), 6f,
                        RoundedCornersTransformation.CornerType.ALL, 22,
                        DrawableRes2.shape_holder_rect, imageView1);
            }

            if (imgList.isEmpty() || imgList.size() < 2 || imgList.get(1) == null) {
                imageView2.setVisibility(View.INVISIBLE);
            } else {
                imageView2.setVisibility(View.VISIBLE);
                GlideLoader.loadUrl(context, imgList.get(1), 6f,
                        RoundedCornersTransformation.CornerType.ALL, 22,
                        DrawableRes2.shape_holder_rect, imageView2);
            }

            // Images past the third are never shown.
            if (imgList.isEmpty() || imgList.size() < 3 || imgList.get(2) == null) {
                imageView3.setVisibility(View.INVISIBLE);
            } else {
                imageView3.setVisibility(View.VISIBLE);
                GlideLoader.loadUrl(context, imgList.get(2), 6f,
                        RoundedCornersTransformation.CornerType.ALL, 22,
                        DrawableRes2.shape_holder_rect, imageView3);
            }
        }

        void setDividerVisible(boolean isVisible) {
            dividerView.setAlpha(isVisible ? 1f : 0f);
        }
    }

    /**
     * 普通
     */
    public static class NormalImageNewsHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView titleView;
        private final TextView typeView;
        private final TextView viewNumView;
        private final ImageView imageView;
        private final View dividerView;

        /**
         * Serves both the normal and the large-image layout, so both must contain these ids.
         */
        NormalImageNewsHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = this.itemView.findViewById(ViewIds.tv_title);
            typeView = this.itemView.findViewById(ViewIds.tv_type);
            viewNumView = this.itemView.findViewById(ViewIds.tv_view_num);
            imageView = this.itemView.findViewById(ViewIds.iv_show);
            dividerView = this.itemView.findViewById(ViewIds.divider);
        }

        /**
         * Binds the title as HTML, the author line, the view count and at most one image.
         */
        void bindData(Context context, String type, Home6MultiNewsInfoResp multiNewsInfo) {
            /*-公用---------------------------------------------------------------------*/
            String title = multiNewsInfo.getTitle();
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(Html.fromHtml(title));
            }

            String author;
            // Tieba entries show the username, all others the uploader; an empty value hides the
            // author view.
            if ("tieba".equals(type)) {
                author = multiNewsInfo.getUsername();
            } else {
                author = multiNewsInfo.getUploader();
            }
            if (TextUtils.isEmpty(author)) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(author);
            }

            // Set as given, without hiding when empty.
            String viewNum = multiNewsInfo.getViewCount();
            viewNumView.setText(viewNum);

            /*-数据---------------------------------------------------------------------*/
            String imgUrl = "";
            // Only article and tieba entries can show an image: the image field wins, otherwise
            // the first entry of the image list is used. Example: a tieba post with an empty image
            // field and a one-url list is code 22 and shows that url here.
            if ("article".equals(type) || "tieba".equals(type)) {
                if (TextUtils.isEmpty(multiNewsInfo.getImage())) {
                    if (multiNewsInfo.getImageList() != null && !multiNewsInfo.getImageList().isEmpty()) {
                        imgUrl = multiNewsInfo.getImageList().get(0);
                    }
                } else {
                    imgUrl = multiNewsInfo.getImage();
                }
            }
            // When no url was found the image view is removed with GONE, so a plain row has no
            // empty image slot.
            if (!TextUtils.isEmpty(imgUrl)) {
                imageView.setVisibility(View.VISIBLE);
                GlideLoader.loadUrl(context, imgUrl, 6f,
                        RoundedCornersTransformation.CornerType.ALL, 22,
                        DrawableRes2.shape_holder_rect, imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        /**
         * Alpha keeps the divider's space, so plain and large-image rows keep their height.
         */
        void setDividerVisible(boolean isVisible) {
            dividerView.setAlpha(isVisible ? 1f : 0f);
        }
    }
}
