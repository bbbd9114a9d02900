/*
 * Abstract base of view components: subclasses build their view in createView, and callers take
 * it from getView, which builds it once.
 */
package cn.calsaza.uikit.base;

import android.view.View;

public abstract class BaseComponent {

    private View view;

    /**
     * Builds the component's view; each call builds a new one.
     */
    public abstract View createView();

    /**
     * The component's view, built by createView on first use and kept after that.
     */
    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }
}
