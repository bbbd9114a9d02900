/*
 * Static helpers that show, hide or toggle the soft keyboard through the system
 * InputMethodManager. Each takes a window token or view from an activity, dialog, view or context,
 * and returns silently when that source or the manager is null.
 */
package cn.calsaza.nativeui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {
    /**
     * Activity隐藏键盘
     */
    public static void hideKeyboard (Activity activity) {
        // Hiding needs a window token, which is taken from the focused view; with nothing focused
        // there is no token, so the call returns without touching the keyboard.
        if (null == activity || null == activity.getCurrentFocus()) {
            return;
        }
        InputMethodManager mInputKeyBoard = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != mInputKeyBoard) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            mInputKeyBoard.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Dialog隐藏键盘
     */
    public static void hideDialogKeyboard (Dialog dialog) {
        if (null == dialog || null == dialog.getCurrentFocus()) {
            return;
        }
        // A dialog has its own window, so the token must come from the dialog's focused view and
        // not from the activity's.
        InputMethodManager mInputKeyBoard = (InputMethodManager) dialog.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != mInputKeyBoard) {
            mInputKeyBoard.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * View隐藏键盘
     */
    public static void hideViewKeyboard (View view) {
        if (null == view) {
            return;
        }
        // Unlike the activity and dialog forms, this one needs no focus: the view's own window
        // token is enough, so any view attached to the window works.
        InputMethodManager mInputKeyBoard = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != mInputKeyBoard) {
            mInputKeyBoard.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void toggleKeyboard (Context context) {
        if (null == context) {
            return;
        }
        InputMethodManager mInputKeyBoard = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null == mInputKeyBoard) {
            return;
        }
        // Toggling shows the keyboard when it is hidden and hides it when it is shown, so the
        // result depends on the current state.
        mInputKeyBoard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard (View view) {
        if (null == view) {
            return;
        }
        InputMethodManager mInputKeyBoard = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null == mInputKeyBoard) {
            return;
        }
        // showSoftInput acts on the given view, which should hold input focus for the keyboard to
        // appear.
        mInputKeyBoard.showSoftInput(view, 0);
    }
}
