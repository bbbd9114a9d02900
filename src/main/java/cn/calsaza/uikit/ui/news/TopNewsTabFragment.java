/*
 * Builds the scrolling news home tab. onCreate reads the stored city id and the logged-in user id,
 * onCreateView wires click handling on every section and then fetches each section through
 * NewsApi. Each load method sends one request, and its callback either fills its section layout
 * and shows it, or hides it when the result is null, empty or failed. refreshAll resets paging and
 * reloads all sections; it runs on first load, on pull to refresh and when a city is picked.
 * Recommended news is paged: page one fills recommendNewsLayout, and later pages, with an optional
 * ad first, fill recommendPageNewsLayout, whose current page and load-more flag hold the shared
 * paging state. onPause stops banner scrolling and clears the handler queue, and onResume restarts
 * the banner.
 */
package cn.calsaza.uikit.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.platform.callback.OnResultCallback;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.NewsApi;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.NewsInfoResp;
import cn.calsaza.nativeui.server.resp.NewsInnovationResp;
import cn.calsaza.nativeui.server.resp.NewsLiveResp;
import cn.calsaza.nativeui.server.resp.NewsMediaResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageNewsInfoResp;
import cn.calsaza.nativeui.server.resp.PageNewsInnovationResp;
import cn.calsaza.nativeui.server.resp.PageNewsLiveBottomImgResp;
import cn.calsaza.nativeui.server.resp.PageNewsLiveResp;
import cn.calsaza.nativeui.server.resp.PageNewsSpecificResp;
import cn.calsaza.nativeui.server.resp.PageNewsinnovitionBottomImgResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.NewsInfo;
import cn.calsaza.uikit.ui.live.ui.play.activity.PlayLiveActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.HomeNestedScrollView;
import cn.calsaza.uikit.ui.widget.NewsHomeInnovationLayout;
import cn.calsaza.uikit.ui.widget.NewsHomeLiveLayout;
import cn.calsaza.uikit.ui.widget.NewsInfoLayout;
import cn.calsaza.uikit.ui.widget.NewsMultiSpecificLayout;
import cn.calsaza.uikit.ui.widget.RecommendMediasLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.NewsAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.search.NewsSearchView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 要闻
 */
public class TopNewsTabFragment extends BaseTabFragment {
    private final String TAG = TopNewsTabFragment.class.getSimpleName();
    private Context context;
    /**
     * Created once in onCreate on the main looper; onDestroy clears its queue and sets it to null,
     * so a later onCreate builds a new one.
     */
    private MainHandler handler = null;
    /**
     * Both clients are replaced by new instances on forced page reload and on city selection, so
     * requests sent after those events use the fresh clients.
     */
    private NewsApi newsApi;
    private NativeApiClient contentApi;
    private SmartRefreshLayout refreshLayout;
    private NewsSearchView searchView;
    /**
     * Parsed from the stored city id text in onCreate and replaced by a newly selected city;
     * passed to every city-scoped request and to refreshAll.
     */
    private int cityId;
    /**
     * Id of the stored user, or "0" when no user is stored; read once in onCreate and used only
     * when loading followed media.
     */
    private String userId;
    /**
     * Base URL of the "article" module, filled in asynchronously by loadData; the search action
     * puts it in front of the search page path.
     */
    private String baseUrl;
    /**
     * Optional host callback for the followed-media section; while null, taps on that section are
     * ignored.
     */
    private ConcernListener concernListener;
    /**
     * Implemented by a host that reacts when the followed-media section is tapped; registered
     * through setConcernListener.
     */
    interface ConcernListener {
        /**
         * 关注媒体点击回调
         */
        void onMediaClick();
    }

    private NewsAutoBannerLayout autoBannerLayout;
    private NewsHomeInnovationLayout innovationLayout;
    private ImageView innovationBottomImage;
    private NewsHomeLiveLayout liveLayout;
    private ImageView liveBottomImage;
    private NewsInfoLayout liveNewsLayout;
    private NewsMultiSpecificLayout specificLayout;
    private RecommendMediasLayout mediaLayout;
    private NewsInfoLayout recommendNewsLayout;
    private NewsInfoLayout recommendPageNewsLayout;
    private PageNewsinnovitionBottomImgResp innovationBottomResp;
    /**
     * Items from the last successful live bottom image load; the image shows item 0's picture and
     * a tap opens item 0's link, so both always refer to the same entry.
     */
    private List<PageNewsLiveBottomImgResp.ListDTO> liveBottomNews;

    /**
     * Creates the fragment with an empty arguments bundle; no state is passed in, because
     * everything is read in onCreate.
     */
    public static TopNewsTabFragment newInstance() {
        Bundle args = new Bundle();
        TopNewsTabFragment fragment = new TopNewsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread on a forced reload: it reapplies language text and replaces both API
     * clients, but does not refetch, so the sections keep their content until the next refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        updateLanguageText();
        newsApi = new NewsApi(context);
        contentApi = new NativeApiClient(context);
    }

    /**
     * Runs on the main thread when a city is chosen; events flagged as a separate city selection
     * return at once and change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // 单独选择城市，不处理
        if (event.isSeparateCitySelect()) {
            return;
        }
        SiteCityResp city = event.getSiteCity();
        // The id is re-parsed only when it differs from the current one; parseInt throws
        // NumberFormatException if the selected id is not numeric text. Example: with cityId 12, a
        // city id of "12" keeps 12, while "35" sets cityId to 35.
        if (city != null && !String.valueOf(cityId).equals(city.getCityId())) {
            cityId = Integer.parseInt(city.getCityId());
        }
        // Clients are rebuilt and all sections reloaded even when the city did not change or the
        // event carried no city.
        newsApi = new NewsApi(context);
        contentApi = new NativeApiClient(context);
        refreshAll(cityId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because onCreateView inflates with it and the API clients are built from it here
        // and in the event handlers.
        context = getContext();
        newsApi = new NewsApi(context);
        contentApi = new NativeApiClient(context);
        // Built only when absent, so a handler that survived from an earlier create is reused.
        if (handler == null) {
            handler = new MainHandler(Looper.getMainLooper(), this);
        }
        // The stored city id must be numeric text, or parseInt throws and the fragment fails to
        // create.
        cityId = Integer.parseInt(CityPreferences.getCityId(context));
        UserInfo user = RealmHelper.getUser();
        userId = user == null ? "0" : user.getUserId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.fragment_top_news_tab, container, false);
        // Order matters: initViews must bind every view field before updateLanguageText and
        // loadData use those fields, or they would dereference null.
        initViews(view);
        updateLanguageText();
        loadData();
        return view;
    }

    /**
     * 关注创新站
     */
    public void toggleInnovationFollow(int pos, String userId, NewsInnovationResp innovation) {
        // 关注/取消关注
        newsApi.fetchStringByKey(userId, innovation.getId(), new ResultCallback<String, ApiError>() {

            @Override
            public void onSuccess(String resp) {
                // The follow flag flips only after the server accepts the toggle: 0 becomes 1 and
                // any other value becomes 0, then the row at pos is redrawn. On failure nothing
                // changes, so the shown state stays as it was.
                if (innovation.getIsfollow() == 0) {
                    innovation.setIsfollow(1);
                } else {
                    innovation.setIsfollow(0);
                }
                innovationLayout.updateItem(pos, innovation);
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * Package-private setter for the host; passing null stops media taps from being forwarded.
     */
    void setConcernListener(ConcernListener concernListener) {
        this.concernListener = concernListener;
    }

    /**
     * Looks up every section view, stores it in its field and attaches click handling. It must run
     * before any load method, because every callback writes into these fields.
     */
    private void initViews(View view) {
        HomeNestedScrollView scrollView = view.findViewById(ViewIds.nested_scrollview);
        scrollView.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy, int oldl, int oldt) {
                // Any scroll clears the search field's focus; the top and bottom callbacks do
                // nothing.
                if (searchView != null) {
                    searchView.resetFocus();
                }
            }

            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {

            }
        });
        // 搜索栏
        searchView = view.findViewById(ViewIds.searchView);
        // The typed keywords, their %, space, &, # and + escaped, are appended to baseUrl's search
        // page as the keywords query value, and the result is opened with openUrl; nothing opens
        // before baseUrl is known.
        searchView.setOnSearchViewClickListener(keywords -> {
            if (baseUrl == null) return;
            openUrl(baseUrl + "/searchlist.html" + "?keywords=" + StringUtils.escapeQueryValue(keywords));
        });
        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        // Pull to refresh reloads every section; pull up requests the next recommended page only
        // when the last bind allowed it.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 第二页时加载关注媒体
                if (recommendPageNewsLayout.getCurrentPage() == 2) {
                    // getCurrentPage already points at the page to fetch, because each bind
                    // advances it. It reads 2 on the first load-more after a refresh, so followed
                    // media are shown and loaded once, next to page 2 of the recommended news.
                    mediaLayout.setVisibility(View.VISIBLE);
                    loadConcernMedias(userId, cityId);
                }
                // isLoadMore was set by the last bind; when it is false nothing is requested. Top
                // news is fetched again with every new page.
                if (recommendPageNewsLayout.isLoadMore()) {
                    recommendPageNewsLayout.setVisibility(View.VISIBLE);
                    loadRecommendNews(recommendPageNewsLayout.getCurrentPage(), cityId);
                    loadTopNews(cityId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshAll(cityId);
            }
        });
        // 轮播图
        autoBannerLayout = view.findViewById(ViewIds.layout_banner);
        // A banner tap passes that banner's link to openUrl.
        autoBannerLayout.setOnClickBannerListener(this::openUrl);
        // 视听创新
        innovationLayout = view.findViewById(ViewIds.layout_innovation_view);
        innovationLayout.setPossessFragment(this);
        // 创新下方图片
        innovationBottomImage = view.findViewById(ViewIds.iv_innovation_bottom);
        innovationBottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image below the innovation section always opens MegagameActivity, whatever
                // image was loaded into it.
                Intent intent = new Intent(getActivity(), MegagameActivity.class);
                startActivity(intent);
            }
        });
        innovationLayout.setListener(new OnProgressListener<NewsInnovationResp>() {
            @Override
            public void onProgress(int pos, int action, NewsInnovationResp resp) {

                // 未登录时先登录
                if (RealmHelper.getUser() == null) {
                    toLogin();
                    return;
                }
                // Logged-in users go to the item's own URL; pos and action are not used.
                openUrl(resp.getUrl());
            }
        });

        // 直播
        liveLayout = view.findViewById(ViewIds.layout_news_live);
        liveLayout.setListener(new OnProgressListener<NewsLiveResp>() {
            @Override
            public void onProgress(int pos, int action, NewsLiveResp resp) {
                // Same login gate as the innovation list; a logged-in tap starts the live player
                // with the item's id and user URL.
                if (RealmHelper.getUser() == null) {
                    toLogin();
                    return;
                }
                PlayLiveActivity.start(getActivity(), resp.getId(), resp.getUserurl());
            }
        });
        liveLayout.setMoreListener(new NewsHomeLiveLayout.MoreClickListener() {
            @Override
            public void onMoreClick() {
                // The more action opens a fixed live page address, not one taken from the loaded
                // data.
                String liveUrl = "https://www.news-site.example/live";
                openUrl(liveUrl);
            }
        });
        // 直播底部图
        liveBottomImage = view.findViewById(ViewIds.iv_live_bottom);
        liveBottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps before a bottom image load has succeeded or after a load returned
                // no items.
                if (liveBottomNews == null || liveBottomNews.isEmpty()) {
                    return;
                }
                openUrl(liveBottomNews.get(0).getLink());
            }
        });

        // 现在要闻滚动
        liveNewsLayout = view.findViewById(ViewIds.layout_live_news);
        // Top, recommended and paged news rows all open the tapped item's URL.
        liveNewsLayout.setListener(this::openUrl);
        // 视媒精选
        specificLayout = view.findViewById(ViewIds.layout_news_specific);
        // Only the URL is used; pos and action are ignored.
        specificLayout.setListener((pos, action, url) -> {
            openUrl(url);
        });
        // 关注媒体
        mediaLayout = view.findViewById(ViewIds.layout_concern_media);
        mediaLayout.setPossessFragment(this);
        // Followed-media taps are forwarded to the host listener only when one has been set.
        mediaLayout.setMediaListener(() -> {
            if (concernListener != null) {
                concernListener.onMediaClick();
            }
        });
        // 推荐新闻
        recommendNewsLayout = view.findViewById(ViewIds.layout_recommend_news);
        recommendNewsLayout.setListener(this::openUrl);
        // 推荐分页新闻
        recommendPageNewsLayout = view.findViewById(ViewIds.layout_recommend_page_news);
        recommendPageNewsLayout.setListener(this::openUrl);

    }

    /**
     * 加载创新
     */
    private void loadInnovation() {
        newsApi.getHomeInnovation(new ResultCallback<PageNewsInnovationResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsInnovationResp liveResp) {
                if (liveLayout == null) {
                    return;
                }
                // Not scoped by city. An innovation list with at least one entry is shown; a null
                // response, null list or empty list clears and hides the section, and so does a
                // failure.
                if (liveResp == null || liveResp.getInnovationList() == null || liveResp.getInnovationList().isEmpty()) {
                    innovationLayout.setData(null);
                    innovationLayout.setVisibility(View.GONE);
                } else {
                    innovationLayout.setVisibility(View.VISIBLE);
                    innovationLayout.setData(liveResp);
                }
            }

            @Override
            public void onFail(ApiError error) {
                if (specificLayout == null) {
                    return;
                }
                innovationLayout.setData(null);
                innovationLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载创新下面的图
     */
    private void loadInnovationBottomImage() {
        newsApi.getInnovationBottomImg("626", new ResultCallback<PageNewsinnovitionBottomImgResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsinnovitionBottomImgResp resp) {
                // A null response hides the image; otherwise the image is shown and Glide loads
                // the response's turl into it. A failure also hides it.
                if (resp == null) {
                    innovationBottomImage.setVisibility(View.GONE);
                } else {
                    innovationBottomImage.setVisibility(View.VISIBLE);
                    innovationBottomResp = resp;
                    Glide.with(getContext()).load(resp.getTurl()).into(innovationBottomImage);
                }
            }

            @Override
            public void onFail(ApiError error) {
                if (innovationBottomImage == null) {
                    return;
                }
                innovationBottomImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载轮播图
     * @param cityId 城市id
     */
    private void refreshBanner(int cityId) {
        newsApi.getAdBanners("601", new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> list) {
                // A null or empty ad list hides the banner. Otherwise each ad becomes one Banner
                // with its image, link, title, ad-tag flag and mark position, in server order; for
                // example three ads give three banners in the same order.
                if (list == null || list.isEmpty()) {
                    autoBannerLayout.setVisibility(View.GONE);
                } else {
                    Logger.i(TAG + ",top refreshBanner size=" + list.size());
                    List<Banner> banners = new ArrayList<>();
                    for (ImageAdResp adResp : list) {
                        banners.add(new Banner(adResp.getImgUrl(), adResp.getLink(), adResp.getTitle(), adResp.isShowAdvTag(), adResp.getAdvMarkPosition()));
                    }
                    autoBannerLayout.setBanners(banners);
                }
            }

            @Override
            public void onFail(ApiError error) {
                // A failure only logs, so the banner keeps whatever it showed before.
                Logger.i(TAG + ",top refreshBanner error=" + error.getMessage());
            }
        });
    }

    /**
     * 加载直播
     */
    private void loadLive() {
        newsApi.getHomeLive( new ResultCallback<PageNewsLiveResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsLiveResp pageNewsLiveResp) {
                if (liveLayout == null) {
                    return;
                }
                // Not scoped by city. A live list with at least one entry is shown, while a null
                // response, null list, empty list or failure clears and hides the section.
                if (pageNewsLiveResp == null || pageNewsLiveResp.getLiveList() == null || pageNewsLiveResp.getLiveList().isEmpty()) {
                    liveLayout.setData(null);
                    liveLayout.setVisibility(View.GONE);
                } else {
                    liveLayout.setVisibility(View.VISIBLE);
                    liveLayout.setData(pageNewsLiveResp);
                }
            }

            @Override
            public void onFail(ApiError error) {
                if (specificLayout == null) {
                    return;
                }
                liveLayout.setData(null);
                liveLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadLiveBottomImage() {
        newsApi.getLiveBottomImg("594", new ResultCallback<PageNewsLiveBottomImgResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsLiveBottomImgResp pageNewsLiveBottomImgResp) {
                // A null response returns early and leaves the image as it was; a response with a
                // null or empty list hides it.
                if (pageNewsLiveBottomImgResp == null) {
                    return;
                }
                if (pageNewsLiveBottomImgResp == null || pageNewsLiveBottomImgResp.getList() == null || pageNewsLiveBottomImgResp.getList().isEmpty()) {
                    liveBottomImage.setVisibility(View.GONE);
                } else {
                    liveBottomImage.setVisibility(View.VISIBLE);
                    // Stored so that the click handler opens the link of the same first item whose
                    // picture is loaded here.
                    liveBottomNews = pageNewsLiveBottomImgResp.getList();
                    Glide.with(getContext()).load(liveBottomNews.get(0).getTurl()).into(liveBottomImage);
                }
            }

            @Override
            public void onFail(ApiError error) {
                if (liveBottomImage == null) {
                    return;
                }
                liveBottomImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载现在要闻
     */
    private void loadTopNews(int cityId) {
        newsApi.getNewsInfoById( cityId, new ResultCallback<PageNewsInfoResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsInfoResp resp) {
                // Success ends the refresh spinner even when resp is null; bindTopNews then
                // ignores a null response.
                refreshLayout.finishRefresh();
                bindTopNews(resp);
            }

            @Override
            public void onFail(ApiError error) {
                // A failure also closes the load-more footer, which recommended news shares, ends
                // the refresh and resets the top news layout through resetPageLayout.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                resetPageLayout(liveNewsLayout);
            }
        });
    }

    /**
     * 加载视媒精选
     */
    private void loadSpecificNews(int cityId) {
        newsApi.getSpecificNews( cityId, new ResultCallback<PageNewsSpecificResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsSpecificResp specificResp) {
                if (specificLayout == null) {
                    return;
                }
                // Scoped by city. A list with at least one entry is shown; a null response, null
                // list, empty list or failure clears and hides the section.
                if (specificResp == null || specificResp.getSpecificRespList() == null || specificResp.getSpecificRespList().isEmpty()) {
                    specificLayout.setSpecificResp(null);
                    specificLayout.setVisibility(View.GONE);
                } else {
                    specificLayout.setVisibility(View.VISIBLE);
                    specificLayout.setSpecificResp(specificResp);
                }
            }

            @Override
            public void onFail(ApiError error) {
                if (specificLayout == null) {
                    return;
                }
                specificLayout.setSpecificResp(null);
                specificLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载推荐新闻
     * @param currentPage 当前页数
     */
    private void loadRecommendNews(int currentPage, int cityId) {
        // The target layout is fixed when the call is made: page 1 uses recommendNewsLayout and
        // any later page uses recommendPageNewsLayout. The failure path resets that same layout.
        NewsInfoLayout layout = currentPage == 1 ? recommendNewsLayout : recommendPageNewsLayout;
        newsApi.loadPagedNews(currentPage, cityId, new ResultCallback<PageNewsInfoResp, ApiError>() {

            @Override
            public void onSuccess(PageNewsInfoResp resp) {
                refreshLayout.finishRefresh();
                // Page 1 is bound directly. Later pages first request an ad item, and loadAdNews
                // binds the page once that request returns, whether it succeeds or fails.
                if (currentPage == 1) {
                    bindRecommendPage(resp);
                } else {
                    loadAdNews(cityId, resp);
                }
            }

            @Override
            public void onFail(ApiError error) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.finishRefresh();
                resetPageLayout(layout);
            }
        });
    }

    /**
     * 加载关注媒体
     */
    private void loadConcernMedias(String userId, int cityId) {
        newsApi.getMediaList(userId, cityId, new ResultCallback<List<NewsMediaResp>, ApiError>() {
            @Override
            public void onSuccess(List<NewsMediaResp> newsMediaResps) {
                if (mediaLayout == null) {
                    return;
                }
                // Success shows the section and hands over the list as received; a failure hides
                // it and clears its media.
                mediaLayout.setVisibility(View.VISIBLE);
                mediaLayout.showMedias(newsMediaResps);
            }

            @Override
            public void onFail(ApiError error) {
                if (mediaLayout == null) {
                    return;
                }
                mediaLayout.setVisibility(View.GONE);
                mediaLayout.showMedias(null);
            }
        });
    }

    /**
     * 关注媒体
     */
    public void subscribeMedia(int pos, String userId, String mediaId, cn.calsaza.callback.ResultCallback<Integer> callback) {
        newsApi.fetchStringByKey(userId, mediaId, new ResultCallback<String, ApiError>() {

            @Override
            public void onSuccess(String resp) {
                // Success reports only the row position back to the caller; a failure does
                // nothing, so the callback never runs in that case.
                if (callback != null) {
                    callback.onResult(pos);
                }
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * 加载广告和推荐新闻
     * @param cityId 城市id
     */
    private void loadAdNews(int cityId, PageNewsInfoResp pageInfo) {
        newsApi.getNewsItem( cityId, new ResultCallback<NewsInfoResp, ApiError>() {
            @Override
            public void onSuccess(NewsInfoResp resp) {
                if (resp == null) {
                    bindPageNews(null, pageInfo);
                } else {
                    // The ad becomes a NewsInfo marked as an ad and not as top, with its images,
                    // title, color and URL. bindPageNews puts it in front of the page's news, so
                    // an ad plus ten news items gives eleven rows with the ad first.
                    NewsInfo newsInfo = new NewsInfo();
                    newsInfo.setTop(false);
                    newsInfo.setAd(true);
                    newsInfo.setImageUrl(resp.getSingleImageUrl());
                    newsInfo.setGroupImages(resp.getGroupImgUrls());
                    newsInfo.setTitle(resp.getTitle());
                    newsInfo.setColor(resp.getColor());
                    newsInfo.setUrl(resp.getUrl());
                    bindPageNews(newsInfo, pageInfo);
                }
            }

            @Override
            public void onFail(ApiError error) {
                // 广告加载失败，仅显示新闻
                bindPageNews(null, pageInfo);
            }
        });
    }

    private void refreshAll(int cityId) {
        // Hidden again until load-more reaches page 2, which shows and reloads it.
        mediaLayout.setVisibility(View.GONE);
        // 重置分页
        liveNewsLayout.reset();
        recommendNewsLayout.reset();
        recommendPageNewsLayout.reset();

        // All section requests go out at once and their callbacks can finish in any order; each
        // one writes only its own section. Only recommended page 1 and top news end the refresh
        // spinner.
        refreshBanner(cityId);
        loadInnovation();
        loadInnovationBottomImage();
        loadLive();
        loadLiveBottomImage();
        loadSpecificNews(cityId);
        loadRecommendNews(1, cityId);
        loadTopNews(cityId);
    }

    /**
     * Used after a failed request. On page 1 it calls setNewsList(true, null) and on later pages
     * setNewsList(false, null), matching the flag each layout gets on success; a null layout is
     * ignored.
     */
    private void resetPageLayout(NewsInfoLayout layout) {
        if (layout == null) {
            return;
        }
        if (layout.getCurrentPage() == 1) {
            layout.loadNews(true, null);
        } else {
            layout.loadNews(false, null);
        }
    }

    /**
     * Drops every pending message and callback on the banner's handler; onResume later restarts
     * scrolling through resumeBanner.
     */
    private void releaseBannerHandler() {
        if (autoBannerLayout != null) {
            autoBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
    }

    private void resumeBanner() {
        if (autoBannerLayout != null) {
            autoBannerLayout.startAutoPlay();
        }
    }

    /**
     * Maps each response item, in order, to a NewsInfo marked as top and passes the list to
     * liveNewsLayout with true; a null response leaves the layout as it was.
     */
    private void bindTopNews(PageNewsInfoResp resp) {
        if (resp == null) {
            return;
        }
        List<NewsInfo> list = new ArrayList<>();
        for (NewsInfoResp newsResp : resp.getInfoList()) {
            NewsInfo newsInfo = new NewsInfo();
            newsInfo.setTop(true);
            newsInfo.setTitle(newsResp.getTitle());
            newsInfo.setColor(newsResp.getColor());
            newsInfo.setDescription(newsResp.getDescription());
            newsInfo.setSource(newsResp.getSource());
            newsInfo.setType(newsResp.getType());
            newsInfo.setPublishDate(newsResp.getPublishDate());
            newsInfo.setImageUrl(newsResp.getSingleImageUrl());
            newsInfo.setGroupImages(newsResp.getGroupImgUrls());
            newsInfo.setViewNum(newsResp.getViewNum());
            newsInfo.setLargeImage(newsResp.isShowLargeImage());
            newsInfo.setUrl(newsResp.getUrl());
            newsInfo.setVideoDuration(newsResp.getVideoDuration());
            newsInfo.setVideoUrl(newsResp.getVideoUrl());
            list.add(newsInfo);
        }
        liveNewsLayout.loadNews(true, list);
    }

    private void bindRecommendPage(PageNewsInfoResp resp) {
        if (resp == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        // Paging state comes from the server's page info. The current page is copied, more pages
        // exist when current < total, and then the counter moves forward so the next load-more
        // requests the following page. Example: page 1 of 3 sets current to 1 and load-more on,
        // then current becomes 2. Page 1 of 1 gives 1 < 1, which is false, so the footer shows no
        // more data. Missing page info keeps the old page and turns load-more off.
        PageInfoResp pageInfo = resp.getPageInfo();
        recommendPageNewsLayout.setCurrentPage(pageInfo == null ? recommendPageNewsLayout.getCurrentPage() : pageInfo.getCurrentPage());
        recommendPageNewsLayout.setLoadMore(pageInfo != null && recommendPageNewsLayout.getCurrentPage() < pageInfo.getTotalPage());
        if (recommendPageNewsLayout.isLoadMore()) {
            recommendPageNewsLayout.setCurrentPage(recommendPageNewsLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The page 1 items go into recommendNewsLayout, not into the paged layout whose counter
        // was just advanced above.
        List<NewsInfo> list = new ArrayList<>();
        for (NewsInfoResp newsResp : resp.getInfoList()) {
            NewsInfo newsInfo = new NewsInfo();
            newsInfo.setTop(false);
            newsInfo.setTitle(newsResp.getTitle());
            newsInfo.setColor(newsResp.getColor());
            newsInfo.setDescription(newsResp.getDescription());
            newsInfo.setSource(newsResp.getSource());
            newsInfo.setType(newsResp.getType());
            newsInfo.setPublishDate(newsResp.getPublishDate());
            newsInfo.setImageUrl(newsResp.getSingleImageUrl());
            newsInfo.setGroupImages(newsResp.getGroupImgUrls());
            newsInfo.setViewNum(newsResp.getViewNum());
            newsInfo.setLargeImage(newsResp.isShowLargeImage());
            newsInfo.setUrl(newsResp.getUrl());
            newsInfo.setVideoDuration(newsResp.getVideoDuration());
            newsInfo.setVideoUrl(newsResp.getVideoUrl());
            list.add(newsInfo);
        }
        recommendNewsLayout.loadNews(true, list);
    }

    private void bindPageNews(NewsInfo adItem, PageNewsInfoResp resp) {
        if (resp == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfo = resp.getPageInfo();
        // Same paging update as bindRecommendPage, applied to a later page. Example: page 3 of 3
        // sets current to 3, and 3 < 3 is false, so load-more stops and the footer reports no more
        // data.
        recommendPageNewsLayout.setCurrentPage(pageInfo == null ? recommendPageNewsLayout.getCurrentPage() : pageInfo.getCurrentPage());
        recommendPageNewsLayout.setLoadMore(pageInfo != null && recommendPageNewsLayout.getCurrentPage() < pageInfo.getTotalPage());
        if (recommendPageNewsLayout.isLoadMore()) {
            recommendPageNewsLayout.setCurrentPage(recommendPageNewsLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        List<NewsInfo> list = new ArrayList<>();
        // The optional ad item comes first, then the page's news in server order; the list is
        // passed with false, while page 1 passes true.
        if (adItem != null) {
            list.add(adItem);
        }
        for (NewsInfoResp newsResp : resp.getInfoList()) {
            NewsInfo newsInfo = new NewsInfo();
            newsInfo.setTop(false);
            newsInfo.setTitle(newsResp.getTitle());
            newsInfo.setColor(newsResp.getColor());
            newsInfo.setDescription(newsResp.getDescription());
            newsInfo.setSource(newsResp.getSource());
            newsInfo.setType(newsResp.getType());
            newsInfo.setPublishDate(newsResp.getPublishDate());
            newsInfo.setImageUrl(newsResp.getSingleImageUrl());
            newsInfo.setGroupImages(newsResp.getGroupImgUrls());
            newsInfo.setViewNum(newsResp.getViewNum());
            newsInfo.setLargeImage(newsResp.isShowLargeImage());
            newsInfo.setUrl(newsResp.getUrl());
            newsInfo.setVideoDuration(newsResp.getVideoDuration());
            newsInfo.setVideoUrl(newsResp.getVideoUrl());
            list.add(newsInfo);
        }
        recommendPageNewsLayout.loadNews(false, list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner scrolling that onPause stopped.
        resumeBanner();
    }

    @Override
    protected void loadData() {
        // Starts the full section refresh with the current city before the base URL request is
        // sent.
        refreshAll(cityId);
        // Fetches the base URL of the "article" module; on failure baseUrl keeps its earlier
        // value.
        contentApi.getChannelDomain( "article", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String resp) {
                baseUrl = resp;
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    @Override
    protected void updateLanguageText() {
        // Skipped while the fragment is detached, because the language JSON is read through the
        // activity's application context.
        if (getActivity() == null) {
            return;
        }
        String json = LanguageStore.getLanguageJson(getActivity().getApplicationContext());
        Gson gson = new Gson();
        // The stored JSON is parsed with Gson; a null result or a missing site config leaves every
        // text as it was.
        MultiLanguageTextResp resp = gson.fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = resp == null ? null : resp.getSiteConfig();
        if (siteConfigResp == null) {
            return;
        }
        // Depends on initViews having run, because these fields are used without null checks.
        searchView.setSearchHint(siteConfigResp.getTextSearchHint());
        specificLayout.applyTextConfig(siteConfigResp);
        mediaLayout.bindTextConfig(siteConfigResp);
        recommendNewsLayout.applyTextConfig(siteConfigResp);
        recommendPageNewsLayout.applyTextConfig(siteConfigResp);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears both this fragment's handler queue and the banner's, so no scheduled message runs
        // while paused.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // 轮播图释放消息
        releaseBannerHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除轮播消息
        if (autoBannerLayout != null) {
            autoBannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
        // Unlike onPause, this also sets the handler to null, so a new instance is built if
        // onCreate runs again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Handler on the main looper that reaches the fragment through WeakHandler; onMessage does
     * nothing with any message it receives.
     */
    static class MainHandler extends WeakHandler<TopNewsTabFragment> {
        MainHandler(Looper looper, TopNewsTabFragment obj) {
            super(looper, obj);
        }
        @Override
        protected void handleMessage(TopNewsTabFragment topNewsTabFragment, Message msg) {

        }
    }
}
