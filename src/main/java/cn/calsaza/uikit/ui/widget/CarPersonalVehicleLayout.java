/*
 * Shows a titled horizontal strip of personal vehicles with a text "more" link, revealing the
 * strip in place of a loading image on the first showList. The owner supplies vehicles and site
 * text. A "more" tap goes to the OnTapListener, and a vehicle tap sends its URL to openLoad on the
 * owning CarHomeFragment. That fragment type is narrower than the BaseFragment accepted by the
 * other car sections.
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
import cn.calsaza.nativeui.server.resp.CarModelInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.car.CarHomeFragment;
import cn.calsaza.uikit.ui.car.adapter.CarPersonalVehicleAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

/** 个人车辆
 *
 */
public class CarPersonalVehicleLayout extends FrameLayout {

    private Context context;

    private TextView titleView;
    private TextView moreText;

    private RecyclerView recyclerView;
    private CarPersonalVehicleAdapter adapter;
    private ImageView loadingView;

    private OnTapListener onClickMoreListener;

    private CarHomeFragment possessFragment;

    public CarPersonalVehicleLayout(@NonNull Context context) {
        this(context, null);
    }

    public CarPersonalVehicleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarPersonalVehicleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, LayoutRes2.layout_car_personal_vehicle, this);
        titleView = view.findViewById(ViewIds.tv_title);
        moreText = view.findViewById(ViewIds.tv_more_cars);
        // Repeat taps on the link are dropped by CommonUtil.isFastDoubleClick, and a missing
        // listener makes the tap a no-op.
        moreText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(moreText)) return;
            if (onClickMoreListener != null) {
                onClickMoreListener.onTap();
            }
        });
        // The loading image is looked up before the list here. hideLoading null-checks both, so
        // the lookup order does not matter.
        loadingView = view.findViewById(ViewIds.iv_in_loading);
        recyclerView = view.findViewById(ViewIds.recycler_personal_car);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);
        // The decoration gets two transparent-resource paints that differ only in the last
        // argument, 10f versus 12f.
        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12f));
        builder.setShowLastDivider(true);
        VerticalDividerItemDecoration itemDecoration = builder.build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CarPersonalVehicleAdapter(context);
        recyclerView.setAdapter(adapter);
        // Without an owning CarHomeFragment, vehicle taps are ignored.
        adapter.setOnItemClickListener((position, view1, url) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(url);
            }
        });
    }

    /**
     * Each call replaces every vehicle. The loader is hidden and the strip shown only on the first
     * call.
     */
    public void showList(List<CarModelInfoResp> list) {
        adapter.setVehicles(list);
        hideLoading();
    }

    /**
     * Skips a null response. Otherwise the title, the "more" link text and the adapter's text come
     * from the same response.
     */
    public void bindConfig(TextSiteConfigResp resp) {
        if (resp == null) return;
        titleView.setText(resp.getTextPersonalVehicle());
        moreText.setText(resp.getTextMorePersonalCars());
        adapter.applySiteConfig(resp);
    }

    /**
     * After the first effective call the loader is GONE, so every later call returns at the
     * visibility check.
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

    public void setPossessFragment(CarHomeFragment possessFragment) {
        this.possessFragment = possessFragment;
    }
}
