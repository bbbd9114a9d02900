/*
 * Payment-password entry panel: a row of six password cells driven by an embedded number keypad,
 * with back and forgot-password actions. Keypad digits and deletes go to the
 * EnterPayPasswordAdapter, which holds the typed password. Once the password reaches six
 * characters, the panel hands it to OnEnterPasswordListener. The panel slides up from viewHeight
 * when shown and slides down by its own height when hidden, and hiding also wipes the typed
 * password. Callers set viewHeight and the listener before showing the panel, and call
 * clearPassword to reset the cells without hiding it.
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

public class CommonPayEnterPasswordView extends BaseView {

    private RecyclerView passwordRecycler;
    private EnterPayPasswordAdapter passwordAdapter;
    private CommonNumberKeyboardView numberKeyboard;
    /**
     * Callbacks to the host; both are skipped while no listener is set.
     */
    public interface OnEnterPasswordListener {
        void onPasswordComplete(String password);

        void onForgetPassword();
    }

    private TextView passwordHint;
    private TextView forgetPasswordView;
    private TextView title;
    private ImageView backButton;
    /**
     * Start offset in pixels for showWithAnimation; if left at 0, the panel appears without
     * sliding.
     */
    private int viewHeight;
    private OnEnterPasswordListener listener;

    public CommonPayEnterPasswordView(@NonNull Context context) {
        super(context);
    }

    public CommonPayEnterPasswordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPayEnterPasswordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View root = View.inflate(context, LayoutRes2.view_common_pay_enter_password, this);
        // An empty click listener makes the root clickable, so taps on blank areas of the panel
        // are consumed instead of reaching views underneath.
        root.setOnClickListener(v -> {

        });
        title = (TextView) findView(root, ViewIds.tv_title);
        passwordHint = (TextView) findView(root, ViewIds.tv_enter_password_hint);
        backButton = (ImageView) findView(root, ViewIds.iv_back);
        backButton.setOnClickListener(v -> {
            // Taps that CommonUtil.isFastClick flags are ignored, so a double tap does not start
            // the hide animation twice.
            if (CommonUtil.isFastDoubleClick(backButton)) {
                return;
            }
            hideWithAnimation();
        });
        forgetPasswordView = (TextView) findView(root, ViewIds.tv_forget_password);
        forgetPasswordView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(forgetPasswordView)) {
                return;
            }
            if (listener != null) {
                listener.onForgetPassword();
            }
        });

        passwordRecycler = (RecyclerView) findView(root, ViewIds.recycler_password);
        ViewGroup.LayoutParams layoutParams = passwordRecycler.getLayoutParams();
        // Cell height is one sixth of the screen width minus a fixed 67 dp margin. For example, a
        // 1080 px screen with the margin converting to 201 px gives 879 / 6 = 146 px with integer
        // division.
        layoutParams.height = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 67.0F)) / 6;
        passwordRecycler.setLayoutParams(layoutParams);
        passwordRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> dividerBuilder =
                new VerticalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorString(context, "#FFE2E2E2", 1.0F));
        VerticalDividerItemDecoration itemDecoration = ((VerticalDividerItemDecoration.Builder) dividerBuilder).build();
        passwordRecycler.addItemDecoration(itemDecoration);
        passwordAdapter = new EnterPayPasswordAdapter(context);
        // Item width uses the same formula as the height, so the six cells come out square.
        passwordAdapter.setItemWidth((BaseActivity.screenWidth - DensityUtil.dp2px(context, 67.0F)) / 6);
        passwordRecycler.setAdapter(passwordAdapter);

        numberKeyboard = (CommonNumberKeyboardView) findView(root, ViewIds.view_number_keyboard);
        numberKeyboard.setOnClickNumberKeyboardListener(new CommonNumberKeyboardView.OnClickNumberKeyboardListener() {
            @Override
            public void onNumberInput(String number) {
                if (passwordAdapter != null) {
                    passwordAdapter.inputPassword(number);
                    String password = passwordAdapter.getPassword();
                    // Fires only on the keystroke that makes the password exactly six characters.
                    // The panel keeps the digits afterwards, so the host decides when to call
                    // clearPassword.
                    if (password.length() == 6) {
                        if (listener != null) {
                            listener.onPasswordComplete(password);
                        }
                    }
                }
            }

            @Override
            public void onDeleteClicked() {
                if (passwordAdapter != null) {
                    // What happens when the password is already empty is left to the adapter.
                    passwordAdapter.deleteLastPassword();
                }
            }
        });
    }

    /**
     * Resets the cells in place; the panel stays visible.
     */
    public void clearPassword() {
        if (passwordAdapter != null) {
            passwordAdapter.clearPassword();
        }
    }

    public void hideWithAnimation() {
        // Slides from the resting position down by the view's measured height over 300 ms. The
        // update listener applies translationY itself, since the animator drives no property of
        // its own.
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
                // Hiding only after the slide keeps the panel visible while it moves. Clearing
                // here means the next show starts with empty cells.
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
        // Slides up from viewHeight to 0 over 300 ms. Visibility is set first so the motion can be
        // seen.
        ValueAnimator va = ValueAnimator.ofInt(viewHeight, 0);
        va.addUpdateListener(animation -> setTranslationY((int) animation.getAnimatedValue()));
        va.setTarget(this);
        va.setDuration(300);
        va.start();
    }

    /**
     * Replaces any earlier listener; passing null silences both callbacks.
     */
    public void setOnClickEnterPasswordListener(OnEnterPasswordListener listener) {
        this.listener = listener;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }
}
