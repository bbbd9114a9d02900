/*
 * Shows a titled section of recommended sights in a two-column RecyclerView that replaces a
 * loading image once data arrives. Construction inflates the layout, sizes the bar under the title
 * after the first layout, and sets up the grid, spacing and adapter. showSpots chooses between a
 * linear and a grid manager, passes the items to the adapter and reveals the list. bindConfig sets
 * the texts, and the host supplies a fragment for opening item URLs and a listener for the
 * view-more text; without them the matching taps do nothing.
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
import cn.calsaza.nativeui.server.resp.TravelHotRecommendInfoResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.travel.adapter.TravelSpotRecommendAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * 景点推荐
 */
public class TravelSpotRecommendLayout extends FrameLayout {

    /**
     * Fired by the view-more text with no arguments.
     */
    public interface ViewMoreListener {
        void onViewMoreClick();
    }

    /**
     * Needed after construction by initView, the layout listener and the divider paints.
     */
    private Context context;
    private RecyclerView recyclerView;
    private TravelSpotRecommendAdapter adapter;
    private ImageView loadingView;
    private TextView viewMoreView;
    private TextView titleView;

    /**
     * Created once and swapped in showSpots: linear for no items, grid for any items.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private ViewMoreListener viewMoreListener;

    public TravelSpotRecommendLayout(@NonNull Context context) {
        this(context, null);
    }

    public TravelSpotRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here, so the view setup in initView happens once per instance.
     */
    public TravelSpotRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Returns at once when the loading image is already GONE, so the list is made visible only on
     * the first call.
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
        // The layout is attached straight under this FrameLayout, and view is that same root.
        View view = inflate(context, LayoutRes2.layout_travel_spot_recommend, this);

        View lineBgView = view.findViewById(ViewIds.view_line_bg);

        titleView = view.findViewById(ViewIds.tv_spot_recommend);
        // Measured widths are only valid after layout, so the bar under the title is resized in a
        // global layout callback.
        titleView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering first makes this a one-shot callback, so later title text changes
                // do not resize the bar.
                titleView.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = titleView.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = lineBgView.getLayoutParams();
                // The bar is the title width plus whatever dp2px returns for 2.0F; for example,
                // 150 px plus 6 gives 156 px.
                layoutParams.width = width + DensityUtil.dp2px(context, 2.0F);
                lineBgView.setLayoutParams(layoutParams);
            }
        });
        loadingView = view.findViewById(ViewIds.iv_in_loading);
        viewMoreView = view.findViewById(ViewIds.tv_view_more);
        viewMoreView.setOnClickListener(v -> {
            // Taps flagged by CommonUtil.isFastClick are ignored, which stops repeated taps from
            // firing the listener again.
            if (CommonUtil.isFastDoubleClick(viewMoreView)) {
                return;
            }
            if (viewMoreListener != null) {
                viewMoreListener.onViewMoreClick();
            }
        });

        linearLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager = new GridLayoutManager(context, 2);

        recyclerView = view.findViewById(ViewIds.recycler_spot_recommend);
        // Two columns by default; showSpots may switch to the linear manager.
        recyclerView.setLayoutManager(gridLayoutManager);
        //add DividerItemDecoration
        int compatPadDp = 8;
        VerticalDividerItemDecoration.Builder verticalBuilder = new VerticalDividerItemDecoration.Builder(context);
        // The paints are transparent, so these decorations act only as gaps between items.
        verticalBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, compatPadDp));
        verticalBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12));
        verticalBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration verticalDividerItemDecoration = verticalBuilder.build();

        HorizontalDividerItemDecoration.Builder horizontalBuilder = new HorizontalDividerItemDecoration.Builder(context);
        // This needs the finished vertical decoration, which is why that one is built before this
        // builder is configured.
        horizontalBuilder.setVerticalDecoration(verticalDividerItemDecoration);
        horizontalBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 25));
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = horizontalBuilder.build();

        recyclerView.addItemDecoration(verticalDividerItemDecoration);
        recyclerView.addItemDecoration(horizontalDividerItemDecoration);

        adapter = new TravelSpotRecommendAdapter(context);
        recyclerView.setAdapter(adapter);
        // Only the URL from the click is used. The fragment is checked at tap time, so a tap
        // before setPossessFragment is silently dropped.
        adapter.setItemClickListener((cid, position, url) -> {
            if (fragment != null) {
                fragment.openLoad(url);
            }
        });
    }

    /**
     * Example: an empty or null list puts the RecyclerView on the linear manager, and a list of
     * four puts it back on the two-column grid. Either way the adapter receives the list and the
     * loading image is hidden.
     */
    public void showSpots(List<TravelHotRecommendInfoResp> items) {
        if (items == null || items.isEmpty()) {
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        adapter.setItems(items);
        showContent();
    }

    /**
     * Ignores a null config; otherwise it sets the view-more label and the title, and passes the
     * config to the adapter for its own texts.
     */
    public void bindConfig(TextSiteConfigResp config) {
        if (config == null) {
            return;
        }
        viewMoreView.setText(config.getTextViewMore());
        titleView.setText(config.getTextSpotRecommend());
        adapter.applySiteConfig(config);
    }

    public void setOnClickViewMoreListener(ViewMoreListener viewMoreListener) {
        this.viewMoreListener = viewMoreListener;
    }

    /**
     * Host used to open item URLs; stays null until setPossessFragment is called.
     */
    private BaseFragment fragment;

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
