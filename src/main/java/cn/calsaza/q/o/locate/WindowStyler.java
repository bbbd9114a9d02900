/*
 * 窗口与状态栏样式：对话框窗口去掉内边距并使用透明状态栏，页面状态栏文字深浅与显示隐藏。
 */
package cn.calsaza.q.o.locate;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Static helpers only; each call writes flags straight into the given window, and later calls can
 * override earlier ones.
 */
public final class WindowStyler {

    private WindowStyler() {
    }

    /** 对话框窗口：内容铺满窗口，状态栏透明。 */
    public static void applyStyle(Window window) {
        if (window == null) {
            return;
        }
        // Removing the decor view's padding lets the dialog's content reach the edges of its
        // window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so these two lines must run before the colour
        // is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void apply(Window window) { applyStyle(window); }

    public static void styleWindow(Window window) { applyStyle(window); }

    public static void applyWindowStyle(Window window) { applyStyle(window); }

    /**
     * 页面延伸到透明状态栏下；light 为 true 时状态栏文字与图标为深色（用于浅色背景）。
     */
    public static void setStatusBarLight(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lays the content out under the status bar, and LAYOUT_STABLE keeps the
        // insets steady. setSystemUiVisibility replaces the whole value, so any system UI flags
        // set earlier on this decor view are cleared.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Here "dark" means dark icons, so true gives the same result as setStatusBarLight(activity,
     * true).
     */
    public static void setDarkStatusBar(Activity activity, boolean dark) { setStatusBarLight(activity, dark); }

    /** 显示或隐藏状态栏（全屏播放时隐藏）。 */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // FLAG_FULLSCREEN hides the status bar; clearing it brings the bar back.
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
