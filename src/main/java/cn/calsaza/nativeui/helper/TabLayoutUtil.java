/*
 * Adjusts the spacing between the tabs of a Material TabLayout. It reads the layout's private tab
 * container through reflection, strips each tab's padding and gives the tab fresh LinearLayout
 * params with computed margins. Both methods convert their dp arguments with DensityUtil.dp2px. If
 * the field cannot be found or read, they print the stack trace and leave the tabs unchanged.
 */
package cn.calsaza.nativeui.helper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.DensityUtil;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutUtil {

    // 通过反射取得TabLayout内部承载各个tab的容器，重新设置每个tab的间距
    public static void setTabMarginEnd (@NonNull Context context, @NonNull TabLayout tabLayout, int beforePadding) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField looks only at the runtime class itself, so passing a subclass of
            // TabLayout makes this lookup fail and the method then does nothing.
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) tabStrip.get(tabLayout);
            int beforePaddingPx = DensityUtil.dp2px(context, beforePadding);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // The fresh params replace the tab's old ones: width wraps the tab's content,
                // height fills the strip, and the weight is 0.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                // Only the gaps between tabs get a margin: with three tabs, the first two get an
                // end margin and the last gets none, so nothing is added after the final tab.
                if (i < linearLayout.getChildCount() - 1) {
                    params.setMarginEnd(beforePaddingPx);
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setTabMargins (@NonNull Context context, @NonNull TabLayout tabLayout, int beforePadding, int nextPadding) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) tabStrip.get(tabLayout);
            // The end margin comes from nextPadding and the start margin from beforePadding, and
            // every tab gets both. With beforePadding 4 and nextPadding 6, each gap between
            // neighbours is the px of 6 plus the px of 4, and the outer tabs also get margins at
            // the edges.
            int nextPaddingPx = DensityUtil.dp2px(context, nextPadding);
            int beforePaddingPx = DensityUtil.dp2px(context, beforePadding);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                params.setMarginEnd(nextPaddingPx);
                params.setMarginStart(beforePaddingPx);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
