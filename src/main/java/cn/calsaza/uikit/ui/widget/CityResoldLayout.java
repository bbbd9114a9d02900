package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.model.CityResold;
import cn.calsaza.uikit.ui.home.adapter.CityResoldAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * Home-page module that shows resold items in a two-column grid, with a title, an optional "more"
 * button and a no-data message. Spacing comes from two transparent divider decorations, one built
 * for columns and one for rows; the row decoration is configured with the column one. Data, texts
 * and the more target arrive through updateList, setTexts and setMoreButton. Taps go to a single
 * OnClickCityResoldListener.
 */
public class CityResoldLayout extends HomeModuleLayout {

    private final Context context;

    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView moreView;
    private TextView noDataView;

    private CityResoldAdapter adapter;
    private OnClickCityResoldListener listener;

    public interface OnClickCityResoldListener {
        void onResoldClick(@NonNull CityResold resold);

        void onMoreClick(@NonNull FuncResp funcResp);
    }

    public CityResoldLayout(Context context) {
        this(context, null);
    }

    public CityResoldLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityResoldLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_city_resold, this);

        recyclerView = rootView.findViewById(ViewIds.recycler_city_resold);
        recyclerView.setNestedScrollingEnabled(false);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // need not re-measure itself when items change.
        recyclerView.setHasFixedSize(true);

        // Two items per row: items 0 and 1 share the first row, and item 2 starts the second.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);

        // 网格列之间的分割线
        VerticalDividerItemDecoration.Builder verticalBuilder
                = new VerticalDividerItemDecoration.Builder(context);
        // Column decoration: a transparent paint with 16 passed to PaintFactory, then v(true).
        verticalBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 16));
        verticalBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration dividerItemDecoration = verticalBuilder.build();

        // 网格行之间的分割线
        HorizontalDividerItemDecoration.Builder horizontalBuilder
                = new HorizontalDividerItemDecoration.Builder(context);
        horizontalBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 20));
        // The column decoration is passed to the row builder with H before A builds the row
        // decoration, so the column decoration has to exist first.
        horizontalBuilder.setVerticalDecoration(dividerItemDecoration);
        horizontalBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = horizontalBuilder.build();

        // The column decoration is added before the row decoration.
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.addItemDecoration(horizontalDividerItemDecoration);

        adapter = new CityResoldAdapter(context);
        recyclerView.setAdapter(adapter);

        moreView = rootView.findViewById(ViewIds.tv_view_more);
        noDataView = rootView.findViewById(ViewIds.tv_no_data);
        titleView = rootView.findViewById(ViewIds.tv_text_city_resold);
    }

    public void updateList(List<CityResold> resolds) {
        if (resolds == null || resolds.isEmpty()) {
            recyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);

            return;
        }

        recyclerView.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);

        adapter.replaceResolds(resolds);
        // Here the adapter's callback already supplies a CityResold, so no cast is needed. The
        // listener field is read at tap time.
        adapter.setListener((position, type, resold) -> {
            if (listener != null) {
                listener.onResoldClick(resold);
            }
        });
    }

    /**
     * 设置查看更多按钮
     *
     * @param moreResp 返回数据
     */
    public void setMoreButton(FuncResp moreResp) {
        // Null hides the button. A click listener set by an earlier call stays attached but cannot
        // be reached while the button is hidden.
        if (moreResp == null) {
            moreView.setVisibility(GONE);
        } else {
            moreView.setVisibility(VISIBLE);

            moreView.setOnClickListener(v -> {
                // Quick repeat taps are filtered by CommonUtil.isFastDoubleClick before
                // onMoreClick is sent.
                if (CommonUtil.isFastDoubleClick(moreView)) {
                    return;
                }

                if (listener != null) {
                    listener.onMoreClick(moreResp);
                }
            });
        }
    }

    /**
     * 设置区域名称
     *
     * @param tvTextCityResold  模块标题
     * @param tvNoData          暂无数据显示名称
     * @param tvViewMore        查看更多名称
     * @param resoldNegotiable  面议文本
     */
    public void setTexts(String tvTextCityResold, String tvNoData, String tvViewMore,
                         String resoldNegotiable) {
        titleView.setText(tvTextCityResold);
        noDataView.setText(tvNoData);
        moreView.setText(tvViewMore);
        // The negotiable text goes to the adapter for use in its items.
        adapter.setNegotiableText(resoldNegotiable);
    }

    public void setOnClickCityResoldListener(OnClickCityResoldListener listener) {
        this.listener = listener;
    }

    @Override
    public String getModuleType() {
        // Same "info" string as ClassifiedInfoLayout, so both modules report one module type.
        return "info";
    }

}
