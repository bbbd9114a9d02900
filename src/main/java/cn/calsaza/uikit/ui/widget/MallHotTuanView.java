/*
 * Shows a titled card of group-buy items in a three-column RecyclerView, with a loading view that
 * is swapped for the list once the first list arrives. initData must run before initView, because
 * initView installs the grid manager that initData creates. After that, callers push content in
 * through showTuanList, showSiteConfig and setTitleAndDesc. A tap on the "more" label goes to
 * onClickMoreListener, and a tap on an item goes to possessFragment.openLoad.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.MallHotTuanResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.mall.adapter.MallHotTuanAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallHotTuanView extends BaseView {
    /**
     * Both layout managers are kept so showTuanList can switch between a three-column grid for
     * items and a single column when there is nothing to show.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvMore;
    private LoadingView loadingView;
    private RecyclerView recyclerView;

    private MallHotTuanAdapter adapter;
    private BaseFragment possessFragment;

    public OnTapListener onClickMoreListener;

    /**
     * Starts true and is only stored and read back; nothing in this class branches on it.
     */
    private boolean hotTuan = true;

    public MallHotTuanView(@NonNull Context context) {
        super(context);
    }

    public MallHotTuanView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallHotTuanView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* 隐藏加载视图 */
    private void hideLoading(){
        // The early returns mean only the first call does anything, and the list is made visible
        // only when the loading view actually goes from shown to gone.
        if(loadingView == null){
            return;
        }
        if(View.GONE == loadingView.getVisibility()){
            return;
        }
        loadingView.setVisibility(View.GONE);
        if(recyclerView != null){
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        gridLayoutManager = new GridLayoutManager(context, 3);
        linearLayoutManager = new LinearLayoutManager(context);
    }

    @Override
    public void initView() {
        // Inflating with this view as the root attaches the layout directly inside it, so the
        // findView calls below search the inflated children.
        View view = View.inflate(context, LayoutRes2.view_mall_hot_tuan, this);

        ImageView ivTopBg = (ImageView) findView(view, ViewIds.iv_top_bg);
        GlideLoader.loadResId(
                context,
                DrawableRes2.img_mall_hot_tuan_top_bg,
                13f,
                RoundedCornersTransformation.CornerType.ALL,
                22,
                -1,
                ivTopBg
        );

        tvTitle = (TextView) findView(view, ViewIds.tv_title);
        tvDesc = (TextView) findView(view, ViewIds.tv_desc);
        tvMore = (TextView) findView(view, ViewIds.tv_more);
        // The fast-double-click check drops repeated taps on the label, so the listener fires at
        // most once per quick burst.
        tvMore.setOnClickListener(v -> {
            if(CommonUtil.isFastDoubleClick(tvMore)){
                return;
            }
            if(onClickMoreListener != null){
                onClickMoreListener.onTap();
            }
        });

        loadingView = (LoadingView) findView(view, ViewIds.view_loading);

        // The inflated list is also kept in a field so that showTuanList and hideLoading can reach
        // it later.
        RecyclerView recyclerView = (RecyclerView) findView(view, ViewIds.recycler_mall_hot_tuan);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(gridLayoutManager);

        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F));
        builder.setShowLastDivider(true);
        VerticalDividerItemDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);

        // Item taps do nothing until setPossessFragment has supplied a fragment to open the tapped
        // item.
        adapter = new MallHotTuanAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view1, position, item) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(item);
            }
        });
    }

    public boolean isHotTuan() {
        return hotTuan;
    }

    public void showTuanList(List<MallHotTuanResp> tuanList){
        // For example, a null or empty list selects the linear manager, while three items go back
        // to the three-column grid; the list itself is passed to the adapter unchanged, including
        // null.
        if (tuanList == null || tuanList.isEmpty()) {
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        adapter.setItems(tuanList);
        // The loading view is hidden after the first delivery even when that delivery is empty.
        hideLoading();
    }

    public void showSiteConfig(TextSiteConfigResp siteConfig){
        // A null config is ignored, and every view used here must already exist, so this only
        // works after initView.
        if(siteConfig == null) return;
        loadingView.setLoadingText(siteConfig);
        adapter.applySiteConfig(siteConfig);
        tvMore.setText(siteConfig.getTextMore());
    }

    public void setTitleAndDesc(String title, String desc) {
        tvTitle.setText(title);
        tvDesc.setText(desc);
    }

    public void setHotTuan(boolean hotTuan) {
        this.hotTuan = hotTuan;
    }

    public void setOnClickMoreListener(OnTapListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    public void setPossessFragment(BaseFragment possessFragment) {
        this.possessFragment = possessFragment;
    }
}
