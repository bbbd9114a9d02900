/*
 * The app's tab strip: a material TabLayout (tabs, indicator, selection listeners and the link to a
 * ViewPager through setupWithViewPager), used under this name by the post home, the estate block
 * and the recorder panel.
 */
package cn.calsaza.uikit.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class HNTabLayout extends TabLayout {

    public HNTabLayout(@NonNull Context context) {
        super(context);
    }

    public HNTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HNTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
