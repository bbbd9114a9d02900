/*
 * Load-more footer of home template E: the loading / no-more-data line of LoadingTextFooter.
 */
package cn.calsaza.uikit.ui.widget.footer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Adds nothing to LoadingTextFooter; its three constructors only pass through, so its text and its
 * state handling are exactly those of the parent.
 */
public class HomeEFooter extends LoadingTextFooter {

    public HomeEFooter(@NonNull Context context) {
        super(context);
    }

    public HomeEFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeEFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
