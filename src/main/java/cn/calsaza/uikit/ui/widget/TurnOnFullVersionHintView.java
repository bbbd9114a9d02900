/*
 * Shows a bottom-anchored hint bar over an activity's content. attachTo stores the activity and
 * adds the view; tapping the turn-on button asks that activity to show its privacy dialog, and the
 * bar is hidden only through the callback passed to it. The view swallows clicks on itself, so
 * taps never fall through to the content beneath it.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;

public class TurnOnFullVersionHintView extends BaseView {

    private BaseActivity activity;

    private TextView hintView;

    private TextView turnOnView;


    public TurnOnFullVersionHintView(@NonNull Context context) {
        super(context);
    }

    public TurnOnFullVersionHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TurnOnFullVersionHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when attachTo was never called with an activity; otherwise the bar stays
     * visible until showPrivacyDialog invokes the callback.
     */
    private void hideSelf() {
        if (activity != null) {
            activity.showPrivacyDialog(() -> setVisibility(GONE));
        }
    }

    @Override
    public void initData() {
        new NativeApiClient(context);
    }

    @Override
    public void initView() {
        View rootView = View.inflate(context, LayoutRes2.view_turn_on_full_version_hint, this);
        // Consume clicks so they don't reach the views underneath
        rootView.setOnClickListener(v -> {});
        hintView = findView(rootView, ViewIds.tv_turn_on_hint);
        turnOnView = findView(rootView, ViewIds.tv_turn_on);
        turnOnView.setOnClickListener(v -> {
            // Repeated rapid taps are dropped so the privacy dialog is not requested more than
            // once.
            if (CommonUtil.isFastDoubleClick(turnOnView)) {
                return;
            }
            hideSelf();
        });
    }

    public void attachTo(BaseActivity activity) {
        // A null activity leaves the view unattached and the field unset, so a later tap on the
        // button does nothing.
        if (activity == null) {
            return;
        }
        this.activity = activity;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.BOTTOM;
        // Lifts the bar 56dp above the bottom edge; the dp value is converted to pixels for the
        // current screen density.
        lp.bottomMargin = DensityUtil.dp2px(context, 56.0F);
        activity.addContentView(this, lp);
    }
}
