/*
 * Popup menu with three entries: scan, quick publish and tickets. Each handler drops quick
 * repeated taps and does nothing until setFragment has supplied a BaseFragment. That fragment
 * starts the scan screen, opens sign-in, or loads a page built from the configured base URL.
 * Publish and tickets first check for a stored user and send the user to sign-in when there is
 * none. Every handler that acts dismisses the popup afterwards, and showAtEnd places the popup
 * below an anchor, aligned to its end.
 */
package cn.calsaza.uikit.ui.widget.sg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.scan.CaptureActivity;

public class FuncDropdownWindow extends PopupWindow {

    private BaseFragment fragment;

    public FuncDropdownWindow(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {


        View view = View.inflate(context, LayoutRes2.view_home6_func_dropdown, null);
        setContentView(view);
        // Being focusable and outside-touchable together lets a tap outside the popup or the back
        // key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        // The size is fixed at 115 by 150 dp, converted to pixels.
        setWidth(DensityUtil.dpToPx(context, 115f));
        setHeight(DensityUtil.dpToPx(context, 150f));
        TextView tvScan = view.findViewById(ViewIds.tv_scan);
        tvScan.setOnClickListener(v -> {

            if (CommonUtil.isFastDoubleClick(tvScan)) return;

            // Without a fragment the tap is ignored and the popup stays open.
            if (fragment != null) {
                CaptureActivity.startFromFragment(fragment);
                dismiss();
            }
        });

        TextView tvPublish = view.findViewById(ViewIds.tv_quick_publish);
        tvPublish.setOnClickListener(v -> {

            if (CommonUtil.isFastDoubleClick(tvPublish)) return;

            if (fragment == null) return;

            // 未登录时先去登录
            if (RealmHelper.getUser() == null) {
                fragment.goToSignIn();
                dismiss();
                return;
            }

            // The page URL is the configured base URL with a fixed path appended.
            fragment.openLoad(UrlConfig.getInstance().getBaseUrl() + "/u/fabuJoin_touch_popup_3.4.html");
            dismiss();
        });

        TextView tvTickets = view.findViewById(ViewIds.tv_tickets);
        tvTickets.setOnClickListener(v -> {

            if (CommonUtil.isFastDoubleClick(tvTickets)) return;

            if (fragment == null) return;

            if (RealmHelper.getUser() == null) {
                fragment.goToSignIn();
                dismiss();
                return;
            }

            fragment.openLoad(UrlConfig.getInstance().getBaseUrl() + "/u/quan.html");
            dismiss();

        });
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void showAtEnd(View anchor, int x, int y) {
        // Gravity.END lines up the popup's end edge with the anchor's end edge, and x and y then
        // shift it from there.
        showAsDropDown(anchor, x, y, Gravity.END);
    }
}
