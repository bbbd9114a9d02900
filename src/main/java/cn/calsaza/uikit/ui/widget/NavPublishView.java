/*
 * The quick-publish overlay laid over a home or module screen and toggled by the bottom bar's
 * publish button. bindData fills it from siteConfig fabuJoin: a title and a grid of publish
 * entries (PublishConfigNavAdapter). Tapping an entry closes the overlay and opens the entry's
 * page through the owning activity; tapping the close button or the empty area closes it.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.QuickPublishInfoResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.home.adapter.navPublish.PublishConfigNavAdapter;

/**
 * 快速发布浮层
 */
public class NavPublishView extends FrameLayout {

    /**
     * Used only when an entry is tapped. While it is null, an entry tap just closes the overlay.
     */
    private BaseActivity possessActivity;
    private TextView titleView;
    private PublishConfigNavAdapter adapter;

    public NavPublishView(@NonNull Context context) {
        this(context, null);
    }

    public NavPublishView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavPublishView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.parseColor("#F2FFFFFF"));
        // The overlay is clickable and has its own listener, so taps on the area around the panel
        // close it and do not reach the views underneath.
        setClickable(true);
        setOnClickListener(v -> hide());

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dp2px(context, 20);
        panel.setPadding(padding, padding, padding, padding);
        // The panel sits at the bottom of the overlay, and the translucent area above it is the
        // tap-to-close region.
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#FF333333"));
        titleView.setGravity(Gravity.CENTER);
        panel.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        RecyclerView navRecycler = new RecyclerView(context);
        // The entries are laid out in four columns.
        navRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new PublishConfigNavAdapter(context);
        // The overlay is hidden before the page opens. If there is no owning activity or no entry
        // function, the tap only closes it.
        adapter.setItemClickListener((position, extra, func) -> {
            hide();
            if (possessActivity != null && func != null) {
                possessActivity.openLoadPage(func.getUrl());
            }
        });
        navRecycler.setAdapter(adapter);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridParams.topMargin = DensityUtil.dp2px(context, 20);
        panel.addView(navRecycler, gridParams);

        TextView closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        closeView.setTextColor(Color.parseColor("#FF666666"));
        closeView.setGravity(Gravity.CENTER);
        closeView.setOnClickListener(v -> {
            // Repeated taps that come too fast are ignored.
            if (CommonUtil.isFastDoubleClick(closeView)) {
                return;
            }
            hide();
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.topMargin = DensityUtil.dp2px(context, 20);
        panel.addView(closeView, closeParams);
    }

    /**
     * 设置所属Activity（打开发布页面用）
     */
    public void setPossessActivity(BaseActivity activity) {
        this.possessActivity = activity;
    }

    /**
     * 设置状态栏高度，内容避开状态栏
     */
    public void setStatusBarHeight(int statusBarHeight) {
        // Only the top padding is replaced. Calling this again sets a new value rather than adding
        // to the old one.
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    /**
     * 显示/隐藏
     */
    public void toggle() {
        // Any state other than VISIBLE, including INVISIBLE, makes the overlay shown.
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void hide() {
        // GONE is used rather than INVISIBLE so the overlay takes no layout space and no touches
        // while closed.
        setVisibility(View.GONE);
    }

    /**
     * 绑定发布入口（null时清空）
     */
    public void bindData(QuickPublishInfoResp data) {
        // With null data, the title is cleared and null is handed to the adapter's replaceItems.
        titleView.setText(data == null ? "" : data.getTitle());
        adapter.replaceItems(data == null ? null : data.getList());
    }
}
