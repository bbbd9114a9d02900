/*
 * Runs a bottom-sheet payment dialog. onCreate reads the order parameters from the arguments and a
 * response callback from DataCache, and onCreateDialog builds the window, binds the pay-type,
 * enter-password and set-password views, starts a one-second countdown and fetches the pay types.
 * submitPay routes by pay-type code: "balance" goes through two balance requests, the other known
 * codes request a pay payload that either launches a payment SDK or goes straight to a status
 * query, and any other code opens a web page. SDK results arrive as EventBus events, which count
 * only while awaitingPayResult is set. queryPayStatus then fetches the order info up to three
 * times, and finishPay hides the views, opens the next page or dialog, and dismisses.
 */
package cn.calsaza.uikit.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.animation.ObjectAnimator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.PayInfoModel;
import cn.calsaza.business.model.PayParams;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.command.base.Control;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.event.EventOnPayFailed;
import cn.calsaza.nativeui.common.event.EventOnPaySuccess;
import cn.calsaza.nativeui.server.client.PayApiClient;
import cn.calsaza.nativeui.server.resp.PayTypeResp;
import cn.calsaza.platform.command.AlipayCommand;
import cn.calsaza.platform.command.WxPayCommand;
import cn.calsaza.thirdparty.AlipayPay;
import cn.calsaza.thirdparty.WeixinPay;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.widget.CommonPayEnterPasswordView;
import cn.calsaza.uikit.ui.widget.CommonPaySetPasswordView;
import cn.calsaza.uikit.ui.widget.CommonPayTypeView;
import cn.calsaza.uiplatform.webview.ResponseCallback;

/**
 * 功能：通用支付组件,初始化支付弹框
 * -
 * 使用方式：
 * 支付bottomDialog
 * <pre>CommonPayDialogFragment.newInstance(payParams, callback).show(fragmentManager,"pay");</pre>
 */
public class CommonPayDialogFragment extends BaseDialogFragment {

    /**
     * Set in onCreate from payParams. When true, closing skips the give-up confirmation, the
     * pay-type view switches to its phone variant, and success opens the phone dialogs instead of
     * a result page.
     */
    private boolean getPhoneMode; // 获取手机号专用
    /**
     * When true, no countdown ticks are posted and timeout handling never runs. Success then shows
     * the reward toast or answers the page callback.
     */
    private boolean rewardMode; // 打赏模式
    private PayParams payParams;
    /**
     * Kept as text and parsed with Float.parseFloat for every balance comparison and for the
     * fetchPayTypes request.
     */
    private String payAmount; // 支付金额
    /**
     * Taken from DataCache in onCreate, not from the Bundle. It receives "ok" in reward mode when
     * the url is "stay", and "end_countdown" when the countdown expires.
     */
    private ResponseCallback payCallback; // js互调
    /**
     * Code of the current choice. It is set from the first fetched type, from a user selection, or
     * from an unavailable type, and submitPay switches on it.
     */
    private String payType; // 支付方式
    private String orderNum;
    private String balanceInsufficientHint;

    private DismissListener dismissListener;
    private Context context;
    private CommonPayTypeView payTypeView;
    private CommonPayEnterPasswordView enterPasswordView;
    private CommonPaySetPasswordView setPasswordView;
    /**
     * Static, so one handler is shared by every instance, and each onCreate replaces it with a
     * PayHandler bound to that instance. It runs the countdown ticks, the delayed password
     * clearing and the reward toast cancel.
     */
    private static Handler timerHandler;
    /**
     * The handler this instance created in onCreate.
     */
    private Handler ownTimerHandler;
    /**
     * Filled when the enter-password view completes, and sent with both balance requests.
     */
    String password;
    private PayApiClient payApi;
    private String setPasswordHint;
    private String cancelHint;
    /**
     * Set when the user is sent to the deposit page, so that onResume reloads the pay types once
     * while keeping the current selection.
     */
    private boolean balanceRefreshPending = false;
    private ViewGroup rootLayout;
    /**
     * Its balance value and its password-configured flag drive the checks in submitPay and
     * onPayAtOnce.
     */
    private PayTypeResp selectedPayType;
    /**
     * Counts fetchPayInfo attempts in queryPayStatus. It goes back to 0 after a success or once
     * three attempts have been used.
     */
    private int retryCount = 0;

    /**
     * Each run sends message 1, which PayHandler turns into a countdown refresh, then reposts
     * itself one second later. The loop ends only when the handler is null or removeCallbacks
     * drops this task.
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (timerHandler == null)
                return;
            timerHandler.sendEmptyMessage(1);
            timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Called only through notifyDismiss when the countdown times out, not on ordinary dismissal.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Incremented in every newInstance and decremented in onDestroy with a floor of 0, so it
     * counts instances created but not yet destroyed.
     */
    public static int openCount = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * state comes from the arguments and DataCache in onCreate.
     */
    public CommonPayDialogFragment() {

    }

    /**
     * @param payParams 支付请求参数对象
     * @return 支付界面
     */
    public static CommonPayDialogFragment newInstance(PayParams payParams, ResponseCallback callback) {
        // The callback cannot go in the Bundle, so it is stored in DataCache under a fixed key. A
        // later newInstance overwrites that key, and onCreate reads whichever callback was stored
        // last.
        openCount++;
        Bundle args = new Bundle();
        args.putParcelable("CommonPayDialogFragment.payParams", payParams);
        DataCache.getInstance().put("CommonPayDialogFragment.payCallback", callback);
        CommonPayDialogFragment fragment = new CommonPayDialogFragment();
        // Not cancelable, so the back key and outside taps never close it directly; onCreateDialog
        // routes the back key to showGiveUpDialog instead.
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In phone mode the dialog closes at once and a toast shows for 600 ms. Otherwise a
     * confirmation child dialog opens with the remaining give-up time, or 0 when there are no
     * params. Give up closes both dialogs; continue closes only the confirmation.
     */
    private void showGiveUpDialog() {
        if (getPhoneMode) {
            this.dismissAllowingStateLoss();
            CommonUtil.showTimedToast(context, cancelHint, 600);
            return;
        }
        GiveUpToPayDialogFragment dialog = GiveUpToPayDialogFragment.newInstance(rewardMode, payParams == null ? 0 : payParams.getLeftGiveUpPayTime());
        dialog.setCallback( new GiveUpToPayDialogFragment.OnButtonClickListener() {
            @Override
            public void onGiveUp() {
                dialog.dismissAllowingStateLoss();
                CommonPayDialogFragment.this.dismissAllowingStateLoss();
            }

            @Override
            public void onContinuePay() {
                dialog.dismissAllowingStateLoss();
            }
        });
        // commitAllowingStateLoss lets the confirmation be added even after the host state has
        // been saved, without throwing.
        getChildFragmentManager().beginTransaction().add(dialog, "").commitAllowingStateLoss();
    }

    /**
     * Requests the pay payload for every code other than "balance" and passes a success straight
     * to handlePayResult with the current payType. The pay button is reset only when the error
     * carries a message.
     */
    private void requestNormalPay() {
        payApi.requestPayUrl(getPhoneMode, payParams == null ? "" : payParams.getService(), payType, orderNum, payParams == null ? "" : payParams.getOrderType(), new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error) {
                if (error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
                    showToast(error.getErrorMsg());
                    payTypeView.resetPayButton();
                }
            }

            @Override
            public void onSuccess(@Nullable String data) {
                handlePayResult(payType, data);
            }
        });
    }

    /**
     * For "wxpay" and "alipay", awaitingPayResult is set before the SDK launches, so the EventBus
     * result events are accepted. "balance" and "huoniao_bonus" involve no external app and go
     * straight to the status query. Any other code does nothing here.
     */
    private void handlePayResult(String payTypeValue, String data) {
        switch (payTypeValue) {
            case "wxpay":
                this.awaitingPayResult = true;
                launchWechatPay(data);
                break;
            case "alipay":
                this.awaitingPayResult = true;
                launchAlipay(data);
                break;
            case "balance":
            case "huoniao_bonus":
                queryPayStatus();
                break;
            default:
                break;
        }
    }


    /**
     * First balance step, called with the boolean flag true. A reply containing "ok" triggers
     * requestOrderPay for the second step, and any other reply is handled as a result. On an error
     * with a message, the button resets and the typed password is cleared 300 ms later on
     * timerHandler.
     */
    private void requestBalancePay() {
        payApi.payWithBalance(getPhoneMode, true, payParams == null ? "" : payParams.getService(), payType, orderNum, password, payAmount, payParams == null ? "" : payParams.getOrderType(), new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error) {
                if (error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
                    showToast(error.getErrorMsg());
                    payTypeView.resetPayButton();
                    timerHandler.postDelayed(() -> {
                        if (enterPasswordView != null)
                            enterPasswordView.clearPassword();
                    }, 300);
                }

            }

            @Override
            public void onSuccess(@Nullable String data) {
                // Any response text containing the substring "ok" counts as a pass of the first
                // step.
                if (data.contains("ok")) {
                    requestOrderPay();
                } else {
                    handlePayResult(payType, data);
                }
            }
        });
    }

    /**
     * Second balance step: the same request with the flag false. A success always goes to
     * handlePayResult, which for "balance" starts queryPayStatus.
     */
    private void requestOrderPay() {
        payApi.payWithBalance(getPhoneMode, false, payParams == null ? "" : payParams.getService(), payType, orderNum, password, payAmount, payParams == null ? "" : payParams.getOrderType(), new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error) {
                if (error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
                    showToast(error.getErrorMsg());
                    payTypeView.resetPayButton();
                    timerHandler.postDelayed(() -> {
                        if (enterPasswordView != null)
                            enterPasswordView.clearPassword();
                    }, 300);
                }

            }

            @Override
            public void onSuccess(@Nullable String data) {
                handlePayResult(payType, data);
            }
        });
    }

    /**
     * Returns silently without an order number or pay type. Example: balance selected with a
     * balance value of 10.0 and payAmount "25.5" means 10.0 < 25.5, so the view shows the
     * insufficient state with the hint and no request is sent.
     */
    final void submitPay() {
        if (TextUtils.isEmpty(orderNum) || TextUtils.isEmpty(payType))
            return;

        if ("balance".equals(payType) && payTypeView != null && payTypeView.hasSelectedType() && selectedPayType != null && selectedPayType.getBalanceValue() < Float.parseFloat(payAmount)) {
            payTypeView.dimPayAtOnce();
            showToast(balanceInsufficientHint);
            return;
        }

        // The loading state is shown before any request; the failure branches call resetPayButton
        // to undo it.
        if (payTypeView != null)
            payTypeView.showPayLoading();

        // Only these four codes go through the pay API. Any other code from the fetched list falls
        // through to the web page below, and the dialog closes.
        if ("wxpay".equals(payType) || "alipay".equals(payType) || "balance".equals(payType) || "huoniao_bonus".equals(payType)) {

            if ("balance".equals(payType)) {
                // 钱包余额支付
                requestBalancePay();
            } else {
                requestNormalPay();
            }
        } else {
            // Built by plain concatenation. Example: service "shop", payType "x" and orderNum
            // "123" give base +
            // "/include/ajax.php?service=shop&action=pay&paytype=x&ordernum=123".
            String url = UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=" + (payParams == null ? "" : payParams.getService()) + "&action=pay&paytype=" + payType + "&ordernum=" + orderNum;
            if (getActivity() != null)
                ((BaseActivity) getActivity()).openLoadPage(url);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Hides all three views first, then chooses the next step. Phone mode opens the success dialog
     * and the privacy-phone screen. Reward mode shows a toast when there is no callback, sends
     * "ok" when the url is "stay", and otherwise opens a page. Normal mode opens the returned data
     * if it is non-empty, else the url from payParams. It always ends by dismissing.
     */
    private void finishPay(String data) {
        enterPasswordView.hideWithAnimation();
        setPasswordView.hideWithAnimation();
        payTypeView.hideWithAnimation();
        if (getPhoneMode) {
            showGetPhoneDialog();
            PrivacyPhoneDialogFragment.launch((BaseActivity) getActivity(),
                    payParams == null ? "" : payParams.getInfoId(),
                    payParams == null ? "" : payParams.getModule(),
                    payParams == null ? "" : payParams.getPage(), "", "");
        } else if (rewardMode) {
            if (payCallback == null) {
                showRewardToast(); // 平台打赏成功toast
            } else {
                if (!TextUtils.isEmpty(payParams.getUrl()) && payParams.getUrl().equalsIgnoreCase("stay")) {
                    payCallback.onResponse("ok");
                } else {
                    if (getActivity() != null)
                        ((BaseActivity) getActivity()).openLoadPage(TextUtils.isEmpty(data) ? payParams == null ? "" : payParams.getUrl() : data);
                }
            }
        } else {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).openLoadPage(TextUtils.isEmpty(data) ? payParams == null ? "" : payParams.getUrl() : data);
            }
        }
        dismissAllowingStateLoss();
    }


    /**
     * 调整输入密码和设置密码视图的高度
     */
    private void adjustLayoutHeights() {
        // The listener removes itself on the first layout pass, so each call resizes once. It runs
        // after every loadPayTypes, once the pay-type height is known. Heights are at least 450 dp
        // for entry and 529 dp for setup: at density 3 with a 1200 px pay-type view, entry gets
        // max(1350, 1200) = 1350 px.
        payTypeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                payTypeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int enterPasswordHeight = Math.max(DensityUtil.dp2px(context, 450.0F), payTypeView.getHeight());
                ViewGroup.LayoutParams enterPasswordParams = enterPasswordView.getLayoutParams();
                enterPasswordParams.height = enterPasswordHeight;
                enterPasswordView.setLayoutParams(enterPasswordParams);
                enterPasswordView.setViewHeight(enterPasswordHeight);

                int setPasswordHeight = Math.max(DensityUtil.dp2px(context, 529.0F), payTypeView.getHeight());
                ViewGroup.LayoutParams setPasswordParams = setPasswordView.getLayoutParams();
                setPasswordParams.height = setPasswordHeight;
                setPasswordView.setLayoutParams(setPasswordParams);
                setPasswordView.setViewHeight(setPasswordHeight);
            }
        });
    }

    /**
     * Added to the activity's fragment manager, so it stays visible after finishPay dismisses this
     * dialog.
     */
    private void showGetPhoneDialog() {
        if (getActivity() != null)
            getActivity().getSupportFragmentManager().beginTransaction().add(PaySuccessWithGetPhoneDialogFragment.newInstance(), "").commitAllowingStateLoss();
    }

    /**
     * Runs from onCreateDialog before setupPayViews, which needs payTypeView. The background fades
     * its alpha from 0 to 0.6 over 500 ms, and the update listener applies each value.
     */
    @Override
    protected void bindRootView(@NonNull View rootView) {
        super.bindRootView(rootView);
        rootLayout = (ViewGroup) findView(rootView, ViewIds.view_root);
        View backgroundView = findView(rootView, ViewIds.view_common_pay_bg);
        ObjectAnimator animator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 0.6f);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            backgroundView.setAlpha(alpha);
        });
        animator.start();

        payTypeView = (CommonPayTypeView) findView(rootView, ViewIds.view_common_pay_type);
        payTypeView.setPayAmount(payAmount);

        // The amount is set first and the phone variant is applied afterwards, so the phone
        // variant can override the normal display.
        if (getPhoneMode) {
            payTypeView.showPhoneHint();
        }

        Animation animIn = AnimationUtils.loadAnimation(context, AnimRes.anim_translate_bottom_in);
        payTypeView.startAnimation(animIn);
        payTypeView.setOnClickCommonPayTypeListener(new CommonPayTypeView.OnCommonPayTypeListener() {
            @Override
            public void onPayTypeSelected(PayTypeResp payTypeResp) {
                selectedPayType = payTypeResp;
                payType = payTypeResp.getCode();
                if ("balance".equals(payTypeResp.getCode()) && payTypeResp.getBalanceValue() < Float.parseFloat(payAmount)) {
                }
            }

            // Codes other than "balance" submit at once. Balance needs a password first: the entry
            // view if one is configured, otherwise the setup view with a hint. This relies on
            // selectedPayType having been set by loadPayTypes or a selection.
            @Override
            public void onPayAtOnce() {
                if (!"balance".equals(payType)) {
                    submitPay();
                } else {
                    if (selectedPayType.isPayPasswordConfigured()) {
                        enterPasswordView.showWithAnimation();
                    } else {
                        setPasswordView.showWithAnimation();
                        showToast(setPasswordHint);
                    }
                }
            }

            // The chosen type cannot cover the payment, so the user is sent to the deposit page
            // with the type remembered. balanceRefreshPending asks onResume to reload. The dialog
            // is then dismissed.
            @Override
            public void onPayTypeUnavailable(PayTypeResp payTypeResp) {
                balanceRefreshPending = true;
                selectedPayType = payTypeResp;
                payType = payTypeResp.getCode();
                AppConfigModel appConfigModel = AppInfoUtils.getAppConfig(context);
                if (appConfigModel != null) {
                    String url = appConfigModel.getUserIndex() + "/deposit.html?paytype=deposit";
                    if (getActivity() != null)
                        ((BaseActivity) getActivity()).openLoadPage(url);
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onCloseClicked() {
                showGiveUpDialog();
            }
        });

        enterPasswordView = (CommonPayEnterPasswordView) findView(rootView, ViewIds.view_enter_password);
        enterPasswordView.setOnClickEnterPasswordListener(new CommonPayEnterPasswordView.OnEnterPasswordListener() {
            @Override
            public void onPasswordComplete(String passwordInput) {
                CommonPayDialogFragment.this.password = passwordInput;
                submitPay();
            }

            // Opens the password-edit page when the app config is available, and dismisses the
            // dialog in either case.
            @Override
            public void onForgetPassword() {
                AppConfigModel appConfigModel = AppInfoUtils.getAppConfig(context);
                if (appConfigModel != null) {
                    String url = appConfigModel.getUserIndex() + "/security-paypwdEdit.html?step=2";
                    if (getActivity() != null)
                        ((BaseActivity) getActivity()).openLoadPage(url);
                }
                dismissAllowingStateLoss();
            }
        });

        setPasswordView = (CommonPaySetPasswordView) findView(rootView, ViewIds.view_set_payment_password);
        // The entered text is passed to payApi.queryOrderState, with a CommonPayResultCallback
        // that holds this fragment and the same text.
        setPasswordView.setOnClickSetPaymentPasswordListener(selectedPasswordText -> payApi.queryOrderState(selectedPasswordText, new CommonPayResultCallback(this, selectedPasswordText)));
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers for EventBus before anything else so the pay result handlers can fire.
        // onDestroy unregisters.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        context = getActivity();
        Bundle data = getArguments();
        // Missing arguments or params give an empty amount and order number, with both modes off.
        payParams = data == null ? null : (PayParams) data.getParcelable("CommonPayDialogFragment.payParams");
        payAmount = payParams == null ? "" : payParams.getPayAmount();
        rewardMode = payParams != null && payParams.isReward();
        getPhoneMode = payParams != null && payParams.isForGetPhone();
        orderNum = payParams != null ? payParams.getOrderNum() : "";
        // Defaults to null when no callback was stored; finishPay and PayHandler check for null
        // before using it.
        payCallback = (ResponseCallback) DataCache.getInstance().get("CommonPayDialogFragment.payCallback", null);
        payApi = new PayApiClient(context);
        // Bound to the main looper, so ticks and delayed tasks run on the UI thread. It replaces
        // whatever handler an earlier instance left in the static field.
        timerHandler = new PayHandler(Looper.getMainLooper(), this);
        ownTimerHandler = timerHandler;
        balanceInsufficientHint = getString(StringResources.toast_unavailable_balance_and_charge);
        setPasswordHint = getString(StringResources.set_payment_password_toast);
        getString(StringResources.order_timeout_hint);
        getString(StringResources.pay_success);
        cancelHint = getString(StringResources.has_cancel_pay);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog;
        // Without an activity the base dialog is used; otherwise the bottom-sheet style is
        // applied.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentBottomDialog);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup view = null;
        Window window = dialog.getWindow();
        if (window != null) {
            view = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width and full height at the bottom, so the faded background covers the screen
            // while the pay-type view slides in from below.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = StyleIds.fastAlphaDialogAnim; // 设置窗口弹出动画
            window.setAttributes(lp);
            WindowStyler.applyStyle(window);
        }
        // The decor view is passed only as the parent for layout params, and attachToRoot is
        // false; setContentView attaches the view afterwards.
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_common_pay, view, false);
        // Order matters: bindRootView finds the views that startCountdown and loadPayTypes write
        // to in setupPayViews.
        bindRootView(rootView);
        setupPayViews();
        onSetupDone();
        dialog.setContentView(rootView);

        // Disable cancel and click-to-dismiss
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Only the back key's ACTION_DOWN is consumed and shows the give-up flow. Every other key
        // event returns false and is handled normally.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 返回键
                    showGiveUpDialog();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    private void onSetupDone() {
    }

    private void setupPayViews() {
        startCountdown();
        loadPayTypes(false);
    }

    /**
     * Draws the countdown once right away, then posts the repeating tick. Reward mode gets only
     * that first draw.
     */
    private void startCountdown() {
        if (payTypeView != null)
            payTypeView.updateCountdown(rewardMode, payParams);
        if (!rewardMode)
            timerHandler.post(timerTask);
    }

    /**
     * With false, the first returned type becomes the selection. With true, as used after a
     * deposit, the current selection is kept and re-applied to the view. A failure still sizes the
     * password views.
     */
    private void loadPayTypes(boolean maintainCurrentSelection) {
        payApi.fetchPayTypes(payParams == null ? "" : payParams.getFromType(), Float.parseFloat(payAmount), new ResultCallback<List<PayTypeResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                adjustLayoutHeights();
            }

            @Override
            public void onSuccess(@Nullable List<PayTypeResp> data) {
                if (data == null || data.isEmpty()) return;
                if (!maintainCurrentSelection) {
                    selectedPayType = data.get(0);
                    payType = selectedPayType.getCode();
                }

                // Disables balance only when it is the only option. Example: a single "balance"
                // entry with a balance of 5 and payAmount "10" shows the hint and disables balance
                // before the list is set.
                if ("balance".equals(payType) && data.size() == 1 && selectedPayType.getBalanceValue() < Float.parseFloat(payAmount)) {
                    showToast(balanceInsufficientHint);

                    if (payTypeView != null)
                        payTypeView.showPaying();
                }

                if (payTypeView != null) {
                    payTypeView.setPayTypes(data);
                    if (maintainCurrentSelection) {
                        payTypeView.selectPayType(selectedPayType);
                    }
                }
                adjustLayoutHeights();
            }
        });
    }

    /**
     * WeakHandler subclass that receives the instance with each message. Every tick refreshes the
     * countdown. On timeout outside reward mode it stops the tick loop, sends "end_countdown" to
     * the callback and notifies the dismiss listener, but does not close the dialog itself.
     */
    static class PayHandler extends WeakHandler<CommonPayDialogFragment> {
        public PayHandler(Looper looper, CommonPayDialogFragment instance) {
            super(looper, instance);
        }

        @Override
        protected void handleMessage(CommonPayDialogFragment instance, Message msg) {
            if (instance == null)
                return;
            if (instance.payTypeView != null) {
                instance.payTypeView.updateCountdown(instance.rewardMode, instance.payParams);
                if (!instance.rewardMode && instance.payParams.isTimeOut()) {
                    timerHandler.removeCallbacks(instance.timerTask);
                    if (instance.payCallback != null) {
                        instance.payCallback.onResponse("end_countdown");
                    }
                    instance.notifyDismiss();
                }
            }
        }
    }

    /**
     * Null-safe: with no listener set, a timeout only stops the countdown and sends the callback.
     */
    private void notifyDismiss() {
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    /**
     * The payload is a JSON string literal, and getAsString unwraps it: "\"abc\"" becomes abc. An
     * empty payload becomes an empty orderInfo. The command runs through Control with no callback.
     */
    private void launchAlipay(String orderInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("activity", getActivity());
        map.put("orderInfo", TextUtils.isEmpty(orderInfo) ? "" : JsonParser.parseString(orderInfo).getAsString());
        Control.INSTANCE.doCommand(new AlipayCommand(new AlipayPay()), map, null);
    }

    /**
     * fastjson maps the payload to PayInfoModel, whose app id creates the IWXAPI, or "" when
     * parsing yields null. Without the app installed, a toast shows and no command is sent.
     */
    private void launchWechatPay(String wxPayInfo) {
        PayInfoModel payInfoModel = JSON.parseObject(wxPayInfo, PayInfoModel.class);
        IWXAPI api = WXAPIFactory.createWXAPI(this.context, payInfoModel == null ? "" : payInfoModel.getAppId());
        if (!api.isWXAppInstalled()) {
            showToast("请先安装微信客户端");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("activity", getActivity());
        map.put("CallbackFunction", null);
        map.put("wxPayInfo", payInfoModel);
        Control.INSTANCE.doCommand(new WxPayCommand(new WeixinPay()), map, null);
    }

    /**
     * Empty messages are skipped. The custom layout is placed at the bottom, 225 dp up.
     */
    final void showToast(String message) {
        if (TextUtils.isEmpty(message))
            return;
        CommonUtil.showLayoutToast(context, message, Gravity.BOTTOM, DensityUtil.dp2px(context, 225.0F), LayoutRes2.view_common_pay_toast);
    }

    /**
     * Falls back to a plain Handler if none exists. The custom-view toast is shown centered and
     * cancelled 2000 ms later, so it stays up for about two seconds.
     */
    private void showRewardToast() {
        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        // 设置自定义的布局文件作为 Toast 的视图
        toast.setView(LayoutInflater.from(context).inflate(LayoutRes2.view_reward_success_toast, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        // 显示 Toast
        toast.show();
        if (timerHandler != null)
            timerHandler.postDelayed(() -> {
                if (toast != null)
                    toast.cancel();
            }, 2000);
    }

    @Override
    public void onDestroy() {
        // The count is floored at 0. removeCallbacksAndMessages(null) drops every pending tick,
        // password clear and toast cancel on this instance's own handler; only this instance's
        // tick is removed from the shared static handler.
        super.onDestroy();
        openCount = openCount >= 1 ? openCount - 1 : 0;
        EventBus.getDefault().unregister(this);
        if (ownTimerHandler != null)
            ownTimerHandler.removeCallbacksAndMessages(null);
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerTask);
    }

    /**
     * Gate for the SDK result events. It is set before launching an external payment and cleared
     * by the first event received, so later or unrelated events are ignored.
     */
    private boolean awaitingPayResult = false;

    /**
     * Delivered on the main thread. Even on failure the order status is queried. The toast shows
     * only when the message is non-empty and not exactly the cancel text, yet contains it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyPayFailed(EventOnPayFailed event) {
        if (!awaitingPayResult) {
            return;
        }
        awaitingPayResult = false;

        queryPayStatus();

        String errMsg = event.getErrMsg();
        if (!TextUtils.isEmpty(errMsg) && !errMsg.equalsIgnoreCase(getString(StringResources.pay_cancel))) {
            if (errMsg.contains(getString(StringResources.pay_cancel))) {
                showToast(event.getErrMsg());
            }
        }
    }


    /**
     * Clears the gate, then confirms with the server through queryPayStatus rather than finishing
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyPaySuccess(EventOnPaySuccess event) {
        if (!awaitingPayResult) {
            return;
        }

        awaitingPayResult = false;

        queryPayStatus();
    }

    /**
     * Each failure recurses. The count goes 0→1, 1→2, 2→3 over three requests; the fourth call
     * sees 3, resets the count and the pay button, and stops. A success runs finishPay and resets
     * the count.
     */
    private void queryPayStatus() {
        if (retryCount >= 3) {
            retryCount = 0;
            payTypeView.resetPayButton();
            return;
        }
        retryCount++;
        payApi.fetchPayInfo(orderNum, payParams == null ? "" : payParams.getFromType(), new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                queryPayStatus();
            }

            @Override
            public void onSuccess(String data) {
                finishPay(data);
                retryCount = 0;
            }
        });
    }

    /**
     * On return from the deposit page with balance still chosen, the pay types are reloaded once
     * while keeping the selection, so the new balance is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (balanceRefreshPending && !TextUtils.isEmpty(payType) && "balance".equals(payType)) {
            balanceRefreshPending = false;
            loadPayTypes(true);
        }
    }
}
