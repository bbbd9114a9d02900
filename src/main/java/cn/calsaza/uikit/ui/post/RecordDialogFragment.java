/*
 * Shows a full-screen bottom dialog that holds a RecordView and a RecordHintView, and closes
 * itself when recording ends. newInstance stores the dating flag in the arguments, onCreate reads
 * it back and registers with EventBus, and onCreateDialog inflates the layout, wires the views and
 * sizes the window. RecordView callbacks change the hint text and dismiss the dialog on the stop
 * and too-short paths. EventBus events turn outside-touch cancelling on or off and can also close
 * the dialog. onDismiss releases the RecordView, and onDestroy undoes the EventBus registration
 * made in onCreate.
 */
package cn.calsaza.uikit.ui.post;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.nativeui.common.event.EventOnIsPageCanSlide;
import cn.calsaza.nativeui.common.event.EventOnRecordFinish;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.ui.post.recorder.RecordCallback;
import cn.calsaza.uikit.ui.widget.RecordHintView;
import cn.calsaza.uikit.ui.widget.RecordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordDialogFragment extends DialogFragment {
    private RecordView recordView;
    private Dialog dialog;
    private RecordHintView hintView;
    /**
     * Read from the arguments in onCreate, which runs before onCreateDialog, so bindViews sees the
     * caller's value; it stays false when there are no arguments.
     */
    private boolean isDating = false;
    

    private void bindViews(View contentView) {

        // A tap anywhere on the root that no child consumes closes the dialog.
        contentView.setOnClickListener(v -> {
            RecordDialogFragment.this.dismissAllowingStateLoss();
        });

        recordView = contentView.findViewById(ViewIds.view_record);

        // hintView is assigned below this block; that only works because these callbacks fire
        // after bindViews has returned.
        recordView.setShowRecordHintListener(new RecordCallback() {
            @Override
            public void onRecordStart() {
                hintView.showLoosenFingersHint();
            }

            @Override
            public void onRecordStop() {
                hintView.hide();
                RecordDialogFragment.this.dismissAllowingStateLoss();
            }

            @Override
            public void onRecordPause() {
                hintView.showSlideTopHint();
            }

            @Override
            public void onRecordResume() {
                // Shows the too-short hint and then closes the dialog, so this path ends the
                // session just as onRecordStop does.
                hintView.showTooShortHint();
                RecordDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        recordView.bindActivity(this.getActivity());
        recordView.setRecordDating(isDating);
        hintView = contentView.findViewById(ViewIds.view_record_hint);
        hintView.hide();
    }


    public static RecordDialogFragment newInstance(boolean isDating) {
        RecordDialogFragment fragment = new RecordDialogFragment();

        Bundle args = new Bundle();
        // The key must match the one read in onCreate, otherwise isDating silently stays false.
        args.putBoolean("cn.calsaza.uikit.ui.post.RecordDialogFragment.isDatingVoiceIntro", isDating);
        fragment.setArguments(args);

        return fragment;
    }

    private void adjustWindowSize(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the two subscriber methods below receive events
        // only between these calls.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isDating = bundle.getBoolean("cn.calsaza.uikit.ui.post.RecordDialogFragment.isDatingVoiceIntro", false);
        }
    }
    

    /**
     * 实例化一个dialog并加载Record Xml,bindViewsde方法
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an activity the default DialogFragment dialog is used, without the
        // BottomRecordDialog style.
        this.dialog = getActivity() == null ? super.onCreateDialog(savedInstanceState) : new Dialog(getActivity(), StyleIds.BottomRecordDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup container = null;
        if (window != null) {
            // The decor view is passed only so the inflater can build layout params for the root;
            // attachToRoot is false, so nothing is added to it here.
            container = (ViewGroup) window.getDecorView();
            WindowStyler.applyStyle(window);
        }
        
        View root = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_record, container, false);
        bindViews(root);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);

        // Runs after setContentView so the window is MATCH_PARENT in both directions with its
        // content already set.
        adjustWindowSize(dialog);
        return dialog;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 释放RecordView
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // recordView is assigned in bindViews from onCreateDialog, so this relies on the dialog
        // having been created.
        recordView.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoSlide(EventOnIsPageCanSlide eventOnIsPageCanSlide) {
        recordView.setPagerSlide(eventOnIsPageCanSlide.isPageCanSlide());
        // ClickRecordView and LongPressRecordView post false when recording starts and true when
        // it stops. While it is false, taps outside the dialog no longer cancel it, so a stray
        // touch cannot cut a recording short.
        dialog.setCanceledOnTouchOutside(eventOnIsPageCanSlide.isPageCanSlide());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordStop(EventOnRecordFinish eventOnRecordFinish) {
        // Any EventOnRecordFinish closes the dialog; the state-loss variant lets this run even
        // after the host state has been saved.
        dismissAllowingStateLoss();
    }

    
}
