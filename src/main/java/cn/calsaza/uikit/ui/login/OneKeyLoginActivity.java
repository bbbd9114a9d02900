/*
 * Runs a one-tap phone-number login screen. On creation it builds the verification callbacks,
 * shows the SDK authorization page and asks for a login token with a five-second timeout. A
 * successful token is sent to the server with the device label and unique value. The verified user
 * is then saved with its cookies, push is set up again, a page-reload event is posted and the
 * screen closes. Server failures are retried, and token failures either close the page or show a
 * hint. The callbacks, the helper and the handler share verifyHelper and the tokenResultReceived
 * flag.
 */
package cn.calsaza.uikit.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import cn.calsaza.AppConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.VerifyResultResp;
import cn.calsaza.thirdparty.PushLogin;
import cn.calsaza.q.o.locate.PushInitializer;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.service.RefreshUserInfoService;

import com.google.gson.JsonParser;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import org.greenrobot.eventbus.EventBus;

public class OneKeyLoginActivity extends BaseActivity {
    private static final String TAG = OneKeyLoginActivity.class.getSimpleName();

    private Context context;
    /**
     * Counts server retries. Nothing here resets it, so one activity instance shares the count
     * across every token it sends, including after onNewIntent.
     */
    private int retryCount = 0;
    private NativeApiClient loginClient;
    private OneKeyLoginHelper loginController;

    private UMVerifyHelper verifyHelper;

    private String token;
    private LoginHandler handler;
    private UMTokenResultListener tokenListener;
    private ResultCallback<VerifyResultResp, ApiError> resultCallback;

    /**
     * Set by either token callback and cleared on each agreement-checkbox click. The delayed
     * loading indicator then appears only if no token result came within 500 ms.
     */
    private boolean tokenResultReceived=false;

    /**
     * Keeps the token so onFail can resend the same one. The device label is Build.BRAND and
     * Build.PRODUCT joined by a space.
     */
    private void requestLogin(String token, ResultCallback<VerifyResultResp, ApiError> resultCallback) {
        this.token = token;
        loginClient.getVerifyResult(token, Build.BRAND + " " + Build.PRODUCT, AppInfoUtils.getDeviceUniqueValue(context), resultCallback);
    }

    /**
     * Gets the helper instance again with tokenListener, so initListeners must already have run.
     * The auth UI is set up before the token request so the page is ready while the result is
     * awaited.
     */
    private void startAuthFlow() {
        // 获取实例
        verifyHelper = UMVerifyHelper.getInstance(getApplicationContext(), tokenListener);
        // 创建授权页面
        loginController.setupAuthUi();
        fetchLoginToken(5 * 1000);
    }

    public static void start(Activity activity) {
        if (activity == null)
            return;

        Intent intent = new Intent(activity, OneKeyLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Runs when the token success text cannot be parsed into a result. It falls back to the
     * regular sign-in screen and closes this one.
     */
    private void handleNullToken() {
        openSignIn();
        quitLoginPage();
    }

    /**
     * Closes the SDK login page before finishing the activity. It needs verifyHelper, which
     * initListeners creates.
     */
    public void quitLoginPage() {
        verifyHelper.quitLoginPage();
        finish();
    }

    /**
     * Called after destroy. Any later callback that reads context or loginClient sees null.
     */
    public void releaseResources() {
        context = null;
        loginClient = null;
        if (loginController != null)
            loginController.releaseListeners();
    }

    public void fetchLoginToken(int expiredTime) {
        verifyHelper.getLoginToken(this, expiredTime);
    }

    public void stopVerify() {
        if (loginController != null)
            loginController.quitPage();
    }

    public void initListeners() {
        resultCallback = new ResultCallback<VerifyResultResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // Retries while retryCount is 0, 1 or 2. A token therefore gets the first request
                // plus three retries, and the fourth failure shows the error and closes the page.
                if (loginClient == null)
                    return;
                if (!(retryCount > 2)) {
                    retryCount++;
                    requestLogin(token, resultCallback);
                    return;
                }

                CommonUtil.showMessage(context, error.getErrorMessage());
                quitLoginPage();
            }

            @Override
            public void onSuccess(VerifyResultResp data) {
                //保存当前用户信息到realm数据库中
                UserInfo userInfo = new UserInfo();
                // A null response stores empty strings in every user field.
                userInfo.setUserId(data == null ? "" : data.getUserId());
                userInfo.setNickName(data == null ? "" : data.getNickname());
                userInfo.setUserName(data == null ? "" : data.getUsername());
                userInfo.setAvatarUrl(data == null ? "" : data.getAvatar());
                RealmHelper.saveUser(userInfo);
                //保存登录成功的cookie信息
                CookieRealmHelper.saveCookieWithVerify(context, CookieUtils.getWebViewCookie(), data);
                //重置信息
                RefreshUserInfoService.setClient(new NativeApiClient(context));
                //为当前登录用户打标签
                new PushLogin().login(data == null ? "" : data.getUserId());
                //重新初始化推送管理器
                PushInitializer.init(context);
                //发送全局刷新事件
                EventBus.getDefault().post(new EventOnForcePageReload(false));
                //关闭当前页面
                quitLoginPage();
            }
        };
        tokenListener = new UMTokenResultListener() {
            @Override
            public void onTokenFailed(String s) {
                // Marks that a result arrived, so a pending delayed showLoading is skipped.
                tokenResultReceived = true;

                Logger.i(TAG + ", 获取token失败：" + s);
                try {
                    UMTokenRet fromJson = UMTokenRet.fromJson(s);
                    // An unparsable failure text returns here and skips hideLoginLoading at the
                    // end.
                    if (fromJson == null)
                        return;
                    // 700000：用户取消登录
                    if ("700000".equals(fromJson.getCode())) {
                        quitLoginPage();
                    } else if (loginController != null) {
                        loginController.hideLoading();
                        loginController.showHint(fromJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the code checks and after a caught exception, but not after the
                // early null return.
                verifyHelper.hideLoginLoading();
            }

            @Override
            public void onTokenSuccess(String s) {
                tokenResultReceived = true;

                try {
                    UMTokenRet fromJson = UMTokenRet.fromJson(s);
                    if (fromJson == null) {
                        handleNullToken();
                        return;
                    }
                    // This code is only logged; the page stays open for the user.
                    if ("600001".equals(fromJson.getCode())) {
                        Logger.i(TAG + ", 唤起授权页成功：" + s);
                    }
                    if ("600000".equals(fromJson.getCode())) {
                        Logger.i(TAG + ", 获取token成功：" + s);
                        // Only this code starts the server request, and the helper's listeners are
                        // released once the request is sent.
                        requestLogin(fromJson.getToken(), resultCallback);
                        loginController.releaseListeners();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // 获取实例
        verifyHelper = UMVerifyHelper.getInstance(this, tokenListener);

        //设置鉴权秘钥
        verifyHelper.setAuthSDKInfo(AppConfig.getInstance().getWeixinSecret());
        //验证当前环境是否能够进行本机号码校验
        verifyHelper.checkEnvAvailable(2);
        verifyHelper.setUIClickListener((code, context, jsonObj) -> {
            Logger.i("code=" + code + " jsonObjectStr=" + jsonObj);
            // 700002：点击协议勾选框
            if ("700002".equals(code)) {
                // The event JSON must carry an isChecked boolean; a missing field throws inside
                // the click listener.
                boolean isChecked = JsonParser.parseString(jsonObj).getAsJsonObject().get("isChecked").getAsBoolean();
                tokenResultReceived = false;
                verifyHelper.hideLoginLoading();
                // For example, checking the box at 0 ms posts a task for 500 ms. If onTokenSuccess
                // fires at 300 ms, the flag is true and no loading shows. Unchecking only hides
                // loading.
                if (isChecked)
                    handler.postDelayed(() -> {
                        if (loginController != null && !tokenResultReceived)
                            loginController.showLoading();
                    }, 500);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes both the SDK page and the activity instead of using the default navigation.
        quitLoginPage();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        loginClient = new NativeApiClient(context);
        // Created on the main looper before the helper, so the delayed loading task runs on the UI
        // thread.
        handler = new LoginHandler(Looper.getMainLooper(), this);

        initListeners();

        // Must come after initListeners, because the helper receives the verifyHelper created
        // there.
        loginController = new OneKeyLoginHelper(this, verifyHelper);
        loginController.setHandler(handler);
        //启动免密鉴权
        startAuthFlow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //remove所有消息，避免内存泄漏
        if (handler != null) {
            // Dropping all pending tasks keeps the delayed showLoading from running after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        //销毁授权页
        stopVerify();

        releaseResources();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent rebuilds the listeners and the helper and restarts the flow on the same
        // instance, so retryCount keeps its value.
        initListeners();

        loginController = new OneKeyLoginHelper(this, verifyHelper);

        //启动免密鉴权
        startAuthFlow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the helper must already exist; onCreate creates it first.
        loginController.fetchConfig();
    }

    /**
     * Holds the activity through WeakHandler. It handles no messages and only runs posted tasks
     * such as the delayed loading check.
     */
    static class LoginHandler extends WeakHandler<OneKeyLoginActivity> {

        LoginHandler(Looper looper, OneKeyLoginActivity activity) {
            super(looper, activity);
        }

        @Override
        protected void handleMessage(OneKeyLoginActivity activity, Message msg) {

        }
    }
}
