/*
 * Shows a bottom action sheet for a circle dynamic with reward, report and cancel buttons.
 * newInstance puts the dynamic item in the arguments, and onCreate copies its fields into two
 * separate CommunityVideoInfoResp objects, one for rewarding and one for reporting. onCreateDialog
 * inflates the layout, wires the clicks in bindRootView, and then replaces the labels with text
 * from the stored multi-language site config. Reward and report only forward to the
 * MoreFuncListener set by the host; cancel is the only button that dismisses the sheet.
 */
package cn.calsaza.uikit.ui.circle.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.CircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseDialogFragment;

import com.google.gson.Gson;

public class DynamicMoreFuncDialogFragment extends BaseDialogFragment {

    /**
     * Set by the host through setListener; while it is null, reward and report taps do nothing.
     */
    private MoreFuncListener listener;

    public interface MoreFuncListener {
        void onReward(CommunityVideoInfoResp communityVideoInfoResp);
        void onReport(CommunityVideoInfoResp communityVideoInfoResp);
    }

    /**
     * Both stay null when the arguments hold no item, and the listener then receives null.
     */
    private CommunityVideoInfoResp rewardInfo = null;
    private CommunityVideoInfoResp reportInfo = null;
    private TextView rewardView;
    private TextView reportView;
    private TextView cancelView;

    public static DynamicMoreFuncDialogFragment newInstance(CircleDynamicInfoResp item) {
        DynamicMoreFuncDialogFragment fragment = new DynamicMoreFuncDialogFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable("DynamicMoreFuncDialogFragment.dynamicInfo", item);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Reads the stored language JSON, parses it with Gson, and replaces the three labels when a
     * site config section exists. If any piece is missing, the layout's own labels stay. It needs
     * the three label views, so it must run after bindRootView.
     */
    private void bindSiteText() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String multiLangsText = LanguageStore.getLanguageJson(activity.getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(multiLangsText, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = (multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig());
        if (siteConfigResp == null) {
            return;
        }

        rewardView.setText(siteConfigResp.getTextRewards());
        reportView.setText(siteConfigResp.getTextReport());
        cancelView.setText(siteConfigResp.getTextCancel());
    }

    @Override
    protected void bindRootView(View root) {
        super.bindRootView(root);

        rewardView = root.findViewById(ViewIds.tv_reward);
        // Does not dismiss the sheet; closing it after a reward is left to the listener.
        rewardView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReward(rewardInfo);
            }
        });

        reportView = root.findViewById(ViewIds.tv_report);
        reportView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReport(reportInfo);
            }
        });

        cancelView = root.findViewById(ViewIds.tv_cancel);
        cancelView.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    public void setListener(MoreFuncListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        CircleDynamicInfoResp infoResp = (bundle == null ? null :
                (CircleDynamicInfoResp) bundle.getParcelable("DynamicMoreFuncDialogFragment.dynamicInfo"));
        if (infoResp == null) {
            return;
        }

        // Reward data gets the ID, user ID and username, while report data gets the ID, username
        // and content. Each listener call only sees the fields copied here.
        rewardInfo = new CommunityVideoInfoResp();
        rewardInfo.setId(infoResp.getId());
        rewardInfo.setUserId(infoResp.getUserId());
        rewardInfo.setUsername(infoResp.getUsername());

        reportInfo = new CommunityVideoInfoResp();
        reportInfo.setId(infoResp.getId());
        reportInfo.setUsername(infoResp.getUsername());
        reportInfo.setContent(infoResp.getContent());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }

        //取消标题显示
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup container = null;
        Window window = dialog.getWindow();
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // This sheet wraps its content height, so taps above it land outside the sheet and
            // cancel the dialog through setCanceledOnTouchOutside.
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowParams.windowAnimations = StyleIds.translationDialogAnim;
            window.setAttributes(windowParams);
        }

        //添加对话框布局
        View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_circle_dynamic_more_func,
                container, false);
        this.bindRootView(view);
        bindSiteText();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
