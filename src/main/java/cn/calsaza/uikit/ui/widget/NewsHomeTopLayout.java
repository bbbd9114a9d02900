/*
 * Shows a vertical list of top news items in a non-scrolling RecyclerView inflated into this
 * LinearLayout, and passes item taps on to a single registered listener. The constructors chain to
 * the three-argument form, which stores the context and builds the list once. The adapter's click
 * callback reads the listener field when a tap happens, so a listener set after construction still
 * receives clicks.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.news.adapter.NewsInfoAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

public class NewsHomeTopLayout extends LinearLayout {

    private final Context context;
    private TextView noDataView;
    private RecyclerView recyclerView;
    private NewsInfoAdapter adapter;
    private TopNewsClickListener clickListener;

    public NewsHomeTopLayout(Context context) {
        this(context, null);
    }

    public NewsHomeTopLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHomeTopLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children directly to it, so
        // the lookups below search this view's own tree.
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_news_home_top, this);

        noDataView = view.findViewById(ViewIds.tv_no_data);
        recyclerView = view.findViewById(ViewIds.recycler_top_news);
        // Nested scrolling is off, so an enclosing scrolling container handles the scroll gestures
        // instead of this list.
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager layoutManager = new FullyLinearLayoutManager(context,
                RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // The builder is declared as its generic base type, so it is cast back to
        // HorizontalDividerItemDecoration.Builder before build() to get the horizontal decoration.
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setDrawableRes(DrawableRes2.shape_default_divider);
        HorizontalDividerItemDecoration itemDecoration = ((HorizontalDividerItemDecoration.Builder) builder).build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new NewsInfoAdapter(context);
        recyclerView.setAdapter(adapter);

        // Only the third callback argument is passed on; position and type are dropped, and
        // nothing is delivered while no listener is set.
        adapter.setOnItemClickListener((position, type, data) -> {
            if (clickListener != null) {
                clickListener.onNewsClick(data);
            }
        });
    }

    public void setOnClickNewsListener(TopNewsClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives the string that the adapter's item click hands over.
     */
    public interface TopNewsClickListener {
        void onNewsClick(String id);
    }
}
