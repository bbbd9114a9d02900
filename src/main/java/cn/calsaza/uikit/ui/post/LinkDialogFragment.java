/*
 * 发帖页的“添加视频链接”对话框：输入一个链接，确定后在 EventBus 上发出 EventOnUploadLinkVideo，
 * 由 PostActivity 解析并插入链接视频块；取消或点外部关闭。
 */
package cn.calsaza.uikit.ui.post;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.nativeui.common.event.EventOnUploadLinkVideo;
import cn.calsaza.resource.StringResources;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no fields; the typed link lives only in the EditText built by onCreateDialog and is read
 * when confirm is tapped.
 */
public class LinkDialogFragment extends DialogFragment {

    /**
     * Takes no arguments, so there is no Bundle to fill in or to restore later.
     */
    public static LinkDialogFragment newInstance() {
        return new LinkDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Built in code rather than inflated, and captured by the confirm lambda so that lambda
        // can read the text at tap time.
        final EditText linkEdit = new EditText(requireContext());
        linkEdit.setSingleLine(true);
        linkEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        linkEdit.setHint("http://");
        // Confirm posts the trimmed text even when it is empty, for example "   " becomes "", and
        // AlertDialog closes itself after either button.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(linkEdit)
                .setNegativeButton(StringResources.cancel, (d, which) -> dismissAllowingStateLoss())
                .setPositiveButton(StringResources.confirm, (d, which) ->
                        EventBus.getDefault().post(new EventOnUploadLinkVideo(linkEdit.getText().toString().trim())))
                .create();
        // Tapping outside closes the dialog without posting an event, as cancel does.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
