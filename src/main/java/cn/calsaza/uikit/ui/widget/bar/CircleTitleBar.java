/*
 * Builds a title bar from an inflated layout that has a back button, a title and a publish button,
 * and passes clicks on the two buttons to one listener set by the owner. A button click is dropped
 * when CommonUtil reports a fast double click. Nothing happens while no listener is set.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class CircleTitleBar extends FrameLayout {

    private ImageView backButton;
    private TextView titleView;
    private ImageView publishButton;

    private final Context context;

    private OnClickTitleBarListener listener;

    public CircleTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public CircleTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initViews runs, because inflation there reads this field.
        this.context = context;
        initViews();
    }

    private void initViews() {
        View root = inflate(context, LayoutRes2.view_circle_title_bar, this);
        backButton = root.findViewById(ViewIds.iv_back);
        backButton.setOnClickListener(it -> {
            if (CommonUtil.isFastDoubleClick(backButton)) {
                return;
            }
            if (listener != null) {
                listener.onBackClick();
            }
        });
        titleView = root.findViewById(ViewIds.tv_title);
        publishButton = root.findViewById(ViewIds.iv_circle_publish);
        publishButton.setOnClickListener(it -> {
            if (CommonUtil.isFastDoubleClick(publishButton)) {
                return;
            }
            if (listener != null) {
                listener.onPublishClick();
            }
        });
    }

    public void hideBackButton() {
        // INVISIBLE rather than GONE keeps the button's space in the layout. Disabling it and
        // clearing clickability stops the click handler from firing.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setEnabled(false);
        backButton.setClickable(false);
    }

    /**
     * Only one listener is kept. A later call replaces it, and null turns off both button
     * callbacks.
     */
    public void setOnClickTitleBarListener(OnClickTitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface OnClickTitleBarListener {

        void onBackClick();

        void onPublishClick();

    }

}
