package cn.calsaza.uiplatform.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.event.EventOnToHome;
import cn.calsaza.nativeui.common.event.EventOnToMember;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BridgeWebViewClient extends WebViewClient {
    private final String TAG = BridgeWebViewClient.class.getSimpleName();

    private BridgeWebView webView;
    private final String FLAG_LOGIN = "/login.html";
    private final String FLAG_OTHER_LOGIN = "otherLogin";
    private final String FLAG_CITY_SELECT = "changecity.html";

    private final String LIVE_DETAIL = "live/h_detail";

    /**
     * 链接是否在当前页面打开
     */
    private boolean limitLoadInCurrentPage = false;

    /**
     * 是否允许链接在新页面打开
     */
    private boolean canLoadNewPage = false;


    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Returns true when at least one activity resolves the intent; a null or empty list means no
     * installed app handles the link.
     */
    private boolean checkSchemeAppExist(Intent intent) {
        PackageManager packageManager = webView.getContext().getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        if (list == null || list.isEmpty()) return false;
        return true;
    }

    /**
     * 判断相同链接，去除"appIndex=1"和"?"的影响
     */
    private boolean isEqualFilterUrl(String url1, String url2) {
        // Empty input never matches, so a home or member address left as "" matches no URL.
        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
            return false;
        }
        url1 = url1.replace("appIndex=1", "").replace("?", "");
        url2 = url2.replace("appIndex=1", "").replace("?", "");
        if (url1.endsWith("/")) {
            url1 = url1.substring(0, url1.length() - 1);
        }
        if (url2.endsWith("/")) {
            url2 = url2.substring(0, url2.length() - 1);
        }
        if (url1.equals(url2) || url2.equals(url1 + "?appIndex=1")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isLoginUrl(String url) {
        // A URL counts as login when it contains baseUrl + "/login.html" anywhere, query string
        // included, and does not contain otherLogin anywhere.
        if (TextUtils.isEmpty(url)) return false;
        String baseUrl = UrlConfig.getInstance().getBaseUrl();
        if (!url.contains(FLAG_OTHER_LOGIN) && (url.equals(baseUrl + FLAG_LOGIN) || url.contains(baseUrl + FLAG_LOGIN))) {
            return true;
        }
        return false;
    }

    public boolean canLoadNewPage() {
        return canLoadNewPage;
    }

    public boolean isLimitLoadInCurrentPage() {
        return limitLoadInCurrentPage;
    }

    /**
     * Set before a link is followed; shouldOverrideUrlLoading clears it after opening one new
     * page, so each true value allows one new page.
     */
    public void setCanLoadNewPage(boolean canLoadNewPage) {
        this.canLoadNewPage = canLoadNewPage;
    }

    public void setLimitLoadInCurrentPage(boolean limitLoadInCurrentPage) {
        this.limitLoadInCurrentPage = limitLoadInCurrentPage;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge script is injected after every finished load, because each newly loaded page
        // starts without the previous page's scripts.
        JavascriptInjector.inject(view, "WebViewJavascriptBridge.js");
        // Messages queued before the bridge was ready are dispatched once, and the list is then
        // set to null so later page loads do not resend them.
        if (webView.getStartupMessage() != null) {
            for (BridgeMessage m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only a lost internet connection is reported to onPageError, and with the view's current
        // URL rather than failingUrl; other errors get only the default handling.
        if (description.contains("ERR_INTERNET_DISCONNECTED")) {
            onPageError(view.getUrl());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, so a page whose certificate fails validation is not
        // shown.
        handler.cancel();
    }

    /**
     * These hooks do nothing in this class; shouldOverrideUrlLoading and the error callbacks call
     * them, and a subclass overrides the ones it needs.
     */
    public void onClosePage() {
    }

    public void onSelectCity() {
    }

    public void onCallPhone(String url, String phone) {
    }

    public void onSendMsg(String url, String phone) {
    }

    public void onPlayLive() {
    }

    public void onGoHome(String url) {
    }

    public void onOpenNativeLogin() {
    }

    public void onOneKeyLogin(String url) {
    }

    public void onNewPage(String url) {
    }

    public void onCurrentPageOpen(String url) {
    }

    public void hideTitleBarMenu() {
    }

    public void pageImmersive(boolean enable) {
    }

    public void showTitleBar(boolean enable) {
    }

    public void onPageError(String url) {
    }


    /**
     * Called on ordinary in-place loads, with false only for URLs containing live/h_detail1.html
     * and true for all others.
     */
    public void setPageLoad(boolean hasSetUrl) {
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This overload is used from API 23; it applies the same disconnection check as the older
        // one and passes the bridge view's URL.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (((String) error.getDescription()).contains("ERR_INTERNET_DISCONNECTED")) {
                onPageError(webView.getUrl());
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Both default to empty, so a missing config or field matches nothing in isEqualFilterUrl.
        String goHomeUrl = "";//去首页地址
        String goUserUrl = "";//去个人中心地址
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(webView.getContext());
        if (appConfig != null && appConfig.getIosIndex() != null) {
            goHomeUrl = appConfig.getIosIndex();
        }
        if (appConfig != null && appConfig.getUserIndex() != null) {
            goUserUrl = appConfig.getUserIndex();
        }
        //用js 返回数据，只展示h5页面
        if (url.startsWith("yy://return/")) {
            Logger.i(TAG + ", H5 交互  url=" + url);
            webView.handlerReturnData(url);
            limitLoadInCurrentPage = false;
            return false;
        }
        //是js 交互数据
        if (url.startsWith("yy://")) {
            Logger.i(TAG + ", H5 交互  url=" + url);
            webView.flushMessageQueue();
            limitLoadInCurrentPage = false;
            return false;
        }

        //wvjbscheme://__BRIDGE_LOADED__
        if (url.startsWith("wvjbscheme://__BRIDGE_LOADED__")) {
            Logger.i(TAG + ", 不处理  url=" + url);
            limitLoadInCurrentPage = false;
            return false;
        }

        // 跳转首页
        if (isEqualFilterUrl(goHomeUrl, url)) {
            Logger.i(TAG + ", 跳转首页  url=" + url);
            // Home and member matches stop the current load and leave navigation to EventBus
            // subscribers; setting limitLoadInCurrentPage to true marks the link as taken out of
            // this view.
            webView.stopLoading();
            EventBus.getDefault().post(new EventOnToHome());
            limitLoadInCurrentPage = true;
            return true;
        }

        // 跳转会员页面
        if (isEqualFilterUrl(goUserUrl, url)) {
            Logger.i(TAG + ", 跳转会员页面  url=" + url);
            webView.stopLoading();
            EventBus.getDefault().post(new EventOnToMember(goUserUrl));
            limitLoadInCurrentPage = true;
            return true;
        }

        // 获取跳转原生选择城市的地址
        if (url.contains(FLAG_CITY_SELECT)) {
            Logger.i(TAG + ", 跳转选择城市页面  url=" + url);
            webView.stopLoading();
            onSelectCity();
            limitLoadInCurrentPage = true;
            return true;
        }
        // 获取跳转原生选择城市的地址
        if (url.contains(FLAG_CITY_SELECT)) {
            Logger.i(TAG + ", 跳转选择城市页面  url=" + url);
            webView.stopLoading();
            onSelectCity();
            return true;
        }
        //拨号
        if (url.contains("tel:")) {
            // Any URL containing tel: or sms: anywhere is passed on with that prefix stripped; for
            // example, tel:123 gives the phone value 123.
            Logger.i(TAG + ", 拨打电话  url=" + url);
            onCallPhone(url, url.replace("tel:", ""));
            limitLoadInCurrentPage = true;
            return true;
        }
        //发送短信
        if (url.contains("sms:")) {
            Logger.i(TAG + ", 发送短信  url=" + url);
            onSendMsg(url, url.replace("sms:", ""));
            limitLoadInCurrentPage = true;
            return true;

        }
        //跳到第三方app
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            // Any scheme other than http or https is offered to another app through ACTION_VIEW.
            // If no app resolves it, a message is shown and the load is still stopped, although
            // false is returned.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (checkSchemeAppExist(intent)) {
                webView.stopLoading();
                webView.getContext().startActivity(intent);
                limitLoadInCurrentPage = true;
                return true;
            } else {
                CommonUtil.showMessage(webView.getContext(), "您打开的第三方App未安装！");
                webView.stopLoading();
                limitLoadInCurrentPage = false;
                return false;
            }
        }
        //        包含这个参数，在网页链接内可指定在当前页打开功能
//              在app内的浏览器页面打开链接， 如 ?currentPageOpen
        if (url.contains("currentPageOpen") || url.contains("hideAppMenu") || url.contains("appFullScreen") || url.contains("appTitle")) {
            // currentPageOpen takes precedence over the display flags. Otherwise appFullScreen and
            // appTitle are reapplied and each is set to false when absent, so a URL with only
            // hideAppMenu turns both immersion and the title bar off.
            if (url.contains("currentPageOpen")) {
                Logger.i(TAG + ", 当前页打开  url=" + url);
                onCurrentPageOpen(url);
                limitLoadInCurrentPage = false;
                return false;
            } else {
                //        包含这个参数，隐藏菜单按钮隐藏
                if (url.contains("hideAppMenu")) {
                    Logger.i(TAG + ", 隐藏菜单按钮  url=" + url);
                    hideTitleBarMenu();
                }
                //        全屏显示及标题栏显示，如 ?appFullScreen、?appTitle
                pageImmersive(url.contains("appFullScreen"));
                showTitleBar(url.contains("appTitle"));
                limitLoadInCurrentPage = false;
                return false;
            }
        }
        //登录地址
        if (isLoginUrl(url)) {
            // Login URLs open one-key login when the config enables it and native login otherwise;
            // in both cases the current page is closed unless canLoadNewPage is set.
            if (appConfig != null && appConfig.isOpenOneKeyLogin()) {
                onOneKeyLogin(url);
                limitLoadInCurrentPage = true;
                if (!canLoadNewPage) {
                    onClosePage();
                }
                Logger.i(TAG + ", 一键登录" + " url=" + url + " limitLoadInCurrentPage=" + limitLoadInCurrentPage);
                return true;
            } else {
                Logger.i(TAG + ", native 登录");
                onOpenNativeLogin();
                limitLoadInCurrentPage = true;
                if (!canLoadNewPage) {
                    onClosePage();
                }
                return true;
            }
        } else {
            //新开 webView
            if (canLoadNewPage) {
                Logger.i(TAG + ", 打开新页面  url=" + url);
                onNewPage(url);
                canLoadNewPage = false;
                limitLoadInCurrentPage = true;
                return true;
            } else {
                //当前 webView 继续重定向获取链接
                Logger.i(TAG + ", 重定向，当前页打开  url=" + url + " canLoadNewPage=" + canLoadNewPage);

                // The live/h_detail1.html test must come before the live/h_detail test, since the
                // second would also match it.
                if (url.contains(LIVE_DETAIL + "1.html")) {
                    setPageLoad(false);
                } else if (url.contains(LIVE_DETAIL)) {
                    setPageLoad(true);

                } else {
                    setPageLoad(true);

                }
                limitLoadInCurrentPage = false;
                return false;
            }
        }

    }
}
