/*
 * Handles the two actions of a dynamic's more-functions dialog for a CircleDynamicsLayout. Each
 * action opens a follow-up dialog fragment in the layout's possessFragment and then dismisses the
 * menu dialog.
 */
package cn.calsaza.uikit.ui.widget;

import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.uikit.model.ReportInfo;
import cn.calsaza.uikit.ui.circle.dialog.DynamicMoreFuncDialogFragment;
import cn.calsaza.uikit.ui.friendcircle.ReportDialogFragment;
import cn.calsaza.uikit.ui.friendcircle.SVRewardsDialogFragment;

class DynamicMoreFuncHandler implements DynamicMoreFuncDialogFragment.MoreFuncListener {

    final CircleDynamicsLayout layout;
    final DynamicMoreFuncDialogFragment fragment;

    DynamicMoreFuncHandler(CircleDynamicsLayout layout, DynamicMoreFuncDialogFragment fragment) {
        this.layout = layout;
        this.fragment = fragment;
    }

    @Override
    public void onReward(CommunityVideoInfoResp dynamic) {
        // Without a possessFragment no reward dialog is opened, but the menu is still dismissed
        // below.
        if (layout.possessFragment != null) {
            layout.possessFragment.getChildFragmentManager().beginTransaction().add(SVRewardsDialogFragment.newInstance(dynamic, true), "")
                    .commitAllowingStateLoss();
        }
        fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onReport(CommunityVideoInfoResp dynamic) {
        if (layout.possessFragment != null) {
            // The report carries the dynamic's id, username and content and is opened with the
            // type string "circle". Allowing state loss lets the commit proceed even after the
            // host's state has been saved.
            ReportInfo reportInfo = new ReportInfo(dynamic.getId(), dynamic.getUsername(), dynamic.getContent());
            layout.possessFragment.getChildFragmentManager().beginTransaction()
                    .add(ReportDialogFragment.newInstance("circle", reportInfo, true), "")
                    .commitAllowingStateLoss();
        }
        fragment.dismissAllowingStateLoss();
    }
}
