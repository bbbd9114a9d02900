/*
 * Base dialog fragment that resizes its root view as the soft keyboard opens and closes, and
 * offers helpers for focus and the keyboard. A subclass calls bindRootView with its root view.
 * onResume then registers the global layout listener and onPause removes it, so each layout pass
 * while the dialog is shown runs adjustLayoutForKeyboard. bindRootView must run before the first
 * onResume, because onResume and onPause read rootView.
 */
package cn.calsaza.uikit.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.uikit.ui.login.SignInActivity;

public class BaseDialogFragment extends DialogFragment {

    private   View  rootView;
    private   ViewTreeObserver viewTreeObserver;
    private   ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private   ViewGroup.LayoutParams rootLayoutParams;
    /**
     * One Rect is reused for every measurement instead of allocating one per layout pass.
     */
    private Rect visibleFrame = new Rect();
    /**
     * Starts at 0, so the first layout pass always counts as a change.
     */
    private int lastVisibleHeight;
    public boolean keyboardHidden = true;

    /**
     * 根据软键盘占用的高度调整布局
     */
    private void adjustLayoutForKeyboard(View rootView) {
        // Fills visibleFrame with the part of the window not covered by system bars or the
        // keyboard.
        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        int visibleHeight = visibleFrame.bottom - visibleFrame.top;
        int totalHeight = rootView.getHeight();

        // Acting only when the visible height changes keeps the requestLayout below from setting
        // off an endless chain of layout passes.
        if (visibleHeight != lastVisibleHeight) {
            int keyboardHeight = totalHeight - visibleHeight;

            // A gap larger than a quarter of the root height counts as an open keyboard. Example:
            // root 2000 px and visible 1200 gives a gap of 800, which is over 500, so
            // keyboardHidden becomes false. Visible 1900 gives a gap of 100, so keyboardHidden
            // becomes true. Both branches set the height to visibleHeight, since totalHeight minus
            // keyboardHeight equals it; only the flag differs.
            if (keyboardHeight > totalHeight / 4) {
                this.rootLayoutParams.height = totalHeight - keyboardHeight;
                keyboardHidden = false;
            } else {
                this.rootLayoutParams.height = visibleHeight;
                keyboardHidden = true;
            }

            rootView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    protected final <E extends View> E findView(View parent, @IdRes int id) {
        if (parent == null) {
            throw new NullPointerException("view 不可为空");
        }
        return parent.findViewById(id);
    }


    /**
     * 让EditText不可点击，且失去焦点，同时隐藏键盘
     */
    protected void disableEditText(EditText editText) {
        if (editText != null) {
            editText.clearFocus();
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            InputMethodUtil.hideViewKeyboard(editText);
        }
    }

    public void hideKeyboardOnTouch(Dialog dialog) {

        if (dialog == null) return;

        // Returning false lets the touch go on to other handlers. On each press the keyboard is
        // hidden for whichever view in the dialog has focus.
        dialog.getWindow().getDecorView().setOnTouchListener((v, motionEvent) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        });

    }

    protected void bindRootView(View rootView) {
        this.rootView = rootView;
        this.rootLayoutParams = rootView.getLayoutParams();
        this.viewTreeObserver = rootView.getViewTreeObserver();

        // The listener is only built here; onResume registers it.
        globalLayoutListener = () -> {
            // 调整布局以适应键盘
            adjustLayoutForKeyboard(rootView);
        };
    }

    public void goToSignIn() {
        SignInActivity.startFromFragment(this);
    }

    /**
     * 让EditText可点击，且获得焦点，同时打开键盘
     */
    protected void enableEditText(EditText editText) {
        if (editText != null) {
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
            editText.findFocus();
            InputMethodUtil.showKeyboard(editText);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An observer taken earlier can stop being alive once the view is reattached, so a current
        // one is fetched from rootView before the listener is removed.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            this.viewTreeObserver = rootView.getViewTreeObserver();
        }
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same refresh as in onPause, so the listener is added to a live observer.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            this.viewTreeObserver = rootView.getViewTreeObserver();
        }
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }
}
