/*
 * Shows a titleless dialog built from the reward layout, whose cancel text closes it; newInstance
 * takes no arguments and onCreateView builds and wires the content.
 */
package cn.calsaza.uikit.ui.post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class RewardDialogFragment extends DialogFragment {
    private void bindViews(View root) {
        TextView cancel = root.findViewById(ViewIds.tv_cancel);
        cancel.setOnClickListener(v -> RewardDialogFragment.this.dismissAllowingStateLoss());
    }

    public static RewardDialogFragment newInstance() {
        RewardDialogFragment fragment = new RewardDialogFragment();  
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getDialog() must be non-null here, which holds when the fragment is shown as a dialog;
        // the no-title feature has to be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // The passed container is replaced by the decor view, which serves only for layout params
        // because attachToRoot is false.
        container = null;
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
        }
        View view = inflater.inflate(LayoutRes2.dialog_fragment_reward, container, false);
        bindViews(view);
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }
}
