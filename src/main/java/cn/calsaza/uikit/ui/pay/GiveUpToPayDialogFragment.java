/*
 * Confirmation dialog shown when the user backs out of a payment or a reward. newInstance stores
 * the reward flag and the remaining time as arguments, and onCreate reads them back and loads all
 * texts. onCreateDialog then builds a centered, dimmed, non-cancelable window and inflates the
 * layout. It calls bindRootView, which chooses the title and hint from the flag and the time. Both
 * buttons report only to the callback given through setCallback; without a callback, taps do
 * nothing.
 */
package cn.calsaza.uikit.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;

/**
 * 放弃支付确认弹窗
 */
public class GiveUpToPayDialogFragment extends BaseDialogFragment {

    /**
     * 是否是打赏
     */
    private boolean isReward = false;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 提示tip
     */
    private TextView hintText;
    private TextView giveUpButton;
    private TextView continuePayButton;
    private OnButtonClickListener callback;
    /**
     * Remaining time taken from the arguments. Zero or less selects the timeout hint instead of
     * the formatted one.
     */
    private int formatLeftTime;
    /**
     * Host activity, captured in onCreate and used for dp conversions when sizing the window.
     */
    private Context activity;
    private String giveUpTitle;
    private String rewardTitle;
    private String leftTimeHint;
    private String rewardHint;
    private String timeoutHint;

    /**
     * fragment 实例
     *
     * @param isReward      是否打赏
     * @param formatLeftTime 支付剩余时间
     * @return 对象
     */
    public static GiveUpToPayDialogFragment newInstance(boolean isReward, int formatLeftTime) {
        Bundle args = new Bundle();
        // onCreate must read these same key strings back.
        args.putBoolean("GiveUpToPayDialogFragment.isReward", isReward);
        args.putInt("GiveUpToPayDialogFragment.formatLeftTime", formatLeftTime);
        GiveUpToPayDialogFragment fragment = new GiveUpToPayDialogFragment();
        // Not cancelable, so Back cannot close the dialog; the user must pick one of the buttons.
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindRootView(View view) {
        super.bindRootView(view);
        titleText = view.findViewById(ViewIds.tv_title);
        // Uses strings loaded in onCreate, which has already run when onCreateDialog calls this
        // method.
        titleText.setText(isReward ? rewardTitle : giveUpTitle);
        hintText = view.findViewById(ViewIds.tv_hint);
        // Examples: a reward always shows the reward hint, whatever the time. A payment with
        // formatLeftTime 5 shows leftTimeHint formatted with 5. A payment with 0 or a negative
        // value shows timeoutHint.
        if (isReward) {
            hintText.setText(rewardHint);
        } else {
            if (formatLeftTime > 0) {
                hintText.setText(String.format(leftTimeHint, formatLeftTime));
            } else {
                hintText.setText(timeoutHint);
            }
        }
        giveUpButton = view.findViewById(ViewIds.tv_give_up);
        giveUpButton.setOnClickListener(v -> {
            // Taps that come too fast after the previous one are dropped, so onGiveUp is not
            // called twice.
            if (CommonUtil.isFastDoubleClick(giveUpButton)) {
                return;
            }
            if (callback != null) {
                callback.onGiveUp();
            }
        });
        continuePayButton = view.findViewById(ViewIds.tv_continue_pay);
        continuePayButton.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(continuePayButton)) {
                return;
            }
            if (callback != null) {
                callback.onContinuePay();
            }
        });
    }

    public void setCallback(OnButtonClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        // Without arguments, the dialog defaults to a payment rather than a reward, with no time
        // left, so it shows the timeout hint.
        isReward = bundle != null && bundle.getBoolean("GiveUpToPayDialogFragment.isReward");
        formatLeftTime = bundle != null ? bundle.getInt("GiveUpToPayDialogFragment.formatLeftTime", 0) : 0;
        giveUpTitle = getString(StringResources.confirm_give_up_to_pay);
        leftTimeHint = getString(StringResources.confirm_give_up_to_pay_hint_with_left_time);
        timeoutHint = getString(StringResources.confirm_give_up_to_pay_hint_with_to_timeout);
        rewardTitle = getString(StringResources.confirm_give_up_to_reward);
        rewardHint = getString(StringResources.confirm_give_up_to_reward_hint);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without an activity, falls back to the base class dialog and its default style.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup group = null;
        Window window = dialog.getWindow();
        if (window != null) {
            group = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            // Dims what lies behind the dialog to 30%.
            params.dimAmount = 0.3f;
            params.gravity = Gravity.CENTER;

            // Example: a screen width of 1080 px at density 3 subtracts 65dp, which is 195 px, and
            // gives 885 px. An unknown or zero width falls back to a fixed 310dp through
            // dpToPxAlt.
            int width = BaseActivity.screenWidth;
            if (width <= 0) {
                width = DensityUtil.dpToPxAlt(activity, 310);
            } else {
                width = width - DensityUtil.dpToPx(activity, 65);
            }
            params.width = width;
            // The height is fixed at 165dp, whatever the content.
            params.height = DensityUtil.dpToPx(activity, 165);
            params.windowAnimations = StyleIds.translationDialogAnim;
            window.setAttributes(params);
        }
        // The decor view supplies only the layout params, because attachToRoot is false;
        // setContentView attaches the view below. group is null when there is no window.
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_give_up_to_pay, group, false);
        bindRootView(rootView);
        setUpDefaults();
        dialog.setContentView(rootView);
        dialog.setCancelable(false);
        // Taps outside the dialog also do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void setUpDefaults() {
    }

    /**
     * Receives the user's choice. Neither method is called for a too-fast repeat tap.
     */
    public interface OnButtonClickListener {

        /**
         * 放弃
         */
        void onGiveUp();

        /**
         * 继续支付
         */
        void onContinuePay();
    }
}
