/*
 * Hosts the sign-in screen: password and SMS forms, a privacy consent checkbox, and a horizontal
 * row of third-party and one-key login buttons. onCreate binds the views and applies stored site
 * texts, then initData fetches the app config and the platform list from the server and shows the
 * password form. Each login route ends in a LoginClient request whose success goes through
 * onLoginSuccess, which persists tokens, user and cookies, starts push, posts a page reload event
 * and finishes the activity. Failures appear on the timed hint line. The static activeCount is
 * raised by the two start methods and lowered in onDestroy, so those entry points do not launch a
 * second screen while one is alive.
 */
package cn.calsaza.uikit.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.AppConfig;
import cn.calsaza.business.model.AliLoginInfoModel;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.command.base.Control;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.LoginClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.LoginThirdPlatformResp;
import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.platform.callback.CommandCallback;
import cn.calsaza.platform.command.AliAuthCommand;
import cn.calsaza.platform.command.UmAuthCancelCommand;
import cn.calsaza.platform.command.UmAuthLogoutCommand;
import cn.calsaza.platform.command.UmAuthorizeCommand;
import cn.calsaza.platform.command.UmLoginCommand;
import cn.calsaza.thirdparty.AlipayAuth;
import cn.calsaza.thirdparty.FacebookAuth;
import cn.calsaza.thirdparty.PushLogin;
import cn.calsaza.thirdparty.QqAuth;
import cn.calsaza.thirdparty.SinaAuth;
import cn.calsaza.thirdparty.WeixinAuth;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.PushInitializer;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.service.RefreshUserInfoService;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.login.adapter.ThirdPlatformAdapter;
import cn.calsaza.uikit.ui.login.dialog.AgreePrivacyDialogFragment;
import cn.calsaza.uikit.ui.widget.PasswordLoginView;
import cn.calsaza.uikit.ui.widget.SmsLoginView;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SignInActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used as the context for every client, util and message
     * call below.
     */
    private Context mContext;

    private LoginClient loginClient;
    private TextView hintView;
    private CheckBox privacyCheckBox;
    private TextView privacyTextView;
    private TextView quickLoginView;
    private PasswordLoginView passwordLoginView;
    private SmsLoginView smsLoginView;

    /**
     * smsLoginEnabled, registerEnabled and appReviewEnabled start false and are set only by the
     * app config response in fetchAppConfig, which runs on create and on every resume.
     */
    private boolean smsLoginEnabled;
    private boolean registerEnabled;
    private boolean appReviewEnabled;
    private RecyclerView thirdPartyList;
    private ThirdPlatformAdapter thirdPlatformAdapter;
    /**
     * Created in onCreate and set to null in onDestroy; showHintMessage checks it for null, so an
     * error that arrives after destruction is ignored.
     */
    private SignInHandler handler;
    /**
     * Text of the consent line. It starts as the bundled string and is replaced by the site config
     * value in loadSiteConfig before setupPrivacyText turns it into links.
     */
    private String privacyText;

    // 错误信息显示状态
    private boolean hintShowing = false;

    /**
     * Counts sign-in screens started through start or startFromFragment and not yet destroyed.
     * Both refuse to launch while it is 1 or more, and onDestroy lowers it without going below 0.
     */
    public static int activeCount = 0;

    /**
     * Handler on the main looper whose messages are ignored; it is used only to post and cancel
     * the delayed hide of the hint line.
     */
    static class SignInHandler extends WeakHandler<SignInActivity> {
        SignInHandler(Looper looper, SignInActivity ref) {
            super(looper, ref);
        }

        @Override
        protected void handleMessage(final SignInActivity ref, final Message msg) {

        }
    }

    /**
     * Launches the sign-in screen for a result with request code 90. It does nothing when parent
     * is null or destroyed, or when a screen is already counted as active. The count is raised
     * before the launch.
     */
    public static void start(Activity parent){
        if (null != parent && !parent.isDestroyed() && activeCount < 1) {
            activeCount = activeCount + 1;
            Intent intent = new Intent(parent, SignInActivity.class);
            parent.startActivityForResult(intent, 90);
        }

    }

    /**
     * Fragment variant of start with the same request code 90 and the same activeCount guard; the
     * result is delivered to the fragment's onActivityResult rather than to its activity.
     */
    public static void startFromFragment(Fragment parentFragment) {
        if (null != parentFragment && null != parentFragment.getActivity() && activeCount < 1) {
            activeCount = activeCount + 1;
            Intent intent = new Intent(parentFragment.getActivity(), SignInActivity.class);
            parentFragment.startActivityForResult(intent, 90);
        }
    }

    /**
     * False until initView has bound the checkbox.
     */
    public boolean isPrivacyChecked() {
        return null != privacyCheckBox && privacyCheckBox.isChecked();
    }

    /**
     * Ticks the consent checkbox if it is bound; a no-op before initView.
     */
    public void checkPrivacy() {
        if (null != privacyCheckBox) {
            privacyCheckBox.setChecked(true);
        }
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    /**
     * Clears focus and makes the view unfocusable before hiding the keyboard, so the view cannot
     * take focus again until showFocusKeyboard restores it.
     */
    public void hideFocusKeyboard(View view) {
        view.clearFocus();
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(view);
    }

    /**
     * Focusability must be restored before requestFocus, because a view that is not focusable in
     * touch mode refuses focus and the keyboard would then have no target.
     */
    public void showFocusKeyboard(View view) {
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
        view.findFocus();
        // 显示键盘
        InputMethodUtil.showKeyboard(view);
    }

    /**
     * Needs the views from initView. When no site config is stored it returns before
     * setupPrivacyText, so the consent line keeps the text from the layout.
     */
    public void loadSiteConfig() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(mContext);
        if (null == siteConfig) {
            return;
        }
        passwordLoginView.applySiteConfig(siteConfig);
        smsLoginView.applySiteConfig(siteConfig);
        quickLoginView.setText(siteConfig.getTextQuickLogin());
        thirdPlatformAdapter.updateOneKeyLoginText(siteConfig);
        privacyText = siteConfig.getTextAgreePrivacyAndProtocol();
        setupPrivacyText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The handler must exist before any view can call showHintMessage.
        handler = new SignInHandler(Looper.getMainLooper(), this);
        // Default consent text, kept if the site config is missing.
        privacyText = mContext.getString(StringResources.agree_privacy_policy_and_user_protocol);
        loginClient = new LoginClient(mContext);
        setContentView(LayoutRes2.activity_sign_in);
        // initView must run before loadSiteConfig and initData, because both write into the views
        // it binds.
        initView();
        loadSiteConfig();
        initData();
    }

    private void initView() {
        View signInRoot = findTypedView(ViewIds.root);
        // Pushes the root down by the status bar height so content starts below it. The root's
        // layout params must be margin params, or the cast fails.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) signInRoot.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        signInRoot.setLayoutParams(layoutParams);
        hintView = findTypedView(ViewIds.tv_login_hint);
        ImageView closeView = findTypedView(ViewIds.iv_close);
        closeView.setOnClickListener(v -> {
            SignInActivity.super.onBackPressed();
        });
        privacyCheckBox = findTypedView(ViewIds.cb_privacy_toggle);
        privacyTextView = findTypedView(ViewIds.tv_agree_privacy);
        passwordLoginView = findTypedView(ViewIds.view_password_login);
        passwordLoginView.setPossessActivity(this);
        smsLoginView = findTypedView(ViewIds.view_sms_login);
        smsLoginView.setPossessActivity(this);
        // Initialized once here; onDestroy calls release on the same view.
        smsLoginView.initGeetest();
        quickLoginView = findTypedView(ViewIds.tv_quick_login);
        thirdPartyList = findTypedView(ViewIds.recycler_third_party_login);
        thirdPartyList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The divider is painted in the transparent colour with 14.5f, the same figure
        // fetchThirdPlatforms uses per gap, in dp, when centring the row.
        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(mContext);
        VerticalDividerItemDecoration divider = builder.setPaint(
                PaintFactory.createPaintWithColorRes(mContext, ColorRes2.transparent, 14.5f))
                .build();
        thirdPartyList.addItemDecoration(divider);
        thirdPlatformAdapter = new ThirdPlatformAdapter(mContext);
        thirdPartyList.setAdapter(thirdPlatformAdapter);
        // One-key login skips the consent check. Every other platform needs the checkbox ticked;
        // otherwise a consent dialog is added that holds the clicked item in its
        // AgreePrivacyCallback.
        thirdPlatformAdapter.setItemClickListener((view, position, item) -> {
            if ("oneKeyLogin".equals(item.getCode())) {
                loginWithOneKey();
            } else {
                if (isPrivacyChecked()) {
                    loginWithThirdPlatform(item);
                } else {
                    AgreePrivacyDialogFragment dialogFragment = AgreePrivacyDialogFragment.newInstance();
                    dialogFragment.setListener(new AgreePrivacyCallback(SignInActivity.this, dialogFragment, item));
                    // Committed at once, with state loss allowed, so adding the dialog does not
                    // throw if the activity state has already been saved.
                    getSupportFragmentManager().beginTransaction().add(dialogFragment, "").commitNowAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Turns the first and last quoted titles in privacyText into tappable links that open the
     * privacy policy and user agreement URLs from the stored app config in LoadActivity. If the
     * config or its keys are missing, the URLs stay empty but the spans are still applied.
     */
    private void setupPrivacyText() {
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(mContext);
        String privacyContent = "";
        String userContent = "";
        if (null != appConfig) {
            // The privacy field is parsed as a JSON object keyed by document title. Only the user
            // registration agreement and privacy policy keys are read, and their values are cast
            // to String.
            JSONObject privacyJson = JSON.parseObject(appConfig.getPrivacy());
            if (null != privacyJson && !privacyJson.isEmpty()) {
                for (Map.Entry<String, Object> entry : privacyJson.entrySet()) {
                    String key = entry.getKey();
                    if (key.equals("用户注册协议")) {
                        userContent = (String) entry.getValue();
                    }
                    if (key.equals("隐私政策")) {
                        privacyContent = (String) entry.getValue();
                    }
                }
            }
        }
        LoginPrivacyUrlSpan privacySpan = new LoginPrivacyUrlSpan(privacyContent);
        privacySpan.setListener(url -> LoadActivity.launchLoadPage(SignInActivity.this, url));
        LoginPrivacyUrlSpan agreementSpan = new LoginPrivacyUrlSpan(userContent);
        agreementSpan.setListener(url -> LoadActivity.launchLoadPage(SignInActivity.this, url));
        if (TextUtils.isEmpty(privacyText)) {
            return;
        }
        // Titles are marked with 《》 by default; straight double quotes are used only when no 《 is
        // present but a quote is.
        String leftQuote = "《", rightQuote = "》";
        if (!privacyText.contains(leftQuote) && privacyText.contains("\"")) {
            leftQuote = "\"";
            rightQuote = "\"";
        }
        // Example: in 'Agree to 《A》 and 《B》', start1 is 9 and end1 is 12, covering 《A》 with its
        // brackets. If there is no opening mark, or no closing mark after it, end1 becomes 0, so
        // the text is shown plain and unlinked.
        int start1 = privacyText.indexOf(leftQuote);
        int end1 = privacyText.indexOf(rightQuote, start1 + 1) + 1;
        if (start1 < 0 || end1 <= start1) {
            privacyTextView.setText(privacyText);
            return;
        }
        // The second span runs back from the last closing mark to the opening mark before it. In
        // the example, lastIndexOf('》') is 19, so start2 is 17 and end2 is 20. With only one
        // title, both spans cover the same range.
        int start2 = privacyText.lastIndexOf(leftQuote, privacyText.lastIndexOf(rightQuote) - 1);
        int end2 = privacyText.lastIndexOf(rightQuote) + 1;
        SpannableString ss = new SpannableString(privacyText);
        ss.setSpan(privacySpan, start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(agreementSpan, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyTextView.setText(ss);
        // Without LinkMovementMethod the spans would not receive taps.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 查询app配置
     */
    private void fetchAppConfig() {
        // Saves the response, which setupPrivacyText and fetchThirdPlatforms read back from
        // storage, and sets the three switches; a null response turns all three off. A failure
        // leaves the earlier values in place.
        NativeApiClient nativeApiClient = new NativeApiClient(mContext);
        nativeApiClient.getAppConfig(new ResultCallback<AppConfigModel, ApiError>() {
            @Override
            public void onSuccess(AppConfigModel data) {
                AppInfoUtils.saveAppConfig(mContext, data);
                smsLoginEnabled = (null != data && data.isTurnOnSmsLogin());
                registerEnabled = (null != data && data.isTurnOnRegister());
                appReviewEnabled = (null != data && data.isTurnOnAppReview());
                if (null != passwordLoginView) {
                    // Password mode is forced only when SMS login is off; when SMS login is on,
                    // the view's current mode is left as it is.
                    if (!smsLoginEnabled) {
                        passwordLoginView.showPasswordLoginMode();
                    }
                }
            }

            @Override
            public void onFail(ApiError err) {
            }
        });
    }

    /**
     * 查询三方登录渠道
     */
    private void fetchThirdPlatforms() {
        // Fills the platform row from the server list, appends a one-key item when the stored
        // config allows it, and centres the row. An empty or null list, or a failure, hides the
        // row.
        loginClient.getThirdPlatforms(new ResultCallback<List<LoginThirdPlatformResp>, ApiError>() {
            @Override
            public void onSuccess(List<LoginThirdPlatformResp> data) {
                if (null != data && !data.isEmpty()) {
                    // In app review mode the server platforms are dropped, leaving at most the
                    // one-key item. The flag holds whatever fetchAppConfig has set so far, and is
                    // still false if that response has not arrived.
                    if (appReviewEnabled) {
                        data.clear();
                    }
                    // Reads the stored config, which may come from an earlier save if this
                    // session's fetch has not finished.
                    AppConfigModel appConfig = AppInfoUtils.getAppConfig(mContext);
                    boolean enableOneKey = (null != appConfig && appConfig.isOpenOneKeyLogin());
                    if (enableOneKey) {
                        LoginThirdPlatformResp oneKey = new LoginThirdPlatformResp();
                        // The code oneKeyLogin is what the click listener in initView matches to
                        // start one-key login. The icon comes from a local drawable instead of a
                        // URL.
                        oneKey.setCode("oneKeyLogin");
                        oneKey.setIconDrawableId(DrawableRes2.img_one_key_login_icon);
                        oneKey.setIcon(null);
                        data.add(oneKey);
                    }
                    thirdPlatformAdapter.setItems(data);
                    thirdPartyList.setVisibility(View.VISIBLE);
                    // The row is centred by hand. With 4 items at 2x density, the items take 4 ×
                    // 70 = 280 px and the gaps 3 × 29 = 87 px, so 367 px of content on a 1080 px
                    // screen gives a start margin of (1080 − 367) / 2 = 356 px.
                    int count = data.size();
                    int itemWidth = DensityUtil.dpToPx(mContext, 35f);
                    int itemDivider = DensityUtil.dpToPx(mContext, 14.5f) * (count - 1);
                    int contentWidth = itemWidth * count + itemDivider;
                    int startMargin = (int) ((screenWidth - contentWidth) / 2f);
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) thirdPartyList.getLayoutParams();
                    mlp.setMarginStart(startMargin);
                    thirdPartyList.setLayoutParams(mlp);
                } else {
                    thirdPartyList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ApiError err) {
                thirdPartyList.setVisibility(View.GONE);
            }
        });
    }

    //////////////////////////////
    //////////////////////////////
    //////////// 登录 ////////////
    //////////////////////////////
    //////////////////////////////

    /**
     * 一键登录
     */
    private void loginWithOneKey() {
        // Asks the verify helper to check whether one-key login is available. On token success
        // this screen hands over to OneKeyLoginActivity and finishes. On failure the message from
        // the returned JSON is shown, a null parse shows nothing, and parse exceptions are only
        // printed.
        UMVerifyHelper mHelper = UMVerifyHelper.getInstance(mContext, new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                OneKeyLoginActivity.start(SignInActivity.this);
                finish();
            }

            @Override
            public void onTokenFailed(String s) {
                UMTokenRet uMTokenRet = null;
                try {
                    uMTokenRet = UMTokenRet.fromJson(s);
                    if (null == uMTokenRet) {
                        return;
                    }
                    CommonUtil.showMessage(mContext, uMTokenRet.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mHelper.setAuthSDKInfo(AppConfig.getInstance().getWeixinSecret());
        mHelper.checkEnvAvailable(2);
    }

    /**
     * 第三方登录
     *
     * @param item 类型
     */
    final void loginWithThirdPlatform(LoginThirdPlatformResp item) {
        if (null == item) {
            return;
        }
        // A null item or an unrecognised code does nothing; each of the five known codes routes to
        // its own platform flow below.
        String code = item.getCode();
        // 微信
        if ("wechat".equals(code))
            loginWithWechat();
            // qq
        else if ("qq".equals(code))
            loginWithQq();
            // 支付宝
        else if ("alipay".equals(code))
            loginWithAlipay();
            // 微博
        else if ("sina".equals(code))
            loginWithWeibo();
            // facebook
        else if ("facebook".equals(code))
            loginWithFacebook();
    }

    /**
     * 第三方登录 - 支付宝
     */
    private void loginWithAlipay() {
        // First fetches the auth info string from the server, sending an empty string when the
        // response is null, then runs the Alipay auth command with it. A result of fail is
        // ignored; anything else is parsed as JSON, and its access_token is sent as the token with
        // empty open and union ids.
        loginClient.getAliLoginInfo(new ResultCallback<AliLoginInfoModel, ApiError>() {
            @Override
            public void onSuccess(AliLoginInfoModel data) {
                Map<String, Object> params = new HashMap<>();
                params.put("activity", SignInActivity.this);
                params.put("aliAuthInfo", null == data ? "" : data.getAuthInfo());
                Control.INSTANCE.doCommand(new AliAuthCommand(new AlipayAuth()), params, (CommandCallback<String>) result -> {
                    if (!result.equals("fail")) {
                        JsonObject jsonObject = (JsonObject) JsonParser.parseString(result);
                        String token = null == jsonObject ? "" : jsonObject.get("access_token").getAsString();
                        loginByThirdPartyToken("alipay", token, "", "");
                    }
                });
            }

            @Override
            public void onFail(ApiError err) {
                CommonUtil.showMessage(mContext, err.getErrorMessage());
            }
        });
    }

    /**
     * 第三方登录 - facebook
     */
    private void loginWithFacebook() {
        // Facebook goes through loginByThirdPartyInfo with uid, avatar URL and name instead of a
        // token; a null data map sends empty strings.
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Logger.i("facebook login response : " + (null == data ? null : data.keySet()));
                String uid = (null == data) ? "" : data.get("uid");
                String iconUrl = (null == data) ? "" : data.get("iconurl");
                String nickName = (null == data) ? "" : data.get("name");
                loginByThirdPartyInfo(uid, iconUrl, nickName);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Logger.i("facebook login onError");
                String msg = (null == t) ? "" : t.getMessage();
                CommonUtil.showMessage(mContext, msg);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.i("facebook login onCancel");
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("activity", this);
        params.put("umAuthListener", listener);
        // No command callback is passed, so the outcome arrives only through umAuthListener; the
        // same holds for the QQ, Weibo and WeChat flows.
        Control.INSTANCE.doCommand(new UmAuthorizeCommand(new FacebookAuth()), params, null);
    }

    /**
     * 第三方登录 - qq
     */
    private void loginWithQq() {
        // QQ sends accessToken, openid and unionid. A null map sends empty strings; keys missing
        // from the map give null.
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Logger.i("qq login response : " + (null == data ? null : data.keySet()));
                String accessToken = (null == data) ? "" : data.get("accessToken");
                String openid = (null == data) ? "" : data.get("openid");
                String unionId = (null == data) ? "" : data.get("unionid");
                loginByThirdPartyToken("qq", accessToken, openid, unionId);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Logger.i("qq login onError");
                String msg = (null == t) ? "" : t.getMessage();
                CommonUtil.showMessage(mContext, msg);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.i("qq login onCancel");
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("activity", this);
        params.put("umAuthListener", listener);
        Control.INSTANCE.doCommand(new UmAuthCancelCommand(new QqAuth()), params, null);
    }

    /**
     * 第三方登录 - weibo
     */
    private void loginWithWeibo() {
        // Weibo sends access_token, uses uid as the open id and sends no union id.
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Logger.i("weibo login start");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Logger.i("weibo login response : " + (null == data ? null : data.keySet()));
                String accessToken = (null == data) ? "" : data.get("access_token");
                String openid = (null == data) ? "" : data.get("uid");
                loginByThirdPartyToken("sina", accessToken, openid, "");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Logger.i("weibo login onError");
                String msg = (null == t) ? "" : t.getMessage();
                CommonUtil.showMessage(mContext, msg);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.i("weibo login onCancel");
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("activity", this);
        params.put("umAuthListener", listener);
        Control.INSTANCE.doCommand(new UmAuthLogoutCommand(new SinaAuth()), params, null);
    }

    /**
     * 第三方登录 - weixin
     */
    private void loginWithWechat() {
        // WeChat reads the same accessToken, openid and unionid keys as QQ, and a cancel is
        // silent.
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Logger.i("wechat login response : " + (map == null ? null : map.keySet()));
                String accessToken = map == null ? "" : map.get("accessToken");
                String openId = map == null ? "" : map.get("openid");
                String unionId = map == null ? "" : map.get("unionid");
                loginByThirdPartyToken("wechat", accessToken, openId, unionId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.i("wechat login onError : " + (null == throwable ? "" : throwable.getMessage()));
                String msg = throwable != null ? throwable.getMessage() : "";
                CommonUtil.showMessage(mContext, msg);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("activity", this);
        params.put("umAuthListener", umAuthListener);
        Control.INSTANCE.doCommand(new UmLoginCommand(new WeixinAuth()), params, null);
    }

    /**
     * 加载app配置与三方登录渠道，并显示密码登录
     */
    @Override
    protected void initData() {
        super.initData();
        // Both fetches are only started here; their responses update the switches and the platform
        // row after the password form is already shown.
        fetchAppConfig();
        fetchThirdPlatforms();
        showPasswordLogin();
    }

    /**
     * 显示错误信息
     *
     * @param msg 错误信息
     */
    public void showHintMessage(String msg) {
        // Returns after onDestroy, when the handler is null.
        if (null == handler) {
            return;
        }
        // A hint already on screen has its pending hide cancelled, so each new message stays for
        // the full 2000 ms. removeCallbacksAndMessages(null) clears every runnable on this
        // handler.
        if (hintShowing) {
            handler.removeCallbacksAndMessages(null);
        }
        hintShowing = true;
        hintView.setText(msg);
        hintView.setVisibility(View.VISIBLE);
        handler.postDelayed(() -> {
            if (null != hintView) {
                hintView.setVisibility(View.GONE);
            }
            hintShowing = false;
        }, 2000);
    }

    /**
     * 登录成功
     *
     * @param user 用户信息
     */
    public void onLoginSuccess(LoginUserInfoResp user) {
        // Tokens, the user record and the login cookie are saved first. The refresh service then
        // gets a fresh client, push is bound to the user id and initialized, and only then is the
        // reload event posted and the screen finished. A null user saves nothing and leaves the
        // screen open.
        if (null == user) {
            return;
        }
        AppInfoUtils.saveAccessToken(mContext, user.getAccessToken());
        AppInfoUtils.saveRefreshToken(mContext, user.getRefreshToken());
        RealmHelper.saveUser(new UserInfo(user));
        CookieRealmHelper.saveCookieWithLogin(mContext, CookieUtils.getWebViewCookie(), user);
        RefreshUserInfoService.setClient(new NativeApiClient(mContext));
        PushLogin login = new PushLogin();
        login.login(user.getUserId());
        PushInitializer.init(mContext);
        // The event is posted with false.
        EventBus.getDefault().post(new EventOnForcePageReload(false));
        finish();
    }

    /**
     * 第三方信息登录
     *
     * @param openId  第三方唯一标识
     * @param icon    头像
     * @param nick    昵称
     */
    private void loginByThirdPartyInfo(String openId, String icon, String nick) {
        // The device description is brand and product joined by a space, for example 'BRAND
        // PRODUCT'; the device value is empty if no context is set.
        String phoneInfo = android.os.Build.BRAND + " " + android.os.Build.PRODUCT;
        Context ctx = mContext;
        String deviceValue = ctx == null ? "" : AppInfoUtils.getDeviceUniqueValue(ctx);
        loginClient.login(phoneInfo, "android", deviceValue, openId, icon, nick, new ResultCallback<LoginUserInfoResp, ApiError>() {
            @Override
            public void onSuccess(LoginUserInfoResp data) {
                onLoginSuccess(data);
            }

            @Override
            public void onFail(ApiError err) {
                // Failures that carry no message are not shown.
                if (err != null && !TextUtils.isEmpty(err.getErrorMessage())) {
                    showHintMessage(err.getErrorMessage());
                }
            }
        });
    }

    /**
     * 第三方token登录
     *
     * @param platform 第三方平台
     * @param token    凭据
     * @param openId   第三方唯一标识
     * @param unionId  唯一标识（云端统一标识）
     */
    private void loginByThirdPartyToken(String platform, String token, String openId, String unionId) {
        String phoneInfo = android.os.Build.BRAND + " " + android.os.Build.PRODUCT;
        Context ctx = mContext;
        String deviceValue = ctx == null ? "" : AppInfoUtils.getDeviceUniqueValue(ctx);
        // Same device fields and result handling as loginByThirdPartyInfo, but sent through
        // loginWithBindMobile, which also receives this activity's openUrl as a further callback.
        loginClient.loginWithBindMobile(platform, phoneInfo, "android", deviceValue, token, openId, unionId, new ResultCallback<LoginUserInfoResp, ApiError>() {
            @Override
            public void onSuccess(LoginUserInfoResp data) {
                onLoginSuccess(data);
            }

            @Override
            public void onFail(ApiError err) {
                if (err != null && !TextUtils.isEmpty(err.getErrorMessage())) {
                    showHintMessage(err.getErrorMessage());
                }
            }
        }, this::openUrl);
    }

    /**
     * 显示短信登录
     */
    public void showSmsLogin() {
        // After either showSmsLogin or showPasswordLogin, exactly one of the two forms is visible.
        smsLoginView.setVisibility(View.VISIBLE);
        passwordLoginView.setVisibility(View.GONE);
    }

    /**
     * 显示密码登录
     */
    public void showPasswordLogin() {
        passwordLoginView.setVisibility(View.VISIBLE);
        smsLoginView.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the SMS view can react to the new configuration.
        if (null != smsLoginView) {
            smsLoginView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Disables the swipe-back gesture for this screen.
        getSwipeBackLayout().setEnableGesture(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the config on every resume, so server switches take effect when the user
        // returns. On the first start this repeats the fetch already made in initData.
        fetchAppConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the launch guard; clamped at 0 so an instance started some other way cannot drive
        // it negative.
        activeCount = activeCount >= 1 ? (activeCount - 1) : 0;
        if (null != smsLoginView) {
            smsLoginView.release();
        }
        if (null != handler) {
            // Cancels a pending hint hide so it cannot run after destruction, then drops the
            // handler so later showHintMessage calls return early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
