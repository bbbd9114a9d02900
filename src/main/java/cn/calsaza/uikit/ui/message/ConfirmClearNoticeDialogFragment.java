/*
 * Asks the user to confirm clearing all system notifications. Confirm runs the listener given to
 * setClearListener (the caller dismisses the dialog there); cancel just closes the dialog.
 */
package cn.calsaza.uikit.ui.message;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.resource.StringResources;

/**
 * 确认清空系统通知
 */
public class ConfirmClearNoticeDialogFragment extends DialogFragment {

    private OnClearListener clearListener;

    public static ConfirmClearNoticeDialogFragment newInstance() {
        return new ConfirmClearNoticeDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(StringResources.clear_all)
                .setPositiveButton(StringResources.confirm, (dialog, which) -> {
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                })
                .setNegativeButton(StringResources.cancel, (dialog, which) -> dismissAllowingStateLoss())
                .create();
    }

    public void setClearListener(OnClearListener listener) {
        this.clearListener = listener;
    }

    public interface OnClearListener {
        void onClear();
    }
}
