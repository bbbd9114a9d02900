/*
 * A horizontal strip of hot services under a title, with a loading image shown until the first
 * service list arrives. setServiceList hands the list to the adapter and hides the loading image.
 * setSiteConfig sets the title and the adapter's texts. A tapped item's url is opened through the
 * BaseFragment set with setPossessFragment; until one is set, taps do nothing.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.HomeMakingServiceResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.homemaking.adapter.HomeMakingHotServiceAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class HomeMakingHotServiceLayout extends FrameLayout {
    private ImageView loadingView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private HomeMakingHotServiceAdapter hotServiceAdapter;

    /**
     * Receives the urls of tapped items through openLoad. It may be null, and the click handler
     * checks for that.
     */
    private BaseFragment possessFragment;
    private Context context;

    public HomeMakingHotServiceLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeMakingHotServiceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMakingHotServiceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        // The first call hides the loading image and shows the list. After that, the early return
        // makes later calls no-ops.
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }
    }

    private void initView() {
        View rootView = inflate(context, LayoutRes2.layout_homemaking_hot_service, this);

        titleView = rootView.findViewById(ViewIds.tv_title);

        recyclerView = rootView.findViewById(ViewIds.recycler_hot_service);
        // Services scroll sideways in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Both paints are transparent, so the dividers act only as spacing between the horizontal
        // items.
        VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 15f))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f))
                .setShowLastDivider(true)
                .build();
        recyclerView.addItemDecoration(itemDecoration);

        hotServiceAdapter = new HomeMakingHotServiceAdapter(context);
        recyclerView.setAdapter(hotServiceAdapter);


        // The fragment is read when the tap happens, so setPossessFragment can be called after
        // construction.
        hotServiceAdapter.setClickListener((view, pos, url) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(url);
            }
        });


        // Looked up last. hideLoading checks it for null, which covers a layout that has no view
        // with this id, since findViewById then returns null.
        loadingView = rootView.findViewById(ViewIds.iv_in_loading);
    }

    public void setServiceList(List<HomeMakingServiceResp> services) {
        // Each call replaces the adapter's list and then hides the loading image, so even an empty
        // list ends the loading state.
        hotServiceAdapter.setServices(services);
        // 隐藏加载项
        hideLoading();
    }

    public void setSiteConfig(TextSiteConfigResp resp) {
        if (resp == null) {
            return;
        }

        // The section title comes from the site config's hot-service text.
        titleView.setText(resp.getTextHotService());
        hotServiceAdapter.updateTexts(resp);
    }

    public void setPossessFragment(BaseFragment possessFragment) {
        this.possessFragment = possessFragment;
    }
}
