/*
 * FrameLayout base that keeps its context and runs onInitAttributes, initViews and initData, in
 * that order, from its constructor. Both shorter constructors pass through to the three-argument
 * one.
 */
package cn.calsaza.uikit.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseView extends FrameLayout implements ViewInitializer {

    public Context context;

    public BaseView(@NonNull Context context) {
        this(context, null);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // These calls run before any subclass constructor body or field initializer, so subclass
        // fields are still at their defaults here. attrs is null when the view was built with the
        // one-argument constructor.
        onInitAttributes(attrs);
        init();
        initView();
        initData();
    }

    /**
     * Throws for a null parent rather than returning null.
     */
    protected final <E extends View> E findView(View parent, @IdRes int id) {
        if (parent == null) {
            throw new NullPointerException("自定义view 不可为空");
        }
        return parent.findViewById(id);
    }

    /**
     * 在initViews()之前调用的初始化属性的回调方法
     */
    protected void onInitAttributes(AttributeSet attrs) {

    }

    /**
     * 在initView()之前调用的初始化回调方法
     */
    public void init() {

    }

    /**
     * 组件脱离时的回调方法
     */
    public void onDetach() {

    }

    /**
     * 释放资源的回调方法
     */
    public void release() {

    }
}
