/*
 * Shows a titled vertical list of car news items with a divider decoration and a text "more" link,
 * replacing a loading image once the first list arrives. The owner feeds items through showList
 * and labels through bindConfig. "More" taps go to the OnTapListener, and item taps pass the
 * item's URL to openLoad on the owning fragment. Any BaseFragment can act as that owner.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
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
import cn.calsaza.nativeui.server.resp.CarNewsResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.car.adapter.CarNewsAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

/** 汽车资讯
 *
 */
public class CarNewsLayout extends FrameLayout {

    private Context context;

    private TextView titleView;
    private TextView moreText;

    private RecyclerView recyclerView;
    private CarNewsAdapter adapter;
    private ImageView loadingView;

    private OnTapListener onClickMoreListener;

    private BaseFragment possessFragment;

    public CarNewsLayout(@NonNull Context context) {
        this(context, null);
    }

    public CarNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, LayoutRes2.layout_car_news, this);
        titleView = view.findViewById(ViewIds.tv_title);
        moreText = view.findViewById(ViewIds.tv_more_news);
        // The repeat-tap filter is keyed on the text view, and a null listener turns the tap into
        // a no-op.
        moreText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(moreText)) return;
            if (onClickMoreListener != null) {
                onClickMoreListener.onTap();
            }
        });
        recyclerView = view.findViewById(ViewIds.recycler_car_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        // The divider paint uses a fully opaque colour (alpha FF in the ARGB string) with 1 as the
        // second argument to createPaint.
        builder.setPaint(PaintFactory.createPaint(Color.parseColor("#FFF0F0F2"), 1));
        HorizontalDividerItemDecoration itemDecoration = builder.build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CarNewsAdapter(context);
        recyclerView.setAdapter(adapter);
        // Item taps do nothing until setPossessFragment supplies a fragment.
        adapter.setItemClickListener((position, view1, url) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(url);
            }
        });
        loadingView = view.findViewById(ViewIds.iv_in_loading);
    }

    /**
     * Replaces the adapter's items on every call. The loading image is hidden on the first call
     * only.
     */
    public void showList(List<CarNewsResp> list) {
        adapter.replaceNews(list);
        hideLoading();
    }

    /**
     * A null response leaves every label unchanged. Otherwise the title, the "more" link text and
     * the adapter's config all come from the same response.
     */
    public void bindConfig(TextSiteConfigResp resp) {
        if (resp == null) return;
        titleView.setText(resp.getTextCarNews());
        moreText.setText(resp.getTextMoreNews());
        adapter.applySiteConfig(resp);
    }

    /**
     * Returns early when the loader is already GONE, so the list's visibility is set only once
     * after construction.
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
