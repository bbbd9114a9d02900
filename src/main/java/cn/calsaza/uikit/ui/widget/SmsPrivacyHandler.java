/*
 * Handles the privacy-agreement dialog shown before an SMS login. Confirming dismisses it, reports
 * agreement to the activity when one is set, then logs in with the view's area code and the
 * current phone and verification-code inputs. Going back only dismisses the dialog.
 */
package cn.calsaza.uikit.ui.widget;

import cn.calsaza.uikit.ui.login.dialog.AgreePrivacyDialogFragment;

class SmsPrivacyHandler implements AgreePrivacyDialogFragment.AgreePrivacyListener {

    final SmsLoginView view;
    final AgreePrivacyDialogFragment fragment;

    SmsPrivacyHandler(SmsLoginView view, AgreePrivacyDialogFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.dismissAllowingStateLoss();
        if (view.activity != null) {
            view.activity.checkPrivacy();
        }
        view.login(view.areaCode, view.phoneEdit.getText().toString(), view.verifyCodeEdit.getText().toString());
    }

    @Override
    public void onBack() {
        fragment.dismissAllowingStateLoss();
    }
}
