/*
 * Extends AppBarLayout to pass View.onScrollChanged calls to one optional listener, after the
 * superclass has handled them.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollAppBarLayout extends AppBarLayout {

    public interface OnScrollChangeListener{
        void onScrollChange(int l, int t, int oldL, int oldT);
    }

    private OnScrollChangeListener listener;

    public ScrollAppBarLayout(Context context) {
        super(context);
    }

    public ScrollAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        if(listener != null){
            listener.onScrollChange(l, t, oldL, oldT);
        }

    }

    /**
     * Replaces any earlier listener, and null stops the callbacks. This overload takes the nested
     * interface, not View.OnScrollChangeListener.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

}
