/*
 * Shows a titled horizontal strip of offline car stores, with a text "more" link and a loading
 * image that the strip replaces on the first showList. The owner pushes stores and site text into
 * it. A "more" tap is forwarded to the OnTapListener, and a store tap sends the store's URL to the
 * owning BaseFragment's openLoad. Both receivers are optional fields read at tap time.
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

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.nativeui.server.resp.CarOfflineStoreResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.car.adapter.CarOfflineStoreAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class CarOfflineStoreLayout extends FrameLayout {

    private Context context;

    private TextView titleView;
    private TextView moreText;

    private RecyclerView recyclerView;
    private CarOfflineStoreAdapter adapter;
    private ImageView loadingView;

    private OnTapListener onClickMoreListener;

    private BaseFragment possessFragment;

    public CarOfflineStoreLayout(@NonNull Context context) {
        this(context, null);
    }

    public CarOfflineStoreLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarOfflineStoreLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, LayoutRes2.layout_car_offline_store, this);
        titleView = view.findViewById(ViewIds.tv_title);
        moreText = view.findViewById(ViewIds.tv_more_stores);
        // CommonUtil.isFastDoubleClick on the link itself filters repeat taps before the optional
        // listener is called.
        moreText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(moreText)) return;
            if (onClickMoreListener != null) {
                onClickMoreListener.onTap();
            }
        });
        recyclerView = view.findViewById(ViewIds.recycler_offline_store);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);
        // Both paints use the transparent colour resource and differ only in their last argument,
        // 10f and 12f.
        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12f));
        builder.setShowLastDivider(true);
        VerticalDividerItemDecoration itemDecoration = builder.build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CarOfflineStoreAdapter(context);
        recyclerView.setAdapter(adapter);
        // The URL reaches openLoad only when an owning fragment has been set.
        adapter.setItemClickListener((position, view1, url) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(url);
            }
        });
        loadingView = view.findViewById(ViewIds.iv_in_loading);
    }

    /**
     * Replaces all stores on each call. Only the first call hides the loading image and reveals
     * the strip.
     */
    public void showList(List<CarOfflineStoreResp> list) {
        adapter.replaceStores(list);
        hideLoading();
    }

    /**
     * Ignored for null. Otherwise the title, the "more" link text and the adapter's text are all
     * taken from the one response.
     */
    public void bindConfig(TextSiteConfigResp resp) {
        if (resp == null) return;
        titleView.setText(resp.getTextOfflineStore());
        moreText.setText(resp.getTextMoreOfflineStore());
        adapter.applySiteConfig(resp);
    }

    /**
     * A no-op after its first effective call, because the GONE check returns early from then on.
     */
    private void hideLoading() {
        if (loadingView == null) return;

        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickMoreListener(OnTapListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    public void setPossessFragment(BaseFragment possessFragment) {
        this.possessFragment = possessFragment;
    }
}
