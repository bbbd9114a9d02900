/*
 * Shows the rent-house block of a home screen: a header with title, ad text and a "view more"
 * link, plus a vertical list of rental listings, or a no-data message when there are none. The
 * constructor inflates the layout and wires the list once. Callers then pass texts through
 * setHeaderTexts, the link target through bindViewMore and rows through setRentInfos. Taps on the
 * link or a row go to the single OnClickRentHouseListener, which is read at tap time, so it may be
 * set before or after binding.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.R;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.uikit.model.EstateRentInfo;
import cn.calsaza.uikit.ui.home.adapter.EstateRentAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

public class RentHouseLayout extends HomeModuleLayout {

    private RecyclerView recyclerView;
    private EstateRentAdapter adapter;
    private TextView noDataView;
    private TextView viewMoreView;
    private TextView titleView;
    private TextView adsView;

    /**
     * Kept from the constructor because initView runs inside it and inflates against this context.
     */
    private final Context context;
    private OnClickRentHouseListener listener;

    public RentHouseLayout(Context context) {
        this(context, null);
    }

    public RentHouseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RentHouseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    public String getModuleType() {
        // Fixed module identifier handed to the HomeModuleLayout base.
        return "house";
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this view, so every lookup below
        // searches its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_rent_house, this);
        noDataView = view.findViewById(R.id.tv_no_data);
        viewMoreView = view.findViewById(R.id.tv_view_more);
        titleView = view.findViewById(R.id.tv_text_rent_house);
        adsView = view.findViewById(R.id.tv_text_rent_house_ads);
        recyclerView = view.findViewById(R.id.recycler_rent_house);

        // Nested scrolling is off so the list moves with its scrolling parent instead of scrolling
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // A 1 dp anti-aliased paint in the e5e5e5 color draws the horizontal line between rows.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 1));
        paint.setColor(DrawableUtils.getColor(context, R.color.color_e5e5e5));

        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(paint)
                .build();
        recyclerView.addItemDecoration(decoration);
        adapter = new EstateRentAdapter(context, 12);
        recyclerView.setAdapter(adapter);

    }

    public void bindViewMore(FuncResp funcResp) {
        // A null target hides the link entirely; otherwise each call replaces the click handler
        // with one bound to the new funcResp.
        if (funcResp == null) {
            viewMoreView.setVisibility(GONE);
        } else {
            viewMoreView.setVisibility(VISIBLE);
            viewMoreView.setOnClickListener(v -> {
                // Repeated taps in quick succession are dropped so the listener fires once.
                if (CommonUtil.isFastDoubleClick(viewMoreView)) {
                    return;
                }
                if (listener != null) {
                    listener.onViewMoreClick(funcResp);
                }
            });
        }
    }

    public void setRentInfos(List<EstateRentInfo> infoList) {
        // Null and empty lists are treated alike: the list hides and the no-data text shows.
        if (infoList == null || infoList.isEmpty()) {
            recyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            noDataView.setVisibility(GONE);
            // The adapter's rows are replaced by the list, and the row click handler is
            // replaced on every non-empty call.
            adapter.setItems(infoList);
            adapter.setClickListener((position, viewType, rentHouseId) -> {
                if (listener != null) {
                    listener.onRentHouseClick(rentHouseId);
                }
            });
        }
    }

    public void setHeaderTexts(String title, String adsTitle, String more, String noData, String recentTitle,String recentAdsTitle) {
        titleView.setText(title);
        adsView.setText(adsTitle);
        viewMoreView.setText(more);
        noDataView.setText(noData);
        // The last two texts go to the adapter for its own titles rather than to views in this
        // layout.
        adapter.setFormats(recentTitle, recentAdsTitle);
    }

    public void setOnClickRentHouseListener(OnClickRentHouseListener listener) {
        this.listener = listener;
    }

    /**
     * onViewMoreClick always receives the non-null FuncResp that was given to bindViewMore, and
     * onRentHouseClick receives the id reported by the adapter row.
     */
    public interface OnClickRentHouseListener {
        void onViewMoreClick(@NonNull FuncResp funcResp);

        void onRentHouseClick(String rentHouseId);
    }
}
