/*
 * Shows one publish module: a name label on a rounded, coloured background above a grid of nav
 * items fed by PublishModuleNavAdapter. initView inflates the layout and wires the adapter, and
 * setModuleNavInfo, which depends on the views initView assigned, fills them. Clicking an item
 * forwards only its URL to the listener.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.GroupPublishNavInfoResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.ui.home.adapter.navPublish.PublishModuleNavAdapter;

/**
 * 发布模块导航视图
 */

public class PublishModuleNavView extends BaseScrollView {
    private OnProgressListener<String> clickNavListener;
    private TextView moduleNameView;
    private RecyclerView moduleNavRecycler;
    private PublishModuleNavAdapter adapter;

    @Override
    public void initData() { }

    @Override
    public void initView() {
        View inflate = View.inflate(context2, LayoutRes2.view_publish_module_nav, this);
        moduleNavRecycler = (RecyclerView) findView(inflate, ViewIds.recycler_module_nav);
        adapter = new PublishModuleNavAdapter(context2);
        moduleNavRecycler.setAdapter(adapter);
        adapter.setItemClickListener((position, extra, navInfoResp) -> {
            if(clickNavListener != null){
                // The listener receives the item's URL as the last argument, with both other
                // arguments set to 0.
                clickNavListener.onProgress(0, 0, navInfoResp.getUrl());
            }
        });
        moduleNameView = (TextView) findView(inflate, ViewIds.tv_module_name);
    }

    public void setModuleNavInfo(GroupPublishNavInfoResp navInfoResp){
        // A null or hidden module returns early, leaving whatever the views showed before.
        if(navInfoResp == null || !navInfoResp.isShow()) return;
        moduleNameView.setText(navInfoResp.getName());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // An empty colour falls back to the default; a malformed colour string makes
        // Color.parseColor throw.
        drawable.setColor(Color.parseColor(TextUtils.isEmpty(navInfoResp.getColor()) ? "#2f6aff" : navInfoResp.getColor()));
        drawable.setCornerRadius(DensityUtil.dp2px(context2, 9.5f));
        moduleNameView.setBackground(drawable);
        // The grid's span count comes from getColumn(), defaulting to 4 when empty; a non-numeric
        // value makes parseInt throw. A new GridLayoutManager is installed on every call.
        int color = TextUtils.isEmpty(navInfoResp.getColumn()) ? 4 : Integer.parseInt(navInfoResp.getColumn());
        moduleNavRecycler.setLayoutManager(new GridLayoutManager(context2, color));
        adapter.replaceItems(navInfoResp.getNavList());
    }

    public void setOnClickNavListener(OnProgressListener<String> clickNavListener){
        this.clickNavListener = clickNavListener;
    }

    public PublishModuleNavView(@NonNull Context context) {
        super(context);
    }

    public PublishModuleNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishModuleNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
