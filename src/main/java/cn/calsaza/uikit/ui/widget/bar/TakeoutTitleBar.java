/*
 * Takeout home title bar with a back button, a bold-italic title, a tappable location label and a
 * "more" checkbox with a message tag. Events go to one TakeoutTitleBarListener, and taps on back
 * and location are filtered by CommonUtil.isFastDoubleClick first. moreEnabled, set by
 * setMoreEnabled, decides whether setMsgTagVisible may show the tag. setTitleAndLocAlpha fades the
 * title and location together, and setWhiteStyle recolors the icons and both texts.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.uikit.base.BaseView;

public class TakeoutTitleBar extends BaseView {

    private ImageView backIcon;
    private ImageView msgTagIcon;
    private TextView titleText;
    private TextView locText;

    private CheckBox moreCheck;

    private TakeoutTitleBarListener listener;

    /**
     * Starts true, so the tag can be shown until more is disabled.
     */
    private boolean moreEnabled = true;

    public TakeoutTitleBar(@NonNull Context context) {
        super(context);
    }

    public TakeoutTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeoutTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View view = View.inflate(context, R.layout.view_takeout_title_bar, this);
        backIcon = (ImageView) findView(view, R.id.iv_back);
        backIcon.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(backIcon)) {
                return;
            }

            if (listener != null) {
                listener.onBackClick();
            }
        });

        titleText = (TextView) findView(view, R.id.tv_title);
        // The style is set on the TextView's paint directly rather than through setTypeface.
        titleText.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));

        locText = (TextView) findView(view, R.id.tv_loc);
        locText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(locText)) {
                return;
            }

            if (listener != null) {
                listener.onLocClick();
            }
        });

        msgTagIcon = (ImageView) findView(view, R.id.iv_msg_tag);
        moreCheck = (CheckBox) findView(view, R.id.check_more);
        // Checked changes are not filtered. Every change, including those from setMoreChecked,
        // reaches the listener.
        moreCheck.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) {
                listener.onMoreCheckedChange(checked);
            }
        });


    }

    public void setMoreCheckedDelayed(boolean checked, int delayMs) {
        // Runs on the view's message queue after delayMs milliseconds and then goes through
        // setMoreChecked, so the listener is notified as well.
        moreCheck.postDelayed(() -> {
            if (moreCheck == null) {
                return;
            }

            setMoreChecked(checked);
        }, delayMs);
    }

    public void hideBack() {
        // INVISIBLE keeps the button's space, so the title and location do not shift.
        backIcon.setVisibility(INVISIBLE);
        backIcon.setEnabled(false);
        backIcon.setClickable(false);
    }

    public void setMoreEnabled(boolean moreEnabled) {

        // Only later setMsgTagVisible calls see the new flag; a tag already showing stays visible.
        this.moreEnabled = moreEnabled;
        if (moreEnabled) {
            moreCheck.setEnabled(true);
            moreCheck.setVisibility(VISIBLE);
        } else {
            moreCheck.setEnabled(false);
            moreCheck.setVisibility(INVISIBLE);
        }
    }

    public void setMsgTagVisible(boolean isVisible) {
        // While more is disabled, the tag is always GONE.
        if (moreEnabled) {
            msgTagIcon.setVisibility(isVisible ? VISIBLE : GONE);
        } else {
            msgTagIcon.setVisibility(GONE);
        }

    }

    /**
     * The address must not be null. Text longer than 10 characters keeps its first 9 plus "...":
     * an 11-character address shows 9 characters and the ellipsis, while a 10-character one shows
     * in full.
     */
    public void setLocAddress(String address) {
        if (locText != null) {
            if (address.length() > 10) {
                locText.setText(address.substring(0, 9) + "...");
            } else {
                locText.setText(address);
            }
        }

    }

    /**
     * Setting the same state again does not notify the listener, because CompoundButton only
     * reports real changes.
     */
    public void setMoreChecked(boolean checked) {
        if (checked) {
            moreCheck.setChecked(true);
        } else {
            moreCheck.setChecked(false);
        }
    }

    public void setMsgTagAlpha(float alpha) {
        msgTagIcon.setAlpha(alpha);
    }

    public void setOnClickTitleBarListener(TakeoutTitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleAndLocAlpha(float alpha) {

        titleText.setAlpha(alpha);
        locText.setAlpha(alpha);

        // Zero or negative alpha switches both views to GONE, so they give up their space and
        // receive no taps. Any positive value, such as 0.3, makes them visible again at that
        // opacity.
        if (alpha <= 0) {
            titleText.setVisibility(View.GONE);
            locText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(VISIBLE);
            locText.setVisibility(VISIBLE);
        }

    }

    public void setWhiteStyle(boolean isWhite) {
        Drawable moreDrawable = isWhite
                ? DrawableUtils.getDrawable(context, R.drawable.img_white_nav_more)
                : DrawableUtils.getDrawable(context, R.drawable.img_black_nav_more);
        moreCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(moreDrawable, null, null, null);

        int backDrawableId = isWhite
                ? R.drawable.img_white_common_back
                : R.drawable.img_black_common_back;
        backIcon.setImageResource(backDrawableId);

        // The title and the location share one color, color_ffffff in white style and color_333333
        // otherwise.
        int titleColor = isWhite
                ? R.color.color_ffffff
                : R.color.color_333333;
        titleText.setTextColor(DrawableUtils.getColor(context, titleColor));
        locText.setTextColor(DrawableUtils.getColor(context, titleColor));

    }

    @Override
    public void initData() {

    }

    public interface TakeoutTitleBarListener {

        void onMoreCheckedChange(boolean checked);

        void onBackClick();

        void onLocClick();
    }
}
