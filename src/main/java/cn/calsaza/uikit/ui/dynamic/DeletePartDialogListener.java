/*
 * Bridges the delete-confirmation dialog to the recording activity: on confirm it closes the
 * dialog first, then asks the activity to remove its last recorded clip.
 */
package cn.calsaza.uikit.ui.dynamic;

import cn.calsaza.uikit.ui.dynamic.dialog.DeletePartVideoDialogFragment;

class DeletePartDialogListener implements DeletePartVideoDialogFragment.OnDeleteConfirmListener {

    final ShortVideoRecordActivity activity;
    final DeletePartVideoDialogFragment dialogFragment;

    DeletePartDialogListener(ShortVideoRecordActivity activity, DeletePartVideoDialogFragment dialogFragment) {
        this.activity = activity;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onConfirm() {
        dialogFragment.dismissAllowingStateLoss();
        activity.deleteLastClip();
    }
}
