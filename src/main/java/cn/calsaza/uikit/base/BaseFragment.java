/*
 * Base fragment that opens pages for function entries and reloads after the network returns.
 * handleFunc maps a FuncResp code to home, message, member, cart or a generic module. It then
 * starts the matching activity, posts an event, or asks the server for the bottom navigation to
 * find the tab for a member URL. Each instance registers with EventBus and opens the default Realm
 * in onCreate, and releases both in onDestroy. resumed follows onResume and onPause, so
 * onRefreshAfterConnectNetwork calls the subclass hooks onRefreshData and onRefreshView only while
 * the fragment is resumed and refresh is enabled.
 */
package cn.calsaza.uikit.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.calsaza.q.o.locate.SkinPreferences;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnToMessage;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.uikit.common.event.EventOnRefreshAfterConnectNetwork;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.ModuleActivity;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.HomeModuleActivity;
import cn.calsaza.uikit.ui.login.SignInActivity;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * Open from onCreate until onDestroy, which closes it and sets it to null.
     */
    protected Realm realm;
    /**
     * Set by navigateToBottomTab to the position of the bottom navigation entry whose page URL
     * matched; -1 means no match.
     */
    int pendingTabIndex = -1;//匹配到的底部导航下标
    /**
     * Starts true; onPause clears it and onResume sets it again.
     */
    private boolean resumed = true;
    private boolean refreshEnabled = true;

    private void openCart(String url) {
        // Reuses the current module-style activity when there is one; otherwise starts a new
        // ModuleActivity for the cart.
        if (getActivity() instanceof ModuleActivity) {
            ((ModuleActivity) getActivity()).openModuleUrl("cart", url);
        } else if (getActivity() instanceof HomeModuleActivity) {
            ((HomeModuleActivity) getActivity()).openModuleUrl("cart", url);
        } else {
            ModuleActivity.start(getActivity(), false, "cart", url);
        }
    }

    private void navigateToBottomTab(Context context, String url, String navCode) {
        NativeApiClient apiClient = new NativeApiClient(context);
        // The request is asynchronous. Either callback opens a page later, and a failure falls
        // back to the web load page.
        apiClient.getBottomNavigation(navCode, new ResultCallback<List<BottomNavigationResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                openLoad(url);
            }

            @Override
            public void onSuccess(List<BottomNavigationResp> result) {
                if (result == null || result.isEmpty()) {
                    openLoad(url);
                    return;
                }
                pendingTabIndex = -1;
                for (int i = 0; i < result.size(); i++) {
                    String pageUrl = result.get(i).getPageUrl();
                    // The query string is cut off before comparing, so a page URL of "/member?a=1"
                    // becomes "/member" and matches url "/member".
                    if (pageUrl.contains("?")) {
                        pageUrl = pageUrl.substring(0, pageUrl.indexOf("?"));
                    }
                    if (url.equals(pageUrl) || pageUrl.equals(url + "?appIndex=1")) {
                        pendingTabIndex = i;//底部导航栏赋值
                        break;
                    }
                }
                // With no match the web load page opens instead. With a match, HomeActivity starts
                // and pendingTabIndex keeps the matched position.
                if (pendingTabIndex == -1) {
                    openLoad(url);
                } else {
                    HomeActivity.start(getActivity(), url, SkinPreferences.getSkin(context));
                }
            }
        });
    }


    /**
     * 按功能编码打开对应页面
     */
    public void handleFunc(Context context, FuncResp f, String navigationCode) {

        if (f == null) {
            return;
        }
        String code = f.getCode();
        String url = f.getUrl();

        // First a switch maps the code string to a small number, then a second switch acts on that
        // number. A null code throws NullPointerException at this switch, and an empty code ends
        // up in the default branch.
        int codeIndex = -1;

        switch (code) {
            case "index":
                codeIndex = 0;
                break;
            case "message":
                codeIndex = 1;
                break;
            case "member":
                codeIndex = 2;
                break;
            case "cart":
                codeIndex = 3;
                break;
            default:
                codeIndex = -1;
                break;
        }

        switch (codeIndex) {

            /*
                首页：直接重开页面
             */
            case 0:
                HomeActivity.start(getActivity(), "", SkinPreferences.getSkin(context));
                break;

            /*
                消息：未登录时先登录
             */
            case 1:

                // Messages need a logged-in user; without one the sign-in page opens and nothing
                // else happens.
                if (RealmHelper.getUser() == null) {
                    goToSignIn();
                    return;
                }
                // Posts the URL to whichever subscriber handles EventOnToMessage; this class does
                // not open the page itself.
                EventBus.getDefault().post(new EventOnToMessage(url));
                break;

            /*
                会员中心：调整到底部导航栏会员中心
             */
            case 2:
                navigateToBottomTab(context, url, navigationCode);
                break;

            /*
                购物车
             */
            case 3:
                openCart(url);
                break;

            // Any other code goes to the web load page when the code is empty, which does nothing
            // if the url is also empty. Otherwise it starts a ModuleActivity named by the code.
            default:
                if (TextUtils.isEmpty(code)) {
                    openLoad(url);
                } else {
                    ModuleActivity.start(getActivity(), false, code, url);
                }
                break;
        }


    }


    /**
     * 按功能编码打开对应页面，编码与当前导航相同时不处理
     */
    public void handleFuncRefresh(FuncResp f, String navigationCode) {
        if (f == null) {
            return;
        }
        String code = f.getCode();
        String url = f.getUrl();
        if (TextUtils.isEmpty(code)) {
            openLoad(url);
        } else {
            // navigationCode must not be null. A code equal to the current navigation means that
            // page is already showing, so nothing opens.
            if (navigationCode.equals(code)) {
                return;
            }
            ModuleActivity.start(getActivity(), false, code, url);
        }
    }

    /**
     * Returns the first entry whose code matches, or null. code must not be null, and neither must
     * funcs.
     */
    protected FuncResp findFunc(List<FuncResp> funcs, String code) {
        for (FuncResp func : funcs) {
            if (code.equals(func.getCode())) {
                return func;
            }
        }
        return null;
    }

    /**
     * Same lookup as findFunc, but returns the URL, or an empty string when nothing matches.
     */
    protected String findFuncUrl(List<FuncResp> funcs, String code) {
        for (FuncResp func : funcs) {
            if (code.equals(func.getCode())) {
                return func.getUrl();
            }
        }
        return "";
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension by name; the result stays 0 if
        // the resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected final <E extends View> E findView(View parent, @IdRes int id) {
        if (parent == null) {
            throw new NullPointerException("fragment 不可为空");
        }
        return parent.findViewById(id);
    }

    public void openLoad(String url) {
        // A null or empty url is ignored.
        if (TextUtils.isEmpty(url)) return;

        LoadActivity.openLoadPageFromFragment(this, url);
    }


    public void goToSignIn() {
        SignInActivity.startFromFragment(this);
    }


    protected void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes only an instance that is still open, then drops the reference.
        if (!(this.realm == null || this.realm.isClosed())) {
            this.realm.close();
            this.realm = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAfterConnectNetwork(EventOnRefreshAfterConnectNetwork event) {
        // Both conditions must hold; a paused fragment, or one whose subclass turned refresh off,
        // skips the reload.
        if (resumed && refreshEnabled) {
            onRefreshData();
            onRefreshView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    /**
     * Empty by default; subclasses override these two hooks to reload after the network comes
     * back.
     */
    protected void onRefreshData() {
    }

    protected void onRefreshView() {
    }

}
