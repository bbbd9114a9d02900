/*
 * Builds the phone-number and SMS-code sign-in form inside a FrameLayout and drives it through the
 * owning SignInActivity. The constructor inflates the layout, wires every listener and fetches
 * area codes. The host must then call setPossessActivity and, before a code is requested,
 * initGeetest, since both depend on activity. Tapping receive-code checks the phone, optionally
 * runs the Geetest captcha, then requests an SMS. On success a countdown runnable re-posts itself
 * each second and sends ticks to CountdownHandler on the main looper, which rewrites the button
 * text. The login button sends area code, phone and code, and the result goes back to the
 * activity.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.client.LoginClient;
import cn.calsaza.nativeui.server.resp.LoginAreaCodeResp;
import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.uikit.ui.login.dialog.AgreePrivacyDialogFragment;
import cn.calsaza.uikit.ui.login.dialog.AreaCodeDialogFragment;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class SmsLoginView extends FrameLayout {

    /**
     * Main-looper handler that carries the countdown. release sets it to null, after which
     * countdownTask neither sends messages nor re-posts itself.
     */
    private CountdownHandler handler;

    // 101: countdown tick with remaining seconds, 102: countdown finished
    private static class CountdownHandler extends WeakHandler<SmsLoginView> {

        /**
         * Bound to the main looper by the constructor, so every text and color change happens on
         * the UI thread.
         */
        CountdownHandler(Looper looper, SmsLoginView view) {
            super(looper, view);
        }

        @Override
        protected void handleMessage(SmsLoginView view, Message msg) {
            // A null view means there is nothing left to update, so the message is dropped.
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case 101:
                    // msg.obj is the boxed remaining-seconds value posted by countdownTask. For
                    // example, 60 formats countDownRetryText with 60.
                    int seconds = (int) msg.obj;
                    view.receiveCodeView.setText(String.format(view.countDownRetryText, seconds));
                    // Recolors only on the first tick after the finish color was applied, so later
                    // ticks skip the setTextColor call.
                    if (view.receiveCodeView.getCurrentTextColor() == Color.parseColor("#FFFF4422")) {
                        view.receiveCodeView.setTextColor(Color.parseColor("#FF999999"));
                    }
                    break;
                case 102:
                    // Restores the finish color and the plain receive text, so the button reads as
                    // ready for another request.
                    view.receiveCodeView.setTextColor(Color.parseColor("#FFFF4422"));
                    view.receiveCodeView.setText(view.receiveCodeText);
                    break;
            }
        }
    }

    private final String tag = SmsLoginView.class.getSimpleName();

    private Context context;

    private LoginClient apiClient;

    private String baseUrl;

    SignInActivity activity;

    private TextView titleView;

    private TextView areaCodeView;

    EditText phoneEdit;

    EditText verifyCodeEdit;

    private TextView receiveCodeView;

    private TextView loginView;

    private TextView signUpView;

    private TextView passwordLoginView;

    private String countDownRetryText;

    private String receiveCodeText;

    private String enterPhoneHint;

    private String correctPhoneHint;

    private String registerOffHint;

    private GT3GeetestUtils geetestUtils;

    private GT3ConfigBean geetestConfig;

    String areaCode;

    /**
     * Seconds left in the current countdown. It is reset to 60 when it reaches 0, so the next
     * countdown starts full.
     */
    private int countdownSeconds = 60;

    /**
     * Set only by the sendVerifyCode callbacks and by countdownTask. While it is true, the
     * receive-code click sends nothing.
     */
    private boolean counting = false;

    /**
     * Each run posts the current value, decrements it and re-posts itself one second later.
     * Starting at 60 it posts 60, 59 … 1 over about a minute. The run that finds 0 resets the
     * state and sends the finish message.
     */
    private final Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            if (countdownSeconds > 0) {
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, 101, countdownSeconds));
                }
                countdownSeconds--;
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            } else {
                // State is reset before the finish message is sent, so a click handled right after
                // already sees counting as false.
                countdownSeconds = 60;
                counting = false;
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, 102, 0));
                }
            }
        }
    };

    public SmsLoginView(@NonNull Context context) {
        this(context, null);
    }

    public SmsLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Strings are loaded before initViews so the listeners and handler start with the defaults,
     * which applySiteConfig may replace later. initAreaCodes runs last because its callbacks write
     * into areaCodeView.
     */
    public SmsLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        baseUrl = UrlConfig.getInstance().getBaseUrl();

        countDownRetryText = context.getString(StringResources.count_down_retry);
        receiveCodeText = context.getString(StringResources.receive_verify_code);
        enterPhoneHint = context.getString(StringResources.login_phone_hint);
        correctPhoneHint = context.getString(StringResources.correct_login_phone_hint);
        registerOffHint = context.getString(StringResources.register_off_hint);

        handler = new CountdownHandler(Looper.getMainLooper(), this);

        apiClient = new LoginClient(context);
        initViews();

        initAreaCodes();
    }

    /**
     * Disables and dims the login button to 0.3 alpha when either field is empty, and enables it
     * at full alpha otherwise. The early return skips the work when the button is already dimmed;
     * 0.3F is the only dimmed value ever set.
     */
    private void updateLoginButton(String phone, String verifyCode) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
            if (loginView.getAlpha() == 0.3F) {
                return;
            }
            this.loginView.setEnabled(false);
            this.loginView.setClickable(false);
            this.loginView.setAlpha(0.30F);
        } else {
            this.loginView.setEnabled(true);
            this.loginView.setClickable(true);
            this.loginView.setAlpha(1.00F);
        }
    }

    /**
     * Requests the SMS code. challenge, validate and seccode carry the Geetest result and are
     * empty strings when the captcha is off. Both callbacks call geetestUtils, so initGeetest must
     * have run before any send. Success sets counting and schedules countdownTask to run at once.
     * Failure clears counting and shows any server message.
     */
    private void sendVerifyCode(@Nonnull String code, @Nonnull String phone,
                               String challenge, String validate, String seccode) {
        apiClient.sendVerifyCode(code, phone, challenge, validate, seccode, new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError data) {
                geetestUtils.showFailedDialog();

                counting = false;

                if (data != null && !TextUtils.isEmpty(data.getMessage()) && activity != null) {
                    activity.showHintMessage(data.getMessage());
                }
            }

            @Override
            public void onSuccess(String data) {
                geetestUtils.showSuccessDialog();
                if (counting) {
                    return;
                }

                counting = true;
                // 开始倒计时
                TaskScheduler.getInstance().schedule(countdownTask, 0, TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * Uses the first code in the server list. It falls back to 86 when the request fails or the
     * list is null or empty. The label always shows the code with a leading plus, e.g. +86.
     */
    private void loadAreaCodes() {
        apiClient.getAreaCodes(new ResultCallback<List<LoginAreaCodeResp>, ApiError>() {
            @Override
            public void onFail(ApiError data) {
                areaCode = "86";
                areaCodeView.setText("+" + areaCode);
            }

            @Override
            public void onSuccess(List<LoginAreaCodeResp> data) {
                if (data == null || data.isEmpty()) {
                    areaCode = "86";
                    areaCodeView.setText("+" + areaCode);
                } else {
                    areaCode = data.get(0).getCode();
                    areaCodeView.setText("+" + areaCode);
                }
            }
        });
    }

    /**
     * Passes a successful response to the activity. On a failure with code 201 only the message is
     * shown. Any other failure also clears the code field and refocuses it with the keyboard so a
     * new code can be typed.
     */
    final void login(@Nonnull String areaCode, @Nonnull String phone, @Nonnull String verifyCode) {
        apiClient.loginByThirdParty(areaCode, phone, verifyCode, new ResultCallback<LoginUserInfoResp, ApiError>() {
            @Override
            public void onSuccess(LoginUserInfoResp resp) {
                if (activity != null) {
                    activity.onLoginSuccess(resp);
                }
            }

            @Override
            public void onFail(ApiError data) {
                if (data != null && data.getCode() == 201) {
                    if (activity != null) {
                        activity.showHintMessage(data.getMessage());
                    }
                } else {
                    if (activity != null && data != null) {
                        activity.showHintMessage(data.getMessage());
                    }
                    verifyCodeEdit.getEditableText().clear();
                    if (activity != null) {
                        activity.showFocusKeyboard(verifyCodeEdit);
                    }
                }
            }
        });
    }

    /**
     * Kept as a separate step so the constructor's order reads as views first, then data.
     */
    private void initAreaCodes() {
        loadAreaCodes();
    }

    /**
     * Inflates the layout into this view and attaches every listener. All view fields are assigned
     * here, so every other method depends on it having run from the constructor.
     */
    private void initViews() {
        View content = View.inflate(context, LayoutRes2.view_sms_login, this);
        titleView = content.findViewById(ViewIds.tv_title);
        areaCodeView = content.findViewById(ViewIds.tv_area_code);
        // Opens the area-code picker. A picked code replaces both areaCode and the label, then the
        // dialog closes. The dialog is added without a container and committed immediately, with
        // state loss allowed.
        areaCodeView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(areaCodeView)) {
                return;
            }
            AreaCodeDialogFragment dialog = AreaCodeDialogFragment.newInstance();
            dialog.setListener(code -> {
                areaCode = code;
                areaCodeView.setText("+" + code);
                dialog.dismissAllowingStateLoss();
            });
            if (activity != null) {
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(dialog, "areaCode")
                        .commitNowAllowingStateLoss();
            }
        });

        phoneEdit = content.findViewById(ViewIds.et_phone);
        phoneEdit.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(phoneEdit)) {
                return;
            }
            if (activity != null) {
                activity.showFocusKeyboard(phoneEdit);
            }
        });
        // NEXT moves focus to the code field through the activity. Returning false leaves the
        // default IME handling in place.
        phoneEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_ACTION_NEXT);
        phoneEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_NEXT == actionId) {
                if (activity != null) {
                    activity.showFocusKeyboard(verifyCodeEdit);
                }
            }
            return false;
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Text grows to 18sp once something is typed and returns to 14sp for the hint.
                // Both fields re-evaluate the login button on every change.
                phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, s.length() > 0 ? 18.0F : 14.0F);
                updateLoginButton(phoneEdit.getText().toString(), verifyCodeEdit.getText().toString());
            }
        });

        verifyCodeEdit = content.findViewById(ViewIds.et_verify_code);
        verifyCodeEdit.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(verifyCodeEdit)) {
                return;
            }
            // Tapping the code field wipes it, and through the text watcher this also dims the
            // login button.
            verifyCodeEdit.getEditableText().clear();
            if (activity != null) {
                activity.showFocusKeyboard(verifyCodeEdit);
            }
        });
        // DONE only hides the keyboard; signing in still needs a tap on the login button.
        verifyCodeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_ACTION_DONE);
        verifyCodeEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                if (activity != null) {
                    activity.hideFocusKeyboard(verifyCodeEdit);
                }
            }
            return false;
        });
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                verifyCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, s.length() > 0 ? 17.0F : 14.0F);
                updateLoginButton(phoneEdit.getText().toString(), verifyCodeEdit.getText().toString());
            }
        });

        loginView = content.findViewById(ViewIds.tv_login);
        // Keyboards are hidden before the double-click check, so even a rejected tap closes them.
        // Without privacy consent, an AgreePrivacyDialogFragment with SmsPrivacyHandler as its
        // listener is shown instead of logging in.
        loginView.setOnClickListener(v -> {
            if (activity != null) {
                activity.hideFocusKeyboard(phoneEdit);
                activity.hideFocusKeyboard(verifyCodeEdit);
            }
            if (CommonUtil.isFastDoubleClick(this.loginView)) {
                return;
            }
            if (this.activity.isPrivacyChecked()) {
                login(areaCode, phoneEdit.getText().toString(), verifyCodeEdit.getText().toString());
            } else {
                AgreePrivacyDialogFragment dialog = AgreePrivacyDialogFragment.newInstance();
                dialog.setListener(new SmsPrivacyHandler(this, dialog));
                if (activity != null) {
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .add(dialog, "")
                            .commitNowAllowingStateLoss();
                }
            }
        });

        signUpView = content.findViewById(ViewIds.tv_signup_account);
        // When registration is allowed, opens the register page under the configured base URL;
        // otherwise shows registerOffHint.
        signUpView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(signUpView)) {
                return;
            }
            if (activity != null) {
                if (activity.isRegisterEnabled()) {
                    activity.openLoadPage(baseUrl + "/register.html");
                } else {
                    activity.showHintMessage(registerOffHint);
                }
            }
        });

        passwordLoginView = content.findViewById(ViewIds.tv_username_password_login);
        // Switching to password login is left entirely to the activity.
        passwordLoginView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(passwordLoginView)) {
                return;
            }
            if (activity != null) {
                activity.showPasswordLogin();
            }
        });

        receiveCodeView = content.findViewById(ViewIds.tv_receive_verify_code);
        // Checks run in order. An empty phone shows enterPhoneHint. A number that is not a listed
        // three-digit prefix plus eight digits (11 digits in all, e.g. 13800000000) shows
        // correctPhoneHint. Only after both checks is a code requested.
        receiveCodeView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(receiveCodeView)) {
                return;
            }
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                if (activity != null) {
                    activity.showHintMessage(enterPhoneHint);
                }
                return;
            }
            boolean isPhone = Pattern.matches(
                    "(13[0-9]|14[0|5|6|7|9]|15[0|1|2|3|5|6|7|8|9]|16[2|5|6|7]|17[0|1|2|3|5|6|7|8]|18[0-9]|19[1|3|5|6|7|8|9])\\d{8}",
                    phone);
            if (!isPhone) {
                if (activity != null) {
                    activity.showHintMessage(correctPhoneHint);
                }
                return;
            }

            // 没在倒计时 - Send code
            if (!counting) {
                // With Geetest on, the captcha flow runs first and onDialogResult sends the code.
                // Otherwise the code is sent directly with empty captcha fields. Here the area
                // code passed is the stored code, without the label's leading plus.
                if (AppInfoUtils.getAppConfig(context).isTurnOnGeetest()) {
                    geetestUtils.startCustomFlow();
                } else {
                    sendVerifyCode(areaCode, phoneEdit.getText().toString(), "", "", "");
                }
            }
        });
    }

    /**
     * Removes pending ticks and nulls the handler so countdownTask stops re-posting, then tears
     * down the Geetest helper. After this the countdown cannot resume.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (geetestUtils != null) {
            geetestUtils.destory();
        }
    }

    /**
     * Replaces the shown texts and the stored hint and format strings with site-provided ones; a
     * null config keeps the defaults. countDownRetryText must remain a format string with one
     * integer placeholder, because the handler formats it with the seconds.
     */
    public void applySiteConfig(TextSiteConfigResp config) {
        if (config == null) return;
        this.titleView.setText(config.getTextPhoneLogin());
        this.phoneEdit.setHint(config.getTextPleaseInputPhoneNumber());
        this.verifyCodeEdit.setHint(config.getTextPleaseInputVerifyCode());
        this.receiveCodeView.setText(config.getTextReceiveVerifyCode());
        this.loginView.setText(config.getTextSignIn());
        this.signUpView.setText(config.getTextSignUp());
        this.passwordLoginView.setText(config.getTextUsernamePasswordLogin());
        this.registerOffHint = config.getTextRegisterOffHint();
        this.correctPhoneHint = config.getTextPleaseInputCorrectPhoneNumber();
        this.countDownRetryText = config.getTextCountDownRetry();
        this.enterPhoneHint = config.getTextPleaseInputPhoneNumber();
        this.receiveCodeText = config.getTextReceiveVerifyCode();
    }

    /**
     * Lets the Geetest dialog lay itself out again after a configuration change such as rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (geetestUtils != null) {
            geetestUtils.changeDialogLayout();
        }
    }

    /**
     * Stores the host activity that most listeners call, then hides the keyboard for both fields.
     * With a null activity, those activity-guarded listeners do nothing.
     */
    public void setPossessActivity(SignInActivity activity) {
        this.activity = activity;
        if (activity != null) {
            activity.hideFocusKeyboard(phoneEdit);
            activity.hideFocusKeyboard(verifyCodeEdit);
        }
    }

    /**
     * Builds the Geetest helper against activity, so setPossessActivity must come first. The
     * listener chains the flow: onButtonClick fetches server data as the api1 payload and then
     * calls getGeetest, and onDialogResult reads the three geetest values and sends the SMS.
     */
    public void initGeetest() {
        geetestUtils = new GT3GeetestUtils(activity);
        geetestConfig = new GT3ConfigBean();
        geetestConfig.setPattern(1);
        geetestConfig.setListener(new GT3Listener() {
            @Override
            public void onStatistics(String json) {
                Log.e(tag, "GT3BaseListener-->onStatistics-->" + json);
            }

            @Override
            public void onClosed(int code) {
                Log.e(tag, "GT3BaseListener-->onClosed-->" + code);
            }

            @Override
            public void onSuccess(String result) {
                Log.e(tag, "GT3BaseListener-->onSuccess-->" + result);
            }

            @Override
            public void onFailed(GT3ErrorBean error) {
                Log.e(tag, "GT3BaseListener-->onFailed-->" + error.toString());
            }

            @Override
            public void onButtonClick() {
                // A failed server-time request shows the failure dialog, so getGeetest is not
                // called and the captcha does not proceed.
                apiClient.getServerTime(new ResultCallback<JSONObject, ApiError>() {
                    @Override
                    public void onSuccess(JSONObject resp) {
                        // api1 json 格式，加载 api1 需要传入的数据
                        geetestConfig.setApi1Json(resp);
                        geetestUtils.getGeetest();
                    }

                    @Override
                    public void onFail(ApiError data) {
                        geetestUtils.showFailedDialog();
                    }
                });
            }

            @Override
            public void onDialogReady(String msg) {
                Log.e(tag, "GT3BaseListener-->onDialogReady-->" + msg);
            }

            @Override
            public void onDialogResult(String result) {
                Log.e(tag, "GT3BaseListener-->onDialogResult-->" + result);

                // The values are passed to sendVerifyCode in challenge, validate, seccode order,
                // which differs from the order they are read below.
                JsonObject jsonObj = JsonParser.parseString(result).getAsJsonObject();
                // 验证完成，极验服务器返回本次验证的 challenge、seccode、validate 信息
                // 这里对应 geetestResult json 串中的 geetest_challenge,geetest_validate,geetest_seccode
                String geetest_challenge = jsonObj.get("geetest_challenge").getAsString();
                String geetest_seccode = jsonObj.get("geetest_seccode").getAsString();
                String geetest_validate = jsonObj.get("geetest_validate").getAsString();

                // 应用方需要将这三个值发送到应用server端，进行二次验证
                sendVerifyCode(areaCode, phoneEdit.getText().toString(), geetest_challenge, geetest_validate, geetest_seccode);
            }

            @Override
            public void onReceiveCaptchaCode(int code) {
                Log.e(tag, "GT3BaseListener-->onReceiveCaptchaCode-->" + code);
            }
        });

        // Runs after setListener, so the helper starts with the fully configured bean.
        geetestUtils.init(geetestConfig);
    }
}
