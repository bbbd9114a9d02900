/*
 * Handles the confirm-cancel-follow dialog for a ResoldInfoDetailView. Confirming calls
 * updateFollow with false for the captured detail, and both choices dismiss the dialog.
 */
package cn.calsaza.uikit.ui.widget;

import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.uikit.ui.resold.dialog.ConfirmCancelFollowDialogFragment;

class ConfirmFollowHandler implements ConfirmCancelFollowDialogFragment.CancelFollowListener {

    final ResoldInfoDetailView view;
    final ResoldDetailInfoResp resp;
    final ConfirmCancelFollowDialogFragment fragment;

    ConfirmFollowHandler(ResoldInfoDetailView view, ResoldDetailInfoResp resp, ConfirmCancelFollowDialogFragment fragment) {
        this.view = view;
        this.resp = resp;
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // The follow change is requested before the dialog is dismissed; cancelling leaves the
        // follow state unchanged.
        view.updateFollow(resp, false);
        fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onCancel() {
        fragment.dismissAllowingStateLoss();
    }
}
