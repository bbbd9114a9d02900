/*
 * Handles the privacy-agreement dialog shown before a password login. Confirming dismisses it,
 * tells the activity the user agreed when one is set, then logs in with the text currently in the
 * username and password inputs. Going back only dismisses the dialog, so no login happens.
 */
package cn.calsaza.uikit.ui.widget;

import cn.calsaza.uikit.ui.login.dialog.AgreePrivacyDialogFragment;

class PasswordPrivacyHandler implements AgreePrivacyDialogFragment.AgreePrivacyListener {

    final PasswordLoginView view;
    final AgreePrivacyDialogFragment fragment;

    PasswordPrivacyHandler(PasswordLoginView view, AgreePrivacyDialogFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.dismissAllowingStateLoss();
        if (view.activity != null) {
            view.activity.checkPrivacy();
        }
        view.login(view.usernameInput.getText().toString(), view.passwordInput.getText().toString());
    }

    @Override
    public void onBack() {
        fragment.dismissAllowingStateLoss();
    }
}
