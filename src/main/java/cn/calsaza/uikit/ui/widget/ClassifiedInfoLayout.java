package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.model.CityResold;
import cn.calsaza.uikit.ui.home.adapter.ClassifiedInfoAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

/**
 * Home-page module that lists classified info entries vertically, under a title and an ads label,
 * with an optional "more" button and a no-data message. Entries use the CityResold model, as in
 * CityResoldLayout, but a different adapter, and are separated by visible 1 dp divider lines.
 * Through the public setters the owner supplies data, labels, the picture-count format, the
 * currency symbol and the more target. One OnClickInfoListener receives both item taps and more
 * taps.
 */
public class ClassifiedInfoLayout extends HomeModuleLayout {

    private final Context context;

    private TextView noDataView;
    private TextView moreView;
    private TextView titleView;
    private TextView adsView;

    private RecyclerView recyclerView;
    private ClassifiedInfoAdapter adapter;

    private OnClickInfoListener listener;

    public interface OnClickInfoListener {
        void onInfoClick(@NonNull CityResold cityResold);

        void onMoreClick(@NonNull FuncResp funcResp);
    }

    public ClassifiedInfoLayout(Context context) {
        this(context, null);
    }

    public ClassifiedInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassifiedInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_classified_info, this);

        noDataView = rootView.findViewById(ViewIds.tv_no_data);
        moreView = rootView.findViewById(ViewIds.tv_view_more);
        titleView = rootView.findViewById(ViewIds.tv_text_info);
        adsView = rootView.findViewById(ViewIds.tv_text_info_ads);

        recyclerView = rootView.findViewById(ViewIds.recycler_classified_info);
        // Nested scrolling is turned off, so this list does not take part in the enclosing
        // container's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Visible divider: 1 dp converted to pixels as the stroke width, in color_e5e5e5, passed
        // only to t. Unlike the other modules, no v call is made.
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        dividerPaint.setColor(DrawableUtils.getColor(context, ColorRes2.color_e5e5e5));

        // 列表分割线
        HorizontalDividerItemDecoration.Builder dividerBuilder
                = new HorizontalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(dividerPaint);
        HorizontalDividerItemDecoration dividerItemDecoration = dividerBuilder.build();
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new ClassifiedInfoAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void updateList(List<CityResold> cityResolds) {
        // Null or empty data shows the no-data text. The adapter keeps its earlier items, hidden
        // along with the list.
        if (cityResolds == null || cityResolds.isEmpty()) {
            recyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);

            return;
        }

        recyclerView.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);

        adapter.replaceItems(cityResolds);
        // The item object is cast to CityResold, so any other class from the adapter would throw
        // ClassCastException. The listener field is read at tap time.
        adapter.setListener((position, type, object) -> {
            if (listener != null) {
                listener.onInfoClick((CityResold) object);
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
     * @param title          模块标题
     * @param adsText        广告文本
     * @param moreText       更多文本
     * @param noData         无数据文本
     * @param picCountFormat 图片数量
     * @param currencySymbol 货币标识
     */
    public void setTexts(String title, String adsText, String moreText, String noData,
                         String picCountFormat, String currencySymbol) {
        titleView.setText(title);
        adsView.setText(adsText);
        moreView.setText(moreText);
        noDataView.setText(noData);
        // The picture-count format and the currency symbol go to the adapter for formatting its
        // items.
        adapter.setFormats(picCountFormat, currencySymbol);
    }

    public void setOnClickInfoListener(OnClickInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public String getModuleType() {
        // Same "info" string as CityResoldLayout, so both modules report one module type.
        return "info";
    }

}
