/*
 * Hosts one web page in a bridge-enabled WebView and connects the page's JavaScript actions to
 * native screens, logins, payments, uploads, location and permission prompts. newInstance packs
 * the URL and display flags into arguments, onCreate reads them back, onCreateView builds the
 * views and starts the load, and each onResume re-registers every bridge action and attaches the
 * keyboard listener. Actions that must answer the page later park their JS callback in jsCallbacks
 * under a fixed key; activity results, EventBus events and permission outcomes look the key up and
 * reply. The refreshing, pageErrored and touchBlocked flags drive the progress, error and touch
 * handling. Gestures arm and disarm the client's canLoadNewPage flag.
 */
package cn.calsaza.uikit.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.calsaza.AppConfig;
import cn.calsaza.R;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.q.o.locate.PushInitializer;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppInfoModel;
import cn.calsaza.business.model.PayParams;
import cn.calsaza.business.model.ShareInfoModel;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.config.message.base.AppActions;
import cn.calsaza.callback.Task2;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.util.FileUtils2;
import cn.calsaza.nativeui.util.GlideUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnCatchInteractions;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.common.event.EventOnPageRefresh;
import cn.calsaza.nativeui.common.event.EventOnPayFailed;
import cn.calsaza.nativeui.common.event.EventOnPaySuccess;
import cn.calsaza.nativeui.common.kumanIM.KMUserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.UploadClient;
import cn.calsaza.nativeui.server.client.NativeUiApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.IntroduceDetailBean;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.common.event.EventOnRefreshAfterConnectNetwork;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.common.event.EventOnTouchSwipeEdge;
import cn.calsaza.uikit.model.CitySelectParams;
import cn.calsaza.uikit.model.LocationInfo;
import cn.calsaza.uikit.service.RefreshUserInfoService;
import cn.calsaza.uikit.ui.album.ChooseAlbumActivity;
import cn.calsaza.uikit.ui.album.SaveAlbumDialogFragment;
import cn.calsaza.uikit.ui.chat.KumanChatActivity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.dynamic.ShortVideoRecordActivity;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import cn.calsaza.uikit.ui.friendcircle.AlbumSelectActivity;
import cn.calsaza.uikit.ui.friendcircle.ShortVideoActivity;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.HomeModuleActivity;
import cn.calsaza.uikit.ui.live.model.LiveInfo;
import cn.calsaza.uikit.ui.live.ui.KumanLiveActivity;
import cn.calsaza.uikit.ui.live.ui.play.activity.PlayLiveActivity;
import cn.calsaza.uikit.ui.live.ui.play.activity.VerticalPlayLiveActivity;
import cn.calsaza.uikit.ui.login.OneKeyLoginActivity;
import cn.calsaza.uikit.ui.map.BaiduMapActivity;
import cn.calsaza.uikit.ui.map.GaoDeMapActivity;
import cn.calsaza.uikit.ui.map.GoogleMapActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.pay.CommonPayDialogFragment;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.post.PostActivity;
import cn.calsaza.uikit.ui.post.RecordDialogFragment;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.push.PushImageActivity;
import cn.calsaza.uikit.ui.scan.CaptureActivity;
import cn.calsaza.uikit.ui.share.ShareDialogFragment;
import cn.calsaza.uikit.ui.widget.LoginHintView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.OfflineView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uiplatform.webview.BridgeWebView;
import cn.calsaza.uiplatform.webview.BridgeWebChromeClient;
import cn.calsaza.uiplatform.webview.BridgeWebViewClient;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.zxy.tiny.Tiny;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PageLoadFragment extends BaseFragment {

    /**
     * Derives display flags from marker substrings in the URL. With a null bundle it starts a
     * fresh one with immersive and title bar both off. A marker can only turn a flag on, never
     * off. For example, a URL containing "appTitle" sets KEY_IS_SHOW_TITLE_BAR true and leaves the
     * immersive value as passed. url must be non-null because contains() is called on it.
     */
    private static Bundle fillArgumentsFromUrl(String url, Bundle args) {
        if(null == args) {
            args = new Bundle();
            args.putBoolean(KEY_IS_IMMERSIVE, false);
            args.putBoolean(KEY_IS_SHOW_TITLE_BAR, false);
        }
        // The match is a plain substring test, so "appFullScreen" anywhere in the path, query or
        // fragment counts.
        if(url.contains("appFullScreen")) {
            args.putBoolean(KEY_IS_IMMERSIVE, true);
        }
        if(url.contains("appTitle")) {
            args.putBoolean(KEY_IS_SHOW_TITLE_BAR, true);
        }

        return args;
    }

    /**
     * Argument keys carry the class-name prefix, which keeps them apart from other keys that may
     * share the bundle.
     */
    final static String KEY_PAGE_URL = "PageLoadFragment.LoadUrl";
    final static String KEY_IS_SHOW_TITLE_BAR = "PageLoadFragment.showTitleBar";
    final static String KEY_IS_IMMERSIVE = "PageLoadFragment.immersive";
    final static String KEY_IS_SHOW_BACK = "PageLoadFragment.showBack";
    final static String KEY_IS_SHOW_MORE = "PageLoadFragment.showMore";

    /**
     * Request codes that onActivityResult switches on. Each must stay distinct within this
     * fragment, or two different results would land in the same case.
     */
    final static int REQ_VOTE_LOGIN = 90;
    final static int REQ_POST_VIDEO = 3;
    final static int REQ_SELECT_CITY = 993;
    final static int REQ_SCAN_CODE = 997;
    /* 文件选择 */
    final static int REQ_CHOOSE_FILE = 995;


    /**
     * Builds the fragment from the URL and three caller flags, then lets URL markers override
     * them. For example, isImmersive false with "appFullScreen" in the URL ends up true. The
     * title-bar key is only ever set through the "appTitle" marker, so without it the key is
     * absent and onCreate reads false.
     */
    public static Fragment newInstance(String url, boolean isImmersive, boolean isShowBack, boolean isShowMore) {
        Fragment fragment = new PageLoadFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PAGE_URL, url);
        args.putBoolean(KEY_IS_IMMERSIVE, isImmersive);
        args.putBoolean(KEY_IS_SHOW_BACK, isShowBack);
        args.putBoolean(KEY_IS_SHOW_MORE, isShowMore);

        fragment.setArguments(fillArgumentsFromUrl(url, args));
        return fragment;
    }

    /**
     * Used as the prefix for every log line written here.
     */
    final String tag = PageLoadFragment.class.getSimpleName();
    /**
     * Captured once in onCreate and used to build the API clients. Asynchronous callbacks check it
     * for null before reading preferences.
     */
    Context context;

    /**
     * Set in initViews and nulled in onDestroy, which is why event handlers and dialogs check it
     * before use.
     */
    private BridgeWebView webView;
    /**
     * Kept as a field so gesture handlers, lifecycle methods and event subscribers can flip its
     * canLoadNewPage and limitLoadInCurrentPage flags.
     */
    private BridgeWebViewClient webClient;

    LoginHintView loginHint;
    private SmartRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private ViewGroup rootView;

    /**
     * Fetches the "more" module list shown in the menu panel; created in onCreate.
     */
    private NativeApiClient moduleApi;
    /**
     * Created in onCreateView, attached in onResume and detached in onPause. The same instance
     * must be used for both calls, or the removal would not match the listener that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * The WebView's own layout params. adjustForKeyboard edits their height in place and then
     * requests a layout.
     */
    private ViewGroup.LayoutParams webLayoutParams;
    /**
     * Cached tree observer, fetched again whenever it is null or no longer alive, because a dead
     * observer cannot take or drop listeners.
     */
    private ViewTreeObserver layoutObserver;
    private GestureDetector gestureDetector;
    /**
     * The fragment view height seen on the last keyboard check. It starts at 0, so the first
     * layout pass always recalculates.
     */
    private int lastVisibleHeight;

    /**
     * Set together with customView in onShowCustomView and told when the full-screen view is
     * removed in onHideCustomView.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Pending answer for a page file input. It is answered exactly once, with null on cancel, and
     * cleared afterwards so a later result cannot reach a stale callback.
     */
    private ValueCallback<Uri[]> fileChooserCallback = null;
    /**
     * Looks up live-room details for s_detail links before choosing which screen to open.
     */
    private NativeUiApiClient introduceClient;

    /**
     * Pending JavaScript callbacks keyed by action name, such as "aliPay", "QRCodeScan" or
     * "getGeocoder". A later registration under the same key replaces the earlier one. Only the
     * "invokeCircleDynamic" and "chooseAlbum" entries are removed when used; the others stay until
     * replaced.
     */
    private Hashtable<String, ResponseCallback> jsCallbacks = new Hashtable<>();
    /**
     * Bridge action registry bound to the current webView. registerJsHandlers rebuilds it on every
     * resume. It is null until the first resume, so most callers check it first.
     */
    private AppActions shareLoginManager = null;
    /* app登录相关信息 */
    private final AppInfoModel appInfo = AppInfoModel.INSTANCE;

    /* 刷新 */
    private boolean touchBlocked = true;
    /**
     * True while a load started here is in flight: the first load, pull-to-refresh, offline retry,
     * city change or reconnect. onProgressChanged only reacts while it is set and clears it at
     * 100. touchBlocked, just above, starts true so the page ignores touches until progress passes
     * 20.
     */
    private boolean refreshing = true;
    /* 视频全屏 */
    private View customView = null;
    /* 错误页面 */
    private OfflineView offlineView;

    private boolean showTitleBar;
    /**
     * Latched by onPageError so the error view is shown once per failed load. Retry, refresh and
     * reconnect clear it before loading again.
     */
    private boolean pageErrored = false;
    /**
     * True between onResume and onPause. Menu hiding and EventOnPageRefresh reloads are ignored
     * while paused. It starts true so work done before the first resume is not blocked.
     */
    private boolean resumed = true;

    private boolean showBack;
    private boolean showMore;
    private boolean immersive;
    /**
     * Set when the vote-login result comes back through pageBack. From then on, onPageRefresh is
     * allowed to reload the page.
     */
    private boolean backPressed = false;
    /**
     * Page address taken from the arguments. onSelectCity may append appIndex=1 to it, and retry
     * and reconnect reload whatever it currently holds.
     */
    String urlText = ""; //网址
    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;
    private UploadClient uploadClient;
    /**
     * Image URL read from the page's local storage by the saveImage action. saveAlbumImage uses it
     * once storage permission is granted.
     */
    private String posterUrl;

    /**
     * Compresses the picked images to files, reads each one back as bytes and uploads them in one
     * batch, with a progress dialog shown throughout. If compression fails, the dialog closes and
     * the JS callback gets an empty string. On success, the dialog and callback are handed to
     * PageLoadUploadCallback to finish.
     */
    private void uploadImages(List<String> pathList, ResponseCallback responseCallback) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a plain commit would throw.
        ProgressHintDialogFragment progressFragment = ProgressHintDialogFragment.newInstance(3);
        getChildFragmentManager().beginTransaction().add(progressFragment, "").commitAllowingStateLoss();

        // Files that cannot be read (readBytes returns null) are skipped, so the upload may carry
        // fewer images than were picked. With none readable, an empty list is still uploaded.
        List<byte[]> compressSourceList = new ArrayList<>();

        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(pathList.toArray(new String[]{}))
            .batchAsFile()
            .withOptions(compressOptions)
            .batchCompress((isSuccess, outfile, t) -> {
                if (isSuccess) {
                    for (String path : outfile) {
                        byte[] bytes = FileUtils2.readBytes(path);
                        if (bytes != null) {
                            compressSourceList.add(bytes);
                        }
                    }
                    uploadClient.uploadImages(compressSourceList, new PageLoadUploadCallback(this, responseCallback, progressFragment));
                } else {
                    progressFragment.dismissAllowingStateLoss();
                    if (responseCallback != null) {
                        responseCallback.onResponse("");
                    }
                }
            });
    }

    /**
     * Set by initAppConfig and passed to the menu panel whenever the module list is loaded.
     */
    private boolean showReport = false;

    /**
     * Menu modules, refilled on each successful fetch. The same list is also handed to the
     * activity's redirect handling in the redirectTo action.
     */
    private List<FuncResp> funcList = new ArrayList<>();

    /**
     * Requests the module list, copies each entry field by field into a FuncResp and hands the
     * list to the menu panel along with the current showReport flag. Failures are ignored, which
     * leaves the previous list and panel untouched.
     */
    private void loadMoreModules() {
        moduleApi.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> result) {
                // Clearing first keeps repeated fetches from appending duplicate modules.
                funcList.clear();
                for (MoreModuleResp item : result) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(item.getName());
                    funcResp.setCode(item.getCode());
                    funcResp.setIconUrl(item.getIconUrl());
                    funcResp.setUrl(item.getUrl());
                    funcResp.setTitle(item.getTitle());
                    funcResp.setDescription(item.getDescription());
                    funcResp.setLogo(item.getLogo());
                    funcResp.setShowH5(item.isShowH5());
                    funcList.add(funcResp);
                }
                menuPanel.setModulesWithAnimation(funcList, showReport);
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * Builds the permission hint views and places the layout below the status bar unless the page
     * is immersive. It adds the menu panel over the activity content and wires the title bar,
     * offline retry, pull-to-refresh, touch gating and the WebView and chrome clients. Then it
     * syncs cookies and loads urlText. The load is the last step, so every client and listener is
     * in place before the first callback arrives.
     */
    private void initViews(View view) {
        // Each hint view needs the host to be a BaseActivity, because of the cast; any other host
        // would throw here.
        sendSmsHint = PermissionHelper.createHintView((BaseActivity) getActivity(), getString(R.string.send_msg_request_permission_title), getString(R.string.send_msg_request_permission_desc));
        cameraHint = PermissionHelper.createHintView((BaseActivity) getActivity(), getString(R.string.video_live_request_permission_title), getString(R.string.video_live_request_permission_desc));
        storageHint = PermissionHelper.createHintView((BaseActivity) getActivity(), getString(R.string.file_storage_request_permission_title), getString(R.string.file_storage_request_permission_desc));
        recordHint = PermissionHelper.createHintView((BaseActivity) getActivity(), getString(R.string.record_request_permission_title), getString(R.string.record_request_permission_desc));
        locationHint = PermissionHelper.createHintView((BaseActivity) getActivity(), getString(R.string.location_request_permission_title), getString(R.string.location_request_permission_desc));

        // Non-immersive pages get a top margin equal to the status bar height so the content sits
        // below it. pageImmersive later toggles the same margin. The layout params must be
        // MarginLayoutParams, or the cast fails.
        if(!immersive) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();
            view.setLayoutParams(layoutParams);
        }

        // Setting a click listener, even an empty one, makes the hint clickable, so taps on it are
        // consumed instead of reaching views beneath.
        loginHint = view.findViewById(R.id.login_hint_view);
        loginHint.setOnClickListener(v -> {

        });

        // The panel goes into the activity's content, not the fragment view, so it can overlay the
        // whole screen. onDestroyView removes it again; otherwise each new view build would stack
        // another panel.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, layoutParams);

        menuPanel.setStatusBarHeight(getStatusBarHeight());
        // The unread count is read once, when the view is built, and is not refreshed here
        // afterwards.
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // The "more" toggle is unchecked after a short delay before the module is handled.
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, func, "");
            }

            @Override
            public void onVoteTwoClick() {
                Intent intent = new Intent(getActivity(), MegagameActivity.class);
                startActivity(intent);
            }


            @Override
            public void onShareClick() {
                // Without share info supplied by the page, the share falls back to an empty title,
                // summary and image, with the current urlText as the link.
                titleBar.setMoreChecked(false);
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    activity.shareContent(
                        shareInfo == null ? "" : shareInfo.getTitle(),
                        shareInfo == null ? "" : shareInfo.getSummary(),
                        shareInfo == null ? urlText : shareInfo.getUrl(),
                        shareInfo == null ? "" : shareInfo.getImageUrl()
                    );
                }
            }

            @Override
            public void onReportClick() {
                titleBar.setMoreChecked(false);
                if (shareLoginManager != null) {
                    shareLoginManager.reportHn();
                }
            }
        });

        // Visibility comes from showTitleBar and the more button from showMore; updateTitle and
        // the client's showTitleBar can change visibility later.
        titleBar = view.findViewById(R.id.module_title_bar);
        if (!showBack) {
            titleBar.hideBack();
        }
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        titleBar.setMoreEnabled(showMore);
        titleBar.hideBack();
        // Ignored when showBack is false. Tab hosts go back to their first or home tab instead of
        // closing, and other hosts run their normal back handling. The instanceof checks run in
        // order, so a host that matches an earlier type never reaches the later branches.
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                if(!showBack) {
                    return;
                }
                if(getActivity() instanceof ModuleActivity) {
                    ModuleActivity activity = (ModuleActivity) getActivity();
                    if (null != activity) {
                        activity.backToFirstTab();
                    }
                } else if(getActivity() instanceof HomeModuleActivity) {
                    HomeModuleActivity activity = (HomeModuleActivity) getActivity();
                    if(null != activity) {
                        activity.returnToHomeTab();
                    }
                } else if (getActivity() instanceof HomeActivity) {
                    HomeActivity activity = (HomeActivity) getActivity();
                    if (null != activity) {
                        activity.onBackPressed();
                    }
                } else{
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (null != activity) {
                        activity.onBackPressed();
                    }
                }
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                // The panel is toggled rather than set from checked, so each checked change flips
                // it once.
                if (null != menuPanel) {
                    menuPanel.togglePanel();
                }
            }

            @Override
            public void onPostCircleClick() {
                if (null != shareLoginManager) {
                    shareLoginManager.clickPostCircle();
                }
            }
        });

        // Replaced by the window's top view, so full-screen video views added in onShowCustomView
        // sit above everything, title bar included.
        rootView = view.findViewById(R.id.layout_root);
        rootView = ((ViewGroup) rootView.getRootView());

        offlineView = view.findViewById(R.id.view_offline);
        // Retry clears the error latch, re-arms refreshing so progress handling runs again, lifts
        // the current-page limit and shows the WebView. It then reloads the original urlText, not
        // the page that failed. The offline view is hidden again in onPageFinished.
        offlineView.setOnClickListener(v -> {
            pageErrored = false;
            refreshing = true;
            if (webClient != null) {
                webClient.setLimitLoadInCurrentPage(false);
            }
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(urlText);
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up is used only to show the page's navigation bar; no content is appended.
                shareLoginManager.showNavigationBar();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (shareLoginManager == null) {
                    return;
                }
                shareLoginManager.hideNavigationBar();
                refreshing = true;
                if (webClient != null) {
                    webClient.setCanLoadNewPage(false);
                }
                if (webView != null) {
                    webView.reload();
                }
                pageErrored = false;
            }
        });

        progressBar = view.findViewById(R.id.progress_load);
        webView = view.findViewById(R.id.webView);
        // The detector's only job is to arm and disarm canLoadNewPage, through
        // PageGestureListener.
        gestureDetector = new GestureDetector(getActivity(), new PageGestureListener());
        // Until load progress passes 20, every touch is consumed and never reaches the page. After
        // that the detector only watches; its listener methods return false, so the WebView still
        // gets the events.
        webView.setOnTouchListener((v, event) -> {
            if(touchBlocked) {
                return true;
            }
            return gestureDetector.onTouchEvent(event);
        });

        // Bridge client subclass that turns page requests into native actions and keeps the
        // offline view in step with load errors.
        webClient = new BridgeWebViewClient(webView) {

            @Override
            public void hideTitleBarMenu() {
                hideTitleBarMenu2();
            }

            @Override
            public void onCallPhone(String title, String phone) {
                if (!TextUtils.isEmpty(phone)) {
                    CommonUtil.callPhone(getActivity(), phone);
                }
            }

            @Override
            public void onCurrentPageOpen(String link) {
                if (webView != null) {
                    String replace = link + (link.contains("?") ? "&appIndex=1" : "?appIndex=1");
                    CookieUtils.syncCookieFromStore(getContext(), replace);
                    webView.loadUrl(replace);
                }
            }

            @Override
            public void onNewPage(String url) {
                Log.e("Load", url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (url.contains("h_detail")) {
                    String id = url.substring(url.lastIndexOf("-") + 1, url.lastIndexOf("."));
                    PlayLiveActivity.start(getActivity(), id, url);
                } else if (url.contains("s_detail")) {
                    String id = url.substring(url.lastIndexOf("-") + 1, url.lastIndexOf("."));

                    // A first entry with state 2 opens the link as an ordinary web page, and any
                    // other state opens the vertical player. A null or empty result does nothing.
                    // A failure shows the server message.
                    introduceClient.getLiveDetail("live", "detail", id, new ResultCallback<List<IntroduceDetailBean.InfoBean>, ApiError>() {
                        @Override
                        public void onSuccess(List<IntroduceDetailBean.InfoBean> result) {
                            if (result == null || result.isEmpty()) {
                                return;
                            }
                            if (result.get(0).getState() == 2) {
                                LoadActivity.openLoadPageFromFragmentWithReferer(PageLoadFragment.this, url, urlText);
                            } else {
                                VerticalPlayLiveActivity.start(getActivity(), id, url);
                            }
                        }

                        @Override
                        public void onFail(ApiError error) {
                            Toast.makeText(context, error.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (url.contains("fabu_circle")) {
                    Intent intent = new Intent(getActivity(), PushImageActivity.class);
                    startActivity(intent);
                } else if (url.contains("votetwo/cyds")) {
                    Intent intent = new Intent(getActivity(), MegagameActivity.class);
                    startActivity(intent);
                } else {
                    LoadActivity.openLoadPageFromFragmentWithReferer(PageLoadFragment.this, url, urlText);
                }
            }

            @Override
            public void onOneKeyLogin(String callback) {
                if (webClient.canLoadNewPage()) {
                    UMVerifyHelper instance = UMVerifyHelper.getInstance(getContext(), new UMTokenResultListener() {

                        @Override
                        public void onTokenFailed(String s) {
                            Logger.i(tag + ", 获取token失败：" + s);
                            goToSignIn();
                        }

                        @Override
                        public void onTokenSuccess(String s) {
                            Logger.i(tag + ", 获取token成功：" + s);
                            /* 获取到Token */
                            OneKeyLoginActivity.start(getActivity());
                        }
                    });
                    instance.setAuthSDKInfo(AppConfig.getInstance().getWeixinSecret());
                    instance.checkEnvAvailable(2);
                    webClient.setCanLoadNewPage(false);
                } else {
                    goToSignIn();
                }
            }

            @Override
            public void onOpenNativeLogin() {
                goToSignIn();
            }

            @Override
            public void onPageError(String page) {
                if (pageErrored) {
                    return;
                }
                pageErrored = true;
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (offlineView != null) {
                    offlineView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webClient.setCanLoadNewPage(false);

                if(!pageErrored) {
                    offlineView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSelectCity() {
                CitySelectActivity.launchFromFragmentWithFlag(PageLoadFragment.this, false);
            }

            @Override
            public void onSendMsg(String title, String phone) {
                if (!TextUtils.isEmpty(phone)) {
                    sendMsgContent = phone;
                    if (AppInfoUtils.isPrivacyShown(PageLoadFragment.this.context)) {
                        checkSmsPermission();
                    } else {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).showPrivacyDialog(() -> checkSmsPermission());
                        }
                    }
                }
            }

            @Override
            public void pageImmersive(boolean isImmersive) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.topMargin = isImmersive ? 0 : getStatusBarHeight();
                view.setLayoutParams(layoutParams);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url) && webClient.isLimitLoadInCurrentPage();
            }

            @Override
            public void showTitleBar(boolean show) {
                // Hiding uses INVISIBLE rather than GONE, so the bar keeps its space in the
                // layout; updateTitle uses GONE instead.
                titleBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        };
        webView.setWebViewClient(webClient);

        webView.setWebChromeClient(new BridgeWebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Activity activity = getActivity();
                if (activity == null) {
                    callback.invoke(origin, false, false);
                    return;
                }
                new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.location_request_permission_title))
                    .setMessage(origin)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                    .show();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView == null) {
                    return;
                }
                rootView.removeView(customView);
                customView = null;
                customViewCallback.onCustomViewHidden();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(!refreshing) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(newProgress);
                if (newProgress > 20) {
                    touchBlocked = false;
                }
                if(newProgress == 100) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                    progressBar.setVisibility(View.GONE);
                } else {
                    super.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                rootView.addView(view);
                customView = view;
                customViewCallback = callback;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String json = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    json = new Gson().toJson(fileChooserParams.getAcceptTypes());
                }
                fileChooserCallback = filePathCallback;
                if(json == null) {
                    ChooseAlbumActivity.startChooserFromFragment(PageLoadFragment.this, 1);
                } else {
                    if (json.contains("video")) {
                        ChooseAlbumActivity.startChooserFromFragment(PageLoadFragment.this, 2);
                    } else {
                        ChooseAlbumActivity.startChooserFromFragment(PageLoadFragment.this, 1);
                    }
                }
                return true;
            }
        });


        // Cookies are copied into the WebView's store for urlText before the first load, so the
        // initial request carries them.
        if (getActivity() != null) {
            CookieUtils.syncCookiesToWebView(getActivity().getApplicationContext(), urlText);
        }

        // The module list is fetched alongside the page load; either may finish first.
        loadMoreModules();

        // Sharing starts hidden and is shown only when initAppConfig reports that the page allows
        // it.
        menuPanel.setShareVisible(false);

        webView.loadUrl(urlText);
    }

    private ShareInfoModel shareInfo;

    /**
     * Runs the camera and audio check from both onStart and onStop; onStart also shows the camera
     * hint first. When both permissions are held, startLive runs. Otherwise the denied handler
     * dismisses the hint, and the never-ask handler shows the never-ask hint.
     */
    private void checkCameraPermission() {
        PermissionHelper.requestPermissions(
            (BaseActivity) getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
            new OnStateListener() {
                @Override
                public void onStart() {
                    PermissionHelper.showHint(((BaseActivity) getActivity()), cameraHint);
                    PageLoadFragmentPermissionsDispatcher.startLiveWithPermissionCheck(PageLoadFragment.this);
                }

                @Override
                public void onStop() {
                    PageLoadFragmentPermissionsDispatcher.startLiveWithPermissionCheck(PageLoadFragment.this);
                }
            }
        );
    }
    
    /**
     * Builds a fresh action registry for this WebView on every resume and registers each bridge
     * action with its native handler. Social-login keys come from the shared login info, with ""
     * wherever that info or a platform entry is missing. Handlers that answer later park their JS
     * callback in jsCallbacks. It returns early when detached, leaving shareLoginManager as it
     * was.
     */
    private void registerJsHandlers() {
        if (getActivity() == null) {
            return;
        }

        // Passed to the registry with empty start and stop methods.
        Task2 task2 = new Task2() {

            @Override
            public void stop() {

            }

            @Override
            public void start() {

            }
        };

        AppConfigModel config = AppInfoUtils.getAppConfig(getActivity());
        // Each platform object is null when login info is absent or the platform has no entry.
        JSONObject qq = appInfo.loginInfo == null ? null : appInfo.loginInfo.getQQ();
        JSONObject wechat = appInfo.loginInfo == null ? null : appInfo.loginInfo.getWechat();
        JSONObject sina = appInfo.loginInfo == null ? null : appInfo.loginInfo.getSina();

        shareLoginManager = new AppActions(getActivity(), webView, task2);
        // Both null cases give "", so the registry never gets a null key or secret.
        shareLoginManager.setQqAppId(appInfo.loginInfo == null ? "" : qq == null ? "" : qq.getString("appid"));
        shareLoginManager.setQqAppKey(appInfo.loginInfo == null ? "" : qq == null ? "" : qq.getString("appkey"));
        shareLoginManager.setWxAppId(appInfo.loginInfo == null ? "" : wechat == null ? "" : wechat.getString("appid"));
        shareLoginManager.setWxAppSecret(appInfo.loginInfo == null ? "" : wechat == null ? "" : wechat.getString("appsecret"));
        shareLoginManager.setWeiboAppId(appInfo.loginInfo == null ? "" : sina == null ? "" : sina.getString("akey"));
        shareLoginManager.setWeiboAppSecret(appInfo.loginInfo == null ? "" : sina == null ? "" : sina.getString("skey"));
        shareLoginManager.setWxMiniProgramId(config == null ? "" : config.getWxMiniProgramId());

        // These actions are registered without a native handler from this fragment.
        shareLoginManager.initUmeng();
        shareLoginManager.getAppInfo();
        shareLoginManager.updateAppBadgeValue();
        shareLoginManager.getPushStatus();
        shareLoginManager.setPushStatus();
        shareLoginManager.getCacheSize();
        shareLoginManager.clearCache();
        /* 退出登录 */
        shareLoginManager.logoutApp(result -> RefreshUserInfoService.setClient(new NativeApiClient(context)));

        shareLoginManager.finishAppLogin(result -> {
            RefreshUserInfoService.setClient(new NativeApiClient(context));
            PushInitializer.init(context);
        });

        /* Umeng分享 */
        shareLoginManager.shareUmeng(shareInfoModel -> {
            if (getActivity() == null || shareInfoModel == null) {
                return;
            }
            String platform = shareInfoModel.getPlatform();
            if (platform != null && !TextUtils.isEmpty(platform) && !platform.equals("all")) {
                if (platform.equals("weixin")) {
                    ShareDialogFragment.shareWebPage(SHARE_MEDIA.WEIXIN, shareInfoModel, getActivity()); //微信好友
                }

                else if (platform.equals("timeline")) {
                    ShareDialogFragment.shareWebPage(SHARE_MEDIA.WEIXIN_CIRCLE, shareInfoModel, getActivity()); //微信朋友圈
                }

                else if (platform.equals("qq")) {
                    ShareDialogFragment.shareWebPage(SHARE_MEDIA.QQ, shareInfoModel, getActivity());
                }

                else if (platform.equals("qzone")) {
                    ShareDialogFragment.shareWebPage(SHARE_MEDIA.QZONE, shareInfoModel, getActivity());
                }

                else if (platform.equals("weibo")) {
                    ShareDialogFragment.shareWebPage(SHARE_MEDIA.SINA, shareInfoModel, getActivity());
                }

                else {
                    getActivity().getSupportFragmentManager().beginTransaction().add(ShareDialogFragment.newInstance(shareInfoModel, shareInfoModel.getUrl()), "").commitAllowingStateLoss();
                }
            } else {
                getActivity().getSupportFragmentManager().beginTransaction().add(ShareDialogFragment.newInstance(shareInfoModel, shareInfoModel.getUrl()), "").commitAllowingStateLoss();
            }
        });

        /* 分享 */
        shareLoginManager.shareImage(appInfoModel -> {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().add(ShareDialogFragment.newInstance(appInfoModel, appInfoModel.getUrl()), "").commitAllowingStateLoss();
            }
        });

        /* QQ登录 */
        shareLoginManager.qqLogin(hint -> {
            loginHint.setHint(qqLoginHint);
            loginHint.setVisibility(View.VISIBLE);
        });

        /* 微信登录 */
        shareLoginManager.wechatLogin(hint -> {
            loginHint.setHint(wechatLoginHint);
            loginHint.setVisibility(View.VISIBLE);
        });

        /* 脸书登录 */
        shareLoginManager.facebookLogin(hint -> {
            loginHint.setHint(facebookLoginHint);
            loginHint.setVisibility(View.VISIBLE);
        });

        /* 微博登录 */
        shareLoginManager.weiboLogin(hint -> {
            loginHint.setHint(weiboLoginHint);
            loginHint.setVisibility(View.VISIBLE);
        });

        /* 支付宝登录 */
        shareLoginManager.aliLogin(hint -> {
            // The same overlay is shown here with an empty message.
            loginHint.setHint("");
            loginHint.setVisibility(View.VISIBLE);
        });

        /* 一键登录 */
        shareLoginManager.oneKeyLogin(hint -> {
            UMVerifyHelper instance = UMVerifyHelper.getInstance(getContext(), new PageLoadTokenListener(PageLoadFragment.this));
            instance.setAuthSDKInfo(AppConfig.getInstance().getWeixinSecret());
            instance.checkEnvAvailable(2);
        });

        /* 支付宝支付 */
        shareLoginManager.alipayPay(responseCallback -> {
            jsCallbacks.put("aliPay", responseCallback);
        });

        /* 微信支付 */
        shareLoginManager.wechatPay(responseCallback -> {
            jsCallbacks.put("wechatPay", responseCallback);
        });

        /* 二维码扫描 */
        shareLoginManager.showQrCodeScan(responseCallback -> {
            jsCallbacks.put("QRCodeScan", responseCallback);
            CaptureActivity.startFromFragment(PageLoadFragment.this);
        });

        /* 下拉刷新 */
        shareLoginManager.setDragRefresh(param -> {
            if (param.equals("on")) {
                enableRefresh();
            } else {
                disableRefresh();
            }
        });

        /* 逆向地理编码 */
        shareLoginManager.getGeocoder(responseCallback -> {
            if (AppInfoUtils.isPrivacyShown(context)) {
                jsCallbacks.put("getGeocoder", responseCallback);

                checkLocationPermission();
            }
        });
        /* webview更新 */
        shareLoginManager.reloadPage();
        // livedetail_way "1" opens the vertical player. Any other value, including text that fails
        // to parse and leaves it at 0, opens the standard player.
        shareLoginManager.playLive(detailModel -> {
            int livedetail_way = 0;
            try {
                livedetail_way = Integer.parseInt(detailModel.livedetail_way);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (livedetail_way == 1) {
                VerticalPlayLiveActivity.start(getActivity(), detailModel.id, "");
            } else {
                PlayLiveActivity.start(getActivity(), detailModel.id, "");
            }
        });
        /* 创建直播 */
        shareLoginManager.createLive(liveInfoModel -> {

            liveInfo = new LiveInfo(
                liveInfoModel.getPushUrl(), liveInfoModel.getPullUrl(),
                liveInfoModel.getWebUrl(),liveInfoModel.getCover(),
                liveInfoModel.getTitle(),liveInfoModel.isPortrait(),
                liveInfoModel.getResolution(),liveInfoModel.getLiveId(),
                liveInfoModel.getDuration(),liveInfoModel.getLimitDuration(),
                liveInfoModel.getStreamName()
            );

            if (AppInfoUtils.isPrivacyShown(context)) {
                checkCameraPermission();
            } else {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showPrivacyDialog(() -> checkCameraPermission());
                }
            }
        });
        /* 私聊 */
        shareLoginManager.invokePrivateChat(info -> {
            if(null == info){
                return;
            }
            KMUserInfo sendUser = new KMUserInfo(info.getSendId(),"", "");
            KMUserInfo targetUser = new KMUserInfo(info.getTargetId(), "", "");
            KumanChatActivity.start(getActivity(), sendUser, targetUser);
        });
        /* 发帖 */
        shareLoginManager.postTieba(appInfoModel -> {
            if (RealmHelper.getUser() == null) {
                goToSignIn();
                return;
            }

            PostActivity.start(getActivity());
        });
        /* 版本更新 */
        shareLoginManager.checkAppUpdate(appInfoModel -> {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if(baseActivity != null) {
                baseActivity.showUpdateDialog();
            }
        });

        /* 第三方App定位 */
        shareLoginManager.skipAppMap(locationModel -> {
            AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
            String currentMapType;
            if (appConfig == null || TextUtils.isEmpty(appConfig.getCurrentMapType())) {
                currentMapType = "baidu";
            } else {
                currentMapType = appConfig.getCurrentMapType();
            }
            if ("baidu".equals(currentMapType)) {
                BaiduMapActivity.start(
                    getActivity(),
                    locationModel == null ? "0" : locationModel.getLatitude(),
                    locationModel == null ? "0" : locationModel.getLongitude(),
                    locationModel == null ? "" : locationModel.getLocationName(),
                    locationModel == null ? "" : locationModel.getLocationAddress()
                );
            }

            else if ("google".equals(currentMapType)) {
                GoogleMapActivity.start(
                    getActivity(),
                    locationModel == null ? "0" : locationModel.getLatitude(),
                    locationModel == null ? "0" : locationModel.getLongitude(),
                    locationModel == null ? "" : locationModel.getLocationName(),
                    locationModel == null ? "" : locationModel.getLocationAddress()
                );
            }

            else if ("amap".equals(currentMapType)) {
                GaoDeMapActivity.start(
                    getActivity(),
                    locationModel == null ? "0" : locationModel.getLatitude(),
                    locationModel == null ? "0" : locationModel.getLongitude(),
                    locationModel == null ? "" : locationModel.getLocationName(),
                    locationModel == null ? "" : locationModel.getLocationAddress()
                );
            }
        });

        // Only the two tab hosts react, going back to their first or home tab; other hosts ignore
        // the request.
        shareLoginManager.goBack(task2_ -> {
            if(getActivity() instanceof ModuleActivity) {
                ModuleActivity activity = (ModuleActivity) getActivity();
                if (null != activity) {
                    activity.backToFirstTab();
                }
            } else if(getActivity() instanceof HomeModuleActivity) {
                HomeModuleActivity activity = (HomeModuleActivity) getActivity();
                if(null != activity) {
                    activity.returnToHomeTab();
                }
            }
        });
        /* 音频录制 */
        shareLoginManager.invokeRecord(task2_ -> {
            if (AppInfoUtils.isPrivacyShown(context)) {
                checkRecordPermission();
            } else {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showPrivacyDialog(() -> checkRecordPermission());
                }
            }
        });
        /* 视频录制 */
        shareLoginManager.invokeVideo(task2_ -> {
            // Opens video capture directly, with no permission check here.
            ShortVideoRecordActivity.startVideoCapture(getActivity());
        });
        /* 动态 */
        shareLoginManager.invokePostDateDynamic(task2_ -> {
            ShortVideoRecordActivity.startForPageType2(getActivity(), true, true);
        });
        /* 隐藏标题栏下拉菜单 */
        shareLoginManager.hideAppMenu(task2_ -> {
            hideTitleBarMenu2();
        });
        /* 切换城市 */
        shareLoginManager.invokeCity(result -> CitySelectActivity.launchFromFragment(PageLoadFragment.this, new CitySelectParams(false, result)));
        /* 首页（原生布局） */
        shareLoginManager.invokeHomepage();
        /* 关闭H5页面 */
        shareLoginManager.closePage();
        /* 刷新H5页面 */
        shareLoginManager.refreshPage();
        /* 切换H5语言 */
        shareLoginManager.changeLanguage();
        /* 保存图片 */
        shareLoginManager.saveImage(imageData -> webView.evaluateJavascript("window.localStorage.getItem('huoniao_poster')", (String value) ->{
            if(!TextUtils.isEmpty(value) && !"null".equals(value)) {
                value = value.replace("\\", "");
                value = value.substring(1, value.length() - 1);
                /* url */
                posterUrl = value;

                // The poster is saved only after the privacy notice and storage permission;
                // saveAlbumImage reads posterUrl then.
                if (AppInfoUtils.isPrivacyShown(context)) {
                    checkStoragePermission();
                } else {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).showPrivacyDialog(() -> checkStoragePermission());
                    }
                }
            }
        }));
        /* 页面重定向 */
        shareLoginManager.redirectNative(pageData -> {
            JSONObject jsonData = JSON.parseObject(pageData);
            String module = jsonData.getString("code") == null ? "" : jsonData.getString("code");
            String url = jsonData.getString("link") == null ? "" : jsonData.getString("link");
            FuncResp funcResp = new FuncResp();
            funcResp.setCode(module);
            funcResp.setUrl(url);
            handleFunc(context, funcResp, "");
        });
        /* 切换发动态按钮 */
        shareLoginManager.togglePostCircle(callBackData -> {
            if (callBackData == null) {
                titleBar.setPostCircleVisible(false);
            } else {
                jsCallbacks.put("toggleFabuCircleBtn", callBackData.getCallBackFunction());
                if (callBackData.isShowPostCircle()) {
                    /* 发布朋友圈按钮显示 */
                    titleBar.setPostCircleVisible(true);
                    titleBar.setMoreEnabled(false);
                } else {
                    titleBar.setPostCircleVisible(false);
                }
            }
        });
        /* 发动态 */
        shareLoginManager.invokeCircleCapture(responseCallback -> {
            jsCallbacks.put("invokeCircleDynamic", responseCallback);

            ShortVideoRecordActivity.startFromFragment(PageLoadFragment.this, true, true);
        });
        /* 选择多媒体 */
        shareLoginManager.invokeCircleChooseAlbum(callBackData -> {
            if (getActivity() == null) {
                return;
            }
            jsCallbacks.put("chooseAlbum", callBackData.getFunction());

            AlbumSelectActivity.startCircleSelectFromFragment(this, true, !callBackData.isImage(), callBackData.getAlbumMaxCount());
        });
        /* 播放视频 */
        shareLoginManager.invokeCircleVideo(id -> {
            ShortVideoActivity.startFromFragment(PageLoadFragment.this, id);
        });
        /* 跳转微信小程序 */
        shareLoginManager.redirectWxMiniProgram();

        shareLoginManager.requestSystemPermissions();

        /* 初始化 */
        shareLoginManager.initAppConfig(appInfoModel -> {
            if (null == appInfoModel) {
                return;
            }
            shareInfo = appInfoModel.getShareInfoModel();
            showReport = appInfoModel.isShowReport();
            if (!TextUtils.isEmpty(appInfoModel.getPageTitle())) {
                updateTitle(appInfoModel.getPageTitle());
            }
            if(appInfoModel.isShowReport()) {
                menuPanel.addReportModule();
            }
            menuPanel.setShareVisible(appInfoModel.isShowShare());
        });
        shareLoginManager.changeCity();
        // A null model is ignored; otherwise the host handles it together with the current module
        // list.
        shareLoginManager.redirectTo(redirectModel -> {
            if(null == redirectModel) {
                return;
            }
            ((BaseActivity)getActivity()).handleRedirect(redirectModel, funcList);
        });

        /* 充值 */
        shareLoginManager.toCashier(payCallbackModel -> {
            if (RealmHelper.getUser() == null) {
                goToSignIn();
                return;
            }

            if(CommonPayDialogFragment.openCount >= 1) {
                return;
            }

            final PayParams params = payCallbackModel == null ? null : payCallbackModel.getPayParams();
            CommonPayDialogFragment popupWindow = CommonPayDialogFragment.newInstance(
                params, payCallbackModel == null ? null : payCallbackModel.getCallBackFunction());

            popupWindow.setDismissListener(() -> {
                String targetUrl = params == null ? "" : params.getUrl();
                if(webView != null && !TextUtils.isEmpty(targetUrl)) {
                    webView.loadUrl(targetUrl);
                }
                popupWindow.dismissAllowingStateLoss();
            });
            getChildFragmentManager().beginTransaction().add(popupWindow, "").commitAllowingStateLoss();
        });

        /* 打电话 */
        shareLoginManager.privacyCall(model -> {
            if (model == null) {
                return;
            }
            PrivacyPhoneDialogFragment.launch((BaseActivity)getActivity(), model.getAid(), model.getModule(), model.getTemp(), "", "");
        });

    }


    /**
     * Hint overlays shown during a permission request, created in initViews. The matching denied
     * or never-ask handler dismisses each one or swaps it for a never-ask hint.
     */
    private PermissionRequestHintView sendSmsHint;
    private PermissionRequestHintView cameraHint;
    private PermissionRequestHintView storageHint;
    private PermissionRequestHintView recordHint;
    private PermissionRequestHintView locationHint;

    /**
     * Never-ask and login hint texts, loaded from resources in onCreate.
     */
    private String sendSmsNeverAskHint;
    private String videoLiveNeverAskHint;
    private String storageNeverAskHint;
    private String recordNeverAskHint;
    private String locationNeverAskHint;
    private String qqLoginHint;
    private String wechatLoginHint;
    private String facebookLoginHint;
    private String weiboLoginHint;
    String oneKeyLoginHint;

    /**
     * Set by the createLive action and read by startLive once permissions are granted.
     */
    private LiveInfo liveInfo;

    /**
     * Follows the same pattern as the other checks: the location hint is shown on start, and both
     * paths run the dispatcher check that ends in fetchLocation or a location denial handler.
     */
    private void checkLocationPermission() {
        PermissionHelper.requestPermissions(
            (BaseActivity) getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            new OnStateListener() {
                @Override
                public void onStart() {
                    PermissionHelper.showHint(((BaseActivity) getActivity()), locationHint);
                    PageLoadFragmentPermissionsDispatcher.fetchLocationWithPermissionCheck(PageLoadFragment.this);
                }

                @Override
                public void onStop() {
                    PageLoadFragmentPermissionsDispatcher.fetchLocationWithPermissionCheck(PageLoadFragment.this);
                }
            }
        );
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void fetchLocation(){
        PermissionHelper.dismissHint(locationHint);
        if(null == context) {
            return;
        }
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        String currentMapType;
        if(appConfig == null || TextUtils.isEmpty(appConfig.getCurrentMapType())) {
            currentMapType = "baidu";
        } else {
            currentMapType = appConfig.getCurrentMapType();
        }
        PlaceLocator locator = new PlaceLocator(context);
        locator.locate(false, currentMapType, new ResultCallback<LocationInfo, ApiError>() {
            @Override
            public void onSuccess(LocationInfo result) {

                // The fragment may have lost its context while locating, so the check is repeated
                // inside the callback.
                if(null == context) {
                    return;
                }

                JSONObject geocoder = new JSONObject();

                JSONObject point = new JSONObject();
                point.put("lng", LocationPrefs.getLongitudeText(context));
                point.put("lat", LocationPrefs.getLatitudeText(context));
                geocoder.put("point", point);
                geocoder.put("address", LocationPrefs.getAddress(context));
                geocoder.put("name", LocationPrefs.getName(context));
                geocoder.put("province", LocationPrefs.getProvince(context));
                geocoder.put("city", LocationPrefs.getCity(context));
                geocoder.put("district", LocationPrefs.getDistrict(context));

                ResponseCallback callback = jsCallbacks.get("getGeocoder");
                if(callback != null) {
                    callback.onResponse(geocoder.toJSONString());
                }
            }

            @Override
            public void onFail(ApiError error) {

                if(null == context) {
                    return;
                }

                JSONObject geocoder = new JSONObject();
                JSONObject point = new JSONObject();
                point.put("lng", LocationPrefs.getLongitudeText(context));
                point.put("lat", LocationPrefs.getLatitudeText(context));
                geocoder.put("point", point);
                geocoder.put("address", LocationPrefs.getAddress(context));
                geocoder.put("name", LocationPrefs.getName(context));
                geocoder.put("province", LocationPrefs.getProvince(context));
                geocoder.put("city", LocationPrefs.getCity(context));
                geocoder.put("district", LocationPrefs.getDistrict(context));

                ResponseCallback callback = jsCallbacks.get("getGeocoder");
                if(callback != null) {
                    callback.onResponse(geocoder.toJSONString());
                }
            }
        }, null);

    }

    /**
     * An empty title, or one containing "http", is cleared and the bar set to GONE. Any other
     * title is shown, but the bar becomes visible only when showTitleBar allows it.
     */
    private void updateTitle(String title) {
        if (TextUtils.isEmpty(title) || title.contains("http")) {
            titleBar.setTitle("");
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(title);
            if (showTitleBar) {
                titleBar.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only while resumed, so a paused fragment's page cannot disable the more button.
     */
    private void hideTitleBarMenu2() {
        if (resumed && titleBar != null) {
            titleBar.setMoreEnabled(false);
        }
    }

    /**
     * Storage check for saving the poster; it ends in saveAlbumImage or one of the storage
     * handlers.
     */
    private void checkStoragePermission() {
        PermissionHelper.requestPermissions(
            (BaseActivity) getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            new OnStateListener() {
                @Override
                public void onStart() {
                    PermissionHelper.showHint(((BaseActivity) getActivity()), storageHint);
                    PageLoadFragmentPermissionsDispatcher.saveAlbumImageWithPermissionCheck(PageLoadFragment.this);
                }

                @Override
                public void onStop() {
                    PageLoadFragmentPermissionsDispatcher.saveAlbumImageWithPermissionCheck(PageLoadFragment.this);
                }
            }
        );
    }

    /**
     * Denial only removes the hint; nothing is saved.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        PermissionHelper.dismissHint(storageHint);
    }

    /**
     * Swaps the hint for the never-ask message, which points the user to settings.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        PermissionHelper.showNeverAskHint((BaseActivity) getActivity(), storageNeverAskHint, storageHint);
    }

    /**
     * Reached only with camera and audio granted; liveInfo is whatever the last createLive action
     * stored.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void startLive() {
        PermissionHelper.dismissHint(cameraHint);
        KumanLiveActivity.startLive(getActivity(), liveInfo);
    }

    /**
     * Overscroll drag and bounce are turned off too, so the page does not stretch when pulled.
     */
    private void disableRefresh() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
    }

    private void enableRefresh() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
    }

    /**
     * Applies the localized site text to the offline view; without a stored config, the view keeps
     * its defaults.
     */
    @Override
    protected void onRefreshView() {
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context);
        if (textConfig == null) {
            return;
        }
        offlineView.applyTextConfig(textConfig);
    }

    /**
     * Audio check whose granted path opens the recording dialog in startRecording.
     */
    private void checkRecordPermission() {
        PermissionHelper.requestPermissions(
            (BaseActivity) getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
            new OnStateListener() {
                @Override
                public void onStart() {
                    PermissionHelper.showHint(((BaseActivity) getActivity()), recordHint);
                    PageLoadFragmentPermissionsDispatcher.startRecordingWithPermissionCheck(PageLoadFragment.this);
                }

                @Override
                public void onStop() {
                    PageLoadFragmentPermissionsDispatcher.startRecordingWithPermissionCheck(PageLoadFragment.this);
                }
            }
        );

    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startRecording() {
        PermissionHelper.dismissHint(recordHint);

        if (getActivity() != null) {
            // The dialog is added to the activity's fragment manager, not this fragment's child
            // manager.
            getActivity().getSupportFragmentManager().beginTransaction().add(RecordDialogFragment.newInstance(true), "").commitAllowingStateLoss();
        }
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordDenied() {
        PermissionHelper.dismissHint(recordHint);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordNeverAskAgain() {
        PermissionHelper.showNeverAskHint((BaseActivity) getActivity(), recordNeverAskHint, recordHint);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Prefers the circle-capture callback over the album callback and removes whichever it
            // uses, so each is answered only once. A video uploads only its first path with its
            // duration; images upload every path. With no paths, nothing is answered or removed.
            case REQ_POST_VIDEO:{
                if (data == null) {
                    return;
                }
                final List<String> circlePathList = data.getStringArrayListExtra("ShortVideoRecordActivity.circlePathList");
                if (circlePathList != null && !circlePathList.isEmpty()) {
                    ResponseCallback callback = null;
                    if(jsCallbacks.containsKey("invokeCircleDynamic")) {
                        callback = jsCallbacks.get("invokeCircleDynamic");
                        jsCallbacks.remove("invokeCircleDynamic");
                    } else if(jsCallbacks.containsKey("chooseAlbum")) {
                        callback = jsCallbacks.get("chooseAlbum");
                        jsCallbacks.remove("chooseAlbum");
                    }
                    boolean isVideo = data.getBooleanExtra("ShortVideoRecordActivity.circleIsVideo", false);
                    if (isVideo) {
                        int videoTime = data.getIntExtra("ShortVideoRecordActivity.circleVideoDuration", 0);
                        handleRecordedVideo(circlePathList.get(0), videoTime, callback);
                    } else {
                        uploadImages(circlePathList, callback);
                    }
                }
            }break;

            // Any returned data tells the page to go back and sets backPressed, which lets later
            // EventOnPageRefresh events reload.
            case REQ_VOTE_LOGIN: {
                if (data == null) {
                    return;
                }
                Logger.i(tag + ",onBack  title=" + webView.getTitle());
                if(shareLoginManager != null) {
                    shareLoginManager.pageBack();
                    backPressed = true;
                }
            }break;

            // A non-OK result, or OK with no data, answers null. Otherwise every URI in the
            // returned list is passed on. The callback is cleared on every path, so the next
            // chooser starts fresh.
            case REQ_CHOOSE_FILE:
                if(fileChooserCallback == null) {
                    return;
                }
                if (Activity.RESULT_OK != resultCode) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                    return;
                }

                if (data != null) {
                    List<Uri> multiImageUri = data.getParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri");
                    Uri[] uris = new Uri[multiImageUri.size()];
                    for(int i = 0;i < multiImageUri.size();i ++){
                        uris[i] = multiImageUri.get(i);
                    }
                    fileChooserCallback.onReceiveValue(uris);
                } else {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = null;
                break;
            // Selections flagged as separate are left alone. Otherwise the city's URL is loaded
            // with appIndex=1 appended, and refreshing is re-armed so progress and the spinner are
            // tracked. An empty city URL loads nothing, but refreshing stays set.
            case REQ_SELECT_CITY:{
                    if (Activity.RESULT_OK != resultCode) {
                        return;
                    }

                    boolean separateCitySelect = data.getBooleanExtra("CitySelectActivity.isSeparateCitySelect", false);
                    if(separateCitySelect) {
                        return;
                    }

                    SiteCityResp cityResp = data.getParcelableExtra("cn.calsaza.nativeui.city.cityInfo");
                    if (cityResp != null) {
                        if(null != webView) {
                            refreshing = true;
                            String url = cityResp.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                url += (url.contains("?") ? "&appIndex=1" : "?appIndex=1");
                                webView.loadUrl(url);
                            }

                        }
                    }
                }break;

            // A bar code opens the site's bar-code search with the code URL-encoded; for example,
            // code 6901 ends the query with "&code=6901". QR text is opened only if it contains
            // "http". In every case past the empty checks, the parked "QRCodeScan" callback also
            // gets the raw result.
            case REQ_SCAN_CODE:{
                if (data == null) {
                    return;
                }

                if (data.getExtras() == null) {
                    return;
                }

                String result = data.getStringExtra("result");
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                boolean isBarCode = data.getBooleanExtra("isBarCode", false);

                if (isBarCode) {
                    String url = UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + Uri.encode(result);
                    openLoad(url);
                } else {
                    if (result.contains("http")) {
                        openLoad(result);
                    }
                }

                ResponseCallback callback = jsCallbacks.get("QRCodeScan");
                if (callback != null) {
                    callback.onResponse(result);
                }
            }break;
        }
    }

    /**
     * Handles page interactions, such as those posted by dispatchUrlInteractions; every registered
     * instance receives them, not only the poster. "currentPageOpen" lifts the current-page limit
     * and reloads the event URL in place, with appIndex=1 appended and cookies synced. Delivery is
     * on the main thread, which the WebView calls need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatchH5Interactions(EventOnCatchInteractions event) {

        String interactions = event.getInteraction();
        String url = event.getUrl();

        if (interactions == null || TextUtils.isEmpty(interactions)) {
            return;
        }

        Logger.i(tag + ", onCatchH5Interactions event=" + interactions);

        /* 隐藏菜单按钮 */
        if("hideAppMenu".equals(interactions)) {
            hideTitleBarMenu2();
        }

        if("currentPageOpen".equals(interactions)) {
            webClient.setLimitLoadInCurrentPage(false);
            if(null != webView) {
                url = url + (url.contains("?") ? "&appIndex=1" : "?appIndex=1");
                CookieUtils.syncCookieFromStore(getContext(), url);
                webView.loadUrl(url);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getContext() is non-null here because onCreate runs after the fragment is attached.
        context = getContext();
        moduleApi = new NativeApiClient(context);
        introduceClient = new NativeUiApiClient(context);
        uploadClient = new UploadClient(context);

        sendSmsNeverAskHint = getString(R.string.send_msg_permission_never_ask_hint);
        videoLiveNeverAskHint = getString(R.string.video_live_permission_never_ask_hint);
        storageNeverAskHint = getString(R.string.file_storage_permission_never_ask_hint);
        recordNeverAskHint = getString(R.string.record_permission_never_ask_hint);
        locationNeverAskHint = getString(R.string.location_permission_never_ask_hint);
        qqLoginHint = getString(R.string.launch_qq_login);
        wechatLoginHint = getString(R.string.launch_wechat_login);
        facebookLoginHint = getString(R.string.launch_facebook_login);
        weiboLoginHint = getString(R.string.launch_weibo_login);
        oneKeyLoginHint = getString(R.string.launch_oneKeyLogin);

        Bundle args = getArguments();
        urlText = args != null ? args.getString(KEY_PAGE_URL, "") : "";
        showTitleBar = args != null && args.getBoolean(KEY_IS_SHOW_TITLE_BAR, false);
        immersive = args != null && args.getBoolean(KEY_IS_IMMERSIVE, false);
        showBack = true;
        showMore = args != null && args.getBoolean(KEY_IS_SHOW_MORE, false);

        Logger.i(tag + ", url=" + urlText + " isShowTitleBar=" + showTitleBar + " isImmersive=" + immersive + " isShowBack=" + showBack);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_load, container, false);
        /* init components */
        initViews(view);
        /* onRefreshView */
        onRefreshView();
        /* 获取H5回调 */
        dispatchUrlInteractions();

        webLayoutParams = webView.getLayoutParams();
        keyboardListener = () -> adjustForKeyboard(view);
        return view;
    }

    /* 根据页面地址中的参数发出对应的交互事件 */
    private void dispatchUrlInteractions() {
        Set<String> paramNames = Uri.parse(urlText).getQueryParameterNames();
        if (paramNames != null) {
            for (String name : paramNames) {
                if (name.equals("currentPageOpen")) {
                    Logger.i(tag + ", 当前页打开  url=" + urlText);
                    EventBus.getDefault().post(new EventOnCatchInteractions("currentPageOpen", urlText));
                }
                if (name.equals("hideAppMenu")) {
                    Logger.i(tag + ", 隐藏菜单按钮  url=" + urlText);
                    EventBus.getDefault().post(new EventOnCatchInteractions("hideAppMenu", urlText));
                }
            }
        }
    }

    /**
     * Runs on every global layout but acts only when the fragment view's height has changed. If
     * the WebView height minus the view height exceeds a quarter of the WebView height, the
     * WebView shrinks by that amount; otherwise it takes the view height less a visible title bar.
     * For example, WebView 1600 and view 900 give 700, which is more than 400, so the height
     * becomes 900.
     */
    private void adjustForKeyboard(View view) {
        int rootViewHeight = view.getHeight();
        int webViewHeight = webView.getHeight();
        if (rootViewHeight != lastVisibleHeight) {
            int keyboardHeight = webViewHeight - rootViewHeight;
            // 如果键盘高度大于 WebView 高度的1/4，则调整高度
            if (keyboardHeight > webViewHeight / 4) {
                Logger.i(tag + " 显示键盘，调整高度");
                webLayoutParams.height = webViewHeight - keyboardHeight;
            } else {
                int barHeight = titleBar.getVisibility() == View.VISIBLE ? titleBar.getHeight() : 0;
                webLayoutParams.height = rootViewHeight - barHeight;
                Logger.i(tag + " 键盘隐藏，恢复原高度 height=" + webLayoutParams.height);
            }

            // The params were changed in place, so a layout request is needed for the new height
            // to apply.
            webView.requestLayout();
            lastVisibleHeight = rootViewHeight;
        }
    }

    @Override
    public void onDestroyView() {
        if (menuPanel != null && menuPanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) menuPanel.getParent()).removeView(menuPanel);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(null == webView) {
            return;
        }

        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyPayFailed(EventOnPayFailed event) {
        ResponseCallback callback = jsCallbacks.get(event.getEventName());
        if (callback != null) {
            callback.onResponse("fail");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyPaySuccess(EventOnPaySuccess event) {
        ResponseCallback callback = jsCallbacks.get(event.getEventName());
        if (callback != null) {
            callback.onResponse("success");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageRefresh(EventOnPageRefresh event) {
        if(resumed && backPressed) {
            if(null != webView) {
                webView.reload();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        if(getActivity() != null) {
            if(!event.isSwitchLang()) {
                CookieUtils.syncCookiesToWebView(getActivity(), urlText);
            } else {
                String language = CookieRealmHelper.getLanguage(getActivity());
                CookieUtils.updateLanguageCookie(getActivity(), language);
            }
            if(null != webView) {
                webView.reload();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null != webClient) {
            webClient.setCanLoadNewPage(false);
        }
        resumed = false;
        if(layoutObserver == null || !layoutObserver.isAlive()) {
            layoutObserver = webView.getViewTreeObserver();
        }
        if(layoutObserver.isAlive()) {
            layoutObserver.removeOnGlobalLayoutListener(keyboardListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onRefreshAfterConnectNetwork(EventOnRefreshAfterConnectNetwork event) {
        pageErrored = false;
        refreshing = true;
        webClient.setLimitLoadInCurrentPage(false);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(urlText);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PageLoadFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        if(null != loginHint) {
            loginHint.setVisibility(View.GONE);
        }
        super.onResume();
        resumed = true;

        registerJsHandlers();

        if(layoutObserver == null || !layoutObserver.isAlive()) {
            layoutObserver = webView.getViewTreeObserver();
        }
        layoutObserver.addOnGlobalLayoutListener(keyboardListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        if(event.isSeparateCitySelect()) {
            return;
        }
        if (!urlText.contains("appIndex=1")) {
            urlText = urlText + (urlText.contains("?") ? "&appIndex=1" : "?appIndex=1");
        }
        webView.loadUrl(urlText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchSwipeEdge(EventOnTouchSwipeEdge event) {
        if(null != webClient) {
            webClient.setCanLoadNewPage(false);
        }
    }

    /**
     * Shows the progress dialog and sends every non-empty path to uploadVideo. An empty path only
     * closes the dialog and leaves the JS callback unanswered.
     */
    private void handleRecordedVideo(String videoPath, int videoTime, ResponseCallback responseCallback) {
        ProgressHintDialogFragment progressFragment = ProgressHintDialogFragment.newInstance(3);
        getChildFragmentManager().beginTransaction().add(progressFragment, "").commitAllowingStateLoss();

        if(TextUtils.isEmpty(videoPath)) {
            progressFragment.dismissAllowingStateLoss();
            return;
        }

        if (videoTime <= 10) {
            uploadVideo(progressFragment, videoPath, videoTime, responseCallback);
            return;
        }

        uploadVideo(progressFragment, videoPath, videoTime, responseCallback);
    }

    /**
     * Loads a bitmap from the video path as a PNG cover, uploads the video, then the cover. The JS
     * callback gets a one-element JSON array: the video upload response plus videoTime,
     * videoPoster and videoPosterUrl. A failed cover upload still answers, with empty poster
     * fields. A failed video upload only shows a toast. The dialog closes on every path.
     */
    private void uploadVideo(@NonNull ProgressHintDialogFragment progressFragment, String videoPath, int videoTime, ResponseCallback responseCallback) {
        Bitmap bitmap = GlideUtil.loadBitmap(videoPath);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] cover = byteArrayOutputStream.toByteArray();

        // Integer division by 1000, so 15300 becomes 15.
        final int time = videoTime / 1000;
        uploadClient.uploadCircleVideo(videoPath, new ResultCallback<UploadResp, ApiError>() {
            @Override
            public void onSuccess(UploadResp result) {
                JsonObject asJsonObject = new Gson().toJsonTree(result, UploadResp.class).getAsJsonObject();

                uploadClient.uploadCircleImage(cover, new ResultCallback<UploadResp, ApiError>() {
                    @Override
                    public void onSuccess(UploadResp result) {
                        String state = result.getState();
                        // A state other than "SUCCESS" is shown as a toast, but the callback is
                        // still answered with whatever URLs came back.
                        if (!"SUCCESS".equals(state)) {
                            Toast.makeText(context, state, Toast.LENGTH_SHORT).show();
                        }
                        if (responseCallback != null) {
                            String url = result.getTurl();
                            JsonArray jsonElements = new JsonArray();
                            asJsonObject.addProperty("videoTime", time);
                            asJsonObject.addProperty("videoPoster", url);
                            asJsonObject.addProperty("videoPosterUrl", result.getUrl());
                            jsonElements.add(asJsonObject);
                            responseCallback.onResponse(jsonElements.toString());
                        }
                        progressFragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFail(ApiError error) {
                        if (responseCallback != null) {
                            JsonArray jsonElements = new JsonArray();
                            asJsonObject.addProperty("videoTime", time);
                            asJsonObject.addProperty("videoPoster", "");
                            asJsonObject.addProperty("videoPosterUrl", "");
                            jsonElements.add(asJsonObject);
                            responseCallback.onResponse(jsonElements.toString());
                        }
                        progressFragment.dismissAllowingStateLoss();
                    }
                });
            }

            @Override
            public void onFail(ApiError error) {
                progressFragment.dismissAllowingStateLoss();
                Toast.makeText(context, error.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The number from the last onSendMsg request, read by sendSms after permission is granted.
     */
    private String sendMsgContent = "";

    @NeedsPermission(Manifest.permission.SEND_SMS)
    void sendSms(){

        PermissionHelper.dismissHint(sendSmsHint);

        CommonUtil.sendSms(getActivity(), sendMsgContent);
    }

    /**
     * SMS check that ends in sendSms or one of the SMS handlers.
     */
    private void checkSmsPermission() {
        PermissionHelper.requestPermissions(
            (BaseActivity) getActivity(), new String[]{Manifest.permission.SEND_SMS},
            new OnStateListener() {
                @Override
                public void onStart() {
                    PermissionHelper.showHint(((BaseActivity) getActivity()), sendSmsHint);
                    PageLoadFragmentPermissionsDispatcher.sendSmsWithPermissionCheck(PageLoadFragment.this);
                }

                @Override
                public void onStop() {
                    PageLoadFragmentPermissionsDispatcher.sendSmsWithPermissionCheck(PageLoadFragment.this);
                }
            }
        );

    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void saveAlbumImage(){
        PermissionHelper.dismissHint(storageHint);
        SaveAlbumDialogFragment imageFragment = SaveAlbumDialogFragment.newInstance(getContext(), 1, posterUrl);
        getChildFragmentManager().beginTransaction().add(imageFragment, "").commitAllowingStateLoss();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onCameraDenied() {
        PermissionHelper.dismissHint(cameraHint);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onCameraNeverAskAgain() {
        PermissionHelper.showNeverAskHint((BaseActivity) getActivity(), videoLiveNeverAskHint, cameraHint);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied(){
        ResponseCallback callback = jsCallbacks.get("getGeocoder");
        if (callback != null) {
            callback.onResponse("");
        }

        PermissionHelper.dismissHint(locationHint);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        ResponseCallback callback = jsCallbacks.get("getGeocoder");
        if (callback != null) {
            callback.onResponse("");
        }
        PermissionHelper.showNeverAskHint((BaseActivity) getActivity(), locationNeverAskHint, locationHint);
    }

    @OnPermissionDenied(Manifest.permission.SEND_SMS)
    void onSmsDenied() {
        PermissionHelper.dismissHint(sendSmsHint);
    }

    @OnNeverAskAgain(Manifest.permission.SEND_SMS)
    void onSmsNeverAskAgain() {
        PermissionHelper.showNeverAskHint((BaseActivity) getActivity(), sendSmsNeverAskHint, sendSmsHint);
    }

    /**
     * 获取触摸控制器
     */
    class PageGestureListener implements GestureDetector.OnGestureListener {

        /**
         * A touch-down arms canLoadNewPage. Scroll, long press and fling disarm it, so only a
         * plain tap leaves it armed for the navigation or one-key login that follows.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if(null != webClient) {
                webClient.setCanLoadNewPage(true);
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(null != webClient) {
                webClient.setCanLoadNewPage(false);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if(null != webClient) {
                webClient.setCanLoadNewPage(false);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if(null != webClient){
                webClient.setCanLoadNewPage(false);
            }
            return false;
        }
    }

}
