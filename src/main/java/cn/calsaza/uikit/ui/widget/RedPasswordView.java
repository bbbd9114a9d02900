/*
 * Shows a password red packet: the password to type, the total amount, and an input where the user
 * enters it. A grab is triggered either by the keyboard's done action or by the button. Both pass
 * the current input text to the PasswordGrabListener, which decides what happens next. The input
 * starts unfocusable with the keyboard hidden, and becomes editable only when tapped, through
 * showKeyboard.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 密码红包
 */
public class RedPasswordView extends BaseView {
    private TextView amountView;
    private TextView currencyView;
    private EditText passwordInput;
    private TextView titleView;
    private TextView prizeView;
    private TextView totalView;
    private TextView getItNowView;
    private ImageView bgImage;
    private PasswordGrabListener grabListener;
    private TextView passwordView;
    /**
     * Holds the last detail passed to setDetail.
     */
    private ResoldDetailInfoResp detail;

    public RedPasswordView(@NonNull Context context) {
        super(context);
    }

    public RedPasswordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPasswordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_red_password, this);
        titleView = view.findViewById(ViewIds.tv_title);
        passwordView = view.findViewById(ViewIds.tv_password);
        totalView = view.findViewById(ViewIds.tv_red_total);
        currencyView = view.findViewById(ViewIds.tv_currency);
        Currency currency = AppInfoUtils.getCurrency(context);
        currencyView.setText(currency == null ? "¥" : currency.getSymbol());
        amountView = view.findViewById(ViewIds.tv_red_amount);
        passwordInput = view.findViewById(ViewIds.et_input_password);
        // The input is made unfocusable at the end of this setup, so a tap is what restores
        // focusability and opens the keyboard.
        passwordInput.setOnClickListener(v -> {
            showKeyboard(passwordInput);
        });
        // Sets Done as the action key. The two flags keep the keyboard from switching to a
        // full-screen extracted editor, for example in landscape.
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE
                | EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            if(EditorInfo.IME_ACTION_DONE == actionId) {
                if (grabListener != null) {
                    grabListener.onGrab(passwordInput.getText().toString());
                }
            }
            // Returning false leaves the done action to its default handling after the listener
            // has been notified.
            return false;
        });
        // Starts the input unfocused and unfocusable, so the keyboard does not open when the view
        // appears.
        hideKeyboard(passwordInput);
        getItNowView = view.findViewById(ViewIds.tv_get_it_now);
        getItNowView.setOnClickListener(v -> {
            // Fast repeat taps are dropped. The input text is sent as it stands, possibly empty.
            if(CommonUtil.isFastDoubleClick(getItNowView)) return;
            if (grabListener != null) {
                grabListener.onGrab(passwordInput.getText().toString());
            }
        });
        bgImage = view.findViewById(ViewIds.iv_get_it_now_bg);
        GlideLoader.loadResId(context, DrawableRes2.bitmap_resold_red_get, 23.0F, RoundedCornersTransformation.CornerType.ALL, 20, -1, bgImage);
        prizeView = (TextView) findView(view, ViewIds.tv_red_prize);
    }

    /**
     * Focus is cleared before focusability is removed, then the keyboard is hidden through
     * InputMethodUtil. A null input is ignored.
     */
    protected void hideKeyboard(EditText editText) {
        if (editText != null) {
            editText.clearFocus();
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            InputMethodUtil.hideViewKeyboard(editText);
        }
    }

    /**
     * A null detail blanks both the password and the amount.
     */
    public void setDetail(ResoldDetailInfoResp detail) {
        this.detail = detail;
        passwordView.setText(detail == null ? "" : detail.getReadRedPassword());
        amountView.setText(this.detail == null ? "" : this.detail.getReadRedTotalPrice());
    }

    /**
     * config must not be null; it also supplies the input's hint.
     */
    public void setTexts(TextSiteConfigResp config) {
        titleView.setText(config.getTextCurrentPassword());
        prizeView.setText(config.getTextRedPrize());
        totalView.setText(config.getTextTotalRed());
        getItNowView.setText(config.getTextGetItNow());
        passwordInput.setHint(config.getTextEnterPasswordAtHere());
    }

    /**
     * Focusability is restored first, because requestFocus does nothing on a view that cannot take
     * focus. Then the keyboard is shown for the focused input.
     */
    protected void showKeyboard(EditText editText) {
        if (editText != null) {
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
            editText.findFocus();
            InputMethodUtil.showKeyboard(editText);
        }
    }

    public void setOnClickPasswordGrabListener(PasswordGrabListener grabListener) {
        this.grabListener = grabListener;
    }

    public interface PasswordGrabListener {
        void onGrab(String password);
    }

}
