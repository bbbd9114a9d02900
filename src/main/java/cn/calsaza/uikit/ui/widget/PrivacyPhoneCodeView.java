/*
 * Builds a panel where the user enters a phone number and an SMS code using a custom on-screen
 * number keyboard, working in one of three modes set through setPrivacyPhoneType. Tapping the
 * get-code button validates the number, optionally runs the GT3 captcha set up by initGeetest,
 * then asks LoginClient for a code or a verify token and starts a 60-second countdown that
 * CodeHandler draws on the button. Tapping confirm either logs in, hands the phone and code to the
 * listener, or calls PhoneClient, depending on the mode. initData creates the clients and the
 * handler that the click handlers wired in initView rely on, and release stops the countdown and
 * frees the captcha.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.server.client.LoginClient;
import cn.calsaza.nativeui.server.client.PhoneClient;
import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.login.dialog.AgreePrivacyDialogFragment;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class PrivacyPhoneCodeView extends BaseView {

    /**
     * Callbacks to the host: onClose comes from the close icon, onPhoneEntered fires on every
     * confirm tap before the mode-specific action, onVerify gets the raw inputs in mode 2, and
     * onPayCallSuccess fires after mode 3's PhoneClient request succeeds.
     */
    public interface OnClickPrivacyPhoneCodeListener {
        void onPayCallSuccess();
        void onClose();
        void onPhoneEntered(String phone);
        void onVerify(String phone, String verifyCode);
    }

    private OnClickPrivacyPhoneCodeListener listener;

    private TextView titleView;
    private TextView descView;

    private ImageView closeView;
    private EditText phoneEdit, codeEdit;
    private TextView getCodeView, confirmView;

    private LoginClient loginClient;
    private PhoneClient phoneClient;

    /**
     * Loaded from resources in initData: the idle label of the get-code button, the toast for an
     * empty number and the toast for an invalid number.
     */
    private String receiveCodeText, phoneHint, correctPhoneHint;

    /**
     * Applies countdown updates to getCodeView on the looper it was built with; a message whose
     * owner arrives as null is dropped.
     */
    static class CodeHandler extends WeakHandler<PrivacyPhoneCodeView> {

        public CodeHandler(Looper looper, PrivacyPhoneCodeView view) {
            super(looper, view);
        }

        @Override
        protected void handleMessage(PrivacyPhoneCodeView owner, Message msg) {
            if (owner == null) {
                return;
            }
            switch (msg.what) {

                // Message 101 carries the remaining seconds as an Integer in obj, shown as for
                // example "59s".
                case 101:
                    int time = (int) msg.obj;
                    owner.getCodeView.setText(time + "s");
                    break;

                // Message 102 restores the idle label once the countdown has ended.
                case 102:
                    owner.getCodeView.setText(owner.receiveCodeText);
                    break;

            }
        }

    }

    private CodeHandler handler;

    /**
     * Each run posts the current count, decrements it and reposts itself on handler one second
     * later. Starting from 60 the button shows 60s, 59s and so on down to 1s; the run after the
     * count reaches 0 resets it to 60, clears isCounting and restores the label. The first run is
     * launched through TaskScheduler and later runs through handler, so once release nulls handler
     * the chain stops after the current run.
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
                countdownSeconds = 60;
                isCounting = false;
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, 102, 0));
                }
            }
        }
    };

    /**
     * Blocks new code requests while a countdown runs; it is set only by the send and fetch
     * success callbacks, and cleared when a request fails or the countdown reaches zero.
     */
    private boolean isCounting = false;
    private int countdownSeconds = 60;

    // ToLogin: 1
    // JustToVerify: 2
    // JustToCallPhone: 3
    private int phoneType = 1;

    private CommonNumberKeyboardView keyboardView;
    /**
     * Owning dialog, used only in mode 1 to report the logged-in user and to supply the activity
     * whose fragment manager shows the agreement dialog; while it is null a successful login shows
     * nothing.
     */
    private PrivacyPhoneDialogFragment possessFragment;

    public PrivacyPhoneCodeView(@NonNull Context context) {
        super(context);
    }

    public PrivacyPhoneCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyPhoneCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Mode 3 confirm action: sends the number and the typed code through PhoneClient. Success
     * notifies onPayCallSuccess; failure toasts the server message if there is one and empties the
     * code field so the user can retype.
     */
    private void requestPhone(String phone, String encryptedPhone) {
        phoneClient.requestPhoneString(phone, encryptedPhone, new ResultCallback<String, ApiError>() {

            @Override
            public void onFail(ApiError res) {
                if (!TextUtils.isEmpty(res.getMessage())) {
                    showToast(res.getMessage());
                }
                clearCodeInput();
            }

            @Override
            public void onSuccess(String res) {
                if (listener != null) {
                    listener.onPayCallSuccess();
                }
            }

        });
    }

    /**
     * Mode 3 pre-check before a code is requested: reports true only when PhoneClient succeeds. On
     * failure it shows the server message with a plain toast rather than the bottom custom toast
     * and reports false, which stops the get-code flow.
     */
    private void checkPhoneInfo(String phone, cn.calsaza.callback.ResultCallback<Boolean> callback) {
        phoneClient.requestPhoneInfo(phone, new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError res) {
                if (res != null && !TextUtils.isEmpty(res.getMessage())) {
                    CommonUtil.showMessage(context, res.getMessage());
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onSuccess(String res) {
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    /**
     * Backspace for the phone field; on an empty field it only triggers the keyboard's feedback
     * instead of deleting.
     */
    private void deleteLastPhoneChar() {
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            keyboardView.performKeyFeedback();
        } else {
            phoneEdit.getEditableText().delete(phoneEdit.length() - 1, phoneEdit.length());
        }
    }

    /**
     * Same backspace rule for the code field.
     */
    private void deleteLastCodeChar() {
        if (TextUtils.isEmpty(codeEdit.getText())) {
            keyboardView.performKeyFeedback();
        } else {
            codeEdit.getEditableText().delete(codeEdit.length() - 1, codeEdit.length());
        }
    }

    /**
     * Stops taking keypad input once the phone field holds 11 characters, so at length 11 any
     * further digit is ignored. Text is always added at the end, never at the cursor.
     */
    private void appendPhoneDigits(String digits) {
        if (phoneEdit.length() >= 11) {
            return;
        }
        if (!TextUtils.isEmpty(digits)) {
            phoneEdit.getEditableText().insert(phoneEdit.length(), digits);
        }
    }

    /**
     * The code field has no length cap here; digits are always added at the end.
     */
    private void appendCodeDigits(String digits) {
        if (!TextUtils.isEmpty(digits)) {
            codeEdit.getEditableText().insert(codeEdit.length(), digits);
        }
    }

    /**
     * Enables confirm only when both fields are non-empty and dims it to 0.2 alpha otherwise. The
     * early return skips re-disabling a button that is already dimmed; the exact float compare
     * matches because this method sets only 0.2f and 1.0f.
     */
    private void updateConfirmState(String phone, String code) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            if (confirmView.getAlpha() == 0.2f) {
                return;
            }
            confirmView.setEnabled(false);
            confirmView.setClickable(false);
            confirmView.setAlpha(0.2f);
        } else {
            confirmView.setEnabled(true);
            confirmView.setClickable(true);
            confirmView.setAlpha(1.0f);
        }
    }


    /**
     * The keyboard listener routes digits by which field has focus, so this decides where keypad
     * input lands.
     */
    private void focusView(View v) {
        if (v == null) {
            return;
        }
        v.requestFocus();
        v.findFocus();
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
    }

    /**
     * Mode 1 path: asks LoginClient to send an SMS code, passing the three captcha values, or
     * empty strings when the captcha is off. Both outcomes dismiss the captcha dialog; success
     * sets isCounting and starts countdownTask at once, and failure toasts the message.
     * geetestUtils is used without a null check, so initGeetest must have run even when the
     * captcha is turned off.
     */
    private void sendVerifyCodeFlow(@Nonnull String areaCode, @Nonnull String phoneNumber, String geetestChallenge, String geetestValidate, String geetestSeccode) {
        loginClient.sendVerifyCode(areaCode, phoneNumber, geetestChallenge, geetestValidate, geetestSeccode, new ResultCallback<String, ApiError>() {

            @Override
            public void onFail(ApiError res) {
                geetestUtils.dismissGeetestDialog();
                isCounting = false;
                if (res != null && !TextUtils.isEmpty(res.getMessage())) {
                    showToast(res.getMessage());
                }
            }

            @Override
            public void onSuccess(String res) {
                geetestUtils.dismissGeetestDialog();
                if (isCounting) {
                    return;
                }
                isCounting = true;
                TaskScheduler.getInstance().schedule(countdownTask, 0, TimeUnit.MILLISECONDS);
            }

        });
    }

    /**
     * Same shape as sendVerifyCodeFlow, but used for modes 2 and 3 and calling fetchVerifyToken
     * instead of sendVerifyCode.
     */
    private void fetchVerifyTokenFlow(@Nonnull String areaCode, @Nonnull String phoneNumber, String geetestChallenge, String geetestValidate, String geetestSeccode) {
        loginClient.fetchVerifyToken(areaCode, phoneNumber, geetestChallenge, geetestValidate, geetestSeccode, new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError res) {
                geetestUtils.dismissGeetestDialog();
                isCounting = false;
                if (res != null && !TextUtils.isEmpty(res.getMessage())) {
                    showToast(res.getMessage());
                }
            }

            @Override
            public void onSuccess(String res) {
                geetestUtils.dismissGeetestDialog();
                if (isCounting) {
                    return;
                }
                isCounting = true;
                TaskScheduler.getInstance().schedule(countdownTask, 0, TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * Every toast except the one in checkPhoneInfo uses this bottom-anchored custom layout, offset
     * by 310dp converted to pixels for the device density.
     */
    private void showToast(String msg) {
        CommonUtil.showLayoutToast(context, msg, Gravity.BOTTOM, DensityUtil.dpToPx(context, 310.0f), R.layout.view_common_pay_toast);
    }

    /**
     * Mode 1 confirm: logs in with the number, passing the typed code as verifyToken. On success
     * it first shows AgreePrivacyDialogFragment. Only onConfirm forwards the user info to
     * possessFragment.onLoginSuccess; onBack just closes the dialog and leaves the login
     * unreported. On failure the code field is cleared.
     */
    private void loginWithCode(@Nonnull String areaCode, @Nonnull String phoneNumber, @Nonnull String verifyToken) {

        loginClient.loginByThirdParty(areaCode, phoneNumber, verifyToken, new ResultCallback<LoginUserInfoResp, ApiError>() {

            @Override
            public void onFail(ApiError res) {
                if (res != null && !TextUtils.isEmpty(res.getMessage())) {
                    showToast(res.getMessage());
                }
                clearCodeInput();
            }

            @Override
            public void onSuccess(LoginUserInfoResp res) {
                final AgreePrivacyDialogFragment f = AgreePrivacyDialogFragment.newInstanceWithBackground(R.drawable.shape_privacy_sms_login_agree_privacy_confirm_bg);
                f.setListener(new AgreePrivacyDialogFragment.AgreePrivacyListener() {

                    @Override
                    public void onConfirm() {
                        f.dismissAllowingStateLoss();
                        if (possessFragment != null) {
                            possessFragment.onLoginSuccess(res);
                        }
                    }

                    @Override
                    public void onBack() {
                        f.dismissAllowingStateLoss();
                    }
                });

                if (possessFragment != null && possessFragment.getActivity() != null) {
                    // commitNowAllowingStateLoss adds the dialog synchronously even if the
                    // activity has already saved its state.
                    possessFragment.getActivity().getSupportFragmentManager().beginTransaction().add(f, "").commitNowAllowingStateLoss();
                }
            }

        });
    }

    /**
     * Public so the host can empty the code field; it falls back to setText when there is no
     * Editable.
     */
    public void clearCodeInput() {
        if (codeEdit != null) {
            if (codeEdit.getEditableText() != null) {
                codeEdit.getEditableText().clear();
            } else {
                codeEdit.setText("");
            }
        }
    }

    /**
     * Created by initGeetest; geetestConfig holds the listener and the server-time JSON that must
     * be set before getGeetest is called.
     */
    private GT3ConfigBean geetestConfig;
    private GT3GeetestUtils geetestUtils;

    /**
     * Uses the app config to choose between the captcha and a direct request. With the captcha on,
     * startCustomFlow begins it and the request is sent later from onDialogResult. Otherwise the
     * request goes straight to the send flow in mode 1 or the fetch flow in other modes, with
     * empty captcha values. The area code is always "86".
     */
    private void requestCode() {
        AppConfigModel model = AppInfoUtils.getAppConfig(context);
        if (model != null && model.isTurnOnGeetest()) {
            geetestUtils.startCustomFlow();
        } else {
            if (phoneType == 1) {
                sendVerifyCodeFlow("86", phoneEdit.getText().toString(), "", "", "");
            } else {
                fetchVerifyTokenFlow("86", phoneEdit.getText().toString(), "", "", "");
            }
        }
    }

    /**
     * onButtonClick fetches the server time, stores it as the API1 JSON and only then calls
     * getGeetest; a failed time fetch shows the captcha's failure dialog. onDialogResult
     * reads the three captcha fields and continues with the same mode split as requestCode. The
     * other callbacks only log.
     */
    public void initGeetest() {
        geetestUtils = new GT3GeetestUtils(context);
        geetestConfig = new GT3ConfigBean();
        geetestConfig.setPattern(1);

        geetestConfig.setListener(new GT3Listener() {

            @Override
            public void onButtonClick() {
                loginClient.getServerTime(new ResultCallback<JSONObject, ApiError>() {

                    @Override
                    public void onSuccess(JSONObject object) {
                        geetestConfig.setApi1Json(object);
                        geetestUtils.getGeetest();
                    }

                    @Override
                    public void onFail(ApiError throwable) {
                        geetestUtils.showFailedDialog();
                    }

                });
            }

            @Override
            public void onDialogResult(String result) {
                Logger.e("GT3BaseListener-->onDialogResult-->" + result);

                // Expects the result to be a JSON object holding geetest_challenge,
                // geetest_seccode and geetest_validate as strings.
                JsonObject obj = JsonParser.parseString(result).getAsJsonObject();
                String geetestChallenge = obj.get("geetest_challenge").getAsString();
                String geetestSeccode = obj.get("geetest_seccode").getAsString();
                String geetestValidate = obj.get("geetest_validate").getAsString();

                if (phoneType == 1) {
                    sendVerifyCodeFlow("86", phoneEdit.getText().toString(), geetestChallenge, geetestValidate, geetestSeccode);
                } else {
                    fetchVerifyTokenFlow("86", phoneEdit.getText().toString(), geetestChallenge, geetestValidate, geetestSeccode);
                }
            }

            @Override
            public void onStatistics(String result) {
                Logger.e("GT3BaseListener-->onStatistics-->" + result);
            }

            @Override
            public void onClosed(int num) {
                Logger.e("GT3BaseListener-->onClosed-->" + num);
            }

            @Override
            public void onSuccess(String result) {
                Logger.e("GT3BaseListener-->onSuccess-->" + result);
            }

            @Override
            public void onFailed(GT3ErrorBean errorBean) {
                Logger.e("GT3BaseListener-->onFailed-->" + errorBean.toString());
            }

            @Override
            public void onDialogReady(String info) {
                Logger.e("GT3BaseListener-->onDialogReady-->" + info);
            }

            @Override
            public void onReceiveCaptchaCode(int code) {
                Logger.e("GT3BaseListener-->onReceiveCaptchaCode-->" + code);
            }

        });
        geetestUtils.init(geetestConfig);
    }

    /**
     * Only hides the custom keyboard; the system keyboard stays off through
     * setShowSoftInputOnFocus(false).
     */
    public void hideKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(GONE);
        }
    }

    /**
     * Clearing pending messages and runnables and then dropping handler also stops countdownTask
     * from reposting; after that the captcha SDK is freed. Only initData creates a new handler.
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
     * Also focuses the phone field, so the first keypad presses fill in the number.
     */
    public void setTitleAndDesc(String title, String desc) {
        if (titleView != null) {
            titleView.setText(title);
        }
        if (descView != null) {
            descView.setText(desc);
        }
        if (phoneEdit != null) {
            focusView(phoneEdit);
        }
    }

    /** Starts at phone entry: keypad input goes to the phone field. */
    public void enterPhoneStep() {
        focusView(phoneEdit);
    }

    /** Starts at code entry: keypad input goes to the code field. */
    public void enterCodeStep() {
        focusView(codeEdit);
    }

    public void showKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds the handler on the calling thread's looper; CodeHandler changes a view, so this must
     * run on the main thread.
     */
    @Override
    public void initData() {
        receiveCodeText = context.getString(R.string.receive_verify_code);
        phoneHint = context.getString(R.string.login_phone_hint);
        correctPhoneHint = context.getString(R.string.correct_login_phone_hint);
        loginClient = new LoginClient(context);
        phoneClient = new PhoneClient(context);
        handler = new CodeHandler(Looper.myLooper(), this);
    }

    @Override
    public void initView() {
        View v = View.inflate(context, R.layout.view_privacy_phone_code, this);

        closeView = (ImageView) findView(v, R.id.iv_close);
        // The fast-click guard keeps a double tap from firing onClose twice.
        closeView.setOnClickListener(vv -> {
            if (CommonUtil.isFastDoubleClick(closeView)) {
                return;
            }
            if (listener != null) {
                listener.onClose();
            }
        });

        titleView = (TextView) findView(v, R.id.tv_title);
        descView = (TextView) findView(v, R.id.tv_desc);
        phoneEdit = (EditText) findView(v, R.id.et_enter_phone);
        // Turns off the system keyboard so only the custom number keyboard types into this field.
        phoneEdit.setShowSoftInputOnFocus(false);
        phoneEdit.setOnClickListener(vv -> {
            focusView(phoneEdit);
            showKeyboard();
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The text grows from 16 to 19 and turns bold as soon as the field has content,
                // and reverts when it is cleared; confirm state is recomputed from both fields on
                // every change.
                phoneEdit.setTextSize(s.length() > 0 ? 19 : 16);
                phoneEdit.setTypeface(s.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                updateConfirmState(phoneEdit.getText().toString(), codeEdit.getText().toString());
            }
        });

        codeEdit = (EditText) findView(v, R.id.et_enter_code);
        codeEdit.setShowSoftInputOnFocus(false);
        codeEdit.setOnClickListener(vv -> {
            focusView(codeEdit);
            showKeyboard();
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Same bold rule as the phone field, but the code field keeps its text size.
                codeEdit.setTypeface(s.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                updateConfirmState(phoneEdit.getText().toString(), codeEdit.getText().toString());
            }
        });

        getCodeView = (TextView) findView(v, R.id.tv_get_code_and_countdown);
        getCodeView.setOnClickListener(vv -> {
            // Checks run in order: repeat taps and an empty field return silently, then the number
            // must match the mobile pattern, then a running countdown blocks a second request.
            if (CommonUtil.isFastDoubleClick(getCodeView) || TextUtils.isEmpty(phoneEdit.getText().toString())) {
                return;
            }
            String phoneNumber = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast(phoneHint);
                return;
            }
            // The number must be exactly 11 digits: a three-digit prefix from the listed ranges
            // followed by 8 digits. For example 13812345678 passes, while a number starting with
            // 12 fails.
            boolean isMobile = Pattern.matches("(13[0-9]|14[0|5|6|7|9]|15[0|1|2|3|5|6|7|8|9]|16[2|5|6|7]|17[0|1|2|3|5|6|7|8]|18[0-9]|19[1|3|5|6|7|8|9])\\d{8}", phoneNumber);
            if (!isMobile) {
                showToast(correctPhoneHint);
                return;
            }
            if (isCounting) {
                return;
            }

            // Focus moves to the code field before the request so the next keypad input goes
            // there. Modes 1 and 2 request at once; mode 3 first checks the number with
            // checkPhoneInfo and requests only if the check passes.
            focusView(codeEdit);
            if (phoneType == 1) {
                requestCode();
            } else if (phoneType == 2) {
                requestCode();
            } else if (phoneType == 3) {
                checkPhoneInfo(phoneEdit.getText().toString(), passed -> {
                    if (!passed) return;
                    requestCode();
                });
            }
        });

        confirmView = (TextView) findView(v, R.id.tv_confirm);
        // The label depends on whether a user is already stored: login when there is none, confirm
        // otherwise.
        confirmView.setText(RealmHelper.getUser() == null ? context.getString(R.string.login) : context.getString(R.string.confirm));
        confirmView.setOnClickListener(vv -> {
            if (CommonUtil.isFastDoubleClick(confirmView)) {
                return;
            }
            if (listener != null) {
                listener.onPhoneEntered(phoneEdit.getText().toString());
            }
            // Confirm does not validate the number here; it relies on updateConfirmState having
            // enabled the button only when both fields are non-empty.
            if (phoneType == 1) {
                loginWithCode("86", phoneEdit.getText().toString(), codeEdit.getText().toString());
            } else if (phoneType == 2) {
                if (listener != null) {
                    listener.onVerify(phoneEdit.getText().toString(), codeEdit.getText().toString());
                }
            } else if (phoneType == 3) {
                requestPhone(phoneEdit.getText().toString(), codeEdit.getText().toString());
            }
        });

        keyboardView = (CommonNumberKeyboardView) findView(v, R.id.view_number_keyboard);
        // Starts the keyboard's slide-in animation 50 ms after inflation.
        keyboardView.postDelayed(() -> keyboardView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_bottom_in)), 50);
        keyboardView.setOnClickNumberKeyboardListener(new CommonNumberKeyboardView.OnClickNumberKeyboardListener() {

            @Override
            public void onNumberInput(String digits) {
                // Sends input to whichever field has focus; if neither field has focus the key
                // does nothing.
                if (phoneEdit.hasFocus()) {
                    appendPhoneDigits(digits);
                } else if (codeEdit.hasFocus()) {
                    appendCodeDigits(digits);
                }
            }

            @Override
            public void onDeleteClicked() {
                // Backspace follows the same focus routing as digit input.
                if (phoneEdit.hasFocus()) {
                    deleteLastPhoneChar();
                } else if (codeEdit.hasFocus()) {
                    deleteLastCodeChar();
                }
            }

        });
    }

    /**
     * Lets the captcha dialog redo its layout after a rotation or another configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (geetestUtils != null) {
            geetestUtils.changeDialogLayout();
        }
    }

    public void setOnClickPrivacyPhoneCodeListener(OnClickPrivacyPhoneCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the given number after any text already in the phone field instead of replacing it,
     * without the 11-character cap, then focuses the code field; an empty value changes nothing.
     */
    public void setPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            if (phoneEdit != null) {
                phoneEdit.getEditableText().insert(phoneEdit.length(), phone);
            }
            focusView(codeEdit);
        }
    }

    public void setPossessFragment(PrivacyPhoneDialogFragment f) {
        this.possessFragment = f;
    }

    /**
     * 1 logs in, 2 verifies through the listener and 3 runs the PhoneClient check and request.
     * With any other value, get-code only moves focus and confirm only fires onPhoneEntered.
     */
    public void setPrivacyPhoneType(int type) {
        this.phoneType = type;
    }

}
