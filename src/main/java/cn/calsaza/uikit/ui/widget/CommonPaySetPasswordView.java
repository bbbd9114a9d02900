/*
 * Panel for choosing a new payment password: six password cells filled from an embedded number
 * keypad, and a confirm button that hands the typed value to OnSetPaymentPasswordListener. Unlike
 * the entry panel, it reports nothing while the cells fill. Only the confirm tap reports, with
 * whatever the adapter holds at that moment. Back slides the panel down by its height and clears
 * the cells when the slide ends. showWithAnimation slides it up from viewHeight, or from 529 dp
 * when viewHeight was never set.
 */
package cn.calsaza.uikit.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.pay.adapter.EnterPayPasswordAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

public class CommonPaySetPasswordView extends BaseView {

    private RecyclerView passwordRecycler;
    private EnterPayPasswordAdapter passwordAdapter;
    private CommonNumberKeyboardView numberKeyboard;
    private TextView confirmView;
    /**
     * Single host callback, invoked only from the confirm button and skipped while unset.
     */
    public interface OnSetPaymentPasswordListener {
        void onPasswordConfirmed(String password);
    }

    private TextView hintView;
    private TextView title;
    private ImageView backButton;
    /**
     * Pixel start offset for the slide-in; 0 means unset and selects the 529 dp fallback.
     */
    private int viewHeight;
    private OnSetPaymentPasswordListener listener;

    public CommonPaySetPasswordView(@NonNull Context context) {
        super(context);
    }

    public CommonPaySetPasswordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPaySetPasswordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View root = View.inflate(context, LayoutRes2.view_common_pay_set_password, this);
        // Making the root clickable swallows taps on empty parts of the panel so they do not fall
        // through to whatever lies behind it.
        root.setOnClickListener(v -> {

        });
        title = (TextView) findView(root, ViewIds.tv_title);
        hintView = (TextView) findView(root, ViewIds.tv_set_payment_password_hint);
        backButton = (ImageView) findView(root, ViewIds.iv_back);
        backButton.setOnClickListener(v -> {
            // A double tap flagged by CommonUtil.isFastClick is dropped, so one press starts only
            // one slide-down.
            if (CommonUtil.isFastDoubleClick(backButton)) {
                return;
            }
            hideWithAnimation();
        });

        passwordRecycler = (RecyclerView) findView(root, ViewIds.recycler_password);
        ViewGroup.LayoutParams layoutParams = passwordRecycler.getLayoutParams();
        // Same sizing as the entry panel: (screen width minus 67 dp) / 6, truncated. It is used
        // for both cell height and width, so the cells are square.
        layoutParams.height = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 67.0F)) / 6;
        passwordRecycler.setLayoutParams(layoutParams);
        passwordRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> dividerBuilder =
                new VerticalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorString(context, "#FFE2E2E2", 1.0F));
        VerticalDividerItemDecoration itemDecoration = ((VerticalDividerItemDecoration.Builder) dividerBuilder).build();
        passwordRecycler.addItemDecoration(itemDecoration);
        passwordAdapter = new EnterPayPasswordAdapter(context);
        passwordAdapter.setItemWidth((BaseActivity.screenWidth - DensityUtil.dp2px(context, 67.0F)) / 6);
        passwordRecycler.setAdapter(passwordAdapter);

        numberKeyboard = (CommonNumberKeyboardView) findView(root, ViewIds.view_number_keyboard);
        numberKeyboard.setOnClickNumberKeyboardListener(new CommonNumberKeyboardView.OnClickNumberKeyboardListener() {
            @Override
            public void onNumberInput(String number) {
                if (passwordAdapter != null) {
                    // Digits are only stored; no length is checked here, so the adapter alone
                    // decides whether input beyond six characters is kept.
                    passwordAdapter.inputPassword(number);
                }
            }

            @Override
            public void onDeleteClicked() {
                if (passwordAdapter != null) {
                    // Deleting from an empty password is handled, or ignored, by the adapter.
                    passwordAdapter.deleteLastPassword();
                }
            }
        });

        confirmView = (TextView) findView(root, ViewIds.tv_confirm_password_then_pay);
        confirmView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(confirmView)) {
                return;
            }
            if (listener != null) {
                // The current password is passed even when it is shorter than six characters or
                // empty, so the listener must check its length.
                String password = passwordAdapter.getPassword();
                listener.onPasswordConfirmed(password);
            }
        });
    }

    public void hideWithAnimation() {
        // Slides down by the measured height over 300 ms. When the slide ends, the panel is hidden
        // and the cells are cleared, so a later show starts empty.
        ValueAnimator va = ValueAnimator.ofInt(0, getHeight());
        va.addUpdateListener(animation -> setTranslationY((int) animation.getAnimatedValue()));
        va.setTarget(this);
        va.setDuration(300);
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                if (passwordAdapter != null) {
                    passwordAdapter.clearPassword();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    public void showWithAnimation() {
        setVisibility(VISIBLE);
        // A viewHeight of 0 is replaced by 529 dp, so the panel still slides in when the host
        // never called setViewHeight. Any other value is used as the pixel start offset.
        ValueAnimator va = ValueAnimator.ofInt(viewHeight == 0 ? DensityUtil.dp2px(context, 529.0F) : viewHeight, 0);
        va.addUpdateListener(animation -> setTranslationY((int) animation.getAnimatedValue()));
        va.setTarget(this);
        va.setDuration(300);
        va.start();
    }

    /**
     * Replaces any earlier listener; with null, confirm taps do nothing.
     */
    public void setOnClickSetPaymentPasswordListener(OnSetPaymentPasswordListener listener) {
        this.listener = listener;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }
}
