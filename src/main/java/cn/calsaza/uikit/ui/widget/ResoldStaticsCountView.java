/*
 * Shows three site statistics (total browses, total listings and settled businesses) in a
 * horizontal scroll strip. The labels come from site config through bindSiteConfig, and the counts
 * come separately through setCounts. After the first layout, the strip's content gets a minimum
 * width so it fills the row even when the numbers are short.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseView;

public class ResoldStaticsCountView extends BaseView {
    private HorizontalScrollView scrollView;
    private TextView totalBrowseLabel;
    private TextView totalInfoLabel;
    private TextView settleBusinessLabel;
    private TextView totalBrowseCountView;
    private TextView totalInfoCountView;
    private TextView settleBusinessCountView;

    public ResoldStaticsCountView(@NonNull Context context) {
        super(context);
    }

    public ResoldStaticsCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldStaticsCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_resold_statics_count, this);
        // Registered before scrollView is assigned; this works because the callback fires only on
        // a later layout pass. It removes itself, so the width is set once.
        view.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The minimum width is the root width minus 40dp. For example, a 1080px root at
                // density 3 gives 960px.
                scrollView.getChildAt(0).setMinimumWidth(view.getRootView().getWidth() - DensityUtil.dp2px(context, 40));
            }
        });

        scrollView = findView(view, ViewIds.scrollView);
        totalBrowseLabel = findView(view, ViewIds.tv_total_browse);
        totalBrowseCountView = findView(view, ViewIds.tv_total_browse_count);
        totalInfoLabel = findView(view, ViewIds.tv_total_info);
        totalInfoCountView = findView(view, ViewIds.tv_total_info_count);
        settleBusinessLabel = findView(view, ViewIds.tv_settle_business);
        settleBusinessCountView = findView(view, ViewIds.tv_settle_business_count);
    }

    /**
     * A null or empty count is shown as "0".
     */
    public void setCounts(String browseCount, String infoCount, String settleBusinessCount) {
        totalBrowseCountView.setText(TextUtils.isEmpty(browseCount) ? "0" : browseCount);
        totalInfoCountView.setText(TextUtils.isEmpty(infoCount) ? "0" : infoCount);
        settleBusinessCountView.setText(TextUtils.isEmpty(settleBusinessCount) ? "0" : settleBusinessCount);
    }

    /**
     * Expects a non-null config, because each label reads from it directly.
     */
    public void bindSiteConfig(TextSiteConfigResp config) {
        totalBrowseLabel.setText(config.getTextTotalBrowseCount());
        totalInfoLabel.setText(config.getTextInfoTotalCount());
        settleBusinessLabel.setText(config.getTextSettleBusiness());
    }

    @Override
    public void initData() {}

}
