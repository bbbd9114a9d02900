/*
 * 运行时权限的提示与检查：创建、显示、隐藏权限说明视图；检查权限是否已授予（未授予时先回调
 * onStart 让页面显示说明再申请，已授予时回调 onStop 直接继续）；“不再询问”时弹出去设置的对话框。
 * 同一操作在各页面下有多个名字，都交给同一个实现。
 */
package cn.calsaza.q.o.locate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.permission.PermissionNeverAskHintDialogFragment;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;

/**
 * Holds no state: the hint view that createHintView returns belongs to the caller, who keeps it
 * and passes the same instance to showHint, hideHint and showNeverAskHint.
 */
public final class PermissionHelper {

    /**
     * A private constructor: every member is static, so no instance is ever needed.
     */
    private PermissionHelper() {
    }

    /** 创建权限说明视图（尚未显示）。 */
    public static PermissionRequestHintView createHintView(Activity activity, String title, String content) {
        // A new view is built on each call and nothing is cached, so two calls give two separate
        // views, each of which must be hidden on its own.
        PermissionRequestHintView hintView = new PermissionRequestHintView(activity);
        hintView.setContent(title, content);
        return hintView;
    }

    /**
     * Gives the same result as createHintView; the view does not appear until it is passed to
     * showHint.
     */
    public static PermissionRequestHintView createPermissionHint(Activity activity, String title, String content) { return createHintView(activity, title, content); }

    public static PermissionRequestHintView createRequestHint(Activity activity, String title, String content) { return createHintView(activity, title, content); }

    public static PermissionRequestHintView createRequestHintView(Activity activity, String title, String content) { return createHintView(activity, title, content); }

    /**
     * With an Activity and two strings, this overload only builds the view and does not show it;
     * the overload taking a BaseActivity and a view is the one that displays.
     */
    public static PermissionRequestHintView showPermissionHint(Activity activity, String title, String content) { return createHintView(activity, title, content); }

    /** 在页面顶部显示权限说明视图。 */
    public static void showHint(BaseActivity activity, PermissionRequestHintView hintView) {
        // A null argument or a finishing page makes the call do nothing, so the view is never
        // attached to a page that is being torn down.
        if (activity == null || hintView == null || activity.isFinishing()) {
            return;
        }
        hintView.show(activity);
    }

    public static void showHintView(BaseActivity activity, PermissionRequestHintView hintView) { showHint(activity, hintView); }

    public static void showPermissionHint(BaseActivity activity, PermissionRequestHintView hintView) { showHint(activity, hintView); }

    /**
     * Shows the same instance again through showHint; it does not rebuild or change the view's
     * text.
     */
    public static void updateHintView(BaseActivity activity, PermissionRequestHintView hintView) { showHint(activity, hintView); }

    /**
     * Only shows the hint view; no system permission request is made here.
     */
    public static void requestPermission(BaseActivity activity, PermissionRequestHintView hintView) { showHint(activity, hintView); }

    /** 收起权限说明视图。 */
    public static void hideHint(PermissionRequestHintView hintView) {
        // Returns unless the view is both visible and attached, so a second hide, or a hide before
        // any show, does nothing instead of running the animation again.
        if (hintView == null || hintView.getVisibility() != android.view.View.VISIBLE || hintView.getParent() == null) {
            return;
        }
        hintView.hideAnimation();
    }

    public static void hideHintView(PermissionRequestHintView hintView) { hideHint(hintView); }

    public static void dismissHint(PermissionRequestHintView hintView) { hideHint(hintView); }

    public static void dismissHintView(PermissionRequestHintView hintView) { hideHint(hintView); }

    public static void dismissPermissionHint(PermissionRequestHintView hintView) { hideHint(hintView); }

    public static void hidePermissionHint(PermissionRequestHintView hintView) { hideHint(hintView); }

    /**
     * 权限已全部授予时回调 onStop（无需说明，直接继续）；否则回调 onStart（先显示说明再申请）。
     */
    public static void checkPermissions(Context context, String[] permissions, OnStateListener listener) {
        // With no listener there is nobody to tell the result, so the permission check is skipped.
        if (listener == null) {
            return;
        }
        // Example: for {camera, microphone} with only camera granted, hasPermissions returns false
        // and onStart is called; with both granted, onStop is called.
        if (hasPermissions(context, permissions)) {
            listener.onStop();
        } else {
            listener.onStart();
        }
    }

    /**
     * Despite the name, this only checks and reports through the listener; the caller makes the
     * actual system request.
     */
    public static void requestPermissions(Context context, String[] permissions, OnStateListener listener) { checkPermissions(context, permissions, listener); }

    public static void requestWithHint(Context context, String[] permissions, OnStateListener listener) { checkPermissions(context, permissions, listener); }

    /**
     * A null context or null array counts as not granted, which leads checkPermissions to call
     * onStart. An empty array skips the loop and counts as granted, which leads to onStop. The
     * loop stops at the first permission that is not granted.
     */
    static boolean hasPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限被设为“不再询问”：收起说明视图，弹出提示对话框，用户可前往应用设置页开启权限。
     */
    public static void showNeverAskHint(BaseActivity activity, String content, PermissionRequestHintView hintView) {
        // The hint is hidden before the page checks, so it goes away even when the dialog cannot
        // be shown.
        hideHint(hintView);
        // A DialogFragment shown after the fragment manager has saved its state would throw
        // IllegalStateException, so the dialog is skipped in that case.
        if (activity == null || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        PermissionNeverAskHintDialogFragment dialog = PermissionNeverAskHintDialogFragment.newInstance(content);
        dialog.setListener(new PermissionNeverAskHintDialogFragment.Listener() {
            // Cancelling takes no further action here.
            @Override
            public void onCancel() {
            }

            @Override
            public void onGoSetting() {
                // Opens the system's details page for this app; the "package" URI scheme names the
                // app by its package name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // NEW_TASK lets the settings screen open as a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        // The tag lets the fragment manager find this dialog again by name.
        dialog.show(activity.getSupportFragmentManager(), "PermissionNeverAskHintDialogFragment");
    }

    /**
     * With no hint view, hideHint receives null and returns at once, so only the dialog is shown.
     */
    public static void showNeverAskHint(BaseActivity activity, String content) { showNeverAskHint(activity, content, null); }

    public static void showNeverAskDialog(BaseActivity activity, String content, PermissionRequestHintView hintView) { showNeverAskHint(activity, content, hintView); }

    public static void showNeverAskAgainHint(BaseActivity activity, String content, PermissionRequestHintView hintView) { showNeverAskHint(activity, content, hintView); }

    public static void showNeverAskAgainDialog(BaseActivity activity, String content, PermissionRequestHintView hintView) { showNeverAskHint(activity, content, hintView); }
}
