/*
 * Renders a home-page block that combines up to three image ads with a hot-topic list split across
 * up to three horizontal rows. The constructor only loads default labels and wires the views.
 * Callers then use bindTexts to apply site-configured labels, bindFuncEntry to wire the "more"
 * label, and bindData to fetch ads and, optionally, topics through the HomeApiClient. Each fetch
 * answers through a ResultCallback that rewrites view visibility and adapter contents, so each new
 * bind overwrites what the previous one showed. Every tap, whether on a topic, an ad or the "more"
 * label, is forwarded to the shared ItemActionListener.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TopicResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.home.adapter.HotTopicAdapter;
import cn.calsaza.uikit.ui.widget.ScrollLinearLayoutManager;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class HomeCHotTopicsHolder extends RecyclerView.ViewHolder {

    private Context context;
    /**
     * May be null; every forwarding path checks it before use, so a null listener just makes taps
     * do nothing.
     */
    private HomeCModuleContentAdapter.ItemActionListener listener;
    private ViewGroup adsLayout;
    private TextView hotTopicTitle, moreText;
    private HorizontalScrollView topicsScroll;
    private RelativeLayout topicsLayout;
    private RecyclerView topicsRecycler1, topicsRecycler2, topicsRecycler3;
    private HotTopicAdapter adapter1, adapter2, adapter3;
    private TextView noDataText;
    private AdvTagLayout ad1Layout, ad2Layout, ad3Layout;

    /**
     * Hold the labels currently shown, first from string resources; bindTexts overwrites them with
     * site-config text.
     */
    private String hotTopicText, moreLabel, noDataLabel;

    /**
     * Only reads default labels and wires the views. Texts and data arrive later through bindTexts
     * and bindData, so those must be called after construction.
     */
    public HomeCHotTopicsHolder(Context context, HomeApiClient client, TextSiteConfigResp siteConfig, HomeCModuleContentAdapter.ItemActionListener listener,
                                @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.listener = listener;


        hotTopicText = context.getString(StringResources.hot_topic);
        moreLabel = context.getString(StringResources.more);
        noDataLabel = context.getString(StringResources.no_data);

        initViews(itemView);
    }

    private void initViews(View view) {
        adsLayout = view.findViewById(ViewIds.layout_ads);

        hotTopicTitle = view.findViewById(ViewIds.tv_hot_topic);
        moreText = view.findViewById(ViewIds.tv_more);
        topicsScroll = view.findViewById(ViewIds.scroll_topics);
        topicsLayout = view.findViewById(ViewIds.layout_topics);

        // One transparent divider instance is shared by all three topic rows. It is built with a
        // 0-width primary paint, an 8dp secondary paint and the last divider kept, so items are
        // separated by space rather than a visible line.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaint(DrawableUtils.getColor(context, ColorRes2.transparent), 0));
        ((VerticalDividerItemDecoration.Builder) builder).setPaint2(PaintFactory.createPaint(DrawableUtils.getColor(context, ColorRes2.transparent), DensityUtil.dp2px(context, 8F)));
        ((VerticalDividerItemDecoration.Builder) builder).setShowLastDivider(true);
        VerticalDividerItemDecoration divider = ((VerticalDividerItemDecoration.Builder) builder).build();

        // Scrolling is turned off on each row's layout manager and nested scrolling is disabled,
        // so no row scrolls on its own. The three rows are set up identically and differ only in
        // which slice of topics they later receive.
        ScrollLinearLayoutManager layoutManager1 = new ScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager1.setScrollEnabled(false);
        topicsRecycler1 = view.findViewById(ViewIds.recycler_topics1);
        topicsRecycler1.setNestedScrollingEnabled(false);
        topicsRecycler1.setLayoutManager(layoutManager1);
        topicsRecycler1.addItemDecoration(divider);
        adapter1 = new HotTopicAdapter(context, 0F);
        topicsRecycler1.setAdapter(adapter1);
        // A topic tap carries the item's link straight to listener.onUrl; rows 2 and 3 forward
        // taps the same way.
        adapter1.setOnItemClickListener((view1, position, link) -> {
            if (listener != null) {
                listener.onUrl(link);
            }
        });

        ScrollLinearLayoutManager layoutManager2 = new ScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager2.setScrollEnabled(false);
        topicsRecycler2 = view.findViewById(ViewIds.recycler_topics2);
        topicsRecycler2.setNestedScrollingEnabled(false);
        topicsRecycler2.setLayoutManager(layoutManager2);
        topicsRecycler2.addItemDecoration(divider);
        adapter2 = new HotTopicAdapter(context, 0F);
        topicsRecycler2.setAdapter(adapter2);
        adapter2.setOnItemClickListener((view1, position, link) -> {
            if (listener != null) {
                listener.onUrl(link);
            }
        });

        ScrollLinearLayoutManager layoutManager3 = new ScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager3.setScrollEnabled(false);
        topicsRecycler3 = view.findViewById(ViewIds.recycler_topics3);
        topicsRecycler3.setNestedScrollingEnabled(false);
        topicsRecycler3.setLayoutManager(layoutManager3);
        topicsRecycler3.addItemDecoration(divider);
        adapter3 = new HotTopicAdapter(context, 0F);
        topicsRecycler3.setAdapter(adapter3);
        adapter3.setOnItemClickListener((view1, position, link) -> {
            if (listener != null) {
                listener.onUrl(link);
            }
        });

        noDataText = view.findViewById(ViewIds.tv_no_data);

        ad1Layout = view.findViewById(ViewIds.iv_ad1);
        ad2Layout = view.findViewById(ViewIds.iv_ad2);
        ad3Layout = view.findViewById(ViewIds.iv_ad3);

        // root is the same layout_ads view held in adsLayout, and it is resized below together
        // with the first ad.
        RelativeLayout root = view.findViewById(ViewIds.layout_ads);
        // 获取屏幕宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(windowManager != null){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Both sizes scale with the screen width, keeping the same aspect on every device. On
            // a 1080px-wide screen the first ad becomes (int)(1080 × 0.664) = 717px wide and
            // (int)(1080 × 0.381) = 411px tall.
            int iconWidth = (int) (displayMetrics.widthPixels * 0.664);
            int iconHeight = (int) (displayMetrics.widthPixels * 0.381);
            if(iconWidth!=0){
                // The cast requires ad1Layout's parent to be a RelativeLayout; any other parent
                // would throw ClassCastException here.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad1Layout.getLayoutParams();
                params.width = iconWidth;
                params.height = iconHeight;
                ad1Layout.setLayoutParams(params);
            }

            // The ad container height is the first ad's height plus 29dp converted to pixels, e.g.
            // 411px plus that amount on the 1080px screen above. The != 0 check can only fail if
            // both parts are 0.
            int extraHeight = DensityUtil.dp2px(context, 29F);
            int rootViewHeight = iconHeight + extraHeight;
            if(rootViewHeight!=0){
                ViewGroup.LayoutParams params = root.getLayoutParams();
                params.height = rootViewHeight;
                root.setLayoutParams(params);
            }
        }
    }

    /**
     * A null funcEntry hides the "more" label. Otherwise a tap passes funcEntry to
     * listener.onFuncClick, and CommonUtil.isFastDoubleClick drops rapid repeat taps.
     */
    public void bindFuncEntry(FuncResp funcEntry) {
        if (funcEntry == null) {
            moreText.setVisibility(View.GONE);
        } else {
            moreText.setVisibility(View.VISIBLE);
            moreText.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(moreText)) {
                    return;
                }
                if (listener != null) {
                    listener.onFuncClick(funcEntry);
                }
            });
        }
    }

    /**
     * A null config leaves the current labels untouched. Otherwise the title, "more" and no-data
     * texts are replaced and applied to their views at once.
     */
    public void bindTexts(TextSiteConfigResp siteConfig) {
        if (siteConfig == null) {
            return;
        }

        hotTopicText = siteConfig.getTextHotTopic();
        hotTopicTitle.setText(hotTopicText);
        moreLabel = siteConfig.getTextMore();
        moreText.setText(moreLabel);
        noDataLabel = siteConfig.getTextNoData();
        noDataText.setText(noDataLabel);
    }

    /**
     * 请求广告数据；isVisible 为 true 时请求话题数据，否则隐藏话题区域
     */
    public void bindData(HomeApiClient client, boolean isVisible){
        // When isVisible is false, the topic request is skipped and the title, "more" label and
        // scroll area are hidden; showing them again is done through setContentVisible. Ads are
        // requested in both cases.
        if(isVisible){
            loadTopics(client);
        }else{
            topicsScroll.setVisibility(View.GONE);
            hotTopicTitle.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
        }
        loadAds(client);
    }

    private void loadAds(HomeApiClient client) {
        client.getBannerAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> result) {
                // Up to three ads are shown from the start of the list, and entries beyond the
                // third are ignored. A list of two binds ad1 and ad2 and hides ad3Layout.
                if (result != null && !result.isEmpty()) {
                    adsLayout.setVisibility(View.VISIBLE);
                    ad1Layout.setVisibility(View.VISIBLE);

                    int count = result.size();
                    // 广告1
                    ImageAdResp img = result.get(0);
                    // The click lambda captures this response object, so a tap on ad1Layout opens
                    // img's own link.
                    ad1Layout.setAdImageRounded(img.getImgUrl(), 5, img.isShowAdvTag(), img.getAdvMarkPosition());
                    ad1Layout.setOnClickListener(view -> {
                        if (CommonUtil.isFastDoubleClick(ad1Layout)) {
                            return;
                        }
                        if (listener != null) {
                            listener.onUrl(img.getLink());
                        }
                    });
                    // 广告2
                    if (count > 1) {
                        ad2Layout.setVisibility(View.VISIBLE);
                        ImageAdResp img2 = result.get(1);
                        ad2Layout.setAdImageRounded(img2.getImgUrl(), 5, img2.isShowAdvTag(), img2.getAdvMarkPosition());
                        ad2Layout.setOnClickListener(view -> {
                            if (CommonUtil.isFastDoubleClick(ad2Layout)) {
                                return;
                            }
                            if (listener != null) {
                                listener.onUrl(img2.getLink());
                            }
                        });
                    } else {
                        ad2Layout.setVisibility(View.GONE);
                    }

                    // 广告3
                    if (count > 2) {
                        ad3Layout.setVisibility(View.VISIBLE);
                        ImageAdResp img3 = result.get(2);
                        ad3Layout.setAdImageRounded(img3.getImgUrl(), 5, img3.isShowAdvTag(), img3.getAdvMarkPosition());
                        ad3Layout.setOnClickListener(view -> {
                            if (CommonUtil.isFastDoubleClick(ad3Layout)) {
                                return;
                            }
                            if (listener != null) {
                                listener.onUrl(img3.getLink());
                            }
                        });
                    } else {
                        ad3Layout.setVisibility(View.GONE);
                    }
                } else {
                    // An empty or null list, like a failed request below, hides the whole ad
                    // container along with all three ad views.
                    adsLayout.setVisibility(View.GONE); //隐藏广告
                }
            }

            @Override
            public void onFail(ApiError error) {
                adsLayout.setVisibility(View.GONE); //隐藏广告
            }
        });
    }

    private void loadTopics(HomeApiClient client) {
        client.getTopics(new ResultCallback<List<TopicResp>, ApiError>() {
            @Override
            public void onSuccess(List<TopicResp> result) {
                // Null, empty and failed results share one presentation: the no-data text is
                // shown, the topic block is centred and all three rows are hidden. The cast
                // requires topicsLayout's parent to be a FrameLayout.
                if (result == null || result.isEmpty()) {
                    noDataText.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topicsLayout.getLayoutParams();
                    params.gravity = Gravity.CENTER; //整体居中
                    topicsLayout.setLayoutParams(params);

                    topicsRecycler1.setVisibility(View.GONE);
                    topicsRecycler2.setVisibility(View.GONE);
                    topicsRecycler3.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.GONE);

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topicsLayout.getLayoutParams();
                    params.gravity = Gravity.START; //整体居左
                    topicsLayout.setLayoutParams(params);

                    // count is a float, so the average below uses float division. The list is
                    // non-empty here, so count is at least 1 and the division is never by zero.
                    // For topic counts 10, 20 and 30, every adapter receives an average of 20.
                    float count = result.size();
                    float totalInterestCount = 0;
                    for (TopicResp topicResp : result) {
                        totalInterestCount += topicResp.getTopicCount();
                    }
                    float avgInterestCount = totalInterestCount / count;

                    int size1, size2;
                    // Fewer than 4 topics fill row 1 alone. With 4 or 5 topics, the first two go
                    // in row 1 and the rest in row 2, e.g. 5 topics give rows of 2 and 3. Rows
                    // that are hidden keep their previous adapter data.
                    if (count < 4) {
                        topicsRecycler1.setVisibility(View.VISIBLE);
                        topicsRecycler2.setVisibility(View.GONE);
                        topicsRecycler3.setVisibility(View.GONE);

                        adapter1.setData(result, avgInterestCount);
                    } else if (count < 6) {
                        size1 = 2;
                        adapter1.setData(result.subList(0, size1), avgInterestCount);
                        adapter2.setData(result.subList(size1, (int) count), avgInterestCount);

                        topicsRecycler1.setVisibility(View.VISIBLE);
                        topicsRecycler2.setVisibility(View.VISIBLE);
                        topicsRecycler3.setVisibility(View.GONE);
                    } else {
                        topicsRecycler1.setVisibility(View.VISIBLE);
                        topicsRecycler2.setVisibility(View.VISIBLE);
                        topicsRecycler3.setVisibility(View.VISIBLE);

                        // Six or more topics are split into three rows whose lengths differ by at
                        // most one, longest first. size1 is ceil(count / 3), and size2 is 2 ×
                        // size1, less one when count % 3 == 1 so that the extra item stays in row
                        // 1 only. Traces: 6 gives rows of 2, 2, 2; 7 gives size1 3 and size2 6 − 1
                        // = 5, so rows of 3, 2, 2; 8 gives size1 3 and size2 6, so rows of 3, 3,
                        // 2.
                        size1 = (int) Math.ceil(count / 3);
                        size2 = 2 * size1;
                        if (count % 3 == 1) {
                            size2--;
                        }
                        // subList returns views over result rather than copies, so the three rows
                        // read from the response list itself.
                        adapter1.setData(result.subList(0, size1), avgInterestCount);
                        adapter2.setData(result.subList(size1, size2), avgInterestCount);
                        adapter3.setData(result.subList(size2, (int) count), avgInterestCount);
                    }
                }
            }

            @Override
            public void onFail(ApiError error) {
                noDataText.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topicsLayout.getLayoutParams();
                params.gravity = Gravity.CENTER; //整体居中
                topicsLayout.setLayoutParams(params);

                topicsRecycler1.setVisibility(View.GONE);
                topicsRecycler2.setVisibility(View.GONE);
                topicsRecycler3.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Toggles the title, "more" label and topic scroll area together; the ad area is not affected.
     */
    public void setContentVisible(boolean isVisible) {
        hotTopicTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        moreText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        topicsScroll.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
