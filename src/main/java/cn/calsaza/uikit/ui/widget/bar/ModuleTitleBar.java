/*
 * Title bar with a back button, a title, a circle-post text action and a "more" checkbox with a
 * message tag. Clicks and checked changes go to one ModuleTitleBarListener; events are dropped
 * until setOnClickTitleBarListener is called. The moreEnabled flag set by setMoreEnabled decides
 * whether setMsgTagVisible may show the tag, so call setMoreEnabled before setMsgTagVisible.
 * setWhiteStyle swaps the icons and the title color between a white and a dark variant.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;

public class ModuleTitleBar extends FrameLayout {

    private Context context;

    private ImageView backIcon;
    private ImageView msgTagIcon;
    private TextView titleText;
    private TextView circlePostText;

    private CheckBox moreCheck;

    private ModuleTitleBarListener listener;

    /**
     * Starts true, so the message tag can be shown until setMoreEnabled(false) is called.
     */
    private boolean moreEnabled = true;

    public ModuleTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public ModuleTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.view_title_bar, this);
        backIcon = view.findViewById(R.id.iv_back);
        // Repeated taps that CommonUtil.isFastDoubleClick reports for backIcon are dropped before
        // they reach the listener.
        backIcon.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(backIcon)) {
                return;
            }

            if (listener != null) {
                listener.onBackClick();
            }
        });

        titleText = view.findViewById(R.id.tv_title);
        msgTagIcon = view.findViewById(R.id.iv_msg_tag);

        moreCheck = view.findViewById(R.id.check_more);
        // There is no double-click filter here. The listener fires on every checked-state change,
        // including changes made by setMoreChecked and setMoreCheckedDelayed.
        moreCheck.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) {
                listener.onMoreCheckedChange(checked);
            }
        });

        circlePostText = view.findViewById(R.id.tv_post_circle);
        circlePostText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(circlePostText)) {
                return;
            }

            if (listener != null) {
                listener.onPostCircleClick();
            }
        });
    }

    public void setMoreCheckedDelayed(boolean checked, int delayMs) {
        // Runs on the view's message queue after delayMs milliseconds. Because it goes through
        // setMoreChecked, it also notifies the listener.
        moreCheck.postDelayed(() -> {
            if (moreCheck == null) {
                return;
            }

            setMoreChecked(checked);
        }, delayMs);
    }

    public void hideBack() {
        // INVISIBLE keeps the back button's space, so the title stays in the same position after
        // hiding.
        backIcon.setVisibility(INVISIBLE);
        backIcon.setEnabled(false);
        backIcon.setClickable(false);
    }

    /**
     * The hidden text is also disabled, and INVISIBLE keeps its layout space.
     */
    public void setPostCircleVisible(boolean isVisible) {
        if (isVisible) {
            circlePostText.setEnabled(true);
            circlePostText.setVisibility(VISIBLE);
        } else {
            circlePostText.setEnabled(false);
            circlePostText.setVisibility(INVISIBLE);
        }
    }

    public void setMoreEnabled(boolean moreEnabled) {

        // The stored flag only affects later setMsgTagVisible calls; disabling does not hide a tag
        // that is already showing.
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
        // While more is disabled, the tag is forced to GONE whatever the caller asks for.
        if (moreEnabled) {
            msgTagIcon.setVisibility(isVisible ? VISIBLE : GONE);
        } else {
            msgTagIcon.setVisibility(GONE);
        }

    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setCirclePostText(String text) {
        circlePostText.setText(text);
    }

    /**
     * CompoundButton only reports a change when the state actually differs, so setting the current
     * value again does not call onMoreCheckedChange.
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

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setOnClickTitleBarListener(ModuleTitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setWhiteStyle(boolean isWhite) {
        // The drawable goes on the start side of the checkbox at its intrinsic size.
        Drawable moreDrawable = isWhite
                        ? DrawableUtils.getDrawable(context, R.drawable.img_white_nav_more)
                        : DrawableUtils.getDrawable(context, R.drawable.img_black_nav_more);
        moreCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(moreDrawable, null, null, null);

        int backDrawableId = isWhite
                        ? R.drawable.img_white_common_back
                        : R.drawable.img_black_common_back;
        backIcon.setImageResource(backDrawableId);

        // The title becomes color_ffffff in white style and color_21aaff otherwise.
        int titleColor = isWhite
                        ? R.color.color_ffffff
                        : R.color.color_21aaff;
        titleText.setTextColor(DrawableUtils.getColor(context, titleColor));
    }


    public interface ModuleTitleBarListener {

        void onMoreCheckedChange(boolean checked);

        void onBackClick();

        void onPostCircleClick();
    }
}
