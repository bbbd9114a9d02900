/*
 * Customizes the carrier one-key login page that the verify SDK shows, and reacts to taps on it.
 * The constructor reads the locally saved app config to collect agreement links. setupAuthUi then
 * registers a custom layout and a UI config on the shared verify helper. When the SDK inflates
 * that layout, bindViews wires the back, register and other-login buttons. fetchConfig requests a
 * fresh config only to learn whether registration is open. The hint and progress views exist only
 * after that inflation, and hints are hidden through the handler passed to setHandler.
 */
package cn.calsaza.uikit.ui.login;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.PrivacyInfo;
import cn.calsaza.uikit.ui.LoadActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class OneKeyLoginHelper {
    /**
     * True while a hint is on screen and its hide callback is still pending; showHint reads it to
     * cancel the earlier callback before posting a new one.
     */
    private boolean hintShowing = false;
    private OneKeyLoginActivity activity;
    private Context appContext;
    private TextView hintView;
    private ProgressBar loadingView;
    /**
     * Must be supplied through setHandler before showHint has a message to show, because showHint
     * posts the delayed hide on it without a null check.
     */
    private Handler handler;

    private UMVerifyHelper verifyHelper;

    private String registerHint;

    /**
     * Starts false and becomes true only after loadAppConfig succeeds with a config that turns
     * registration on; a failed request leaves it unchanged, so the register button shows the hint
     * instead.
     */
    boolean registerEnabled;

    /**
     * Holds only the agreement entries the constructor keeps; setupAuthUi passes at most the first
     * two of them to the auth page.
     */
    private List<PrivacyInfo> privacyList;

    public OneKeyLoginHelper(OneKeyLoginActivity activity, UMVerifyHelper verifyHelper) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.verifyHelper = verifyHelper;

        registerHint = appContext.getString(StringResources.register_off_hint);

        privacyList = new ArrayList<>();

        AppConfigModel configModel = AppInfoUtils.getAppConfig(appContext);

        // With no saved config, or an empty privacy object, the list stays empty and the auth page
        // shows no app agreements.
        JSONObject privacy = configModel == null ? null : JSON.parseObject(configModel.getPrivacy());
        if (privacy != null && !privacy.isEmpty()) {
            for (Map.Entry<String, Object> entry : privacy.entrySet()) {
                String key = entry.getKey();
                // Keeps only entries whose key is exactly one of the two agreement titles. Their
                // order follows the parsed object's entry order, which decides which one becomes
                // agreement one and which becomes agreement two.
                if (!key.equals("用户注册协议") && !key.equals("隐私政策")) {
                    continue;
                }
                privacyList.add(new PrivacyInfo(entry.getKey(), entry.getValue().toString()));
            }
        }
    }

    /**
     * Called from the layout delegate's onViewCreated, so hintView and loadingView stay null until
     * the SDK inflates the page; that is why the hint and loading methods check for null.
     */
    private void bindViews(View rootView) {
        ImageView backView = rootView.findViewById(ViewIds.iv_back);
        backView.setOnClickListener(v -> {
            if (null != activity) activity.quitLoginPage();
        });

        ImageView logoView = rootView.findViewById(ViewIds.iv_logo);
        GlideLoader.loadUrlWithSize(appContext, UrlConfig.getInstance().getBaseUrl() + "/include/json.php?action=getSystemLogo", 70, 70, 16f, RoundedCornersTransformation.CornerType.ALL, 21, Color.WHITE, logoView);

        TextView registerBtn = rootView.findViewById(ViewIds.tv_register);
        registerBtn.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(registerBtn)) {
                return;
            }
            // Uses the flag from the latest successful config fetch; before any fetch succeeds,
            // the register page never opens and the hint is shown.
            if (registerEnabled) {
                LoadActivity.launchLoadPage(activity, UrlConfig.getInstance().getBaseUrl() + "/register.html");
            } else {
                showHint(registerHint);
            }
        });

        TextView loginBtn = rootView.findViewById(ViewIds.tv_other_login);
        loginBtn.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(loginBtn)) {
                return;
            }
            if (null != activity) {
                // Opens the other sign-in page first, then closes the one-key page.
                activity.openSignIn();
                activity.quitLoginPage();
            }
        });

        hintView = rootView.findViewById(ViewIds.tv_login_hint);

        loadingView = rootView.findViewById(ViewIds.pb_login);
    }

    private void loadAppConfig() {
        ResultCallback<AppConfigModel, ApiError> configCallback = new ResultCallback<AppConfigModel, ApiError>() {
            @Override
            public void onSuccess(AppConfigModel result) {
                AppInfoUtils.saveAppConfig(appContext, result);
                // A null result leaves registration off.
                registerEnabled = result != null && result.isTurnOnRegister();
            }

            @Override
            public void onFail(ApiError error) {

            }
        };
        NativeApiClient apiClient = new NativeApiClient(appContext);

        apiClient.getAppConfig(configCallback);

    }

    /**
     * 设置授权登录界面
     */
    public void setupAuthUi() {
        // Clears any layouts registered earlier, so calling setupAuthUi again replaces them
        // instead of adding to them.
        verifyHelper.removeAuthRegisterXmlConfig();
        verifyHelper.removeAuthRegisterViewConfig();

        // Only on API level 26 exactly does the page take the orientation of the activity behind
        // it; every other level uses sensor portrait.
        int screenOrientation =
                Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                        ? ActivityInfo.SCREEN_ORIENTATION_BEHIND
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        verifyHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig
                .Builder()
                .setLayout(LayoutRes2.view_verify_auth,
                        new UMAbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {

                                bindViews(view);

                            }
                        })
                .build());

        UMAuthUIConfig.Builder privacyBuilder = new UMAuthUIConfig.Builder();
        // Each name is wrapped in 《》 to form the link text. With a single entry only agreement one
        // is set, and entries past the second are ignored.
        if (!privacyList.isEmpty()) {
            int size = privacyList.size();
            if (size >= 1) {
                PrivacyInfo privacyInfo = privacyList.get(0);
                privacyBuilder.setAppPrivacyOne("《" + privacyInfo.getName() + "》", privacyInfo.getUrl());
            }
            if (size >= 2) {
                PrivacyInfo privacyInfo = privacyList.get(1);
                privacyBuilder.setAppPrivacyTwo("《" + privacyInfo.getName() + "》", privacyInfo.getUrl());
            }
        }

        // Hides the SDK's own nav bar, logo, slogan and switch-account link, since the inflated
        // layout supplies its own. The privacy checkbox starts visible and unchecked.
        verifyHelper.setAuthUIConfig(privacyBuilder
                .setNavHidden(true)

                .setLogoHidden(true)

                .setSloganHidden(true)

                .setSwitchAccHidden(true)

                .setPrivacyState(false)

                .setCheckboxHidden(false)

                .setLightColor(true)

                .setStatusBarColor(0)

                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

                .setWebNavTextSize(20)

                .setNumberSize(26)

                .setNumFieldOffsetY(186)

                .setNumberColor(Color.BLACK)

                .setLogBtnOffsetY(254)

                .setLogBtnText("本机号码一键登录")

                .setLogBtnTextSize(16)

                .setLogBtnTextColor(Color.WHITE)

                .setLogBtnHeight(44)

                .setLogBtnMarginLeftAndRight(53)

                .setLogBtnBackgroundPath("shape_verify_one_key_login_bg")

                .setCheckBoxWidth(20)

                .setCheckBoxHeight(20)

                .setUncheckedImgPath("img_verify_privacy_uncheck_bg")

                .setCheckedImgPath("img_verify_privacy_check_bg")

                .setProtocolGravity(Gravity.START | Gravity.TOP)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyBefore("登录即代表您已阅读并同意")
                .setAppPrivacyColor(Color.parseColor("#FF999999"), Color.BLACK)
                .setPrivacyTextSize(12)

                .setPrivacyMargin(26)

                .setScreenOrientation(screenOrientation)

                .setAuthPageActIn("in_activity", "out_activity")

                .setAuthPageActOut("", "out_activity")

                .setProtocolAction("cn.calsaza.uikit.protocolWeb")

                .setLogBtnToastHidden(false)

                .create());
    }

    public void hideLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
    }

    public void fetchConfig() {
        loadAppConfig();
    }

    public void quitPage() {
        verifyHelper.quitLoginPage();
    }

    public void releaseListeners() {
        verifyHelper.setAuthListener(null);
        verifyHelper.setUIClickListener(null);
        verifyHelper.removeAuthRegisterViewConfig();
        verifyHelper.removeAuthRegisterXmlConfig();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void showLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows msg for 2000 ms; an empty message or an unbound hint view does nothing. A second call
     * while a hint is showing removes every pending callback on the handler. The new text then
     * gets its full 2000 ms instead of being hidden early by the old timer.
     */
    public void showHint(String msg) {
        if (TextUtils.isEmpty(msg) || hintView == null) {
            return;
        }
        if (hintShowing) {
            handler.removeCallbacksAndMessages(null);
        }
        hintShowing = true;

        hintView.setText(msg);
        hintView.setVisibility(View.VISIBLE);
        handler.postDelayed(() -> {
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
            hintShowing = false;
        }, 2000);
    }
}
