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
import cn.calsaza.uikit.model.CityActivity;
import cn.calsaza.uikit.ui.home.adapter.CityActivityAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

/**
 * Home-page module that shows city activities in a horizontal strip, with a title, an optional
 * "more" button and a no-data message. The owner feeds data through updateList, labels through
 * setTexts and the more target through setMoreButton. One OnClickActivityListener receives both
 * item taps and more taps. A null or empty list hides the strip and shows the no-data text
 * instead.
 */
public class CityActivityLayout extends HomeModuleLayout {

    private final Context context;

    private TextView titleView;
    private TextView moreView;
    private TextView noDataView;

    private RecyclerView recyclerView;

    private CityActivityAdapter adapter;

    private OnClickActivityListener listener;

    public interface OnClickActivityListener {
        void onActivityClick(String id);

        void onMoreClick(@NonNull FuncResp funcResp);
    }

    public CityActivityLayout(Context context) {
        this(context, null);
    }

    public CityActivityLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityActivityLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_city_activity, this);

        titleView = rootView.findViewById(ViewIds.tv_text_activity);
        moreView = rootView.findViewById(ViewIds.tv_next);
        noDataView = rootView.findViewById(ViewIds.tv_no_data);

        recyclerView = rootView.findViewById(ViewIds.recycler_activity);
        // Nested scrolling is turned off, so this strip does not take part in the enclosing
        // container's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new FullyLinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // One anti-aliased paint, with 12 dp converted to pixels as its stroke width and a
        // transparent color, is passed to both t and A on the builder, so every divider it draws
        // is invisible.
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(DensityUtil.dp2px(context, 12));
        dividerPaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));

        // 列表项之间的分割线
        VerticalDividerItemDecoration.Builder dividerBuilder
                = new VerticalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(dividerPaint);
        dividerBuilder.setPaint2(dividerPaint);
        dividerBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration dividerItemDecoration = dividerBuilder.build();
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new CityActivityAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void updateList(List<CityActivity> activities) {
        // Null or empty data shows the no-data text. The adapter keeps whatever items it held
        // before, hidden along with the list.
        if (activities == null || activities.isEmpty()) {
            recyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);

            return;
        }

        recyclerView.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);

        adapter.replaceActivities(activities);
        // The item listener is reinstalled on every non-empty update. It casts the item object to
        // String as the activity id and reads the listener field at tap time, so
        // setOnClickActivityListener may come later.
        adapter.setListener((position, type, object) -> {
            String id = (String) object;
            if (listener != null) {
                listener.onActivityClick(id);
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
                // CommonUtil.isFastDoubleClick filters quick repeat taps on the button, so
                // onMoreClick is not sent twice for one burst of taps.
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
     * @param title               模块标题
     * @param moreText            更多文本
     * @param noData              无数据文本
     * @param activitySignUpText  报名数
     * @param activityFreeText    免费文本
     */
    public void setTexts(String title, String moreText, String noData, String activitySignUpText,
                         String activityFreeText) {
        titleView.setText(title);
        moreView.setText(moreText);
        noDataView.setText(noData);
        // The sign-up count and free labels go to the adapter for use in its items.
        adapter.setTexts(activitySignUpText, activityFreeText);
    }

    public void setOnClickActivityListener(OnClickActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public String getModuleType() {
        // Fixed module type string; CityResoldLayout and ClassifiedInfoLayout both return "info"
        // instead.
        return "huodong";
    }

}
