/*
 * Builds a mall title bar with a back button, a title whose alpha can fade, a "more" check box and
 * a message badge. Back taps and check box changes go to one OnClickMallTitleBarListener.
 * moreVisible links the check box and the badge: while the check box is hidden, the badge stays
 * hidden whatever setMsgTagVisible asks for.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.uikit.base.BaseView;

public class MallTitleBar extends BaseView {

    private ImageView backButton;
    private TextView titleView;
    private CheckBox moreCheckBox;
    private ImageView msgTagView;

    private MallTitleBar.OnClickMallTitleBarListener listener;

    /**
     * Starts true, so the badge can be shown before setMoreVisible is ever called.
     */
    private boolean moreVisible = true;

    public MallTitleBar(@NonNull Context context) {
        super(context);
    }

    public MallTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {}

    @Override
    public void initView() {
        View root = inflate(context, LayoutRes2.view_mall_title_bar, this);
        backButton = (ImageView) findView(root, ViewIds.iv_back);
        backButton.setOnClickListener(it -> {//点击返回
            if (CommonUtil.isFastDoubleClick(backButton)) {//过滤掉快速双击
                return;
            }
            if (listener != null) {
                listener.onBackClick();
            }
        });
        titleView = root.findViewById(ViewIds.tv_title);
        msgTagView = root.findViewById(ViewIds.iv_msg_tag);//消息提示标记
        moreCheckBox = root.findViewById(ViewIds.check_more);
        // Fires whenever the checked state changes, for user taps and for setMoreChecked alike.
        moreCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.onMoreCheckedChange(isChecked);
            }
        });
    }

    public void hideBackButton() {
        // INVISIBLE keeps the space the button takes, so the title does not shift. Disabling it
        // prevents the back callback.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setEnabled(false);
        backButton.setClickable(false);
    }

    public void setMoreVisible(boolean moreVisible) {
        this.moreVisible = moreVisible;
        if (moreVisible) {
            moreCheckBox.setEnabled(true);
            moreCheckBox.setVisibility(View.VISIBLE);
        } else {
            moreCheckBox.setEnabled(false);
            // INVISIBLE plus disabled keeps the slot but ignores taps. The badge is not touched
            // here, so call setMsgTagVisible again after hiding to clear it.
            moreCheckBox.setVisibility(View.INVISIBLE);
        }
    }

    public void setMsgTagVisible(boolean visible) {
        // The request shows the badge only while the more check box is visible. Otherwise the
        // badge is forced to GONE.
        if (moreVisible) {
            msgTagView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            msgTagView.setVisibility(View.GONE);
        }
    }

    public void setMoreChecked(boolean checked) {
        if (checked) {
            moreCheckBox.setChecked(true);
        } else {
            moreCheckBox.setChecked(false);
        }
    }

    public void setMsgTagAlpha(float alpha) {
        msgTagView.setAlpha(alpha);
    }

    public void setOnClickMallTitleBarListener(MallTitleBar.OnClickMallTitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);//设置标题
    }

    //设置标题透明度变化
    public void setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
        // At zero or below, the title is removed with GONE so it takes no space or taps. Any
        // positive alpha makes it visible again; for example, 0.3 shows a faint title.
        if (alpha <= 0.0F) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnClickMallTitleBarListener {

        void onBackClick();

        void onMoreCheckedChange(boolean checked);

    }
}
