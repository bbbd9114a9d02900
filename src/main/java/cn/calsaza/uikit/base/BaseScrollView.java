/*
 * Scroll view base that keeps its context in context2 and runs the subclass's initView and
 * then initData from its constructor. Both shorter constructors pass through to the three-argument
 * one.
 */
package cn.calsaza.uikit.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.uikit.ui.widget.HomeNestedScrollView;

public abstract class BaseScrollView extends HomeNestedScrollView implements ViewInitializer {

    public Context context2;

    public BaseScrollView(@NonNull Context context) {
        this(context, null);
    }

    public BaseScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context2 = context;
        // These run before any subclass constructor body or field initializer, so subclass fields
        // still hold their default values inside these calls.
        initView();
        initData();
    }

    /**
     * Throws for a null parent rather than returning null, so a missing parent shows up at once.
     */
    protected final <E extends View> E findView(View parent, @IdRes int id) {
        if (parent == null) {
            throw new NullPointerException("自定义view 不可为空");
        }
        return parent.findViewById(id);
    }

}
