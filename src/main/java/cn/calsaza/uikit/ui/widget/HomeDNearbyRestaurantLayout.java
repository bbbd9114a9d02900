/*
 * Nearby-restaurant section for the D-style home page. This NestedScrollView inflates its content
 * into itself and shows a loading image until hideLoading is called, then reveals a RecyclerView
 * of restaurants from HomeDNearbyRestaurantAdapter. setRestaurants picks a two-column grid or a
 * single-column list depending on whether there is data. bindConfig pushes site texts to the title
 * and adapter, and item taps reach an OnUrlListener. The page counter is only stored and returned
 * for callers; this class never changes it.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.nativeui.server.resp.TakeOutBusinessResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.home.adapter.HomeDNearbyRestaurantAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * D【外卖】-附近餐厅
 */
public class HomeDNearbyRestaurantLayout extends NestedScrollView{
    /**
     * Needed by initView, which runs from the constructor.
     */
    private final Context context;

    // 加载动画
    private ImageView loadingView;

    // 附近餐厅-标题
    private TextView titleView;

    // 附近餐厅-列表
    private RecyclerView recyclerView;

    // 列表-布局管理器
    private GridLayoutManager gridLayoutManager;

    // 列表-布局管理器
    private LinearLayoutManager linearLayoutManager;

    // 附近餐厅-列表-适配器
    private HomeDNearbyRestaurantAdapter adapter;

    // 点击事件
    private OnUrlListener listener;

    // 刷新页数
    private int currentPage = 1;

    public HomeDNearbyRestaurantLayout(Context context){
        this(context, null);
    }

    public HomeDNearbyRestaurantLayout(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public HomeDNearbyRestaurantLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView(){
        // View.inflate with this as root attaches the layout as this scroll view's content.
        View rootView = View.inflate(context, LayoutRes2.layout_homed_nearby_restaurant, this);
        loadingView = rootView.findViewById(ViewIds.iv_in_loading);
        titleView = rootView.findViewById(ViewIds.tv_nearby_food);
        recyclerView = rootView.findViewById(ViewIds.recycler_nearby_restaurant);
        // Both managers are created once and kept, so setRestaurants swaps between them rather
        // than building new ones; the grid with 2 spans is the starting manager.
        linearLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // 网格分割线
        VerticalDividerItemDecoration verticalDecoration = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 8f))
                .setShowLastDivider(true).build();
        // The vertical decoration is built first because the horizontal builder takes it as an
        // argument. Every paint here uses ColorRes2.transparent, with widths 8f and 10.5f passed
        // to PaintFactory.
        HorizontalDividerItemDecoration.Builder horizontalBuilder = new HorizontalDividerItemDecoration.Builder(context);
        horizontalBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.5f));
        horizontalBuilder.setVerticalDecoration(verticalDecoration);
        horizontalBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.5f));
        horizontalBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration horizontalDecoration = horizontalBuilder.build();
        // Both decorations go on the same list, horizontal first, then vertical.
        recyclerView.addItemDecoration(horizontalDecoration);
        recyclerView.addItemDecoration(verticalDecoration);
        adapter = new HomeDNearbyRestaurantAdapter(context);
        recyclerView.setAdapter(adapter);

        // 点击事件
        adapter.setOnItemClickListener(((position, rowId, url) -> {
            // The item-click lambda is set once, but it reads the listener field on each tap, so a
            // listener registered later is still called with the item's url.
            if(listener != null) listener.onUrl(url);
        }));
    }

    /**
     * 隐藏加载中
     */
    public void hideLoading(){
        // Returns early once loading is already GONE, so only the first call makes the list
        // visible; later calls change nothing.
        if(loadingView == null) return;
        if(View.GONE == loadingView.getVisibility()) return;
        loadingView.setVisibility(View.GONE);
        if(recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置附近餐厅数据
     * @param restaurants 餐厅
     */
    public void setRestaurants(List<TakeOutBusinessResp> restaurants){
        // Null or empty switches to the single-column linear manager, anything else to the 2-span
        // grid; either way the list, even null, is passed to the adapter. For example, 3
        // restaurants fill a row of two and a row of one.
        if(restaurants == null || restaurants.isEmpty()){
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter.setRestaurants(restaurants);
        }else{
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter.setRestaurants(restaurants);
        }
    }

    /**
     * 绑定配置
     * @param config 配置
     */
    public void bindConfig(TextSiteConfigResp config){
        // A null config leaves the previous title and adapter texts as they were.
        if(config == null) return;
        titleView.setText(config.getTextNearbyFood());
        adapter.updateTexts(config);
    }

    public void setLoadMore(boolean canLoadMore){
    }

    /**
     * Starts at 1 and changes only through setCurrentPage.
     */
    public int getCurrentPage(){
        return currentPage;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setCurrentPage(int currentPage){
        this.currentPage = currentPage;
    }

    /**
     * 点击跳转链接
     */
    public void setOnClickRestaurantListener(OnUrlListener listener){
        // The listener is read on every item tap, so replacing it takes effect from the next tap.
        this.listener = listener;
    }
}
