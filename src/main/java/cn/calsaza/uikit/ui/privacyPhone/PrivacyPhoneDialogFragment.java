/*
 * Shows a bottom-sheet dialog that takes a user from login or phone verification to calling a
 * listing's contact, either through a server-issued masked number with a countdown or through a
 * real number, which may first need a payment. The static launch entry reads app config flags and
 * either opens a view-phone payment order (requestOrderPayment) or asks the server for a privacy
 * call (requestPrivacyCall). Both paths end in openPhoneFlow or showFragment, which pass a
 * PrivacyCallInfo to a new instance through its arguments bundle. onCreate turns those arguments,
 * the login state and the config into fields, and onCreateDialog inflates the layout so
 * bindRootView can pick the first sub-view from them. After that, the code view and call view
 * replace each other inside rootLayout as codes are submitted or countdowns run out, and a static
 * counter keeps a second instance from opening while one exists.
 */
package cn.calsaza.uikit.ui.privacyPhone;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.thirdparty.PushLogin;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.PayParams;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.PhoneClient;
import cn.calsaza.nativeui.server.resp.CreateOrderForViewPhoneResp;
import cn.calsaza.nativeui.server.resp.CreatePrivacyPhoneCallResp;
import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.PushInitializer;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.model.PrivacyCallInfo;
import cn.calsaza.uikit.service.RefreshUserInfoService;
import cn.calsaza.uikit.ui.pay.CommonPayDialogFragment;
import cn.calsaza.uikit.ui.widget.PrivacyPhoneCallView;
import cn.calsaza.uikit.ui.widget.PrivacyPhoneCodeView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

public class PrivacyPhoneDialogFragment extends BaseDialogFragment {

    /**
     * Set once in onCreate; every view, animation and client call in the instance uses it, so none
     * of them may run before onCreate.
     */
    private Context mContext;
    /**
     * Container for the code and call sub-views; both are added with bottom gravity, so they sit
     * at the bottom of the full-screen dialog.
     */
    private FrameLayout rootLayout;
    /**
     * Dim mask whose alpha is animated from 0 to 0.6 when the dialog opens and from 0.6 back to 0
     * on dismiss.
     */
    private View backgroundView;
    /**
     * Replaced with a new instance on every showCodeView call, so hideCodeView,
     * onConfigurationChanged, onDestroy and the failure path of requestVerifyCode act only on the
     * newest one.
     */
    private PrivacyPhoneCodeView codeView;
    /**
     * Replaced on each showCallView or showPayCallView call; hideCallView and dismissWithAnimation
     * act on whichever instance is current.
     */
    private PrivacyPhoneCallView callView;

    // call flow
    private PrivacyCallInfo callInfo;

    // state
    private int phoneStep;                  // 登录—1，验证手机号—2，绑定手机号—3，拨打电话—4
    private boolean smsLoginEnabled;        // 短信登录开关
    private boolean phoneNumBound;          // 是否存在手机号
    private boolean payToGetPhone;          // 是否付费获取号码
    private boolean isLoggedIn;             // 是否已登录
    /**
     * Copied from callInfo in onCreate, or "" when there are no arguments; sent with every
     * verify-code request.
     */
    private String infoId;                  // 信息ID
    /**
     * Updated on each phone input from the code view, so it is restored into a new code view when
     * a step-2 call countdown runs out.
     */
    private String inputPhone;              // 输入的手机号码

    // api
    private PhoneClient phoneApi;

    /**
     * Static and shared by every instance in the process: showFragment raises it before committing
     * and onDestroy lowers it, so while one dialog exists, further showFragment calls return null.
     */
    private static int activeCount = 0;

    /**
     * Holds the fragment through WeakHandler; handleMessage ignores every message, so the fragment
     * only uses it to clear its queue in onUseOtherPhone and onDestroy.
     */
    static class FragmentHandler extends WeakHandler<PrivacyPhoneDialogFragment> {
        public FragmentHandler(Looper looper, PrivacyPhoneDialogFragment fragment) {
            super(looper, fragment);
        }

        @Override
        protected void handleMessage(PrivacyPhoneDialogFragment fragment, Message msg) {}
    }

    /**
     * Created in onCreate on the creating thread's looper and set to null in onDestroy, which is
     * why callers check for null.
     */
    private FragmentHandler messageHandler;

    /**
     * 显示拨打电话视图
     * @param fromPhone 服务器原始电话号码
     * @param toPhone 服务器返回的电话号码
     * @param leftSecond 通话剩余秒数
     */
    private void showCallView(String fromPhone, final String toPhone, int leftSecond) {
        // Builds a masked-number call view with a countdown of leftSecond seconds and slides it in
        // from the bottom; the listener below decides what happens when the user calls, switches
        // phone, times out or closes.
        callView = new PrivacyPhoneCallView(mContext);
        final FrameLayout.LayoutParams callLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        callLp.gravity = Gravity.BOTTOM;
        rootLayout.addView(callView, callLp);
        callView.show(fromPhone, toPhone, leftSecond);
        final Animation animation = AnimationUtils.loadAnimation(mContext, AnimRes.anim_translate_bottom_in);
        callView.startAnimation(animation);
        callView.setOnClickPrivacyPhoneCallListener(new PrivacyPhoneCallView.PhoneCallListener() {
            @Override
            public void onCall() {
                // Dials the number the server returned, not the listing's real number, and then
                // closes the dialog.
                CommonUtil.callPhone(PrivacyPhoneDialogFragment.this.getActivity(), toPhone);
                dismissWithAnimation();
            }

            @Override
            public void onUseOtherPhone() {
                // Clears pending handler work before going back to phone entry, so nothing queued
                // for the old call view runs afterwards.
                if (messageHandler != null) {
                    messageHandler.removeCallbacksAndMessages(null);
                }
                // Setting step 2 shows the verify-phone hints and also changes a later onTimeout
                // from closing the dialog to reopening code entry.
                phoneStep = 2;
                hideCallView();
                showCodeView(phoneStep, true);
            }

            @Override
            public void onTimeout() {
                // Only in step 2, after the user verified another number, does a timeout send them
                // back to code entry with that number prefilled; in any other step the dialog just
                // closes. The new code view is added before the removal of the call view is
                // queued.
                if (2 == phoneStep) {
                    showCodeView(phoneStep, false);
                    codeView.setPhone(inputPhone);
                    hideCallView();
                } else {
                    dismissWithAnimation();
                }
            }

            @Override
            public void onClose() {
                dismissWithAnimation();
            }
        });
    }

    /**
     * 显示拨打电话视图
     * @param toPhone 服务器返回的电话号码
     */
    private void showPayCallView(final String toPhone, String realPhoneTitle) {
        // Shows a real-number result instead of a countdown, so onUseOtherPhone and onTimeout are
        // left empty and only calling or closing have an effect.
        callView = new PrivacyPhoneCallView(mContext);
        final FrameLayout.LayoutParams callLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        callLp.gravity = Gravity.BOTTOM;
        rootLayout.addView(callView, callLp);
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(mContext);
        // The pay-to-get-phone flag is read again from config here rather than from callInfo, and
        // showPhoneResult receives it.
        boolean isPrivacyMalePrice = appConfig != null && appConfig.isTurnOnPayToGetPhone();
        callView.showPhoneResult(toPhone, realPhoneTitle, isPrivacyMalePrice);
        final Animation animation = AnimationUtils.loadAnimation(mContext, AnimRes.anim_translate_bottom_in);
        callView.startAnimation(animation);
        callView.setOnClickPrivacyPhoneCallListener(new PrivacyPhoneCallView.PhoneCallListener() {


            @Override
            public void onCall() {
                CommonUtil.callPhone(PrivacyPhoneDialogFragment.this.getActivity(), toPhone);
                dismissWithAnimation();
            }

            @Override
            public void onUseOtherPhone() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onClose() {
                dismissWithAnimation();
            }
        });
    }

    /**
     * type is the phone step (1 login, 2 verify, 3 bind) and selects the hint texts;
     * enterPhoneStep true starts the view at phone entry and false at code entry. Any other type
     * leaves the hints unset.
     */
    private void showCodeView(int type, boolean enterPhoneStep) {
        codeView = new PrivacyPhoneCodeView(mContext);
        if (enterPhoneStep) {
            codeView.enterPhoneStep();
        } else {
            codeView.enterCodeStep();
        }
        codeView.setPossessFragment(this);

        switch (type) {
            case 1:
                // In pay-to-get-phone mode, login shows only the title and an empty subtitle;
                // otherwise the subtitle explains that verification leads to a privacy-number
                // call.
                if (payToGetPhone) {
                    codeView.setTitleAndDesc(mContext.getString(StringResources.please_login_or_register_first), "");
                } else {
                    codeView.setTitleAndDesc(mContext.getString(StringResources.please_login_or_register_first),
                            mContext.getString(StringResources.call_privacy_number_after_verify_phone_to_protect_your_privacy));
                }
                break;
            case 2:
                codeView.setTitleAndDesc(mContext.getString(StringResources.verify_phone_number),
                        mContext.getString(StringResources.call_privacy_number_after_verify_phone_to_protect_your_privacy));
                break;
            case 3:
                if (payToGetPhone) {
                    codeView.setTitleAndDesc(mContext.getString(StringResources.bind_phone_now_then_use_privacy_phone_to_call),
                            mContext.getString(StringResources.security_protect_user_privacy));
                } else {
                    codeView.setTitleAndDesc(mContext.getString(StringResources.please_bind_phone_to_protect_your_privacy),
                            mContext.getString(StringResources.call_after_verify_phone_number));
                }
                break;
        }
        // The type must be set before applyPhoneType, which applies it to the view.
        codeView.setPrivacyPhoneType(type);
        codeView.initGeetest();
        final FrameLayout.LayoutParams codeLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        codeLp.gravity = Gravity.BOTTOM;
        rootLayout.addView(codeView, codeLp);
        final Animation animation = AnimationUtils.loadAnimation(mContext, AnimRes.anim_translate_bottom_in);
        codeView.startAnimation(animation);
        // Submit sends the entered phone and code, while resend sends two empty strings, the same
        // request that onLoginSuccess makes.
        codeView.setOnClickPrivacyPhoneCodeListener(new PrivacyPhoneCodeView.OnClickPrivacyPhoneCodeListener() {
            @Override
            public void onVerify(String phone, String code) {
                // 验证手机号
                requestVerifyCode(phone, code);
            }

            @Override
            public void onPhoneEntered(String phone) {
                inputPhone = phone;
            }

            @Override
            public void onPayCallSuccess() {
                // 重新发送验证码
                requestVerifyCode("", "");
            }

            @Override
            public void onClose() {
                dismissWithAnimation();
            }
        });
    }

    /**
     * 验证手机号
     *
     * @param phone 手机号
     * @param vCode 验证码
     */
    private void requestVerifyCode(String phone, String vCode) {
        // Module and page come from callInfo, or "" when it is absent, and infoId from the field.
        // On success the code view slides out and a call view opens with the server's numbers and
        // seconds, without changing phoneStep, so the timeout behaviour of that call view depends
        // on the step that was active. On failure a non-empty message is shown and the code view's
        // send state is reset so the user can try again.
        phoneApi.requestPrivacyCall(
                callInfo == null ? "" : callInfo.getModule(),
                callInfo == null ? "" : callInfo.getModulePage(), infoId,
                phone, vCode, new ResultCallback<CreatePrivacyPhoneCallResp, ApiError>() {
                    @Override
                    public void onSuccess(CreatePrivacyPhoneCallResp resp) {
                        hideCodeView();
                        // 显示拨打电话视图
                        showCallView(resp.getFromPhone(), resp.getToPhone(), resp.getLeftSecond());
                    }

                    @Override
                    public void onFail(ApiError error) {
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            showToast(error.getMessage());
                        }
                        if (codeView != null) {
                            codeView.clearCodeInput();
                        }
                    }
                });
    }

    /**
     * Two config flags pick the path, and a missing config counts as both off. Payment on:
     * requestOrderPayment, whatever the privacy flag says. Payment off and privacy on: the server
     * supplies the number, so toPhone is not stored. Payment off and privacy off: the toPhone
     * argument is stored in the info. For example, privacy=false and pay=false gives an info with
     * toPhone set and payToGetPhone false.
     */
    public static void launch(BaseActivity activity, String module, String modulePage, String infoId,
                              String toPhone, String realPhoneTitle) {
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(activity);
        boolean isPrivacyCall = appConfig != null && appConfig.isTurnOnPrivacyPhone();
        boolean isPrivacyMalePrice = appConfig != null && appConfig.isTurnOnPayToGetPhone();
        if (isPrivacyCall) {
            if (isPrivacyMalePrice) {
                // 获取真实号码付款代打状态
                requestOrderPayment(activity, modulePage, infoId, module);
            } else {
                PrivacyCallInfo privacyCallInfo = new PrivacyCallInfo(modulePage, infoId, module);
                privacyCallInfo.setPayToGetPhone(false);
                privacyCallInfo.setRealPhoneTitle(realPhoneTitle);
                requestPrivacyCall(activity, privacyCallInfo);
            }
        } else {
            if (isPrivacyMalePrice) {
                // 获取真实号码付款代打状态
                requestOrderPayment(activity, modulePage, infoId, module);
            } else {
                PrivacyCallInfo privacyCallInfo = new PrivacyCallInfo(modulePage, infoId, module);
                privacyCallInfo.setPayToGetPhone(false);
                privacyCallInfo.setToPhone(toPhone);
                privacyCallInfo.setRealPhoneTitle(realPhoneTitle);
                requestPrivacyCall(activity, privacyCallInfo);
            }
        }
    }

    /**
     * 获取真实号码付款代打状态
     */
    private static void requestOrderPayment(BaseActivity activity, String page, String infoId, String module) {
        // Returns early on a null activity, because the callbacks need it for toasts and fragment
        // transactions.
        if (activity == null) {
            return;
        }

        PhoneClient phoneClient = new PhoneClient(activity);
        phoneClient.createViewPhoneOrder(page, infoId, module, new ResultCallback<CreateOrderForViewPhoneResp, ApiError>() {
            @Override
            public void onSuccess(CreateOrderForViewPhoneResp resp) {
                if (resp == null) {
                    return;
                }

                // Wraps the server order (amount, order number, URL and deadline timestamp) into
                // pay parameters marked as a get-phone payment.
                PayParams payParams = new PayParams(resp.getOrderAmount(), "", resp.getOrderNum(), resp.getOrderUrl(), resp.getDeadlineTimeStamp(), "siteConfig", false, "");
                payParams.setForGetPhone(true);
                // Stored rotated on purpose: CommonPayDialogFragment.finishPay passes getInfoId,
                // getModule and getPage to launch as its module, modulePage and infoId.
                payParams.setModule(page);
                payParams.setPage(infoId);
                payParams.setInfoId(module);
                // 打开支付弹窗
                if (CommonPayDialogFragment.openCount >= 1) {
                    return;
                }
                CommonPayDialogFragment payDialogFragment = CommonPayDialogFragment.newInstance(payParams, null);
                payDialogFragment.setDismissListener(() -> payDialogFragment.dismissAllowingStateLoss());
                // commitAllowingStateLoss lets the transaction go through even if the activity has
                // already saved its state, at the cost of it not being restored.
                activity.getSupportFragmentManager().beginTransaction().add(payDialogFragment, "").commitAllowingStateLoss();
            }

            @Override
            public void onFail(ApiError error) {
                // A null error becomes code -1 with no JSON, so nothing happens. Otherwise the
                // error message is parsed as a JSON object, and its "info" field, or "", becomes
                // the toast text.
                int code = error == null ? -1 : error.getCode();
                String message = error == null ? "" : error.getMessage();
                JsonObject jsonObject = null;
                try {
                    jsonObject = error == null ? null : JsonParser.parseString(message).getAsJsonObject();
                } catch (RuntimeException e) {
                    jsonObject = null;
                }
                message = jsonObject != null && jsonObject.has("info") ? jsonObject.get("info").getAsString() : "";
                switch (code) {
                    case 101:
                        if (!TextUtils.isEmpty(message)) {
                            CommonUtil.showCenterToast(activity, message);
                        }
                        break;
                    // Codes 201 and 202 take "phone" and "title" from the JSON (each "" when
                    // missing) and continue as a privacy call with payToGetPhone true. Codes other
                    // than 101, 201 and 202 are ignored.
                    case 201:
                    case 202:
                        String phone = jsonObject != null && jsonObject.has("phone") ? jsonObject.get("phone").getAsString() : "";
                        String realPhoneTitle = jsonObject != null && jsonObject.has("title") ? jsonObject.get("title").getAsString() : "";
                        PrivacyCallInfo privacyCallInfo = new PrivacyCallInfo(page, infoId, module);
                        privacyCallInfo.setPayToGetPhone(true);
                        privacyCallInfo.setToPhone(phone);
                        privacyCallInfo.setRealPhoneTitle(realPhoneTitle);
                        requestPrivacyCall(activity, privacyCallInfo);
                        break;
                }
            }
        });
    }

    /**
     * 请求匿名通话
     */
    private static void requestPrivacyCall(final BaseActivity activity, final PrivacyCallInfo info) {
        // Needs both the activity and the info; without them no request or UI happens.
        if (activity == null || info == null) {
            return;
        }
        // Without a stored user, no request is sent: the info is marked unbound and goes straight
        // to the phone/login flow.
        if (RealmHelper.getUser() == null) {
            info.setPhoneNumBound(false);
            openPhoneFlow(activity, info);
            return;
        }
        PhoneClient phoneClient = new PhoneClient(activity);
        phoneClient.createPrivacyCall(info.getModule(), info.getModulePage(), info.getInfoId(),
                new ResultCallback<CreatePrivacyPhoneCallResp, ApiError>() {
                    @Override
                    public void onSuccess(CreatePrivacyPhoneCallResp resp) {
                        // 如果服务器返回的电话类型为真实号码，则直接弹出号码占位符视图
                        if (resp.isTruePhone()) {
                            info.setPhoneNumBound(true);
                            info.setTruePhone(true);
                            info.setToPhone(resp.getToPhone());
                            // 显示拨打电话视图
                            showFragment(activity, info);
                            return;
                        }
                        // The user is checked again because login state may have changed while the
                        // request was in flight.
                        if (RealmHelper.getUser() == null) {
                            info.setPhoneNumBound(false);
                            // 打开手机号流程
                            openPhoneFlow(activity, info);
                        } else {
                            // 登录状态
                            info.setPhoneNumBound(true);
                            info.setFromPhone(resp.getFromPhone());
                            info.setToPhone(resp.getToPhone());
                            info.setLeftSecond(resp.getLeftSecond());
                            // 显示拨打电话视图
                            showFragment(activity, info);
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {
                        int code = error == null ? -1 : error.getCode();
                        String message = error == null ? "" : error.getMessage();
                        // 101 only shows a toast; 201 goes through openPhoneFlow, which may open
                        // the app's sign-in instead; 202 opens the dialog unbound; every other
                        // code, including -1 for a null error, does nothing.
                        switch (code) {
                            case 101:
                                if (!TextUtils.isEmpty(message)) {
                                    CommonUtil.showCenterToast(activity, message);
                                }
                                break;
                            case 201:
                                // 打开手机号验证流程
                                info.setPhoneNumBound(false);
                                openPhoneFlow(activity, info);
                                break;
                            case 202:
                                info.setPhoneNumBound(false);
                                showFragment(activity, info);
                                break;
                        }
                    }
                });
    }

    /**
     * When config exists and SMS login is off, the app's own sign-in screen replaces this dialog;
     * with no config at all, the dialog is still shown.
     */
    private static void openPhoneFlow(BaseActivity activity, PrivacyCallInfo info) {
        if (activity == null) {
            return;
        }
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(activity);
        if (appConfig != null && !appConfig.isTurnOnSmsLogin()) {
            activity.openSignIn();
            return;
        }
        // 打开手机号验证流程
        showFragment(activity, info);
    }

    // 视图动画
    private void dismissWithAnimation() {
        // Slides out whichever sub-views exist, fades the mask out over 300 ms and dismisses after
        // the same 300 ms, so the animations play before the window goes away. The delay is posted
        // on the calling thread's looper.
        if (codeView != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, AnimRes.anim_translate_bottom_out);
            codeView.startAnimation(animation);
        }
        if (callView != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, AnimRes.anim_translate_bottom_out);
            callView.startAnimation(animation);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0.6f, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> backgroundView.setAlpha((float)animation.getAnimatedValue()));
        animator.start();
        new Handler(Looper.myLooper()).postDelayed(() -> dismissAllowingStateLoss(), 300);
    }

    private void ensureSession() {
        // 无站点配置
        if (LanguageStore.getSiteConfig(mContext) == null) {
        }
    }

    @Override
    protected void bindRootView(View root) {
        // Fades the mask in over 300 ms, then reads the fields set in onCreate, so this must run
        // after onCreate, as it does from onCreateDialog.
        super.bindRootView(root);
        // 背景遮罩
        backgroundView = findView(root, ViewIds.view_common_pay_bg);
        ObjectAnimator animator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 0.6f);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> backgroundView.setAlpha((float)animation.getAnimatedValue()));
        animator.start();
        // 视图容器
        rootLayout = (FrameLayout) findView(root, ViewIds.view_root);
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(mContext);
        boolean isPrivacyCall = appConfig != null && appConfig.isTurnOnPrivacyPhone();
        // 依据不同情况，显示不同视图
        if (isLoggedIn) {
            if (phoneNumBound) {
                phoneStep = 4;
                if (isPrivacyCall) {
                    if (callInfo != null && callInfo.isTruePhone()) {
                        showPayCallView(callInfo == null ? "" : callInfo.getToPhone(),
                                callInfo == null ? "" : callInfo.getRealPhoneTitle());
                    } else {
                        showCallView(callInfo == null ? "" : callInfo.getFromPhone(),
                                callInfo == null ? "" : callInfo.getToPhone(),
                                callInfo == null ? 60 : callInfo.getLeftSecond());
                    }
                } else {
                    showPayCallView(callInfo == null ? "" : callInfo.getToPhone(),
                            callInfo == null ? "" : callInfo.getRealPhoneTitle());
                }
            } else {
                // 只准备输入手机号
                phoneStep = 3;
                showCodeView(phoneStep, true);
            }
        } else {
            if (smsLoginEnabled) {
                // 输入手机号和验证码
                phoneStep = 1;
                showCodeView(phoneStep, true);
            }
        }
    }

    // 登录成功后的处理
    public void onLoginSuccess(LoginUserInfoResp loginUserInfoResp) {
        // A null response is ignored. Otherwise the tokens, user, cookies and clients are all
        // saved or rebuilt before any follow-up request, so the new phoneApi is created after the
        // tokens are stored.
        if (loginUserInfoResp == null) {
            return;
        }
        AppInfoUtils.saveAccessToken(mContext, loginUserInfoResp.getAccessToken());
        AppInfoUtils.saveRefreshToken(mContext, loginUserInfoResp.getRefreshToken());
        RealmHelper.saveUser(new UserInfo(loginUserInfoResp));
        CookieRealmHelper.saveCookieWithLogin(mContext, CookieUtils.getWebViewCookie(), loginUserInfoResp);
        RefreshUserInfoService.setClient(new NativeApiClient(mContext));
        phoneApi = new PhoneClient(mContext);
        new PushLogin().login(loginUserInfoResp.getUserId());
        PushInitializer.init(mContext);

        // 通知刷新会员信息
        EventBus.getDefault().post(new EventOnForcePageReload(false));

        AppConfigModel appConfig = AppInfoUtils.getAppConfig(mContext);
        boolean isPrivacyMalePrice = appConfig != null && appConfig.isTurnOnPayToGetPhone();

        // In pay-to-get-phone mode the dialog just closes after login; otherwise an empty verify
        // request asks the server for a call with the new session. isLoggedIn and phoneStep are
        // not updated here.
        if (isPrivacyMalePrice) {
            dismissWithAnimation();
        } else {
            requestVerifyCode("", "");
        }
    }

    /**
     * Does nothing unless both rootLayout and a call view exist; it slides the call view out and
     * removes it from rootLayout through posts on the layout's message queue.
     */
    private void hideCallView() {
        if (rootLayout != null && callView != null) {
            rootLayout.post(() -> rootLayout.removeView(callView));
            final Animation animation = AnimationUtils.loadAnimation(mContext, AnimRes.anim_translate_bottom_out);
            callView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootLayout.post(() -> rootLayout.removeView(callView));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * The code view is removed only when its slide-out ends, and the removal is posted to the
     * layout's queue rather than done inside the animation callback.
     */
    private void hideCodeView() {
        if (rootLayout != null && codeView != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, AnimRes.anim_translate_bottom_out);
            codeView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootLayout.post(() -> rootLayout.removeView(codeView));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Uses a custom toast layout at the bottom, offset 310 dp, so it shows above the bottom sheet.
     */
    private void showToast(String message) {
        CommonUtil.showLayoutToast(mContext, message, Gravity.BOTTOM,
                DensityUtil.dpToPx(mContext, 310f), LayoutRes2.view_common_pay_toast);
    }

    /**
     * Returns null and shows nothing while another instance is counted as active. The count is
     * raised before the commit, so a second call made before the first fragment attaches is also
     * refused. The argument key must match the one read in onCreate.
     */
    private static PrivacyPhoneDialogFragment showFragment(BaseActivity activity, PrivacyCallInfo info) {
        if (activeCount > 0) {
            return null;
        }
        PrivacyPhoneDialogFragment frag = new PrivacyPhoneDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("PrivacyPhoneDialogFragment.privacyCallInfo", info);
        frag.setArguments(arguments);
        activeCount++;
        activity.getSupportFragmentManager().beginTransaction().add(frag, "").commitAllowingStateLoss();
        return frag;
    }


    /**
     * Passes configuration changes only to the code view; the call view does not receive them.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 处理配置改变
        if (codeView != null) {
            codeView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        messageHandler = new FragmentHandler(Looper.myLooper(), this);

        phoneApi = new PhoneClient(mContext);

        Bundle arguments = getArguments();
        callInfo = arguments == null ? null : (PrivacyCallInfo)arguments.getParcelable("PrivacyPhoneDialogFragment.privacyCallInfo");

        phoneNumBound = callInfo != null && callInfo.isPhoneNumBound();
        infoId = callInfo == null ? "" : callInfo.getInfoId();
        payToGetPhone = callInfo != null && callInfo.isPayToGetPhone();

        AppConfigModel appConfig = AppInfoUtils.getAppConfig(mContext);
        smsLoginEnabled = appConfig != null && appConfig.isTurnOnSmsLogin();
        isLoggedIn = RealmHelper.getUser() != null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the bottom-dialog theme when attached to an activity. The window fills the screen
        // with bottom gravity and the keyboard hidden, so sub-views placed at the bottom of
        // rootLayout appear as a bottom sheet.
        Dialog dialog = (getActivity() == null ? super.onCreateDialog(savedInstanceState) :
                new Dialog(getActivity(), StyleIds.CommentDimBottomDialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup decorView = null;
        if (window != null) {
            decorView = (ViewGroup)window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.windowAnimations = StyleIds.alphaDialogAnim;
            window.setAttributes(params);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            WindowStyler.applyStyle(window);
        }
        // The decor view is passed only so the inflated root gets layout params; attachToRoot is
        // false and setContentView attaches it later. bindRootView runs first, so the first
        // sub-view is already in place when the dialog shows.
        View root = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_privacy_phone, decorView, false);
        bindRootView(root);
        ensureSession();
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activeCount = activeCount > 0 ? --activeCount : 0;
        if (codeView != null) {
            codeView.release();
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

}
