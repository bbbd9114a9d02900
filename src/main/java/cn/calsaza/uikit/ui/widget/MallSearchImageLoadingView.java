/*
 * Shows the loading state of image search as one text label from its own layout. applySiteConfig
 * can replace the label's text with the site's language config.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

/**
 * 以图搜图 - 加载中视图
 */

public class MallSearchImageLoadingView extends BaseView {

    /**
     * Assigned in initView, so applySiteConfig needs initView to have run first.
     */
    private TextView loadingText;

    public MallSearchImageLoadingView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        View v = inflate(context, LayoutRes2.view_mall_search_image_loading, this);
        loadingText = findView(v, ViewIds.tv_in_search_image_loading);
    }

    /**
     * 应用站点语言配置
     */
    public void applySiteConfig(TextSiteConfigResp siteConfig) {
        // A null config leaves the text from the layout in place.
        if (siteConfig == null) return;
        loadingText.setText(siteConfig.getTextInSearchImage());
    }

    public MallSearchImageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallSearchImageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
