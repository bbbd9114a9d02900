/*
 * Hosts a bridged web view that loads a URL taken from the launching intent, turns page events and
 * JavaScript bridge calls into native screens, and sends their results back to the page. onCreate
 * runs a fixed order: registerStoreModules, init (chooses url, referer and immersive mode),
 * initView (builds the views and both web clients, then starts the first load),
 * handleQueryInteractions and finally setupJsBridge. Bridge handlers that answer later park their
 * ResponseCallback in callbackMap under a string key; onActivityResult, the permission callbacks
 * and EventBus subscribers look it up by that key. The web client's canLoadNewPage flag is raised
 * only by a touch down and lowered by scrolls, flings, long presses, edge swipes, page finishes
 * and onPause, so navigation reactions depend on a recent tap. The static launch helpers send
 * app-page URLs to native module screens instead of opening this activity.
 */
package cn.calsaza.uikit.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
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
import androidx.fragment.app.Fragment;

import cn.calsaza.AppConfig;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppLogin;
import cn.calsaza.business.model.PayParams;
import cn.calsaza.business.model.ShareInfoModel;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.config.message.base.AppActions;
import cn.calsaza.jsbridge.AlipayBridge;
import cn.calsaza.jsbridge.FacebookLoginBridge;
import cn.calsaza.jsbridge.NativeBridgeHandler;
import cn.calsaza.jsbridge.QqLoginBridge;
import cn.calsaza.jsbridge.ShareBridge;
import cn.calsaza.jsbridge.WechatLoginOwner;
import cn.calsaza.jsbridge.WeiboLoginBridge;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.R;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.q.o.locate.PushInitializer;
import cn.calsaza.q.o.locate.SkinPreferences;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnCatchInteractions;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.common.event.EventOnPageRefresh;
import cn.calsaza.nativeui.common.event.EventOnPayFailed;
import cn.calsaza.nativeui.common.event.EventOnPaySuccess;
import cn.calsaza.nativeui.common.event.EventOnPostSuccess;
import cn.calsaza.nativeui.common.event.EventOnToHome;
import cn.calsaza.nativeui.common.event.EventOnToMember;
import cn.calsaza.nativeui.common.kumanIM.KMUserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.NativeUiApiClient;
import cn.calsaza.nativeui.server.client.UploadClient;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.IntroduceDetailBean;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.nativeui.util.FileUtils2;
import cn.calsaza.nativeui.util.GlideUtil;
import cn.calsaza.callback.Task2;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnRefreshAfterConnectNetwork;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.CitySelectParams;
import cn.calsaza.uikit.model.LinkPageCode;
import cn.calsaza.uikit.model.LoadUrl;
import cn.calsaza.uikit.model.LocationInfo;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.model.TakeOutLocalInfo;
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
import cn.calsaza.uikit.ui.live.model.LiveInfo;
import cn.calsaza.uikit.ui.live.ui.KumanLiveActivity;
import cn.calsaza.uikit.ui.live.ui.play.activity.PlayLiveActivity;
import cn.calsaza.uikit.ui.live.ui.play.activity.VerticalPlayLiveActivity;
import cn.calsaza.uikit.ui.login.OneKeyLoginActivity;
import cn.calsaza.uikit.ui.mall.MallMapToStoreActivity;
import cn.calsaza.uikit.ui.mall.MallRecommendBusinessListActivity;
import cn.calsaza.uikit.ui.map.BaiduMapActivity;
import cn.calsaza.uikit.ui.map.GaoDeMapActivity;
import cn.calsaza.uikit.ui.map.GoogleMapActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.megagame.SpecialZoneActivity;
import cn.calsaza.uikit.ui.pay.CommonPayDialogFragment;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.post.PostActivity;
import cn.calsaza.uikit.ui.post.RecordDialogFragment;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.push.PushImageActivity;
import cn.calsaza.uikit.ui.scan.CaptureActivity;
import cn.calsaza.uikit.ui.share.ShareDialogFragment;
import cn.calsaza.uikit.ui.widget.LoginHintView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.OfflineView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uiplatform.webview.BridgeWebChromeClient;
import cn.calsaza.uiplatform.webview.BridgeWebView;
import cn.calsaza.uiplatform.webview.BridgeWebViewClient;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.zxy.tiny.Tiny;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LoadActivity extends BaseActivity {
    /**
     * Static, so every LoadActivity instance shares one flag; createLive sets it before asking for
     * camera and microphone, the two live denial handlers clear it, and setLiveStarting lets
     * outside code clear it.
     */
    private static Boolean liveStarting = false;//guards against starting a live session twice
    private final String logTag = LoadActivity.class.getSimpleName();
    private BridgeWebView webView = null;
    private ValueCallback<Uri[]> fileCallback = null;
    /**
     * Keys used in this class are "aliPay", "wechatPay", "QRCodeScan", "getGeocoder",
     * "toggleFabuCircleBtn", "invokeCircleDynamic" and "chooseAlbum"; registering under a key that
     * is already there replaces the older callback. Hashtable throws NullPointerException for a
     * null key or value.
     */
    private Hashtable<String, ResponseCallback> callbackMap = new Hashtable<String, ResponseCallback>();
    private AppActions nativeBridge = null;
    /**
     * Copied from LoadUrl.isAdvLoad in init; it changes when onProgressChanged treats a load as
     * complete and makes onBackPressed use the default back handling.
     */
    private boolean advLoad = false;
    /**
     * Set by the first onPageError so later errors from the same load are ignored; the offline
     * retry, pull to refresh and the network event clear it before loading again.
     */
    private boolean pageError = false;
    /**
     * Starts true, so the web view's touch listener swallows every touch until a load passes 20
     * percent progress.
     */
    private boolean touchBlocked = true;
    /**
     * While false, onProgressChanged returns at once; every reload path sets it back to true so
     * the progress bar shows again.
     */
    private boolean progressVisible = true;
    /**
     * True between onResume and onPause; hideMenuButton and onPageRefresh only act on the views or
     * the page while it is set.
     */
    private boolean resumed = true;
    /**
     * Once hideMenuButton sets it, onPageFinished no longer turns the title bar's more button back
     * on.
     */
    private boolean titleBarHidden = false;
    /**
     * Stays non-null until onHideCustomView runs, so onShowCustomView refuses a second full screen
     * view while one is shown.
     */
    private View customView = null;//full screen view supplied by the page
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ProgressBar progressBar;
    private String pageTitle;
    /**
     * The page address; init chooses it, and the offline retry, network refresh and city selection
     * reload it, with onSelectCity adding appIndex=1 to it.
     */
    private String url = "";
    /**
     * When non-empty, loadPage sends it as a Referer header on every load.
     */
    private String referer = "";
    private ViewGroup layoutRoot;
    private ViewGroup rootView;
    private boolean immersive;
    /**
     * Kept in a field because the permission request returns asynchronously and
     * sendSmsWithPermission reads the text only after the grant.
     */
    private String smsContent = "";
    private boolean showReport = false;
    /**
     * loadFuncList appends to it without clearing, and redirectTo hands the same list to
     * handleRedirect.
     */
    private List<FuncResp> funcList = new ArrayList<>();

    private PermissionRequestHintView sendSmsHint;
    private PermissionRequestHintView videoHint;
    private PermissionRequestHintView storageHint;
    private PermissionRequestHintView recordHint;
    private PermissionRequestHintView locationHint;
    private GestureDetector gestureDetector;
    private String sendSmsNeverAskHint;
    private String videoNeverAskHint;
    private String storageNeverAskHint;
    private String recordNeverAskHint;
    private String locationNeverAskHint;
    private String qqLoginLabel;
    private String wechatLoginLabel;
    private String facebookLoginLabel;
    private String weiboLoginLabel;
    String oneKeyLoginLabel;

    private ShareInfoModel shareInfo;

    private UploadClient uploadClient;
    private NativeApiClient userClient;
    private NativeUiApiClient liveDetailClient;
    LoginHintView loginHint;
    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;
    private SmartRefreshLayout refreshLayout;
    private OfflineView offlineView;
    /**
     * Reused on every layout pass so checkKeyboardVisibility allocates no Rect.
     */
    private Rect visibleFrame = new Rect();
    /**
     * The web view's own LayoutParams object; checkKeyboardVisibility changes its height in place
     * and then requests a layout.
     */
    private ViewGroup.LayoutParams contentLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Cached in onResume and onPause and fetched again whenever the cached observer is no longer
     * alive.
     */
    private ViewTreeObserver layoutObserver;
    /**
     * Holds the visible frame height from the last resize, not a keyboard height;
     * checkKeyboardVisibility resizes only when the visible height changes.
     */
    private int lastKeyboardHeight;
    private BridgeWebViewClient webClient;
    private Context context;
    private LiveInfo liveInfo;
    /**
     * Index of the bottom navigation tab whose page URL matches the member link, or -1 when none
     * matches.
     */
    int selectedTabIndex = -1;
    /**
     * Set by the saveImage handler before the storage permission request, so
     * saveAlbumWithPermission can read it after the grant.
     */
    private String posterUrl;

    /**
     * Used by both the setPageLoad page callback and the setDragRefresh bridge handler; it also
     * turns off over-scroll drag and bounce so the page cannot be pulled at all.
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
     * Reads the takeout address stored by the page and returns it as the activity result.
     */
    private void returnTakeoutLocation() {
        // evaluateJavascript reports the expression's value as JSON text on the main thread, so a
        // stored string comes back quoted with escaped inner quotes and a missing key comes back
        // as the text null.
        webView.evaluateJavascript("window.localStorage.getItem('" + "waimai_local" + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // An empty reply or the literal null means the page stored no address, and the
                // screen is simply left as if the user pressed back.
                if (TextUtils.isEmpty(s) || "null".equals(s)) {
                    onBackPressed();
                    return;
                }
                // Removes every backslash and then the outer quotes; for example the reply
                // "{\"cityId\":\"5\"}" becomes {"cityId":"5"} before fastjson parses it.
                s = s.replace("\\", "");
                s = s.substring(1, s.length() - 1);
                TakeOutLocalInfo takeOutLocalInfo = JSON.parseObject(s, TakeOutLocalInfo.class);
                if (takeOutLocalInfo == null) {
                    onBackPressed();
                    return;
                }
                Location location = new Location();
                // Latitude and longitude are stored as strings and parsed with Double.parseDouble,
                // which throws NumberFormatException on empty or non-numeric text.
                location.setLatitude(Double.parseDouble(takeOutLocalInfo.getLatitude()));
                location.setLongitude(Double.parseDouble(takeOutLocalInfo.getLongitude()));
                location.setLocationName(takeOutLocalInfo.getAddress());
                SiteCity city = new SiteCity(takeOutLocalInfo.getCityId(), "", takeOutLocalInfo.getCityName());
                Intent intent = new Intent();
                // The chosen city and location go back under these two extra keys and the activity
                // finishes with RESULT_OK, so the caller receives them in its own
                // onActivityResult.
                intent.putExtra("SelectTakeoutAddressActivity.selectCity", city);
                intent.putExtra("SelectTakeoutAddressActivity.selectLocation", location);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // A LoadUrl parcelable is read when the intent has extras; without extras the base URL is
        // loaded with no referer and advLoad off.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle args = intent.getExtras();
            LoadUrl loadUrl = args == null ? null : (LoadUrl) args.getParcelable("LoadActivity.loadUrl");
            advLoad = loadUrl != null && loadUrl.isAdvLoad();
            url = loadUrl == null ? "" : loadUrl.getUrl();
            immersive = args != null && args.getBoolean("LoadActivity.immersive", false);
            // A plain "url" string extra wins over the LoadUrl's address; when both are empty the
            // base URL from UrlConfig is used, so url is never left empty here.
            String argUrl = getIntent().getStringExtra("url");
            if (TextUtils.isEmpty(argUrl)) {
                url = TextUtils.isEmpty(url) ? UrlConfig.getInstance().getBaseUrl() : url;
            } else {
                url = argUrl;
            }
            // Defaults to an empty string, which makes loadPage send no Referer header.
            referer = args.getString("LoadActivity.Referer", "");
        } else {
            advLoad = false;
            url = UrlConfig.getInstance().getBaseUrl();
            referer = "";
        }
    }

    /**
     * Returns a module and optional path only for URLs whose appPage query value is present, not
     * "false" or "0", and accepted by isValidModule; for example ?appPage=shop&appPath=recStore
     * yields module shop and path recStore, while any other URL returns null and opens in a web
     * view.
     */
    private static LinkPageCode parseLinkPageCode(String url) {
        Uri uri = Uri.parse(url);
        boolean isAppPage = uri.getBooleanQueryParameter("appPage", false);
        if (!isAppPage) {
            return null;
        }
        String moduleCode = uri.getQueryParameter("appPage");
        String pagePath = uri.getQueryParameter("appPath");
        if (TextUtils.isEmpty(moduleCode)) {
            return null;
        }
        if (isValidModule(moduleCode)) {
            LinkPageCode linkPageCode = new LinkPageCode();
            linkPageCode.setModule(moduleCode);
            if (!TextUtils.isEmpty(pagePath)) {
                linkPageCode.setPath(pagePath);
            }
            return linkPageCode;
        }

        return null;
    }

    /**
     * The referer field, not the URL being loaded, decides whether a Referer header is sent.
     */
    private void loadPage(String url) {
        if (TextUtils.isEmpty(referer)) {
            webView.loadUrl(url);
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);
            webView.loadUrl(url, headers);
        }
    }

    /**
     * The flag is recorded even while paused; the title bar is only changed right away when the
     * activity is resumed, and onPageFinished honours the flag afterwards.
     */
    private void hideMenuButton() {
        titleBarHidden = true;
        if (resumed && titleBar != null) {
            titleBar.setMoreEnabled(false);
        }
    }

    public static void launchLoadPage(Activity context, String url) {
        launchLoadPageWithReferer(context, url, "");
    }

    /**
     * Does nothing for a null activity; link-page URLs open a native screen and never reach
     * LoadActivity.
     */
    public static void launchLoadPageWithReferer(Activity context, String url, String referer) {
        if (context == null) {
            return;
        }
        LinkPageCode linkPageCode = parseLinkPageCode(url);
        if (linkPageCode != null) {
            openLinkPage(context, linkPageCode, url);
            return;
        }

        Intent intent = new Intent(context, LoadActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("LoadActivity.loadUrl", new LoadUrl(url, false));
        // The referer and the immersive flag ride in the same bundle as the LoadUrl;
        // withImmersiveFlag sets immersive to true when the URL contains appFullScreen.
        args.putString("LoadActivity.Referer", referer);
        intent.putExtras(withImmersiveFlag(url, args));
        // Request code 90 makes the caller's onActivityResult run its case 90, which in a parent
        // LoadActivity calls nativeBridge.pageBack when the child returns an Intent.
        context.startActivityForResult(intent, 90);
    }

    public static void setLiveStarting(Boolean liveStarting) {
        LoadActivity.liveStarting = liveStarting;
    }

    /**
     * Unlike the launch helpers it skips link-page routing, the referer and the immersive flag,
     * and starts without a request code, so no case 90 result follows.
     */
    public static void startLoadPage(Activity context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoadActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("LoadActivity.loadUrl", new LoadUrl(url, false));

        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void openLoadPageFromFragment(Fragment context, String url) {
        openLoadPageFromFragmentWithReferer(context, url, "");
    }

    /**
     * Works only while the fragment is attached to an activity; the non-empty module check repeats
     * what parseLinkPageCode already enforces.
     */
    public static void openLoadPageFromFragmentWithReferer(Fragment context, String url, String referer) {
        if (context == null || context.getActivity() == null) {
            return;
        }
        LinkPageCode linkPageCode = parseLinkPageCode(url);
        if (linkPageCode != null && !TextUtils.isEmpty(linkPageCode.getModule())) {
            openLinkPage(context.getActivity(), linkPageCode, url);
            return;
        }

        Intent intent = new Intent(context.getActivity(), LoadActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("LoadActivity.loadUrl", new LoadUrl(url, false));
        args.putString("LoadActivity.Referer", referer);
        intent.putExtras(withImmersiveFlag(url, args));
        // Started through the fragment, so the result is delivered to that fragment's
        // onActivityResult.
        context.startActivityForResult(intent, 90);
    }

    /**
     * Only the shop module looks at the path: no path opens the shop module screen, recStore and
     * mapToStore open their screens, and any other shop path opens nothing. Every other module
     * opens ModuleActivity with an empty path.
     */
    private static void openLinkPage(Activity context, @NonNull LinkPageCode linkPageCode, String url) {
        String moduleCode = linkPageCode.getModule();
        String pagePath = linkPageCode.getPath();
        switch (moduleCode) {
            case "shop":
                if (TextUtils.isEmpty(pagePath)) {
                    ModuleActivity.start(context, false, moduleCode, "");
                    break;
                }
                switch (pagePath) {
                    case "recStore":
                        MallRecommendBusinessListActivity.start(context);
                        break;
                    case "mapToStore":
                        //Google maps are shown by the web page instead of the native map
                        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
                        // A missing app config counts as "baidu", so the native map screen is used
                        // unless the config names "google".
                        String mapType = appConfig == null ? "baidu" : appConfig.getCurrentMapType();
                        if ("google".equals(mapType)) {
                            launchLoadPage(context, url);
                        } else {
                            MallMapToStoreActivity.launch(context);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                ModuleActivity.start(context, false, moduleCode, "");
                break;
        }
    }

    /**
     * Called once from initView; each module reply is copied into a FuncResp and appended to
     * funcList, then the menu panel is refreshed with showReport as it stands when the reply
     * arrives. On failure the panel keeps whatever it had.
     */
    private void loadFuncList() {
        userClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> models) {
                for (MoreModuleResp model : models) {
                    FuncResp assistFunc = new FuncResp();
                    assistFunc.setName(model.getName());
                    assistFunc.setCode(model.getCode());
                    assistFunc.setIconUrl(model.getIconUrl());
                    assistFunc.setUrl(model.getUrl());
                    assistFunc.setTitle(model.getTitle());
                    assistFunc.setDescription(model.getDescription());
                    assistFunc.setLogo(model.getLogo());
                    assistFunc.setShowH5(model.isShowH5());
                    funcList.add(assistFunc);
                }

                menuPanel.setModulesWithAnimation(funcList, showReport);
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * Without a stored site config the title bar and offline view keep their layout texts.
     */
    private void loadCirclePostText() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }
        siteConfig.getTextHasSaveImageToAlbum();
        // Sets the title bar's post-circle button text and then lets the offline view take its own
        // texts from the same config.
        titleBar.setCirclePostText(siteConfig.getTextPublish());
        offlineView.applyTextConfig(siteConfig);
    }

    /**
     * Both listener paths end in the PermissionsDispatcher check, which runs
     * startLiveWithPermission once camera and microphone are granted or calls a live denial
     * handler; only onStart shows the explanatory hint view first.
     */
    private void requestCameraAndRecordPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionHelper.checkPermissions(this, permissions, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showHint(LoadActivity.this, videoHint);
                LoadActivityPermissionsDispatcher.startLiveWithPermissionWithPermissionCheck(LoadActivity.this);
            }

            @Override
            public void onStop() {
                LoadActivityPermissionsDispatcher.startLiveWithPermissionWithPermissionCheck(LoadActivity.this);
            }
        });
    }

    /**
     * Same pattern for fine and coarse location, ending in sendLocationToGeocoder or one of the
     * location denial handlers, which all answer the stored getGeocoder callback.
     */
    private void requestLocationPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        PermissionHelper.checkPermissions(this, permissions, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showHint(LoadActivity.this, locationHint);
                LoadActivityPermissionsDispatcher.sendLocationToGeocoderWithPermissionCheck(LoadActivity.this);
            }

            @Override
            public void onStop() {
                LoadActivityPermissionsDispatcher.sendLocationToGeocoderWithPermissionCheck(LoadActivity.this);
            }
        });
    }

    /**
     * Microphone only; a grant opens the record dialog through startRecordDialog.
     */
    private void requestRecordPermission() {
        PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showHint(LoadActivity.this, recordHint);
                LoadActivityPermissionsDispatcher.startRecordDialogWithPermissionCheck(LoadActivity.this);
            }

            @Override
            public void onStop() {
                LoadActivityPermissionsDispatcher.startRecordDialogWithPermissionCheck(LoadActivity.this);
            }
        });
    }

    /**
     * Storage write permission guards saving the poster whose address the saveImage handler stored
     * in posterUrl.
     */
    private void requestStoragePermission() {
        PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showHint(LoadActivity.this, storageHint);
                LoadActivityPermissionsDispatcher.saveAlbumWithPermissionWithPermissionCheck(LoadActivity.this);
            }

            @Override
            public void onStop() {
                LoadActivityPermissionsDispatcher.saveAlbumWithPermissionWithPermissionCheck(LoadActivity.this);
            }
        });
    }

    /**
     * A grant sends the text kept in smsContent through sendSmsWithPermission.
     */
    private void requestSmsPermission() {
        PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.SEND_SMS}, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showHint(LoadActivity.this, sendSmsHint);
                LoadActivityPermissionsDispatcher.sendSmsWithPermissionWithPermissionCheck(LoadActivity.this);
            }

            @Override
            public void onStop() {
                LoadActivityPermissionsDispatcher.sendSmsWithPermissionWithPermissionCheck(LoadActivity.this);
            }
        });
    }

    private void setPageTitle(String title) {
        pageTitle = title;
        if (TextUtils.isEmpty(title) || title.contains("http")) {
            titleBar.setTitle("");
        } else {
            titleBar.setTitle(title);
        }
    }

    /**
     * Compresses the images first, then uploads them and reports the result to the page.
     */
    private void compressAndUploadImages(List<String> paths, ResponseCallback callback) {
        // The progress dialog is added before compression starts, and commitAllowingStateLoss lets
        // it be added even after the activity has saved its state.
        ProgressHintDialogFragment pd = ProgressHintDialogFragment.newInstance(3);
        getSupportFragmentManager().beginTransaction().add(pd, "").commitAllowingStateLoss();

        final List<byte[]> items = new ArrayList<>();
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        String[] pathStrings = paths.toArray(new String[0]);
        // Tiny compresses all paths in one batch and calls back once; every compressed file that
        // reads back as bytes is queued, so unreadable files are left out rather than failing the
        // upload.
        Tiny.getInstance().source(pathStrings).batchAsFile().withOptions(compressOptions).batchCompress((isSuccess, outfile, t) -> {
            if (isSuccess) {
                for (String outPath : outfile) {
                    byte[] image = FileUtils2.readBytes(outPath);
                    if (image != null) {
                        items.add(image);
                    }
                }
                // The upload callback receives the dialog and the page callback, so dismissing the
                // dialog and answering the page happen after the upload, not here.
                uploadClient.uploadImages(items, new UploadPicturesCallback(LoadActivity.this, callback, pd));
            } else {
                // On a compression failure the dialog is dismissed and the page gets an empty
                // string.
                pd.dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onResponse("");
                }
            }
        });
    }

    /**
     * Hint views are created first because the permission flows show them, and the menu panel,
     * title bar, offline view, refresh layout and web view must exist before the first loadPage at
     * the end of this method.
     */
    private void initView() {
        sendSmsHint = PermissionHelper.createHintView(this, getString(R.string.send_msg_request_permission_title), getString(R.string.send_msg_request_permission_desc));
        videoHint = PermissionHelper.createHintView(this, getString(R.string.video_live_request_permission_title), getString(R.string.video_live_request_permission_desc));
        storageHint = PermissionHelper.createHintView(this, getString(R.string.file_storage_request_permission_title), getString(R.string.file_storage_request_permission_desc));
        recordHint = PermissionHelper.createHintView(this, getString(R.string.record_request_permission_title), getString(R.string.record_request_permission_desc));
        locationHint = PermissionHelper.createHintView(this, getString(R.string.location_request_permission_title), getString(R.string.location_request_permission_desc));
        loginHint = (LoginHintView) findTypedView(R.id.login_hint_view);
        loginHint.setOnClickListener(v -> {
        });

        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView puts the panel above the activity's layout, filling it, and it stays
        // hidden until the title bar's more button toggles it.
        addContentView(menuPanel, params);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp assistFunc) {
                // The more button is unchecked with a delay of 100 before the selected module
                // opens through openPage with its code and URL.
                titleBar.setMoreCheckedDelayed(false, 100);
                openPage(assistFunc.getCode(), assistFunc.getUrl());
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(LoadActivity.this, MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                // Without a share config from the page this shares the page title, an empty
                // summary, the current URL and no image.
                shareContent(shareInfo == null ? pageTitle : shareInfo.getTitle(), shareInfo == null ? "" : shareInfo.getSummary(), shareInfo == null ? url : shareInfo.getUrl(), shareInfo == null ? "" : shareInfo.getImageUrl());
            }

            @Override
            public void onReportClick() {
                titleBar.setMoreChecked(false);
                // nativeBridge stays null until setupJsBridge runs after initView, so a report
                // click before that does nothing.
                if (nativeBridge != null) {
                    nativeBridge.reportHn();
                }
            }
        });
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                if (webClient != null) {
                    // Touching the swipe-back edge clears canLoadNewPage so the swipe is not taken
                    // as a tap that may open a new page.
                    webClient.setCanLoadNewPage(false);
                }
            }

            @Override
            public void onScrollOverThreshold() {
            }
        });
        layoutRoot = (ViewGroup) findTypedView(R.id.layout_root);
        // Immersive pages draw under the status bar; others are pushed down by its height.
        layoutRoot.setPadding(0, immersive ? 0 : getStatusBarHeight(), 0, 0);

        // The window's root view, which receives the page's full screen custom view so it covers
        // the title bar too.
        rootView = (ViewGroup) layoutRoot.getRootView();
        titleBar = (ModuleTitleBar) findTypedView(R.id.module_title_bar);
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onMoreCheckedChange(boolean isChecked) {
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }

            @Override
            public void onPostCircleClick() {
                if (nativeBridge != null) {
                    nativeBridge.clickPostCircle();
                }
            }
        });
        titleBar.setVisibility(immersive ? View.GONE : View.VISIBLE);
        progressBar = (ProgressBar) findTypedView(R.id.progress_load);

        offlineView = (OfflineView) findTypedView(R.id.view_offline);
        // Retrying from the offline view resets the error and progress flags, stops limiting loads
        // to the current page and reloads the saved url, which brings the web view back into view.
        offlineView.setOnClickListener(v -> {
            pageError = false;
            progressVisible = true;
            if (webClient != null) {
                webClient.setLimitLoadInCurrentPage(false);
            }
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                loadPage(url);
            }
        });
        refreshLayout = (SmartRefreshLayout) findTypedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                nativeBridge.showNavigationBar();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull to refresh hides the navigation bar, clears canLoadNewPage so the reload is
                // not treated as a tapped navigation, and reloads; onProgressChanged ends the
                // refresh animation at 100 percent.
                if (nativeBridge == null) {
                    return;
                }
                nativeBridge.hideNavigationBar();
                progressVisible = true;
                if (webClient != null) {
                    webClient.setCanLoadNewPage(false);
                }
                if (webView != null) {
                    webView.reload();
                }
                pageError = false;
            }
        });
        webView = (BridgeWebView) findTypedView(R.id.bwv_content);
        //tracks taps versus swipes so that only a tap may open a new page
        gestureDetector = new GestureDetector(this, new PageGestureListener());
        // While touchBlocked is true every event is consumed and never reaches the page;
        // afterwards the detector's result is returned, and since every PageGestureListener method
        // returns false the web view still handles the events.
        webView.setOnTouchListener((v, event) -> {
            if (touchBlocked) {
                return true;
            }
            return gestureDetector.onTouchEvent(event);
        });
        webClient = new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself, so a load is taken over
                // only when the bridge client's own check returns true and loads are limited to
                // the current page.
                return super.shouldOverrideUrlLoading(view, url) && webClient.isLimitLoadInCurrentPage();
            }

            // A one-key login asks the verification helper for a token; on failure the sign-in
            // screen opens, and on success OneKeyLoginActivity opens and the URL is opened in a
            // new LoadActivity only if a recent tap left canLoadNewPage set, otherwise this
            // activity finishes.
            @Override
            public void onOneKeyLogin(String url) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                UMVerifyHelper umVerifyHelper = UMVerifyHelper.getInstance(getApplicationContext(), new UMTokenResultListener() {
                    @Override
                    public void onTokenFailed(String s) {
                        Logger.i(logTag + ", \u83b7\u53d6token\u5931\u8d25\uff1a" + s);
                        openSignIn();
                        webClient.setCanLoadNewPage(false);
                    }

                    @Override
                    public void onTokenSuccess(String token) {
                        Logger.i(logTag + ", \u83b7\u53d6token\u6210\u529f\uff1a" + token);
                        OneKeyLoginActivity.start(LoadActivity.this);
                        if (webClient.canLoadNewPage()) {
                            webClient.setLimitLoadInCurrentPage(true);
                            // The current page address becomes the new activity's Referer, and
                            // canLoadNewPage is cleared so the same tap cannot open a second page.
                            launchLoadPageWithReferer(LoadActivity.this, url, LoadActivity.this.url);
                            webClient.setCanLoadNewPage(false);
                        } else {
                            LoadActivity.this.finish();
                        }
                    }
                });
                umVerifyHelper.setAuthSDKInfo(AppConfig.getInstance().getWeixinSecret());
                umVerifyHelper.checkEnvAvailable(2);
            }

            @Override
            public void onPageError(String url) {
                // Only the first error of a load is handled; the offline view stays until a retry
                // path clears pageError.
                if (pageError) {
                    return;
                }
                pageError = true;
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
                // A finished load clears canLoadNewPage so a tap made before the load cannot open
                // a page afterwards.
                webClient.setCanLoadNewPage(false);
                if (!titleBarHidden) {
                    titleBar.setMoreEnabled(true);
                }
                // When the load failed the offline view is kept visible.
                if (!pageError) {
                    offlineView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOpenNativeLogin() {
                openSignIn();
            }

            @Override
            public void showTitleBar(boolean hide) {
            }

            @Override
            public void onCurrentPageOpen(String url) {
                if (webView != null) {
                    // The stored cookies are copied into the web view for this URL before it loads
                    // in place.
                    CookieUtils.syncCookieFromStore(getApplicationContext(), url);
                    loadPage(url);
                }
            }

            @Override
            public void onCallPhone(String title, String phoneNum) {
                if (!TextUtils.isEmpty(phoneNum)) {
                    CommonUtil.callPhone(LoadActivity.this, phoneNum);
                }
            }

            @Override
            public void onSendMsg(String number, String content) {
                // An empty message does nothing; otherwise the text is saved and the permission
                // request runs, after the privacy dialog when the privacy notice has not been
                // shown yet.
                if (!TextUtils.isEmpty(content)) {
                    smsContent = content;
                    if (AppInfoUtils.isPrivacyShown(getApplicationContext())) {
                        requestSmsPermission();
                    } else {
                        showPrivacyDialog(LoadActivity.this::requestSmsPermission);
                    }
                }
            }

            @Override
            public void onNewPage(String url) {
                Log.e("Load", url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Checks run in this order because "h_detail1" also contains "h_detail"; the id is
                // the text after the last "=", so ".../h_detail1?id=42" gives "42".
                if (url.contains("h_detail1")) {
                    String liveId = url.substring(url.lastIndexOf("=") + 1, url.length());
                    Log.e("\u76f4\u64ad\u95f4id", liveId);
                    liveDetailClient.getLiveDetail("live", "detail", liveId, new ResultCallback<List<IntroduceDetailBean.InfoBean>, ApiError>() {
                        @Override
                        public void onSuccess(List<IntroduceDetailBean.InfoBean> infoBeans) {
                            if (infoBeans == null || infoBeans.isEmpty()) {
                                return;
                            }
                            // A way of 0 plays in PlayLiveActivity and any other value in
                            // VerticalPlayLiveActivity; an empty reply opens nothing.
                            if (infoBeans.get(0).getWay() == 0) {
                                PlayLiveActivity.start(LoadActivity.this, liveId, url);
                            } else {
                                VerticalPlayLiveActivity.start(LoadActivity.this, liveId, url);
                            }
                        }

                        @Override
                        public void onFail(ApiError error) {
                            Toast.makeText(getApplicationContext(), error.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (url.contains("h_detail")) {
                    // Here the id sits between the last "-" and the last ".", so
                    // ".../h_detail-42.html" gives "42".
                    String liveId = url.substring(url.lastIndexOf("-") + 1, url.lastIndexOf("."));
                    liveDetailClient.getLiveDetail("live", "detail", liveId, new ResultCallback<List<IntroduceDetailBean.InfoBean>, ApiError>() {
                        @Override
                        public void onSuccess(List<IntroduceDetailBean.InfoBean> infoBeans) {
                            if (infoBeans == null || infoBeans.isEmpty()) {
                                return;
                            }
                            if (infoBeans.get(0).getWay() == 0) {
                                PlayLiveActivity.start(LoadActivity.this, liveId, url);
                            } else {
                                VerticalPlayLiveActivity.start(LoadActivity.this, liveId, url);
                            }
                        }

                        @Override
                        public void onFail(ApiError error) {
                            Toast.makeText(getApplicationContext(), error.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (url.contains("live/detail")) {
                    String liveId = url.substring(url.lastIndexOf("-") + 1, url.lastIndexOf("."));
                    liveDetailClient.getLiveDetail("live", "detail", liveId, new ResultCallback<List<IntroduceDetailBean.InfoBean>, ApiError>() {
                        @Override
                        public void onSuccess(List<IntroduceDetailBean.InfoBean> infoBeans) {
                            if (infoBeans == null || infoBeans.isEmpty()) {
                                return;
                            }
                            // A live state of 2 opens the address as an ordinary web page; every
                            // other state opens the vertical player.
                            if (infoBeans.get(0).getState() == 2) {
                                launchLoadPageWithReferer(LoadActivity.this, url, LoadActivity.this.url);
                            } else {
                                VerticalPlayLiveActivity.start(LoadActivity.this, liveId, url);
                            }
                        }

                        @Override
                        public void onFail(ApiError error) {
                            Toast.makeText(getApplicationContext(), error.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (url.contains("fabu_circle")) {
                    startActivity(new Intent(LoadActivity.this, PushImageActivity.class));
                } else if (url.contains("cyds_shopList")) {
                    startActivity(new Intent(LoadActivity.this, SpecialZoneActivity.class));
                } else {
                    // Any other address opens in a new LoadActivity with the current page as
                    // referer, or as a native screen if it is a link page.
                    launchLoadPageWithReferer(LoadActivity.this, url, LoadActivity.this.url);
                }
            }

            @Override
            public void pageImmersive(boolean hide) {
                // Matches the immersive setup in initView: no top padding and no title bar while
                // the page asks to hide them.
                layoutRoot.setPadding(0, hide ? 0 : getStatusBarHeight(), 0, 0);
                titleBar.setVisibility(hide ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onClosePage() {
                // The finish runs 500 ms later and sets no result, unlike the non-advLoad path of
                // onBackPressed.
                webView.postDelayed(() -> {
                    LoadActivity.super.finish();
                }, 500L);
            }

            @Override
            public void setPageLoad(boolean canRefresh) {
                if (canRefresh) {
                    enableRefresh();
                } else {
                    disableRefresh();
                }
            }

            @Override
            public void hideTitleBarMenu() {
                hideMenuButton();
            }

            @Override
            public void onSelectCity() {
                CitySelectActivity.launchWithFlag(LoadActivity.this, false);
            }
        };
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new BridgeWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once a load has completed, later progress reports are ignored until a reload
                // path sets progressVisible again.
                if (!progressVisible) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                // For example 10 percent moves the bar and keeps touches blocked, 25 percent
                // unblocks them, and 100 percent hides the bar and ends any pull-to-refresh
                // animation.
                if (newProgress > 20) {
                    touchBlocked = false;
                }
                if (advLoad) {
                    // For advLoad pages a report of 100 ends the load only when the web view has
                    // an original URL; otherwise the report goes on to the base client.
                    if (view.getOriginalUrl() != null && newProgress == 100) {
                        progressVisible = false;
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                        return;
                    }
                } else if (newProgress == 100) {
                    progressVisible = false;
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    return;
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setPageTitle(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second request while a custom view is shown is refused at once by telling its
                // callback the view is hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                rootView.addView(view);
                rootView.bringToFront();
                // The view is shown in landscape and onHideCustomView restores portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                customView = view;
                customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView == null) {
                    return;
                }
                rootView.removeView(customView);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                customView = null;
                // The saved callback is told the view is gone only after the view is removed and
                // the field cleared.
                customViewCallback.onCustomViewHidden();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String acceptType = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    acceptType = new Gson().toJson(acceptTypes);
                }
                // The callback is kept for case 995 of onActivityResult; returning true means the
                // page waits for that answer.
                fileCallback = filePathCallback;
                if (acceptType == null) {
                    ChooseAlbumActivity.startChooser(LoadActivity.this, 1);
                    return true;
                }
                // Chooser mode 2 is used when any accept type mentions video, mode 1 otherwise,
                // and also when accept types are unavailable.
                if (acceptType.contains("video")) {
                    ChooseAlbumActivity.startChooser(LoadActivity.this, 2);
                } else {
                    ChooseAlbumActivity.startChooser(LoadActivity.this, 1);
                }
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The page's origin is shown as the dialog message; OK grants and Cancel or back
                // denies, each with retain set to false so the choice is not remembered.
                new AlertDialog.Builder(LoadActivity.this)
                        .setTitle(getString(R.string.location_request_permission_title))
                        .setMessage(origin)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // Cookies are synced into the web view before the first load so the page opens with the
        // stored session.
        CookieUtils.syncCookiesToWebView(getApplicationContext(), url);
        loadFuncList();
        // The share entry stays hidden until the page's initAppConfig call asks for it.
        menuPanel.setShareVisible(false);
        loadPage(url);
    }

    /**
     * Registers the handlers the web page can call.
     */
    private void setupJsBridge() {
        Task2 task2 = new Task2() {
            @Override
            public void stop() {
            }

            @Override
            public void start() {
            }
        };
        AppConfigModel config = AppInfoUtils.getAppConfig(getApplicationContext());

        // Missing login info or a missing platform block makes every matching key or secret an
        // empty string.
        AppLogin appLogin = appInfo.loginInfo;
        JSONObject qq = appLogin == null ? null : appLogin.getQQ();
        JSONObject wechat = appLogin == null ? null : appLogin.getWechat();
        JSONObject weibo = appLogin == null ? null : appLogin.getSina();

        AppActions appActions = new AppActions(this, webView, task2);
        appActions.setQqAppId(appLogin == null || qq == null ? "" : qq.getString("appid"));
        appActions.setQqAppKey(appLogin == null || qq == null ? "" : qq.getString("appkey"));
        appActions.setWxAppId(appLogin == null || wechat == null ? "" : wechat.getString("appid"));
        appActions.setWxAppSecret(appLogin == null || wechat == null ? "" : wechat.getString("appsecret"));
        appActions.setWeiboAppId(appLogin == null || weibo == null ? "" : weibo.getString("akey"));
        appActions.setWeiboAppSecret(appLogin == null || weibo == null ? "" : weibo.getString("skey"));
        appActions.setWxMiniProgramId(config == null ? "" : config.getWxMiniProgramId());

        // Setting the field here is what turns on the report and post-circle clicks and
        // pull-to-refresh wired up earlier in initView.
        nativeBridge = appActions;
        nativeBridge.initUmeng();
        nativeBridge.getAppInfo();
        nativeBridge.updateAppBadgeValue();
        nativeBridge.getPushStatus();
        nativeBridge.setPushStatus();
        nativeBridge.getCacheSize();
        nativeBridge.clearCache();
        // Logging out and finishing a login both give RefreshUserInfoService a new
        // NativeApiClient; a finished login also initialises push.
        nativeBridge.logoutApp(callback -> RefreshUserInfoService.setClient(new NativeApiClient(context)));
        nativeBridge.finishAppLogin(result -> {
            RefreshUserInfoService.setClient(new NativeApiClient(context));
            PushInitializer.init(context);
        });
        nativeBridge.shareUmeng(shareInfo -> {
            if (shareInfo == null) {
                return;
            }
            String platform = shareInfo.getPlatform();
            // A null, empty, "all" or unknown platform opens the share dialog; "weixin",
            // "timeline", "qq", "qzone" and "weibo" share straight to the matching SHARE_MEDIA
            // target.
            if (platform == null || TextUtils.isEmpty(platform) || platform.equals("all")) {
                getSupportFragmentManager().beginTransaction().add(ShareDialogFragment.newInstance(shareInfo, shareInfo.getUrl()), "").commitAllowingStateLoss();
            } else if (platform.equals("weixin")) {
                ShareDialogFragment.shareWebPage(SHARE_MEDIA.WEIXIN, shareInfo, this);
            } else if (platform.equals("timeline")) {
                ShareDialogFragment.shareWebPage(SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo, this);
            } else if (platform.equals("qq")) {
                ShareDialogFragment.shareWebPage(SHARE_MEDIA.QQ, shareInfo, this);
            } else if (platform.equals("qzone")) {
                ShareDialogFragment.shareWebPage(SHARE_MEDIA.QZONE, shareInfo, this);
            } else if (platform.equals("weibo")) {
                ShareDialogFragment.shareWebPage(SHARE_MEDIA.SINA, shareInfo, this);
            } else {
                getSupportFragmentManager().beginTransaction().add(ShareDialogFragment.newInstance(shareInfo, shareInfo.getUrl()), "").commitAllowingStateLoss();
            }
        });
        nativeBridge.shareImage(shareInfo -> {
            getSupportFragmentManager().beginTransaction().add(ShareDialogFragment.newInstance(shareInfo, shareInfo.getUrl()), "").commitAllowingStateLoss();
        });
        nativeBridge.qqLogin(value -> {
            // Each third-party login shows the login hint with its label, and onResume hides it
            // again when the user comes back.
            loginHint.setHint(qqLoginLabel);
            loginHint.setVisibility(View.VISIBLE);
        });
        nativeBridge.wechatLogin(value -> {
            loginHint.setHint(wechatLoginLabel);
            loginHint.setVisibility(View.VISIBLE);
        });
        nativeBridge.facebookLogin(value -> {
            loginHint.setHint(facebookLoginLabel);
            loginHint.setVisibility(View.VISIBLE);
        });
        nativeBridge.weiboLogin(value -> {
            loginHint.setHint(weiboLoginLabel);
            loginHint.setVisibility(View.VISIBLE);
        });
        nativeBridge.aliLogin(value -> {
            loginHint.setHint("");
            loginHint.setVisibility(View.VISIBLE);
        });
        nativeBridge.oneKeyLogin(value -> {
            UMVerifyHelper verifyHelper = UMVerifyHelper.getInstance(this, new LoadActivityTokenListener(this));
            verifyHelper.setAuthSDKInfo(AppConfig.getInstance().getWeixinSecret());
            verifyHelper.checkEnvAvailable(2);
        });
        // Payment callbacks wait in callbackMap; onNotifyPaySuccess and onNotifyPayFailed answer
        // them only when the event name equals "aliPay" or "wechatPay".
        nativeBridge.alipayPay(callback -> callbackMap.put("aliPay", callback));
        nativeBridge.wechatPay(callback -> callbackMap.put("wechatPay", callback));
        nativeBridge.showQrCodeScan(callback -> {
            // The scan result comes back through case 997 of onActivityResult, which answers this
            // callback.
            callbackMap.put("QRCodeScan", callback);
            CaptureActivity.startFromActivity(this);
        });
        nativeBridge.setDragRefresh(text -> {
            Log.e("register_setDragRefresh", text);
            // Only the exact text "on" turns pull to refresh on; any other text turns it off.
            if (text.equals("on")) {
                enableRefresh();
            } else {
                disableRefresh();
            }
        });
        nativeBridge.getGeocoder(callback -> {
            // Before the privacy notice has been shown no permission is asked and the page gets an
            // empty answer at once.
            if (AppInfoUtils.isPrivacyShown(getApplicationContext())) {
                callbackMap.put("getGeocoder", callback);
                requestLocationPermission();
            } else {
                callback.onResponse("");
            }
        });
        nativeBridge.reloadPage();
        nativeBridge.playLive(model -> {

        });
        nativeBridge.createLive(model -> {
            // liveInfo is built before the permission request because startLiveWithPermission
            // reads it after the grant.
            liveInfo = new LiveInfo(model.getPushUrl(), model.getPullUrl(), model.getWebUrl(), model.getCover(), model.getTitle(),
                    model.isPortrait(), model.getResolution(), model.getLiveId(), model.getDuration(), model.getLimitDuration(), model.getStreamName());
            //permissions are only requested after the privacy policy was accepted
            if (AppInfoUtils.isPrivacyShown(getApplicationContext())) {
                // While a start is already pending, further createLive calls ask for nothing.
                if (!liveStarting) {
                    liveStarting = true;
                    requestCameraAndRecordPermission();
                }
            } else {
                showPrivacyDialog(() -> LoadActivity.this.requestCameraAndRecordPermission());
            }
        });
        nativeBridge.invokePrivateChat(model -> {
            if (model == null) {
                return;
            }
            // Chat users are built from ids only, with empty names and avatars.
            KMUserInfo sendUser = new KMUserInfo(model.getSendId(), "", "");
            KMUserInfo targetUser = new KMUserInfo(model.getTargetId(), "", "");
            KumanChatActivity.start(LoadActivity.this, sendUser, targetUser);
        });
        nativeBridge.postTieba(value -> {
            // Posting needs a signed-in user; otherwise the sign-in screen opens.
            if (RealmHelper.getUser() == null) {
                openSignIn();
                return;
            }
            PostActivity.start(LoadActivity.this);
        });
        nativeBridge.checkAppUpdate(value -> super.showUpdateDialog());
        nativeBridge.skipAppMap(positionModel -> {
            AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
            // A missing or empty map type counts as "baidu"; a null position opens the map at
            // "0","0" with empty name and address, and an unknown map type opens nothing.
            String mapType = appConfig == null || TextUtils.isEmpty(appConfig.getCurrentMapType()) ? "baidu" : appConfig.getCurrentMapType();
            if ("baidu".equals(mapType)) {
                BaiduMapActivity.start(this, positionModel == null ? "0" : positionModel.getLatitude(), positionModel == null ? "0" : positionModel.getLongitude(), positionModel == null ? "" : positionModel.getLocationName(), positionModel == null ? "" : positionModel.getLocationAddress());
            } else if ("google".equals(mapType)) {
                GoogleMapActivity.start(this, positionModel == null ? "0" : positionModel.getLatitude(), positionModel == null ? "0" : positionModel.getLongitude(), positionModel == null ? "" : positionModel.getLocationName(), positionModel == null ? "" : positionModel.getLocationAddress());
            } else if ("amap".equals(mapType)) {
                GaoDeMapActivity.start(this, positionModel == null ? "0" : positionModel.getLatitude(), positionModel == null ? "0" : positionModel.getLongitude(), positionModel == null ? "" : positionModel.getLocationName(), positionModel == null ? "" : positionModel.getLocationAddress());
            }
        });
        nativeBridge.goBack(value -> {
            JsonObject jsonObject = null;
            // Any parse failure, including a value that is not a JSON object, leaves jsonObject
            // null and ends in onBackPressed.
            try {
                jsonObject = JsonParser.parseString(value).getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            if (jsonObject != null && jsonObject.has("from")) {
                String from = jsonObject.get("from").getAsString();
                // For example {"from":"new_address_waimai"} returns the takeout address stored by
                // the page instead of going back.
                if ("new_address_waimai".equals(from)) {
                    returnTakeoutLocation();
                    return;
                }
            }
            onBackPressed();
        });
        nativeBridge.invokeRecord(value -> {
            if (AppInfoUtils.isPrivacyShown(getApplicationContext())) {
                requestRecordPermission();
            } else {
                showPrivacyDialog(() -> LoadActivity.this.requestRecordPermission());
            }
        });
        nativeBridge.invokeVideo(value -> {
            ShortVideoRecordActivity.startVideoCapture(this);
        });
        nativeBridge.invokePostDateDynamic(value -> {
            ShortVideoRecordActivity.startForPageType2(this, true, true);
        });
        nativeBridge.hideAppMenu(value -> {
            hideMenuButton();
        });
        nativeBridge.invokeCity(value -> {
            // The page's value is handed to the city screen as-is along with the flag false.
            CitySelectParams params = new CitySelectParams(false, value);
            CitySelectActivity.launch(this, params);
        });
        nativeBridge.invokeHomepage();
        nativeBridge.closePage();
        nativeBridge.refreshPage();
        nativeBridge.changeLanguage();
        nativeBridge.saveImage(posterInfo -> {
            // The poster address is read from the page's localStorage and unquoted the same way as
            // the takeout address, and nothing happens when the key is missing.
            webView.evaluateJavascript("window.localStorage.getItem('" + "huoniao_poster" + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (TextUtils.isEmpty(s) || "null".equals(s)) {
                        return;
                    }
                    s = s.replace("\\", "");
                    posterUrl = s.substring(1, s.length() - 1);
                    if (AppInfoUtils.isPrivacyShown(getApplicationContext())) {
                        requestStoragePermission();
                    } else {
                        showPrivacyDialog(() -> LoadActivity.this.requestStoragePermission());
                    }
                }
            });
        });
        nativeBridge.redirectNative(text -> {
            JSONObject jsonObject = JSON.parseObject(text);
            // Missing code or link fields become empty strings before openPage picks the
            // destination.
            String code = jsonObject.getString("code") == null ? "" : jsonObject.getString("code");
            String url = jsonObject.getString("link") == null ? "" : jsonObject.getString("link");
            openPage(code, url);
        });
        nativeBridge.togglePostCircle(postCircle -> {
            // A null reply hides the post-circle button; otherwise its callback is kept and
            // showing the button also turns the more button off.
            if (postCircle == null) {
                titleBar.setPostCircleVisible(false);
                return;
            }
            callbackMap.put("toggleFabuCircleBtn", postCircle.getCallBackFunction());
            if (postCircle.isShowPostCircle()) {
                titleBar.setPostCircleVisible(true);
                titleBar.setMoreEnabled(false);
            } else {
                titleBar.setPostCircleVisible(false);
            }
        });
        nativeBridge.invokeCircleCapture(callback -> {
            callbackMap.put("invokeCircleDynamic", callback);
            ShortVideoRecordActivity.startCaptureForResult(this, true, true);
        });
        nativeBridge.invokeCircleChooseAlbum(chooseAlbum -> {
            callbackMap.put("chooseAlbum", chooseAlbum.getFunction());
            AlbumSelectActivity.startCircleSelect(this, true, !chooseAlbum.isImage(), chooseAlbum.getAlbumMaxCount());
        });
        nativeBridge.invokeCircleVideo(album -> {
            ShortVideoActivity.startFromActivity(this, album);
        });
        nativeBridge.redirectWxMiniProgram();
        nativeBridge.requestSystemPermissions();
        nativeBridge.initAppConfig(config1 -> {
            // Arrival order matters: loadFuncList reads showReport when its reply comes, and the
            // report module is added here only when the page asks for it.
            if (config1 == null) {
                return;
            }
            shareInfo = config1.getShareInfoModel();
            showReport = config1.isShowReport();
            if (!TextUtils.isEmpty(config1.getPageTitle())) {
                setPageTitle(config1.getPageTitle());
            }
            if (config1.isShowReport()) {
                menuPanel.addReportModule();
            }
            menuPanel.setShareVisible(config1.isShowShare());
        });
        nativeBridge.changeCity();
        nativeBridge.redirectTo(redirectInfo -> {
            if (redirectInfo == null) {
                return;
            }
            // The module list gathered by loadFuncList is passed along, so a redirect before that
            // reply arrives sees fewer or no modules.
            handleRedirect(redirectInfo, funcList);
        });
        nativeBridge.toCashier(params -> {
            if (RealmHelper.getUser() == null) {
                openSignIn();
                return;
            }
            //only one cashier dialog may be open at a time
            if (CommonPayDialogFragment.openCount >= 1) {
                return;
            }
            PayParams payParams = params == null ? null : params.getPayParams();
            CommonPayDialogFragment payFragment = CommonPayDialogFragment.newInstance(payParams, params == null ? null : params.getCallBackFunction());
            // On dismiss the pay URL, when present, is loaded into this web view before the dialog
            // is dismissed.
            payFragment.setDismissListener(() -> {
                String url = payParams == null ? "" : payParams.getUrl();
                if (webView != null && !TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                payFragment.dismissAllowingStateLoss();
            });
            getSupportFragmentManager().beginTransaction().add(payFragment, "").commitAllowingStateLoss();
        });
        nativeBridge.privacyCall(model -> {
            if (model == null) {
                return;
            }
            // Only the id, module and template from the page are passed; the last two arguments
            // are empty.
            PrivacyPhoneDialogFragment.launch(this, model.getAid(), model.getModule(), model.getTemp(), "", "");
        });
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startRecordDialog() {
        // Each granted action hides its hint view before doing its work.
        PermissionHelper.hideHint(recordHint);
        getSupportFragmentManager().beginTransaction().add(RecordDialogFragment.newInstance(true), "").commitAllowingStateLoss();
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void startLiveWithPermission() {
        PermissionHelper.hideHint(videoHint);
        KumanLiveActivity.startLive(LoadActivity.this, liveInfo);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void sendLocationToGeocoder() {
        PermissionHelper.hideHint(locationHint);
        // context is the application context set in onCreate; both callbacks check it again before
        // building the reply.
        if (context == null) {
            return;
        }
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        String mapType = appConfig == null || TextUtils.isEmpty(appConfig.getCurrentMapType()) ? "baidu" : appConfig.getCurrentMapType();
        new PlaceLocator(context).locate(false, mapType, new ResultCallback<LocationInfo, ApiError>() {
            @Override
            public void onSuccess(LocationInfo info) {
                if (context == null) {
                    return;
                }
                // Success and failure send the same reply built from LocationPrefs, not from the
                // LocationInfo argument, so a failed fix reports the last stored place. The shape
                // is
                // {"point":{"lng":..,"lat":..},"address":..,"name":..,"province":..,"city":..,"district":..}.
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

                // The callback stays in the map after answering, so a later location request
                // without a new registration answers it again.
                ResponseCallback callback = callbackMap.get("getGeocoder");
                if (callback != null) {
                    callback.onResponse(geocoder.toJSONString());
                }
            }

            @Override
            public void onFail(ApiError ex) {
                if (context == null) {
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

                ResponseCallback callback = callbackMap.get("getGeocoder");
                if (callback != null) {
                    callback.onResponse(geocoder.toJSONString());
                }
            }
        }, null);
    }

    @NeedsPermission(Manifest.permission.SEND_SMS)
    void sendSmsWithPermission() {
        PermissionHelper.hideHint(sendSmsHint);
        CommonUtil.sendSms(this, smsContent);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void saveAlbumWithPermission() {
        PermissionHelper.hideHint(storageHint);
        // The poster address saved by the saveImage handler is passed with mode 1.
        SaveAlbumDialogFragment savePoster = SaveAlbumDialogFragment.newInstance(getApplicationContext(), 1, posterUrl);
        getSupportFragmentManager().beginTransaction().add(savePoster, "").commitAllowingStateLoss();
    }

    /**
     * Uploads the video and a poster frame taken from it, then reports both to the page.
     */
    private void uploadVideoWithPoster(@NonNull ProgressHintDialogFragment pd, String newPath, int time, ResponseCallback callback) {
        // The poster is the video's thumbnail encoded as PNG, a lossless format for which the
        // quality value 100 has no effect.
        Bitmap bitmap = GlideUtil.getVideoThumbnail(newPath);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] image = os.toByteArray();
        // time is in milliseconds and integer division drops the remainder, so 15500 becomes 15
        // seconds.
        int seconds = time / 1000;
        // The video is uploaded first and the poster only after it succeeds; if the video upload
        // fails the page callback is never answered.
        uploadClient.uploadCircleVideo(newPath, new ResultCallback<UploadResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                pd.dismissAllowingStateLoss();
                Toast.makeText(getApplicationContext(), error.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(UploadResp resp) {
                // Gson turns the video upload reply into a JSON object that gains videoTime,
                // videoPoster and videoPosterUrl and is sent as a one-element array.
                JsonObject jsonObject = new Gson().toJsonTree(resp, UploadResp.class).getAsJsonObject();
                uploadClient.uploadCircleImage(image, new ResultCallback<UploadResp, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        // A failed poster upload still reports the video, with both poster fields
                        // empty.
                        if (callback != null) {
                            JsonArray array = new JsonArray();
                            jsonObject.addProperty("videoTime", seconds);
                            jsonObject.addProperty("videoPoster", "");
                            jsonObject.addProperty("videoPosterUrl", "");
                            array.add(jsonObject);
                            callback.onResponse(array.toString());
                        }
                        pd.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onSuccess(UploadResp resp) {
                        String state = resp.getState();
                        // A state other than SUCCESS shows the state as a toast but the reply is
                        // still sent.
                        if (!"SUCCESS".equals(state)) {
                            Toast.makeText(LoadActivity.this, state, Toast.LENGTH_SHORT).show();
                        }
                        if (callback != null) {
                            JsonArray array = new JsonArray();
                            jsonObject.addProperty("videoTime", seconds);
                            jsonObject.addProperty("videoPoster", resp.getTurl());
                            jsonObject.addProperty("videoPosterUrl", resp.getUrl());
                            array.add(jsonObject);
                            callback.onResponse(array.toString());
                        }
                        pd.dismissAllowingStateLoss();
                    }
                });
            }
        });
    }

    private void uploadVideoFile(String videoUrl, int time, ResponseCallback callback) {
        ProgressHintDialogFragment pd = ProgressHintDialogFragment.newInstance(3);
        getSupportFragmentManager().beginTransaction().add(pd, "").commitAllowingStateLoss();
        // The dialog is shown first and dismissed at once for an empty path, and the page callback
        // then gets no answer.
        if (TextUtils.isEmpty(videoUrl)) {
            pd.dismissAllowingStateLoss();
            return;
        }
        if (time <= 10) {
            uploadVideoWithPoster(pd, videoUrl, time, callback);
        } else {
            uploadVideoWithPoster(pd, videoUrl, time, callback);
        }
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
        // The location request is answered with an empty string so the page is not left waiting
        // after a denial.
        ResponseCallback callback = callbackMap.get("getGeocoder");
        if (callback != null) {
            callback.onResponse("");
        }
        PermissionHelper.hideHint(locationHint);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        ResponseCallback callback = callbackMap.get("getGeocoder");
        if (callback != null) {
            callback.onResponse("");
        }
        // A permanent denial also answers the page, then shows the dialog explaining how to enable
        // the permission.
        PermissionHelper.showNeverAskDialog(this, locationNeverAskHint, locationHint);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordDenied() {
        PermissionHelper.hideHint(recordHint);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordNeverAskAgain() {
        PermissionHelper.showNeverAskDialog(this, recordNeverAskHint, recordHint);
    }

    @OnPermissionDenied(Manifest.permission.SEND_SMS)
    void onSmsDenied() {
        PermissionHelper.hideHint(sendSmsHint);
    }

    @OnNeverAskAgain(Manifest.permission.SEND_SMS)
    void onSmsNeverAskAgain() {
        PermissionHelper.showNeverAskDialog(this, sendSmsNeverAskHint, sendSmsHint);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        PermissionHelper.hideHint(storageHint);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        PermissionHelper.showNeverAskDialog(this, storageNeverAskHint, storageHint);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onLiveCameraDenied() {
        // Clearing liveStarting lets a later createLive ask again.
        liveStarting = false;
        PermissionHelper.hideHint(videoHint);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onLiveCameraNeverAskAgain() {
        liveStarting = false;
        PermissionHelper.showNeverAskDialog(this, videoNeverAskHint, videoHint);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResponseCallback callback = null;
        switch (requestCode) {
            case 995: {//file chooser opened by the page
                // No stored callback means the page did not start this chooser, so the result is
                // ignored.
                if (null == fileCallback) {
                    return;
                }
                // A WebView file callback has to be answered, so a cancelled chooser still sends
                // null before the field is cleared.
                if (RESULT_OK != resultCode) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                    return;
                }
                if (data != null) {
                    // The chooser returns its picks as a Uri list under this extra, copied into
                    // the array the WebView expects.
                    List<Uri> uriArrayList = data.getParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri");
                    Uri[] uris = new Uri[uriArrayList.size()];
                    for (int i = 0; i < uriArrayList.size(); i++) {
                        uris[i] = uriArrayList.get(i);
                    }
                    fileCallback.onReceiveValue(uris);
                } else {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = null;
                break;
            }
            case 997: {//QR code or barcode scan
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
                // A barcode opens a product search page, for example code 123 loads the base URL
                // plus the ajax path ending in &code=123, with Uri.encode escaping the code.
                if (isBarCode) {
                    String productSearchUrl = UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + Uri.encode(result);
                    launchLoadPageWithReferer(LoadActivity.this, productSearchUrl, url);
                } else {
                    // Other scan text opens as a page only when it contains http; the raw text is
                    // sent to the page's scan callback in every case.
                    if (result.contains("http")) {
                        launchLoadPageWithReferer(this, result, url);
                    }
                }
                ResponseCallback callbackScan = callbackMap.get("QRCodeScan");
                if (callbackScan != null) {
                    callbackScan.onResponse(result);
                }
                break;
            }
            case 90: {
                // onBackPressed always returns an Intent when advLoad is off, so a child
                // LoadActivity closed by back makes this page call pageBack.
                if (data == null) {
                    return;
                }
                if (nativeBridge != null) {
                    nativeBridge.pageBack();
                }
                break;
            }
            case 993: {//city selection
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // A separate city selection is left to whoever asked for it; this page only reacts
                // to the shared city choice.
                if (data.getBooleanExtra("CitySelectActivity.isSeparateCitySelect", false)) {
                    return;
                }
                SiteCityResp city = data.getParcelableExtra("cn.calsaza.nativeui.city.cityInfo");
                if (city == null) {
                    return;
                }
                if (webView != null) {
                    progressVisible = true;
                    // This local url shadows the field, so the page is reloaded at the city's
                    // address while the field keeps the old one; "?appIndex=1" or "&appIndex=1" is
                    // added depending on whether the address already has a query.
                    String url = city.getUrl();
                    loadPage(url + (url.contains("?") ? "&appIndex=1" : "?appIndex=1"));
                }
                break;
            }
            case 3: {//circle images or video
                if (data == null) {
                    return;
                }
                List<String> videoList = data.getStringArrayListExtra("ShortVideoRecordActivity.circlePathList");
                if (videoList == null || videoList.isEmpty()) {
                    return;
                }
                // invokeCircleDynamic is preferred over chooseAlbum when both wait, and the chosen
                // callback is removed so it is answered only once.
                if (callbackMap.containsKey("invokeCircleDynamic")) {
                    callback = callbackMap.get("invokeCircleDynamic");
                    callbackMap.remove("invokeCircleDynamic");
                } else if (callbackMap.containsKey("chooseAlbum")) {
                    callback = callbackMap.get("chooseAlbum");
                    callbackMap.remove("chooseAlbum");
                }
                boolean isVideo = data.getBooleanExtra("ShortVideoRecordActivity.circleIsVideo", false);
                // For a video only the first path is uploaded, with its duration extra in
                // milliseconds; otherwise all paths go through image compression.
                if (isVideo) {
                    int duration = data.getIntExtra("ShortVideoRecordActivity.circleVideoDuration", 0);
                    String videoUrl = videoList.get(0);
                    uploadVideoFile(videoUrl, duration, callback);
                } else {
                    compressAndUploadImages(videoList, callback);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pages opened with advLoad use the default back handling; all others finish with
        // RESULT_OK and an empty Intent, which triggers case 90 in the caller.
        if (advLoad) {
            super.onBackPressed();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatchH5Interactions(EventOnCatchInteractions event) {
        String type = event.getInteraction();
        String url = event.getUrl();
        if (type == null || TextUtils.isEmpty(type)) {
            return;
        }
        if ("hideAppMenu".equals(type)) {
            // Both interactions first stop limiting loads to the current page.
            webClient.setLimitLoadInCurrentPage(false);
            hideMenuButton();
        } else if ("currentPageOpen".equals(type)) {
            webClient.setLimitLoadInCurrentPage(false);
            if (webView != null) {
                // Cookies are synced from the store for the event's URL before it loads in place,
                // without the Referer header that loadPage would add.
                CookieUtils.syncCookieFromStore(getApplicationContext(), url);
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before handleQueryInteractions matters: an event posted from the main thread
        // with MAIN thread mode is delivered at once, so those query interactions run during
        // onCreate, after initView has created webClient.
        EventBus.getDefault().register(this);
        // The application context is kept so callbacks and API clients do not hold the activity.
        context = getApplicationContext();
        liveDetailClient = new NativeUiApiClient(this);
        uploadClient = new UploadClient(context);
        userClient = new NativeApiClient(context);
        sendSmsNeverAskHint = getString(R.string.send_msg_permission_never_ask_hint);
        videoNeverAskHint = getString(R.string.video_live_permission_never_ask_hint);
        getString(R.string.image_capture_permission_never_ask_hint);
        storageNeverAskHint = getString(R.string.file_storage_permission_never_ask_hint);
        recordNeverAskHint = getString(R.string.record_permission_never_ask_hint);
        locationNeverAskHint = getString(R.string.location_permission_never_ask_hint);
        getString(R.string.toast_save_to_album);
        qqLoginLabel = getString(R.string.launch_qq_login);
        wechatLoginLabel = getString(R.string.launch_wechat_login);
        facebookLoginLabel = getString(R.string.launch_facebook_login);
        weiboLoginLabel = getString(R.string.launch_weibo_login);
        oneKeyLoginLabel = getString(R.string.launch_oneKeyLogin);
        // The layout must be set before init and initView, which find views by id.
        setContentView(R.layout.activity_load);
        registerStoreModules();
        init();
        initView();
        loadCirclePostText();
        handleQueryInteractions();
        setupJsBridge();
        // The web view's LayoutParams are captured only after initView has found the web view.
        contentLayoutParams = webView.getLayoutParams();
        // Created here but attached in onResume and removed in onPause, so keyboard checks run
        // only while visible.
        layoutListener = () -> {
            checkKeyboardVisibility(findTypedView(R.id.layout_root));
        };
    }

    /**
     * Protected so a subclass can register different bridge handlers; it runs before init and the
     * view setup.
     */
    protected void registerStoreModules() {
        registerEventHandler("store_app_config", new NativeBridgeHandler());
        registerEventHandler("store_qq", new QqLoginBridge());
        registerEventHandler("store_wechat", new WechatLoginOwner());
        registerEventHandler("store_weibo", new WeiboLoginBridge());
        registerEventHandler("store_umeng", new ShareBridge());
        registerEventHandler("store_alipay", new AlipayBridge());
        registerEventHandler("store_facebook", new FacebookLoginBridge());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering right after super.onDestroy stops events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (webView == null) {
            return;
        }
        // The web view is stopped, cleared and destroyed, then the field is set to null so the
        // null checks elsewhere skip it.
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyPayFailed(EventOnPayFailed notice) {
        // The callback is found by the event's name and left in the map, so a later event with the
        // same name answers it again.
        ResponseCallback callback = callbackMap.get(notice.getEventName());
        if (callback != null) {
            callback.onResponse("fail");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyPaySuccess(EventOnPaySuccess notice) {
        ResponseCallback callback = callbackMap.get(notice.getEventName());
        if (callback != null) {
            callback.onResponse("success");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageRefresh(EventOnPageRefresh event) {
        // Only the visible activity reloads, since every registered LoadActivity receives the
        // event.
        if (resumed && webView != null) {
            webView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        // A language switch updates the language cookie; any other forced reload copies the stored
        // cookies for the current url. The page reloads either way.
        if (!event.isSwitchLang()) {
            CookieUtils.syncCookiesToWebView(getApplicationContext(), url);
        } else {
            String selectLang = CookieRealmHelper.getLanguage(getApplicationContext());
            CookieUtils.updateLanguageCookie(getApplicationContext(), selectLang);
        }
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webClient != null) {
            // Leaving the screen clears canLoadNewPage so a tap made before pausing cannot open a
            // page later.
            webClient.setCanLoadNewPage(false);
        }
        resumed = false;
        // A ViewTreeObserver that is no longer alive throws IllegalStateException when used, so a
        // fresh one is fetched from the web view first.
        if (this.layoutObserver == null || !this.layoutObserver.isAlive()) {
            this.layoutObserver = this.webView.getViewTreeObserver();
        }

        if (this.layoutObserver.isAlive()) {
            this.layoutObserver.removeOnGlobalLayoutListener(this.layoutListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostSuccess(EventOnPostSuccess event) {
        String reloadUrl = event.getUrl();
        // A post success with no URL leaves the page as is.
        if (webView != null && reloadUrl != null) {
            loadPage(reloadUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAfterConnectNetwork(EventOnRefreshAfterConnectNetwork event) {
        pageError = false;
        progressVisible = true;
        // Same reset as the offline view's retry, triggered by a reconnect event.
        webClient.setLimitLoadInCurrentPage(false);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            loadPage(url);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to PermissionsDispatcher is what runs the @NeedsPermission method or a denial
        // handler after the system dialog.
        LoadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        // Hiding the login hint first means it disappears when the user comes back from a
        // third-party login screen.
        if (loginHint != null) {
            loginHint.setVisibility(View.GONE);
        }
        super.onResume();
        resumed = true;
        if (webClient != null) {
            webClient.setLimitLoadInCurrentPage(false);
        }
        if (this.layoutObserver == null || !this.layoutObserver.isAlive()) {
            this.layoutObserver = this.webView.getViewTreeObserver();
        }

        // Each onResume adds the listener once and each onPause removes it, so it is never
        // attached twice.
        this.layoutObserver.addOnGlobalLayoutListener(this.layoutListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity cityInfo) {
        if (cityInfo.isSeparateCitySelect()) {
            return;
        }
        if (!url.contains("appIndex=1")) {
            url += (url.contains("?") ? "&appIndex=1" : "?appIndex=1");
        }
        loadPage(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToHome(EventOnToHome event) {
        HomeActivity.start(this, "", SkinPreferences.getSkin(getApplicationContext()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToMember(EventOnToMember event) {
        String link = event.getUrl();
        // The limit is set before the tab lookup starts, so it is already in force while the reply
        // is pending.
        webClient.setLimitLoadInCurrentPage(true);
        NativeApiClient client = new NativeApiClient(context);
        client.getBottomNavigation(SkinPreferences.getSkin(context), new ResultCallback<List<BottomNavigationResp>, ApiError>() {
            @Override
            public void onSuccess(List<BottomNavigationResp> models) {
                // With no tabs, or a failed request, the link opens as a page.
                if (models == null || models.isEmpty()) {
                    openLoadPage(link);
                    return;
                }
                //opens the home tab whose page matches the link, if any
                selectedTabIndex = -1;
                for (int i = 0; i < models.size(); i++) {
                    String pageUrl = models.get(i).getPageUrl();
                    if (pageUrl.contains("?")) {
                        pageUrl = pageUrl.substring(0, pageUrl.indexOf("?"));
                    }
                    if (link.equals(pageUrl) || pageUrl.equals(link + "?appIndex=1")) {
                        selectedTabIndex = i;
                        break;
                    }
                }
                if (selectedTabIndex == -1) {
                    openLoadPage(link);
                } else {
                    HomeActivity.start(LoadActivity.this, link, SkinPreferences.getSkin(getApplicationContext()));
                }
            }

            @Override
            public void onFail(ApiError error) {
                openLoadPage(link);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        if (menuPanel != null) {
            // A null event clears the panel's unread count and hides the title bar's message tag.
            menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        }
        if (titleBar != null) {
            titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
        }
    }

    /**
     * Resizes the web view when the soft keyboard is shown or hidden.
     */
    private void checkKeyboardVisibility(View rootView) {
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // For example with a web view 1800 high and a visible frame 1000 high, the difference 800
        // is more than 1800/4 = 450, so the keyboard counts as shown and the view is set to 1000.
        int currentVisibleHeight = visibleFrame.bottom - visibleFrame.top;
        // The web view's current height is used as the reference, and this method itself changes
        // that height, so later passes compare against the adjusted size.
        int rootViewHeight = webView.getHeight();

        if (currentVisibleHeight != lastKeyboardHeight) {
            int keyboardHeight = rootViewHeight - currentVisibleHeight;
            if (keyboardHeight > rootViewHeight / 4) {
                Logger.i(logTag + " \u663e\u793a\u952e\u76d8\uff0c\u8c03\u6574\u9ad8\u5ea6");
                contentLayoutParams.height = rootViewHeight - keyboardHeight;
            } else {
                // With the keyboard gone the view fills the visible frame minus a visible title
                // bar; for example 1900 visible and a 150 high bar give 1750.
                int h = titleBar.getVisibility() == View.VISIBLE ? titleBar.getHeight() : 0;
                contentLayoutParams.height = currentVisibleHeight - h;
                Logger.i(logTag + " \u952e\u76d8\u9690\u85cf\uff0c\u6062\u590d\u539f\u9ad8\u5ea6 height=" + contentLayoutParams.height);
            }
            webView.requestLayout();
            // Storing the visible height means the next layout pass changes nothing until the
            // visible frame changes again.
            lastKeyboardHeight = currentVisibleHeight;
        }
    }

    private static Bundle withImmersiveFlag(String url, Bundle args) {
        // A null bundle gets a new one with immersive set to false; a bundle passed in keeps
        // whatever it already holds unless the URL overrides it.
        if (args == null) {
            args = new Bundle();
            args.putBoolean("LoadActivity.immersive", false);
        }
        // The marker is matched anywhere in the URL, so appFullScreen in the path or query alike
        // makes the page immersive.
        if (url.contains("appFullScreen")) {
            args.putBoolean("LoadActivity.immersive", true);
        }
        return args;
    }

    /**
     * Marks taps versus movement on the web view: a touch down allows a new page, and scrolls,
     * flings or long presses take that back, while a plain tap leaves it allowed until the page
     * finishes or the activity pauses.
     */
    class PageGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (webClient != null) {
                webClient.setCanLoadNewPage(true);
            }
            // Every method returns false so the detector consumes nothing and the web view still
            // gets the events.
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
            if (webClient != null) {
                webClient.setCanLoadNewPage(false);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (webClient != null) {
                webClient.setCanLoadNewPage(false);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (webClient != null) {
                webClient.setCanLoadNewPage(false);
            }
            return false;
        }
    }

    /**
     * Posts the interactions requested through query parameters of the loaded url.
     */
    private void handleQueryInteractions() {
        // Runs on the url chosen by init; each query name is checked separately, so a URL holding
        // both markers posts both interactions.
        Uri uri = Uri.parse(url);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null) {
            for (String queryParam : queryParameterNames) {
                if (queryParam.equals("currentPageOpen")) {
                    Logger.i(logTag + ", \u5f53\u524d\u9875\u6253\u5f00  url=" + url);
                    // Posted from onCreate on the main thread, so onCatchH5Interactions handles it
                    // before setupJsBridge runs.
                    EventBus.getDefault().post(new EventOnCatchInteractions("currentPageOpen", url));
                }
                if (queryParam.equals("hideAppMenu")) {
                    Logger.i(logTag + ", \u9690\u85cf\u83dc\u5355\u6309\u94ae  url=" + url);
                    EventBus.getDefault().post(new EventOnCatchInteractions("hideAppMenu", url));
                }
            }
        }
    }
}
