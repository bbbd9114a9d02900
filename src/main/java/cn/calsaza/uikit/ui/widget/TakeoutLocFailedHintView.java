/*
 * Shows a hint panel for a failed location lookup, with two hint texts, an optional go-select
 * button and an optional triangle pointer. The root view takes every tap so nothing underneath
 * reacts. Only the go-select button reports out, through OnGoSelectClickListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

public class TakeoutLocFailedHintView extends BaseView {

    private TextView hintView;
    private TextView hintView2;
    private TextView goSelectView;
    private ImageView triangleView;

    private OnGoSelectClickListener listener;

    public TakeoutLocFailedHintView(@NonNull Context context) {
        super(context);
    }

    public TakeoutLocFailedHintView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeoutLocFailedHintView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View contentView = View.inflate(context, LayoutRes2.view_takeout_loc_failed_hint, this);

        // swallow clicks so they do not reach views underneath
        contentView.setOnClickListener((v) -> {
        });

        goSelectView = (TextView) findView(contentView, ViewIds.tv_go_select);
        // The listener is read at tap time, so it can be set after initViews has run.
        goSelectView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoSelectClick();
            }
        });

        hintView = (TextView) findView(contentView, ViewIds.tv_select_loc_hint);
        hintView2 = (TextView) findView(contentView, ViewIds.tv_select_loc_hint2);
        triangleView = (ImageView) findView(contentView, ViewIds.iv_triangle);
    }

    /**
     * Needs initViews to have run first. GONE also removes the button's space from the layout.
     */
    public void setGoSelectVisible(boolean show) {
        goSelectView.setVisibility(show? VISIBLE : GONE);
    }

    /**
     * Needs initViews to have run first, like setGoSelectVisible.
     */
    public void setTriangleVisible(boolean show) {
        triangleView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnClickGoSelectLocListener (OnGoSelectClickListener listener) {
        this.listener = listener;
    }

    public interface OnGoSelectClickListener {
        void onGoSelectClick();
    }

    @Override
    public void initData() {

    }
}
