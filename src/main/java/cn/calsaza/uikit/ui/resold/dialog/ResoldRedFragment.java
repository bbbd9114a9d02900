/*
 * Dialog that shows a red packet in one of four states and lets the user claim it. newInstance
 * stores the detail response and state code in DataCache, and onCreate reads them back and loads
 * default strings, the scale animator and the API client. onCreateDialog builds a full-screen
 * window, then bindRootView picks the visible view by redType before applySiteConfig replaces
 * texts. A claim goes through grabNormalRed, or through checkPasswordThenGrab and then
 * grabPasswordRed. Their callbacks set succeeded and resultMessage, which startFlipAnimation reads
 * and then resets.
 */
package cn.calsaza.uikit.ui.resold.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.widget.RedGetView;
import cn.calsaza.uikit.ui.widget.RedNormalView;
import cn.calsaza.uikit.ui.widget.RedOutView;
import cn.calsaza.uikit.ui.widget.RedPasswordView;

/**
 * 红包
 */
public class ResoldRedFragment extends BaseDialogFragment {
    private Context context;
    private ImageView closeButton;

    private ViewGroup contentLayout;

    private RedNormalView normalRedView;
    private RedPasswordView passwordRedView;
    private RedGetView getRedView;
    private RedOutView outRedView;

    /**
     * Both hints start as string resources in onCreate and may be replaced by applySiteConfig.
     */
    private String hintRedHaveGet;
    private String hintGetFailed;

    private ResoldInfoClient apiClient;
    private Animator scaleAnimator;
    private Animator flipAnimator1;
    private Animator flipAnimator2;
    /**
     * Outcome of the latest claim request: written by the API callbacks, read when the first flip
     * half ends, then cleared.
     */
    private String resultMessage = "";
    private boolean succeeded = false;

    private ResoldDetailInfoResp resoldInfo;

    // 红包类型，如 0 - 等待领取，1 - 已领取，2 - 等待口令领取（界面），3 - 已领完，
    private int redType;

    /**
     * Loads fresh animators on each call, both targeting contentLayout; views are swapped when the
     * first half ends so the change happens mid-flip, then the second half runs. hideView is the
     * claim view that is hidden on success or made visible again on failure.
     */
    private void startFlipAnimation(View hideView) {
        flipAnimator1 = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_flip1);
        flipAnimator1.setTarget(contentLayout);
        flipAnimator2 = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_flip2);
        flipAnimator2.setTarget(contentLayout);
        // 设定监听器
        flipAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                if (succeeded) {
                    hideView.setVisibility(View.GONE);
                    getRedView.setVisibility(View.VISIBLE);
                    // On success the response string itself is shown as the amount.
                    getRedView.setAmounts(resultMessage, resoldInfo.getMemberNickname());
                } else {
                    hideView.setVisibility(View.VISIBLE);
                    // An empty failure message falls back to hintGetFailed.
                    CommonUtil.showCenterToast(context, TextUtils.isEmpty(resultMessage) ? hintGetFailed : resultMessage);
                }
                // Cleared so the next claim starts from the failure defaults.
                succeeded = false;
                resultMessage = "";
                // 上面的"反转"结束后执行再反转下的动画
                flipAnimator2.start();
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        // 上面的设定完成好后开始"反转"
        flipAnimator1.start();
    }

    /**
     * 普通红包，正常领取
     */
    private void grabNormalRed() {
        // 未登录，跳转至登录界面
        if (RealmHelper.getUser() == null) {
            goToSignIn();
            return;
        }
        // 已登录，调用领取红包接口
        apiClient.robRedPacket("", resoldInfo == null ? "" : resoldInfo.getUserid(),
                resoldInfo == null ? "" : resoldInfo.getId(), new ResultCallback<String, ApiError>() {
                    @Override
                    public void onSuccess(String hongbaoInfo) {
                        succeeded = true;
                        resultMessage = hongbaoInfo;
                        startFlipAnimation(normalRedView);
                    }
                    @Override
                    public void onFail(ApiError error) {
                        succeeded = false;
                        resultMessage = error.getErrorMessage();
                        startFlipAnimation(normalRedView);
                    }
                });
    }

    /**
     * 口令红包，正常领取
     * @param redPassword 口令
     */
    private void grabPasswordRed(String redPassword) {
        // 未登录，跳转至登录界面
        if (RealmHelper.getUser() == null) {
            goToSignIn();
            return;
        }
        // 已登录，调用领取红包接口
        apiClient.robRedPacket(redPassword, resoldInfo == null ? "" : resoldInfo.getUserid(),
                resoldInfo == null ? "" : resoldInfo.getId(), new ResultCallback<String, ApiError>() {
                    @Override
                    public void onSuccess(String hongbaoInfo) {
                        succeeded = true;
                        resultMessage = hongbaoInfo;
                        startFlipAnimation(passwordRedView);
                    }
                    @Override
                    public void onFail(ApiError error) {
                        succeeded = false;
                        resultMessage = error.getErrorMessage();
                        startFlipAnimation(passwordRedView);
                    }
                });
    }

    /**
     * Data goes through DataCache under fixed keys instead of arguments, so onCreate reads
     * whatever was last put under these keys.
     */
    public static ResoldRedFragment newInstance(ResoldDetailInfoResp resoldInfo, int redType) {
        ResoldRedFragment fragment = new ResoldRedFragment();
        DataCache.getInstance().put("ResoldRedFragment.resoldInfoDetail", resoldInfo);
        DataCache.getInstance().put("ResoldRedFragment.redType", redType);
        return fragment;
    }

    /**
     * 检查口令是否正确，如果正确则领取，否则提示口令错误
     * @param password 用户输入的口令
     */
    private void checkPasswordThenGrab(String password) {
        // The password is checked locally against getReadRedPassword; a mismatch only shows a
        // toast and sends no request, while a null resoldInfo skips the check and sends the
        // request.
        if (resoldInfo != null && !(resoldInfo.getReadRedPassword()).equals(password)) {
            CommonUtil.showCenterToast(context, "红包口令错误，请重新输入");
            return;
        }
        grabPasswordRed(password);
    }

    /**
     * 国际化
     */
    private void applySiteConfig() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // Without a site config the resource strings from onCreate stay in use.
        if (null == siteConfig) {
            return;
        }
        normalRedView.setTexts(siteConfig);
        getRedView.setTexts(siteConfig);
        outRedView.setTexts(siteConfig);
        passwordRedView.setTexts(siteConfig);

        hintGetFailed = siteConfig.getTextGetRedFailed();
        hintRedHaveGet = siteConfig.getTextRedHasGetHint();
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);

        closeButton = rootView.findViewById(ViewIds.iv_close);
        closeButton.setOnClickListener(v -> {
            // Rapid repeat taps on close are ignored.
            if (CommonUtil.isFastDoubleClick(closeButton)) {
                return;
            }
            dismissAllowingStateLoss();
        });
        contentLayout = findView(rootView, ViewIds.layout_content);

        normalRedView = findView(rootView, ViewIds.view_red_normal);
        normalRedView.showDetail(resoldInfo);
        normalRedView.setOnClickNormalGrabListener(this::grabNormalRed);

        passwordRedView = findView(rootView, ViewIds.view_red_password);
        passwordRedView.setDetail(resoldInfo);
        passwordRedView.setOnClickPasswordGrabListener(this::checkPasswordThenGrab);

        getRedView = findView(rootView, ViewIds.view_red_get);
        outRedView = findView(rootView, ViewIds.view_red_out);

        // redType selects one visible view and scales it in; any other value leaves all four views
        // as the layout declares them and starts no animation.
        switch (redType) {
            case 1:
                normalRedView.setVisibility(View.GONE);
                passwordRedView.setVisibility(View.GONE);
                getRedView.setVisibility(View.VISIBLE);
                outRedView.setVisibility(View.GONE);

                // A claimed packet shows the amount and nickname from resoldInfo.
                getRedView.setAmounts(resoldInfo.getGrabRedAmount(), resoldInfo.getMemberNickname());
                // This toast uses hintRedHaveGet as it stands now; applySiteConfig runs after
                // bindRootView, so it is still the resource string here.
                CommonUtil.showCenterToast(context, hintRedHaveGet);

                scaleAnimator.setTarget(getRedView);
                scaleAnimator.start();
                break;
            case 2:
                normalRedView.setVisibility(View.GONE);
                passwordRedView.setVisibility(View.VISIBLE);
                getRedView.setVisibility(View.GONE);
                outRedView.setVisibility(View.GONE);

                scaleAnimator.setTarget(passwordRedView);
                scaleAnimator.start();
                break;
            case 3:
                normalRedView.setVisibility(View.GONE);
                passwordRedView.setVisibility(View.GONE);
                getRedView.setVisibility(View.GONE);
                outRedView.setVisibility(View.VISIBLE);

                outRedView.setFromUser(resoldInfo.getMemberNickname());
                // The emptied-packet state shows the same hintRedHaveGet toast as the claimed
                // state.
                CommonUtil.showCenterToast(context, hintRedHaveGet);

                scaleAnimator.setTarget(outRedView);
                scaleAnimator.start();
                break;
            case 0:
                normalRedView.setVisibility(View.VISIBLE);
                passwordRedView.setVisibility(View.GONE);
                getRedView.setVisibility(View.GONE);
                outRedView.setVisibility(View.GONE);

                scaleAnimator.setTarget(normalRedView);
                scaleAnimator.start();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        hintRedHaveGet = context.getString(StringResources.hint_red_have_get);
        hintGetFailed = context.getString(StringResources.get_red_failed);

        // 放大动画
        scaleAnimator = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_red_scale);

        apiClient = new ResoldInfoClient(context);

        resoldInfo = (ResoldDetailInfoResp) DataCache.getInstance().get("ResoldRedFragment.resoldInfoDetail", null);

        // A missing cache entry gives 0, the unclaimed normal packet.
        redType = (int) DataCache.getInstance().get("ResoldRedFragment.redType", 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The themed dialog is used only when an activity is attached.
        Dialog dialog = getActivity() == null ? super.onCreateDialog(savedInstanceState) : new Dialog(getActivity(), StyleIds.ReportDimDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup viewGroup = null;
        if (null != window) {
            viewGroup = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.7f;
            lp.windowAnimations = StyleIds.fastAlphaDialogAnim;
            window.setAttributes(lp);
            WindowStyler.styleWindow(window);
        }

        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_resold_normal_red, viewGroup, false);
        // bindRootView must run before applySiteConfig, which calls setTexts on the views found
        // here.
        bindRootView(rootView);

        applySiteConfig();

        dialog.setContentView(rootView);

        // Back and outside taps do not dismiss; the close button does, through
        // dismissAllowingStateLoss.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
