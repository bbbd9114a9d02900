/*
 * Builds a username-and-password sign-in form inside a FrameLayout, inflating its layout and
 * wiring every control from the constructor. Text watchers on both inputs keep the login button
 * enabled only while both fields hold text. The login button either sends the credentials through
 * LoginClient or, when the host activity reports the privacy terms unchecked, shows an agreement
 * dialog first. Remember-password state lives in PreferenceUtil: it is read back when the view is
 * built and rewritten on each login attempt. Most actions go through the SignInActivity passed to
 * setPossessActivity and do nothing while it is null.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.prefs.PreferenceUtil;
import cn.calsaza.nativeui.server.client.LoginClient;
import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.uikit.ui.login.dialog.AgreePrivacyDialogFragment;

import javax.annotation.Nonnull;

public class PasswordLoginView extends FrameLayout {
    private TextView titleView;
    EditText usernameInput;
    EditText passwordInput;
    private CheckBox rememberPasswordBox;
    private TextView forgetPasswordView;
    private TextView loginButton;
    private TextView signUpView;
    private TextView verifyCodeLoginView;
    private View divider;
    private ViewGroup registerLoginLayout;
    /**
     * Host screen, null until setPossessActivity is called; keyboard, navigation and message calls
     * are skipped while it is null.
     */
    SignInActivity activity;
    private LoginClient loginClient;
    private String loginErrorHint;
    /**
     * Read once at construction, so the forgot-password and register links keep the base URL from
     * that moment even if UrlConfig changes later.
     */
    private String baseUrl;
    /**
     * Shown when sign-up is tapped while registration is disabled; applySiteConfig may replace it.
     */
    private String registerOffHint;
    private Context context;

    public PasswordLoginView(@NonNull Context context) {
        this(context, null);
    }

    public PasswordLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so every instance reads its strings, creates its
     * LoginClient and builds its child views before it can be used.
     */
    public PasswordLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        baseUrl = UrlConfig.getInstance().getBaseUrl();
        context.getString(StringResources.please_input_username_hint);
        loginErrorHint = context.getString(StringResources.login_error_hint);
        context.getString(StringResources.login);
        registerOffHint = context.getString(StringResources.register_off_hint);
        loginClient = new LoginClient(context);
        initViews();
    }

    private void initViews() {
        // Inflates the layout with this view as parent, so the lookups below find children of this
        // FrameLayout.
        final View view = inflate(context, LayoutRes2.view_login, this);
        titleView = view.findViewById(ViewIds.tv_title);

        usernameInput = view.findViewById(ViewIds.et_username);

        usernameInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Tapping the field moves keyboard focus to it through the activity; a second tap that
        // CommonUtil counts as a fast double click is ignored.
        usernameInput.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(usernameInput)) {
                return;
            }
            if (activity != null) {
                activity.showFocusKeyboard(usernameInput);
            }
        });

        usernameInput.setImeOptions(
                EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NEXT
        );

        // The Next key on the username field moves focus and the keyboard to the password field;
        // returning false lets the editor still run its default action handling.
        usernameInput.setOnEditorActionListener((textView, actionId, event) -> {
            if (EditorInfo.IME_ACTION_NEXT == actionId) {
                if (activity != null) {
                    activity.showFocusKeyboard(passwordInput);
                }
            }
            return false;
        });

        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text grows to 18sp once anything is typed and drops back to 14sp when the
                // field is emptied, so an empty field shows the hint at the smaller size.
                usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, editable.length() > 0 ? 18 : 14);
                // Both fields are read on every edit, so the button state always reflects the
                // pair, e.g. typing into the username while the password is empty keeps the button
                // disabled.
                updateLoginButton(usernameInput.getText().toString(), passwordInput.getText().toString());
            }
        });

        passwordInput = findViewById(ViewIds.et_password);
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        passwordInput.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(passwordInput)) {
                return;
            }
            if (activity != null) {
                activity.showFocusKeyboard(passwordInput);
            }
        });

        passwordInput.setImeOptions(
                EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NEXT
        );
        // On the password field the Next key closes the keyboard instead of moving focus.
        passwordInput.setOnEditorActionListener((textView, actionId, event) -> {
            if (EditorInfo.IME_ACTION_NEXT == actionId) {
                if (activity != null) {
                    activity.hideFocusKeyboard(passwordInput);
                }
            }
            return false;
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same size switch as the username field, but 17sp when filled.
                passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, editable.length() > 0 ? 17 : 14);
                updateLoginButton(usernameInput.getText().toString(), passwordInput.getText().toString());
            }
        });

        CheckBox passwordToggle = view.findViewById(ViewIds.cb_password_toggle);
        // Checked shows the password as plain text and unchecked masks it again; both branches
        // reset the typeface and put the cursor back at the end so typing continues after the last
        // character.
        passwordToggle.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                passwordInput.setTypeface(Typeface.DEFAULT);
                passwordInput.setTransformationMethod(null);
                passwordInput.setSelection(passwordInput.getEditableText().length());
            } else {
                passwordInput.setTypeface(Typeface.DEFAULT);
                passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                passwordInput.setSelection(passwordInput.getEditableText().length());
            }
        });

        forgetPasswordView = view.findViewById(ViewIds.tv_forget_password);
        forgetPasswordView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(forgetPasswordView)) {
                return;
            }
            if (activity != null) {
                activity.openLoadPage(baseUrl + "/fpwd.html");
            }
        });

        loginButton = view.findViewById(ViewIds.tv_login);
        // The keyboard is hidden before the double-click check, so even a suppressed second tap
        // closes it.
        loginButton.setOnClickListener(v -> {

            if (activity != null) {
                activity.hideFocusKeyboard(usernameInput);
                activity.hideFocusKeyboard(passwordInput);
            }

            if (CommonUtil.isFastDoubleClick(loginButton)) {
                return;
            }

            // With the privacy terms accepted the current field contents are submitted; otherwise
            // a dialog is added, and its handler receives this view and the dialog so it can
            // continue from there.
            if (activity.isPrivacyChecked()) {
                login(usernameInput.getText().toString(), passwordInput.getText().toString());
            } else {
                AgreePrivacyDialogFragment fragment = AgreePrivacyDialogFragment.newInstance();
                fragment.setListener(new PasswordPrivacyHandler(this, fragment));
                if (activity != null) {
                    // Committed immediately and with state loss allowed, so the dialog appears at
                    // once even if the activity has already saved its state.
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(fragment, "")
                            .commitNowAllowingStateLoss();
                }
            }
        });

        signUpView = view.findViewById(ViewIds.tv_signup_account);
        // Opens the register page only when the activity reports registration enabled; otherwise
        // it shows registerOffHint.
        signUpView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(signUpView)) {
                return;
            }
            if (activity != null) {
                if (activity.isRegisterEnabled() == false) {
                    activity.showHintMessage(registerOffHint);
                } else {
                    activity.openLoadPage(baseUrl + "/register.html");
                }
            }
        });

        verifyCodeLoginView = view.findViewById(ViewIds.tv_verify_code_login);
        // Hands over to the SMS-code sign-in flow owned by the activity.
        verifyCodeLoginView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(verifyCodeLoginView)) {
                return;
            }
            if (activity != null) {
                activity.showSmsLogin();
            }
        });

        divider = view.findViewById(ViewIds.divider);
        rememberPasswordBox = view.findViewById(ViewIds.ckeckPassWd);
        registerLoginLayout = view.findViewById(ViewIds.layout_register_login);

        // Restore remembered credentials
        boolean checkPwd = PreferenceUtil.getBoolean(context, "checkPwd", false);
        // Setting the restored texts fires both text watchers, so the login button becomes enabled
        // when both saved values are non-empty; the password is set first, so the username watcher
        // already sees it.
        if (checkPwd) {
            String passWd = PreferenceUtil.getString(context, "passWd", "");
            String userName = PreferenceUtil.getString(context, "userName", "");
            passwordInput.setText(passWd);
            usernameInput.setText(userName);
            rememberPasswordBox.setChecked(checkPwd);
        }
    }

    /**
     * Enabled means alpha 1.0 and clickable; disabled means alpha 0.3 and not clickable. The alpha
     * check skips the disable calls when the button is already at 0.3, which happens on every edit
     * while a field stays empty.
     */
    private void updateLoginButton(String username, String password) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            loginButton.setEnabled(true);
            loginButton.setClickable(true);
            loginButton.setAlpha(1.0f);
        } else {
            if (loginButton.getAlpha() == 0.3f) {
                return;
            }
            loginButton.setEnabled(false);
            loginButton.setClickable(false);
            loginButton.setAlpha(0.3f);
        }
    }

    /**
     * Saves or wipes the remembered credentials before the request. When remembering, the stored
     * values are the trimmed field contents, while the request itself sends the username and
     * password arguments unchanged.
     */
    final void login(@Nonnull String username, @Nonnull String password) {
        if (rememberPasswordBox.isChecked()) {
            PreferenceUtil.putString(context, "passWd", passwordInput.getText().toString().trim());
            PreferenceUtil.putString(context, "userName", usernameInput.getText().toString().trim());
            PreferenceUtil.putBoolean(context, "checkPwd", true);
        } else {
            // With remember unchecked the stored name and password are overwritten with empty
            // strings and the flag is cleared, so the next launch restores nothing.
            PreferenceUtil.putString(context, "userName", "");
            PreferenceUtil.putString(context, "passWd", "");
            PreferenceUtil.putBoolean(context, "checkPwd", false);
        }
        loginClient.loginByPhone(username, password, new ResultCallback<LoginUserInfoResp, ApiError>() {

            @Override
            public void onFail(@Nullable ApiError e) {
                // Code 201 comes with its own message to show
                if (e != null && e.getCode() == 201) {
                    if (activity != null) {
                        activity.showHintMessage(e.getErrorMessage());
                    }
                    return;
                }

                if (activity != null) {
                    activity.showHintMessage(loginErrorHint);
                }
                // Clearing the password fires its text watcher, which disables the login button
                // until a new password is typed; focus then returns to the password field.
                passwordInput.getEditableText().clear();
                if (activity != null) {
                    activity.showFocusKeyboard(passwordInput);
                }
            }

            @Override
            public void onSuccess(@Nullable LoginUserInfoResp result) {
                if (activity != null) {
                    // The result object is passed to the activity as received, even when it is
                    // null.
                    activity.onLoginSuccess(result);
                }
            }
        });
    }

    /**
     * Switches the footer to show only the sign-up link, centred: the divider and SMS-login link
     * are hidden, the link's START_OF rule is dropped in favour of CENTER_HORIZONTAL, and the
     * row's end margin is cleared. The casts require both views to sit in a RelativeLayout.
     */
    public void showPasswordLoginMode() {
        registerLoginLayout.setVisibility(VISIBLE);
        divider.setVisibility(GONE);
        signUpView.setVisibility(VISIBLE);
        verifyCodeLoginView.setVisibility(GONE);
        RelativeLayout.LayoutParams signUpParams = (RelativeLayout.LayoutParams) signUpView.getLayoutParams();
        signUpParams.alignWithParent = true;
        signUpParams.removeRule(RelativeLayout.START_OF);
        signUpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        signUpView.setLayoutParams(signUpParams);
        RelativeLayout.LayoutParams registerParams = (RelativeLayout.LayoutParams) registerLoginLayout.getLayoutParams();
        registerParams.setMarginEnd(0);
        registerLoginLayout.setLayoutParams(registerParams);
    }

    /**
     * A null config leaves every text unchanged. Otherwise visible labels and hints are replaced,
     * and loginErrorHint and registerOffHint are swapped so later login failures and sign-up taps
     * use the configured wording.
     */
    public void applySiteConfig(TextSiteConfigResp config) {
        if (config == null) return;
        titleView.setText(config.getTextPasswordLogin());
        usernameInput.setHint(config.getTextLoginUsernameHint());
        passwordInput.setHint(config.getTextPleaseInputPassword());
        loginButton.setText(config.getTextSignIn());
        // A full-width question mark is appended to the configured forgot-password text.
        forgetPasswordView.setText(config.getTextForgetPassword() + "？");
        signUpView.setText(config.getTextSignUp());
        verifyCodeLoginView.setText(config.getTextSmsLogin());
        loginErrorHint = config.getTextLoginErrorHint();
        config.getTextSignIn();
        config.getTextPleaseInputUsernameHint();
        registerOffHint = config.getTextRegisterOffHint();
    }

    /**
     * Both inputs have their keyboard hidden as soon as the host is attached, so the form opens
     * without an on-screen keyboard.
     */
    public void setPossessActivity(SignInActivity activity) {
        this.activity = activity;
        if (activity != null) {
            activity.hideFocusKeyboard(usernameInput);
            activity.hideFocusKeyboard(passwordInput);
        }
    }
}
