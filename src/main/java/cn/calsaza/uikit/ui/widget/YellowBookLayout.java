/*
 * Renders a home-page module with a titled vertical list of YellowBook entries, a no-data message
 * and an optional view-more link. initView builds the list and its dashed divider once in the
 * constructor. Callers then supply the texts, the view-more module and the data, and every click
 * from the adapter or the link is forwarded to one OnClickYellowBookListener. The list and the
 * no-data message are shown one at a time, depending on whether there is data.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.YellowBook;
import cn.calsaza.uikit.ui.home.adapter.YellowBookAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

public class YellowBookLayout extends HomeModuleLayout {


    private final Context context;

    private TextView titleView;

    private TextView viewMoreView;

    private TextView noDataView;

    private RecyclerView recyclerView;

    private YellowBookAdapter adapter;

    private OnClickYellowBookListener clickListener;

    public YellowBookLayout(Context context) {
        this(context, null);
    }

    public YellowBookLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YellowBookLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_yellow_book, this);
        recyclerView = rootView.findViewById(ViewIds.recycler_yellow_book);
        // Nested scrolling is turned off so the list does not take part in nested scroll dispatch
        // with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context, FullyLinearLayoutManager.VERTICAL, false));
        // The variable has the generic base builder type, but the object is a
        // HorizontalDividerItemDecoration.Builder, which is why the cast before build succeeds.
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setDashPattern(1, DrawableUtils.getColor(context, ColorRes2.color_e5e5e5),
                new float[] {10, 8, 10, 8});
        HorizontalDividerItemDecoration itemDecoration = ((HorizontalDividerItemDecoration.Builder) builder).build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new YellowBookAdapter(context);
        recyclerView.setAdapter(adapter);
        viewMoreView = rootView.findViewById(ViewIds.tv_view_more);
        noDataView = rootView.findViewById(ViewIds.tv_no_data);
        titleView = rootView.findViewById(ViewIds.tv_text_yellow_book);
    }

    public String getModuleType() {
        return "huangye";
    }

    /**
     * A null module hides the link entirely. A non-null one replaces any earlier click listener,
     * and the lambda captures that module, so a later click reports exactly the module passed
     * here.
     */
    public void setViewMore(FuncResp module) {
        if (module == null) {
            viewMoreView.setVisibility(GONE);
            return;
        }
        viewMoreView.setVisibility(VISIBLE);
        viewMoreView.setOnClickListener(v -> {
            // Fast repeated taps on the link are ignored so onMoreClick is not fired twice.
            if (CommonUtil.isFastDoubleClick(viewMoreView)) {
                return;
            }
            if (clickListener != null) {
                clickListener.onMoreClick(module);
            }
        });
    }

    public void setTexts(String title, String noData, String viewMore) {
        titleView.setText(title);
        noDataView.setText(noData);
        viewMoreView.setText(viewMore);
    }

    public void setData(List<YellowBook> yellowBooks) {
        // Null and empty lists are treated alike: the list is hidden, the no-data text is shown,
        // and the adapter keeps whatever books it already had.
        if (yellowBooks == null || yellowBooks.isEmpty()) {
            recyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
            return;
        }
        recyclerView.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);
        adapter.setBooks(yellowBooks);
        // The adapter listener is installed anew on every non-empty setData call. It reads
        // clickListener at click time, so a listener set later is still used, and clicks are
        // dropped while none is set.
        adapter.setListener(new YellowBookAdapter.YellowBookListener() {
            @Override
            public void onPhoneClick(String phone) {
                if (clickListener != null) {
                    clickListener.onPhoneClick(phone);
                }
            }

            @Override
            public void onDetailClick(String content) {
                if (clickListener != null) {
                    clickListener.onContentClick(content);
                }
            }
        });
    }

    public void setOnClickYellowBookListener(OnClickYellowBookListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickYellowBookListener {

        void onContentClick(String url);

        void onPhoneClick(String number);

        void onMoreClick(@NonNull FuncResp module);
    }
}
