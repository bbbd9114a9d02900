/*
 * Shows a titled section of hotels in a two-column RecyclerView, with a loading image until data
 * first arrives. The constructors inflate the layout and wire the views once. After that,
 * showHotels picks a layout manager, gives the list to the adapter and swaps the loading image for
 * the list. bindConfig fills the title, the view-more label and the adapter's texts from a site
 * config. Item taps open the tapped URL through the fragment given to setPossessFragment, and
 * view-more taps go to the ViewMoreListener; while either is unset, its taps are ignored.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TravelSelectionHotelResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.travel.adapter.TravelSelectionHotelAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * 精选酒店
 */
public class TravelSelectionHotelLayout extends FrameLayout {

    /**
     * Callback for the view-more text; it carries no data, so the host alone decides what to open.
     */
    public interface ViewMoreListener {
        void onViewMoreClick();
    }

    /**
     * Kept from the constructor because initView and the layout listener it registers still need
     * it after construction.
     */
    private Context context;
    private RecyclerView recyclerView;
    private TravelSelectionHotelAdapter adapter;
    private ImageView loadingView;
    private TextView viewMoreView;
    private TextView titleView;

    /**
     * Both managers are built once in initView and swapped by showHotels depending on whether the
     * list is empty.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private ViewMoreListener viewMoreListener;

    public TravelSelectionHotelLayout(@NonNull Context context) {
        this(context, null);
    }

    public TravelSelectionHotelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs exactly once per instance; afterwards every
     * view field is set, while fragment and viewMoreListener stay null until their setters run.
     */
    public TravelSelectionHotelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Returns early when the loading image is already GONE, so only the first call reveals the
     * list; later calls change nothing.
     */
    private void showContent() {
        if (loadingView == null) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }
    }

    private void initView() {
        // Passing this as root attaches the inflated layout directly under this FrameLayout, and
        // the returned view is that root.
        View view = inflate(context, LayoutRes2.layout_travel_selection_hotel, this);

        View lineBgView = view.findViewById(ViewIds.view_line_bg);

        titleView = view.findViewById(ViewIds.tv_selection_hotel);
        // The title's measured width is zero before layout, so the bar behind it is sized from a
        // global layout listener instead of here.
        titleView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once and the bar keeps the width
                // measured at the first layout pass.
                titleView.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = titleView.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = lineBgView.getLayoutParams();
                // Example: a title measured at 120 px with dp2px returning 6 gives a 126 px bar.
                layoutParams.width = width + DensityUtil.dp2px(context, 2.0F);
                lineBgView.setLayoutParams(layoutParams);
            }
        });
        loadingView = view.findViewById(ViewIds.iv_in_loading);
        viewMoreView = view.findViewById(ViewIds.tv_view_more);
        viewMoreView.setOnClickListener(v -> {
            // Taps that CommonUtil.isFastClick reports for this view are dropped, so a quick
            // double tap reaches the listener only once.
            if (CommonUtil.isFastDoubleClick(viewMoreView)) {
                return;
            }
            if (viewMoreListener != null) {
                viewMoreListener.onViewMoreClick();
            }
        });

        linearLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager = new GridLayoutManager(context, 2);

        recyclerView = view.findViewById(ViewIds.recycler_selection_hotel);
        // The two-column grid is the default until showHotels chooses a manager.
        recyclerView.setLayoutManager(gridLayoutManager);
        //add DividerItemDecoration
        int compatPadDp = 8;
        VerticalDividerItemDecoration.Builder verticalBuilder = new VerticalDividerItemDecoration.Builder(context);
        // Every divider paint uses a transparent colour, so the decorations only add spacing
        // between cells and draw no visible lines.
        verticalBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, compatPadDp));
        verticalBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12));
        verticalBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration verticalDividerItemDecoration = verticalBuilder.build();

        HorizontalDividerItemDecoration.Builder horizontalBuilder = new HorizontalDividerItemDecoration.Builder(context);
        // The horizontal builder takes the vertical decoration built above, so that one has to be
        // built first.
        horizontalBuilder.setVerticalDecoration(verticalDividerItemDecoration);
        horizontalBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 25));
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = horizontalBuilder.build();

        recyclerView.addItemDecoration(verticalDividerItemDecoration);
        recyclerView.addItemDecoration(horizontalDividerItemDecoration);

        adapter = new TravelSelectionHotelAdapter(context);
        recyclerView.setAdapter(adapter);
        // Only the URL is used. The fragment is read when the tap happens, so setPossessFragment
        // may be called after construction, and taps before then do nothing.
        adapter.setListener((cid, position, url) -> {
            if (fragment != null) {
                fragment.openLoad(url);
            }
        });

    }

    /**
     * A null or empty list switches to the single-column linear manager, and a non-empty one
     * restores the grid. The list goes to the adapter even when it is null, and the loading image
     * is hidden in every case.
     */
    public void showHotels(List<TravelSelectionHotelResp> items){
        if (items == null || items.isEmpty()) {
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        adapter.setItems(items);
        showContent();
    }

    /**
     * A null config leaves every text unchanged; otherwise the title, the view-more label and the
     * adapter's texts all come from it.
     */
    public void bindConfig(TextSiteConfigResp config) {
        if (config == null) {
            return;
        }
        viewMoreView.setText(config.getTextViewMore());
        titleView.setText(config.getTextSelectionHotel());
        adapter.setTextConfig(config);
    }

    public void setOnClickViewMoreListener(ViewMoreListener viewMoreListener) {
        this.viewMoreListener = viewMoreListener;
    }

    /**
     * Read at tap time by the item listener set in initView.
     */
    private BaseFragment fragment;

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
