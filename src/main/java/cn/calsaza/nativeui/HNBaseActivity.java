/*
 * Base class for in-app pages that adds swipe-right-to-close through SwipeBackActivityHelper and
 * pins the font scale to 1. It also applies a transparent status bar with dark icons whenever
 * setContentView(int) runs, and forwards activity results to UMShareAPI. The helper is created in
 * onCreate and finished in onPostCreate. getSwipeBackLayout, setSwipeBackEnable and the listener
 * added in setContentView therefore need onCreate to have run first. Subclasses get the status bar
 * and keyboard handling only by calling setContentView with a layout id.
 */
package cn.calsaza.nativeui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import cn.calsaza.business.model.AppInfoModel;
import cn.calsaza.nativeui.helper.InputMethodUtil;

import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * 描述：App内页基类
 * <p>
 * 默认右滑关闭
 */
public abstract class HNBaseActivity extends FragmentActivity implements SwipeBackActivityBase {

    /**
     * Null until onCreate; any method that dereferences it before then throws
     * NullPointerException.
     */
    private SwipeBackActivityHelper swipeBackHelper;

    private AppInfoModel appInfoModel = AppInfoModel.INSTANCE;

    public HNBaseActivity() {
        Map<String, Object> infos = appInfoModel.infos;
    }

    @Override
    public <T extends View> T findViewById(final int id) {
        T v = super.findViewById(id);
        // When the normal lookup misses, the helper's lookup is tried as a second source; before
        // onCreate only the normal result is returned.
        if (v == null && swipeBackHelper != null) {
            return (T) swipeBackHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res == null ? null : res.getConfiguration();
        // A non-default system font scale is reset to 1 on the Configuration and pushed back with
        // updateConfiguration. Sp-sized text therefore ignores the user's font setting; for
        // example, a 1.3 system scale still renders at 1.0.
        if (config != null && config.fontScale != 1F) {//非默认值
            config.fontScale = 1F;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets UMShareAPI receive the results of screens it started; the framework handling in
        // super runs first.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets the scale before super processes the new configuration.
        if (newConfig.fontScale != 1F)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        swipeBackHelper = new SwipeBackActivityHelper(this);
        // The helper must be initialised here, after super.onCreate, because onPostCreate,
        // findViewById and the swipe methods use it.
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void scrollToFinishActivity() {
        // Making the window translucent first lets the activity underneath show through while the
        // layout slides off.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated, so the window flags apply to the page's own decor.
        setTransparentStatusBar(this);
        //默认隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //右滑时关闭键盘
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
                // Hides the keyboard once the finger lifts and the layout is settling toward its
                // final position.
                if (state == SwipeBackLayout.STATE_SETTLING) {
                    InputMethodUtil.hideKeyboard(HNBaseActivity.this);
                }
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }

            @Override
            public void onScrollOverThreshold() {
            }
        });
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * 设置状态栏透明
     *
     * @param activity
     */
    public void setTransparentStatusBar(Activity activity) {
        // From KitKat on, only the translucent status flag is available; the branches below refine
        // it on newer levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //5.0一下只能修改成半透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // Lays content out under the status bar, lets the window draw the bar background
                // itself, and replaces translucency with a fully transparent color.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            //设置状态栏字体颜色为深色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                // From M on, this call replaces the visibility flags set above: LAYOUT_STABLE is
                // dropped and LIGHT_STATUS_BAR is added, so the status bar icons turn dark.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final Window window = getWindow();
                // Uses reflection to set DecorView's mSemiTransparentStatusBarColor field to
                // transparent. If the class or field can't be reached, the error is only printed
                // and the system's default tint stays.
                try {
                    // 去掉系统状态栏的半透明遮罩
                    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi", "SoonBlockedPrivateApi"})
                    final Field mSemiTransparentStatusBarColorField =
                            Class.forName("com.android.internal.policy" +
                                    ".DecorView").
                                    getDeclaredField("mSemiTransparentStatusBarColor");
                    mSemiTransparentStatusBarColorField.setAccessible(true);
                    mSemiTransparentStatusBarColorField.setInt(window.getDecorView(), Color.TRANSPARENT);
                } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                    e.printStackTrace();
                }
            } else {

                // Below API 24, this sets FLAG_TRANSLUCENT_STATUS again through the window
                // attributes. On API 21 to 23, the flag cleared earlier therefore ends up set.
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }
}
