/*
 * Handles the two buttons of the privacy-agreement dialog on the sign-in page. Confirming closes
 * the dialog, marks the agreement as accepted and resumes the pending third-party login with the
 * stored platform response. Going back only closes the dialog.
 */
package cn.calsaza.uikit.ui.login;

import cn.calsaza.nativeui.server.resp.LoginThirdPlatformResp;
import cn.calsaza.uikit.ui.login.dialog.AgreePrivacyDialogFragment;

class AgreePrivacyCallback implements AgreePrivacyDialogFragment.AgreePrivacyListener {
    final SignInActivity activity;
    final AgreePrivacyDialogFragment fragment;
    final LoginThirdPlatformResp resp;

    AgreePrivacyCallback(SignInActivity activity, AgreePrivacyDialogFragment fragment, LoginThirdPlatformResp resp) {
        this.activity = activity;
        this.fragment = fragment;
        this.resp = resp;

    }

    @Override
    public void onConfirm() {
        fragment.dismissAllowingStateLoss();
        activity.checkPrivacy();
        activity.loginWithThirdPlatform(resp);
    }

    @Override
    public void onBack() {
        fragment.dismissAllowingStateLoss();
    }
}
