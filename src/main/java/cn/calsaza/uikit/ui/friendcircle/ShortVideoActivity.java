/*
 * Runs a full-screen short-video feed: pages of community videos fetched through
 * CommunityVideoClient fill a RecyclerView, and Jzvd players are started, paused and released as
 * the visible item changes or the activity pauses and resumes. Three tabs (city, follow,
 * recommended) and a keyword search share one paging state: pageIndex, hasMorePages, tabType,
 * filterType and targetUserId. switchTab or a new search resets paging to page 1, and the
 * load-more listener continues whichever source is active. On creation, location permission is
 * requested, and the coordinates come back through LocationHandler to setLocation, which triggers
 * the first load of the current tab. Adapter click codes open the comment, goods, reward, share
 * and report dialogs, or toggle follow and like state on the item and report it through the item's
 * callback.
 */
package cn.calsaza.uikit.ui.friendcircle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.CommunityVideoClient;
import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.PageCommunityVideoInfoResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import cn.calsaza.callback2.Result;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.LocationInfo;
import cn.calsaza.uikit.model.ReportInfo;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.friendcircle.adapter.PlayVideoAdapter;
import cn.calsaza.uikit.ui.push.PushImageActivity;
import cn.calsaza.uikit.ui.widget.videoPlayer.JzvdStdTikTok;
import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.aliyun.common.utils.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * With this annotation, PermissionsDispatcher supplies ShortVideoActivityPermissionsDispatcher,
 * which runs locate() only once both location permissions are granted and otherwise routes to the
 * denied or never-ask handlers below.
 */
@RuntimePermissions
public class ShortVideoActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Intent extra key written by all three start methods and read back in onCreate into
     * dynamicId.
     */
    private static final String EXTRA_DYNAMIC_ID = "ShortVideoActivity.dynamicId";
    private EditText searchInput;
    /**
     * Id handed in at launch and sent with every non-follow load; on page 1 of the filter
     * endpoint, the video with this id replaces the first item.
     */
    private String dynamicId;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    PlayVideoAdapter videoAdapter;
    private TextView publishHintView;
    private Context appContext;
    private LocationHandler locationHandler;
    /**
     * latitude and longitude are written by the locate callbacks before a LocationHandler message
     * is sent, and are read back when that message is handled; both stay empty until then.
     */
    private String latitude = "";
    private String longitude = "";
    private String locationPermissionHint;
    /**
     * Next page to request; switchTab and a new search reset it to 1, and handlePageResult
     * overwrites it with the server's current page, then adds one when a full page came back and
     * more pages remain.
     */
    private int pageIndex = 1;
    /**
     * Gates the load-more listener; it starts false, so pulling up does nothing until a loaded
     * page reports that more pages exist.
     */
    private boolean hasMorePages = false;
    /**
     * Static, and replaced on every onCreate; it only carries the delayed runnable that hides the
     * publish hint, and onDestroy clears it.
     */
    private static MainHandler uiHandler;

    private CommunityVideoClient videoClient;
    private View cityView, fllowView, tjView;
    private String cityName;
    /**
     * regionCode and districtCode receive the latitude and longitude strings from setLocation, in
     * that order, and are passed as the coordinates of filter loads; both are empty until a
     * location message arrives.
     */
    private String regionCode = "";
    private String districtCode = "";
    /**
     * 1 = city, 2 = follow, 4 = recommended; the default of 4 makes the first load after locating
     * the recommended feed.
     */
    private int tabType = 4;
    private String filterType = "";//care 关注  city：同城  热门： 默认
    /**
     * Holds the signed-in user's id only while the follow tab is active; every other tab clears
     * it.
     */
    private String targetUserId = "";

    /**
     * 启动其他页面的Activity来启动当前页面
     */
    public static void startFromActivity(Activity activity, String dynamicId) {
        // A missing or destroyed activity cannot start another, so the call is silently dropped.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, ShortVideoActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
        activity.startActivity(intent);
    }

    /**
     * 通过Context启动当前页面
     */
    public static void startFromContext(Context context, String dynamicId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
        context.startActivity(intent);
    }

    /**
     * Fragment里面启动当前页面
     */
    public static void startFromFragment(Fragment fragment, String dynamicId) {
        // A fragment with no activity is not attached and has nothing to start from, so nothing
        // happens.
        if (fragment == null || (fragment.getActivity() == null)) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ShortVideoActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
        fragment.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // When the player consumes the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();
        // Must exist before initView, which posts the delayed hide of the publish hint on this
        // handler.
        uiHandler = new MainHandler(Looper.getMainLooper(), this);
        locationPermissionHint = getString(StringResources.location_permission_never_ask_hint);
        cityName = CityPreferences.getCityName(this);
        locationHandler = new LocationHandler(Looper.getMainLooper(), this);
        videoClient = new CommunityVideoClient(appContext);

        Intent intent = getIntent();
        // With no intent, dynamicId becomes empty; with an intent that lacks the extra,
        // getStringExtra yields null.
        dynamicId = (intent == null) ? "" : intent.getStringExtra(EXTRA_DYNAMIC_ID);
        setContentView(LayoutRes2.activity_short_video);
        initView();
        // Must run after initView, because it writes into publishHintView and videoAdapter, which
        // initView creates.
        loadSiteConfig();
        finishInit();
    }

    /**
     * 初始化的最后一步：注册 EventBus，onPageReload 才能收到多语言刷新；onDestroy 时注销。
     */
    private void finishInit() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releasing the players stops playback of the last item, and removing handler callbacks
        // keeps the 5000 ms hint runnable from touching views after destroy.
        Jzvd.releaseAllVideos();
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Refreshed from recyclerView.getChildAt(0) before each use; the first attached child is
     * treated as the item on screen.
     */
    View currentItemView;

    /**
     * Adapter position of the item on screen; onItemUpdated changes it, a successful search page
     * resets it to 0 on page 1, and the report menu and view counting read it.
     */
    int currentPosition = 0;

    /**
     * Scans every loaded item, not just one, and returns "1" if any video by this user has
     * followType "1" or "2", otherwise "0". For example, items by user A with followType "0" and
     * then "2" give "1", so following a user from any of their videos hides the follow button on
     * all of them.
     */
    public String getFollowStatus(String userId) {
        for (int i = 0; i < videoAdapter.getItems().size(); i++) {
            CommunityVideoInfoResp info = (CommunityVideoInfoResp) videoAdapter.getItems().get(i);
            if (info.getUserId().equals(userId)) {
                String followType = info.getFollowType();
                if ("2".equals(followType) || "1".equals(followType)) {
                    return "1";
                }
            }
        }
        return "0";
    }


    // 页面重新加载，主要是为了实时更新多语言
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload eventOnForcePageReload) {
        // loadSiteConfig pushes the newly selected language's texts into the hint view and the
        // adapter, and videoClient is replaced so that all later requests go through the new
        // instance.
        loadSiteConfig();
        videoClient = new CommunityVideoClient(appContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentPosition >= 0) {
            // Pauses the player of the first attached child, which is treated as the visible item;
            // onResume resumes the same child.
            currentItemView = recyclerView.getChildAt(0);

            pauseVideoInView(currentItemView);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher run locate() or the denied or never-ask
        // handler for the location request.
        ShortVideoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentPosition >= 0) {
            currentItemView = recyclerView.getChildAt(0);
            resumeVideoInView(currentItemView);
        }
    }

    /**
     * Called only from LocationHandler, with latitude first, so regionCode ends up holding the
     * latitude. It then reloads the current tab from page 1; with the default tabType of 4, this
     * is the first recommended load using these coordinates.
     */
    public void setLocation(String lati, String lon) {
        regionCode = lati;
        districtCode = lon;
        switchTab(tabType);
    }

    /**
     * 加载位置
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void locate() {
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(this);
        String mapType = null;
        // Uses the configured map type when present and non-empty, and falls back to "baidu"
        // otherwise.
        if (appConfig != null && !TextUtils.isEmpty(appConfig.getCurrentMapType())) {
            mapType = appConfig.getCurrentMapType();
        } else {
            mapType = "baidu";
        }
        // Neither callback touches the UI directly: both store coordinates and post to
        // locationHandler, so setLocation always runs on the main looper.
        new PlaceLocator(this).locate(false, mapType, new ResultCallback<LocationInfo, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // On failure, the last coordinates saved in LocationPrefs are used instead, so the
                // feed still loads through the same setLocation path as on success.
                ShortVideoActivity.this.longitude = LocationPrefs.getLongitudeText(ShortVideoActivity.this);
                ShortVideoActivity.this.latitude = LocationPrefs.getLatitudeText(ShortVideoActivity.this);
                locationHandler.sendMessage(Message.obtain(locationHandler, LocationHandler.MSG_LOCATION_FAILED));
            }

            @Override
            public void onSuccess(LocationInfo data) {
                if (ShortVideoActivity.this == null) {
                    return;
                }
                ShortVideoActivity.this.longitude = data.getLongitude();
                ShortVideoActivity.this.latitude = data.getLatitude();
                locationHandler.sendMessage(Message.obtain(locationHandler, LocationHandler.MSG_LOCATION_SUCCEED));
            }
        }, null);
    }


    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        // Shows the hint loaded in onCreate from location_permission_never_ask_hint.
        PermissionHelper.showNeverAskHint(this, locationPermissionHint);
    }

    private void initView() {
        // Adds the status-bar height to the top bar's existing top margin so the bar sits below
        // the status bar; running this twice would add the height twice.
        RelativeLayout topLayout = (RelativeLayout) findTypedView(ViewIds.layout_func);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
        mlp.topMargin += super.getStatusBarHeight();
        topLayout.setLayoutParams(mlp);

        refreshLayout = (SmartRefreshLayout) findTypedView(ViewIds.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        // Loads the page already stored in pageIndex, and only while hasMorePages is true. A
        // visible search box with text takes priority over the tabs, and the follow tab sends
        // empty coordinates.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (hasMorePages) {
                // An empty or failed first page hides the list, so it is shown again before a
                // further page is requested.
                recyclerView.setVisibility(View.VISIBLE);
                if (searchInput.getVisibility() == View.VISIBLE && !searchInput.getText().toString().trim().isEmpty()) {
                    searchVideos(pageIndex, searchInput.getText().toString().trim());
                } else {
                    if (tabType == 2) {
                        loadVideos(dynamicId, "", "", targetUserId, filterType, pageIndex);
                    } else {
                        loadVideos(dynamicId, regionCode, districtCode, targetUserId, filterType, pageIndex);
                    }
                }
            }
        });
        ImageView btnClose = (ImageView) findTypedView(ViewIds.iv_close);
        btnClose.setOnClickListener(v -> onBackPressed());
        ImageView ivMore = (ImageView) findTypedView(ViewIds.iv_more);
        ivMore.setOnClickListener(v -> {
            // Menu type codes: 11 closes the activity, 12 reports the current video, 13 opens
            // image publishing and 14 opens a web page; 13 and 14 require a signed-in user. The
            // listener is attached right after the dialog is committed.
            SVMoreDialogFragment df = SVMoreDialogFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(df, "")
                    .commitAllowingStateLoss();
            df.setListener((position, type, data) -> {
                switch (type) {
                    case 11:
                        df.dismissAllowingStateLoss();
                        ShortVideoActivity.this.finish();
                        break;

                    case 12: // 举报
                        df.dismissAllowingStateLoss();
                        // Reports the item at currentPosition, building the ReportInfo from that
                        // video's id, username and content.
                        if (currentPosition >= videoAdapter.getItemCount()) {
                            break;
                        }
                        CommunityVideoInfoResp shortVideoInfo = videoAdapter.getItem(currentPosition);
                        ReportInfo info = new ReportInfo(shortVideoInfo.getId(), shortVideoInfo.getUsername(), shortVideoInfo.getContent());
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(ReportDialogFragment.newInstance("circle", info, false), "")
                                .commitAllowingStateLoss();
                        break;

                    case 13:
                        df.dismissAllowingStateLoss();
                        // Without a signed-in user, the sign-in page opens instead; return only
                        // leaves the listener lambda, and the dialog is already dismissed.
                        if (RealmHelper.getUser() == null) {
                            openSignIn();
                            return;
                        }

                        startActivity(new Intent(ShortVideoActivity.this, PushImageActivity.class));
                        break;

                    case 14:
                        df.dismissAllowingStateLoss();
                        if (RealmHelper.getUser() == null) {
                            openSignIn();
                            return;
                        }

                        LoadActivity.launchLoadPage(ShortVideoActivity.this, "https://www.shop-site.example/u/fabu-live.html");
                        break;
                }
            });
        });

        publishHintView = (TextView) findTypedView(ViewIds.tv_publish_video_hint);
        // The hint slides in at once and, 5000 ms later, starts its slide-out animation and is set
        // to GONE in the same step.
        Animation rightToLeftAnimation = AnimationUtils.loadAnimation(appContext, AnimRes.anim_right_slide_in);
        publishHintView.startAnimation(rightToLeftAnimation);
        uiHandler.postDelayed(() -> {
            Animation leftToRightAnimation = AnimationUtils.loadAnimation(appContext, AnimRes.anim_right_slide_out);
            publishHintView.startAnimation(leftToRightAnimation);
            publishHintView.setVisibility(View.GONE);
        }, 5000);
        recyclerView = (RecyclerView) findTypedView(ViewIds.recycler_short_video);

        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(viewPagerLayoutManager);

        videoAdapter = new PlayVideoAdapter(this);
        recyclerView.setAdapter(videoAdapter);

        // Callbacks from the layout manager about the visible position; each one that starts
        // playback also re-reads child 0 to refresh the follow button.
        viewPagerLayoutManager.setStateCallback(new ShortVideoStateCallback() {
            @Override
            public void onStateChanged(boolean isBottom, int position) {
                // A state change reported for the current position releases every player.
                if (currentPosition == position) {
                    Jzvd.releaseAllVideos();

                }
            }

            @Override
            public void onReset() {
                // Starts the current video and counts one view, like onItemUpdated, but leaves
                // currentPosition unchanged.
                startCurrentVideo();
                CommunityVideoInfoResp info = videoAdapter.getItem(currentPosition);
                if (info != null) {
                    videoClient.updateViewCount(info.getId());
                }

                currentItemView = recyclerView.getChildAt(0);
                updateFollowButton(currentItemView, info);
            }

            @Override
            public void onItemUpdated(int position, boolean isBottom) {
                // A repeat report for the same position neither restarts playback nor counts
                // another view.
                if (currentPosition == position) {
                    return;
                }
                // startCurrentVideo works on child 0, not on a position, so it does not depend on
                // currentPosition being updated first.
                startCurrentVideo();
                currentPosition = position;
                CommunityVideoInfoResp info = videoAdapter.getItem(currentPosition);
                if (info != null) {
                    videoClient.updateViewCount(info.getId());
                }


                currentItemView = recyclerView.getChildAt(0);
                updateFollowButton(currentItemView, info);

            }

        });

        // Stops playback when the item holding the playing video scrolls away.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = (Jzvd) view.findViewById(ViewIds.video_player);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null) {
                    JZDataSource dataSource = jzvd.jzDataSource;
                    // Release happens only when the detached item's data source contains the URL
                    // of the player currently playing, so detaching some other item leaves
                    // playback alone.
                    if (dataSource != null && dataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        // 非全屏状态下才释放
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });
        // The type of data depends on the code: a Result wrapper for 6 (like) and 7 (follow), a
        // List for 2 (goods), a String URL for 3, and a CommunityVideoInfoResp for 4 (share), 5
        // (reward) and 8. 1 opens comments for the clicked position. A mismatched type fails at
        // the cast.
        videoAdapter.setListener((position, type, data) -> {
            switch (type) {
                case 7:
                    handleFollowClick((Result<CommunityVideoInfoResp>) data);
                    break;
                case 6:
                    handleLikeClick((Result<CommunityVideoInfoResp>) data);
                    break;
                case 1:
                    // Uses the position passed with the click, not currentPosition.
                    SVCommentDialogFragment commentDialog = SVCommentDialogFragment.newInstance(videoAdapter.getItem(position));
                    commentDialog.setCommentSentListener(new ShortVideoCommentListener(ShortVideoActivity.this));
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(commentDialog, "")
                            .commitAllowingStateLoss();
                    break;
                case 2:
                    SVGoodsDialogFragment goodsDialog = SVGoodsDialogFragment.newInstance((List) data);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(goodsDialog, "")
                            .commitAllowingStateLoss();
                    break;
                case 3:
                    LoadActivity.launchLoadPage(ShortVideoActivity.this, (String) data);
                    break;
                case 4:
                    CommunityVideoInfoResp videoShortInfo = (CommunityVideoInfoResp) data;
                    // Shares the video's content, URL and cover, with an empty string as the
                    // second argument.
                    shareContent(videoShortInfo.getContent(), "", videoShortInfo.getUrl(), videoShortInfo.getCover());
                    break;
                case 5:
                    // Rewards need a signed-in user; otherwise the sign-in page opens and no
                    // dialog is shown.
                    if (RealmHelper.getUser() == null) {
                        openSignIn();
                        return;
                    }
                    SVRewardsDialogFragment rewardsDialog = SVRewardsDialogFragment.newInstance((CommunityVideoInfoResp) data,false);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(rewardsDialog, "")
                            .commitAllowingStateLoss();
                    break;
                case 8:
                    CommunityVideoInfoResp info = (CommunityVideoInfoResp) data;
                    videoClient.checkUniQuanState(new VoteLinkCallback(ShortVideoActivity.this, info));
                    break;
            }
        });

        // Tab buttons: city calls switchTab(1), follow calls switchTab(2) and recommended calls
        // switchTab(4), while the fw button opens a web page and leaves tabType unchanged.
        LinearLayout cityButton = findViewById(ViewIds.btn_city_video);
        TextView city = findViewById(ViewIds.tv_city);
        // The label shows the city name read from CityPreferences in onCreate and is not refreshed
        // later.
        city.setText(cityName);
        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });
        LinearLayout btnFllow = findViewById(ViewIds.btn_fllow_video);
        btnFllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(2);
            }
        });
        LinearLayout btnFW = findViewById(ViewIds.btn_fw_video);
        btnFW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadActivity.launchLoadPage(ShortVideoActivity.this, "https://www.shop-site.example/shop");
            }
        });
        LinearLayout btnTj = findViewById(ViewIds.btn_tj_video);
        btnTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(4);
            }
        });
        // Indicator views under the tabs; switchTab makes exactly one of them visible.
        cityView = findViewById(ViewIds.city_view);
        fllowView = findViewById(ViewIds.fllow_view);
        tjView = findViewById(ViewIds.tj_view);

        ImageView btnSearch = findViewById(ViewIds.btn_search);
        searchInput = (EditText) findViewById(ViewIds.et_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH; other editor actions return false and get the
                // default handling.
                if (actionId == 3) {
                    String keywords = searchInput.getText().toString().trim();
                    // An empty or whitespace-only query shows a toast and consumes the action
                    // without loading anything.
                    if (TextUtils.isEmpty(keywords)) {
                        ToastUtil.showToast(ShortVideoActivity.this, "请输入搜索关键字");
                        return true;
                    }
                    // A new search always restarts at page 1, and the field is reset so that later
                    // load-more calls continue this search.
                    pageIndex = 1;
                    searchVideos(pageIndex, keywords);
                    if (searchInput != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the search box clears the text and reloads the current tab from page 1.
                // Because load-more checks the box's visibility and text, closing it also returns
                // paging to the tab feed.
                if (searchInput.getVisibility() == View.VISIBLE) {
                    searchInput.setText("");
                    searchInput.setVisibility(View.GONE);
                    switchTab(tabType);
                } else {
                    searchInput.setVisibility(View.VISIBLE);
                }
            }
        });

        // Both listener callbacks call locateWithPermissionCheck, which runs locate() when the
        // permissions are held and the denied or never-ask handler otherwise.
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new OnStateListener() {
            @Override
            public void onStart() {
                ShortVideoActivityPermissionsDispatcher.locateWithPermissionCheck(ShortVideoActivity.this);
            }

            @Override
            public void onStop() {
                ShortVideoActivityPermissionsDispatcher.locateWithPermissionCheck(ShortVideoActivity.this);
            }
        });

    }

    /**
     * Brings the location outcome onto the main looper. Both codes do the same thing and pass
     * whatever the latitude and longitude fields hold to setLocation: fresh values on success,
     * stored values from LocationPrefs on failure.
     */
    static class LocationHandler extends WeakHandler<ShortVideoActivity> {
        static final int MSG_LOCATION_FAILED = 2;
        static final int MSG_LOCATION_SUCCEED = 1;

        LocationHandler(Looper looper, ShortVideoActivity target) {
            super(looper, target);
        }

        @Override
        protected void handleMessage(ShortVideoActivity videoActivity, Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_FAILED:
                    videoActivity.setLocation(videoActivity.latitude, videoActivity.longitude);
                    break;
                case MSG_LOCATION_SUCCEED:
                    videoActivity.setLocation(videoActivity.latitude, videoActivity.longitude);
                    break;

            }
        }
    }

    /**
     * Handles no messages; it exists only so runnables can be posted to the main looper, as
     * initView does for the hint.
     */
    private static class MainHandler extends WeakHandler<ShortVideoActivity> {
        MainHandler(Looper looper, ShortVideoActivity target) {
            super(looper, target);
        }

        @Override
        protected void handleMessage(ShortVideoActivity videoActivity, Message msg) {

        }
    }

    /**
     * Page 1 replaces the list; any later page is appended.
     */
    private void showVideoList(boolean isFirstPage, List<CommunityVideoInfoResp> shortInfos) {
        if (isFirstPage) {
            setVideoList(shortInfos);
        } else {
            appendVideos(shortInfos);
        }
    }

    /**
     * A null or empty later page leaves the current items and visibility untouched, so a failed
     * load-more keeps what is already shown.
     */
    private void appendVideos(List<CommunityVideoInfoResp> shortInfos) {
        if (shortInfos == null || shortInfos.isEmpty()) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        videoAdapter.appendItems(shortInfos);
    }

    /**
     * The follow tab (2) uses the category endpoint with a user id and ignores the coordinates;
     * other tabs use the filter endpoint with the coordinates. resetNoMoreData runs first so the
     * footer can load again after an earlier no-more-data state. The pageIndex parameter shadows
     * the field.
     */
    private void loadVideos(String dynamicId, String latitude, String longitude, String userId, String type, int pageIndex) {
        refreshLayout.resetNoMoreData();
        if (tabType == 2) {
            videoClient.getPageVideoInfosByCategory(dynamicId, userId, type, pageIndex, new ResultCallback<PageCommunityVideoInfoResp, ApiError>() {
                @Override
                public void onFail(ApiError error) {
                    handleLoadFailure();
                }

                @Override
                public void onSuccess(PageCommunityVideoInfoResp resp) {
                    handlePageResult(resp);
                }
            });
        } else {
            videoClient.getPageVideoInfosByFilter(dynamicId, type, latitude, longitude, pageIndex, new ResultCallback<PageCommunityVideoInfoResp, ApiError>() {
                @Override
                public void onFail(ApiError error) {
                    handleLoadFailure();
                }

                @Override
                public void onSuccess(PageCommunityVideoInfoResp resp) {
                    if (pageIndex == 1) {// 刷新时，第一条数据替换为当前选中的数据
                        // On page 1 a second request fetches the video for dynamicId, and
                        // handlePageResult runs only after that request succeeds.
                        videoClient.getVideoInfo(dynamicId, new ResultCallback<CommunityVideoInfoResp, ApiError>() {
                            @Override
                            public void onSuccess(CommunityVideoInfoResp videoInfo) {
                                List<CommunityVideoInfoResp> infos = resp.getInfoList();
                                // Replaces the first entry of the response's own list in place,
                                // before it reaches the adapter.
                                if (infos != null && !infos.isEmpty()) {
                                    infos.set(0, videoInfo);
                                }
                                handlePageResult(resp);
                            }

                            @Override
                            public void onFail(ApiError error) {
                                handlePageResult(resp);
                            }
                        });
                    } else {
                        handlePageResult(resp);
                    }
                }
            });
        }
    }

    /**
     * Null or empty input hides the RecyclerView, covering both an empty first page and a
     * first-page failure; otherwise all items are replaced.
     */
    private void setVideoList(List<CommunityVideoInfoResp> shortInfos) {
        if (shortInfos == null || shortInfos.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        videoAdapter.setItems(shortInfos);
    }

    /**
     * Example: currentPage 1 of 3, pageSize 10, 10 items: hasMorePages is true, the list is
     * replaced, the footer closes and pageIndex becomes 2 for the next load-more. With 4 items,
     * the footer is marked no-more-data and pageIndex stays 1. With page 3 of 3 and 10 items,
     * hasMorePages is false and pageIndex stays 3.
     */
    private void handlePageResult(PageCommunityVideoInfoResp resp) {
        if (resp == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfo = resp.getPageInfo();
        // Without page info the stored page is kept and hasMorePages becomes false.
        pageIndex = pageInfo == null ? pageIndex : pageInfo.getCurrentPage();
        hasMorePages = null != pageInfo && pageIndex < pageInfo.getTotalPage();
        if (this.pageIndex == 1) {
            showVideoList(true, resp.getInfoList());
        } else {
            showVideoList(false, resp.getInfoList());
        }
        // A short page marks the footer as having no more data; the next loadVideos or
        // searchVideos call resets that mark.
        if (resp.getInfoList() == null || pageInfo == null || resp.getInfoList().size() < pageInfo.getPageSize()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.closeHeaderOrFooter();
            if (hasMorePages) pageIndex++;
        }
    }

    /**
     * Stops the footer spinner and leaves pageIndex alone, so the next load-more requests the same
     * page again. A failure on page 1 hides the list, while a failure on a later page keeps
     * existing items.
     */
    private void handleLoadFailure() {
        refreshLayout.finishLoadMore();
        if (pageIndex == 1) {
            showVideoList(true, null);
        } else {
            showVideoList(false, null);
        }
    }

    /**
     * Both emoji callbacks are required by the implemented listener interfaces and do nothing
     * here.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {

    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {

    }

    /**
     * A null view, or a view without a video_player child, is ignored; otherwise JzvdStdTikTok
     * pauses playback.
     */
    private void pauseVideoInView(View view) {
        if (view == null) {
            return;
        }
        JzvdStdTikTok jzvdStdTikTok = view.findViewById(ViewIds.video_player);
        if (jzvdStdTikTok != null) {
            jzvdStdTikTok.pausePlayback();
        }
    }

    /**
     * Mirror of pauseVideoInView, resuming playback in the same child.
     */
    private void resumeVideoInView(View view) {
        if (view == null) {
            return;
        }
        JzvdStdTikTok jzvdStdTikTok = view.findViewById(ViewIds.video_player);
        if (jzvdStdTikTok != null) {
            jzvdStdTikTok.resumePlayback();
        }
    }

    /**
     * Hides and disables the follow icon when getFollowStatus reports that this user is already
     * followed on any loaded item, and shows and enables it for "0". A view without an iv_follow
     * icon is left unchanged.
     */
    private void updateFollowButton(View view, CommunityVideoInfoResp info) {
        if (view == null) {
            return;
        }

        ImageView ivFollow = view.findViewById(ViewIds.iv_follow);
        if (ivFollow == null) {
            return;
        }
        String followType = getFollowStatus(info.getUserId());
        if ("2".equals(followType) || "1".equals(followType)) {
            ivFollow.setVisibility(View.INVISIBLE);
            ivFollow.setEnabled(false);
        } else if ("0".equals(followType)) {
            ivFollow.setVisibility(View.VISIBLE);
            ivFollow.setEnabled(true);
        }
    }

    private void loadSiteConfig() {
        String multiTextConfig = LanguageStore.getLanguageJson(getApplicationContext());
        // Parses the stored language JSON with Gson into MultiLanguageTextResp and takes its site
        // config; when parsing yields no object or no config, the method returns and the current
        // texts stay.
        TextSiteConfigResp textSiteConfig = new Gson().fromJson(multiTextConfig, MultiLanguageTextResp.class) == null ? null : new Gson().fromJson(multiTextConfig, MultiLanguageTextResp.class).getSiteConfig();
        if (textSiteConfig == null) return;
        publishHintView.setText(textSiteConfig.getTextPublishVideoHint());
        videoAdapter.updateTexts(textSiteConfig);
    }

    /**
     * Requires a signed-in user, otherwise sign-in opens. The request goes out with the video
     * owner's id, and on success followType flips "0" to "1" or "1" to "0"; any other value is
     * left unchanged. The updated item is passed back through the Result's callback.
     */
    private void handleFollowClick(Result<CommunityVideoInfoResp> result) {
        if (RealmHelper.getUser() == null) {
            openSignIn();
            return;
        }
        CommunityVideoInfoResp info = result.getData();
        if (info == null) {
            return;
        }
        String followType = info.getFollowType();
        String followUserId = info.getUserId();

        cn.calsaza.callback2.ResultCallback callback = result.getCallback();
        // 这儿点击关注或取消关注，需要调用关注接口
        videoClient.followMember(followUserId, new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onSuccess(String str) {
                // With no callback, a successful response changes nothing, not even the item's
                // followType.
                if (null == callback) return;
                if ("0".equals(followType)) {
                    info.setFollowType("1");
                } else if ("1".equals(followType)) {
                    info.setFollowType("0");
                }
                callback.onSuccess(info);
            }
        });
    }

    /**
     * Requires a signed-in user. It sends the video id, the owner's id and the current user's id,
     * and on success toggles isUp based on the state captured at click time and adjusts upCount.
     * For example, "5" while not liked becomes liked with "6"; an empty count counts as 0.
     */
    private void handleLikeClick(Result<CommunityVideoInfoResp> data) {
        if (RealmHelper.getUser() == null) {
            openSignIn();
            return;
        }
        CommunityVideoInfoResp info = data.getData();
        if (info == null) {
            return;
        }
        String id = info.getId();
        String userId = info.getUserId();
        String uid = RealmHelper.getUser() == null ? "" : RealmHelper.getUser().getUserId();
        boolean state = info.isUp();
        cn.calsaza.callback2.ResultCallback callback = data.getCallback();
        videoClient.submitVideoReport(id, userId, uid, new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String s) {
                info.setUp(!state);
                int count = (TextUtils.isEmpty(info.getUpCount())) ? 0 : Integer.parseInt(info.getUpCount());
                if (info.isUp()) {
                    count = count + 1;
                } else {
                    count = count - 1;
                }
                info.setUpCount(String.valueOf(count));
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFail(ApiError err) {

            }
        });
    }

    /**
     * Starts, after preloading, the player in the first attached child, treated as the visible
     * item; no child or no player means nothing starts.
     */
    private void startCurrentVideo() {
        if (recyclerView != null && recyclerView.getChildAt(0) != null) {
            View contentView = recyclerView.getChildAt(0);
            JzvdStdTikTok jzvdStdTikTok = contentView
                    .findViewById(ViewIds.video_player);
            if (jzvdStdTikTok != null) {
                jzvdStdTikTok.startVideoAfterPreloading();
            }
        }
    }

    /**
     * The follow tab needs a signed-in user and otherwise opens sign-in, leaving tabType
     * unchanged. Each switch releases all players, shows one indicator, resets pageIndex to 1,
     * sets filterType and targetUserId, and loads page 1. A type other than 1, 2 or 4 releases the
     * players and sets tabType, but loads nothing.
     */
    public void switchTab(int type) {
        if (type == 2 && RealmHelper.getUser() == null) {
            openSignIn();
            return;
        }
        Jzvd.releaseAllVideos();
        tabType = type;
        if (type == 1) { // 切换到同城
            cityView.setVisibility(View.VISIBLE);
            fllowView.setVisibility(View.INVISIBLE);
            tjView.setVisibility(View.INVISIBLE);

            pageIndex = 1;
            filterType = "city";
            targetUserId = "";
            loadVideos(dynamicId, regionCode, districtCode, "", filterType, pageIndex);
        } else if (type == 2) { // 切换到关注
            cityView.setVisibility(View.INVISIBLE);
            fllowView.setVisibility(View.VISIBLE);
            tjView.setVisibility(View.INVISIBLE);

            pageIndex = 1;
            filterType = "care";
            targetUserId = RealmHelper.getUser().getUserId();
            // Passes the fixed id string instead of dynamicId and empty coordinates; with tabType
            // 2, loadVideos takes the category endpoint, which does no first-item replacement.
            loadVideos("9999999", "", "", targetUserId, filterType, pageIndex);

        } else if (type == 4) { // 切换到推荐
            cityView.setVisibility(View.INVISIBLE);
            fllowView.setVisibility(View.INVISIBLE);
            tjView.setVisibility(View.VISIBLE);

            pageIndex = 1;
            filterType = "";
            targetUserId = "";
            loadVideos(dynamicId, regionCode, districtCode, "", "", pageIndex);
        }
    }

    /**
     * Keyword search through a separate endpoint that shares the same paging and footer handling
     * as the tabs; a successful first page sets currentPosition back to 0 before handlePageResult
     * replaces or appends items.
     */
    private void searchVideos(int pageIndex, String keywords) {
        refreshLayout.resetNoMoreData();
        videoClient.getPageVideoInfoList(pageIndex, keywords, new ResultCallback<PageCommunityVideoInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                handleLoadFailure();
            }

            @Override
            public void onSuccess(PageCommunityVideoInfoResp resp) {
                if (pageIndex == 1) {
                    currentPosition = 0;
                }
                handlePageResult(resp);
            }
        });
    }
}
