/*
 * Shows strategy entries as a vertical RecyclerView list and passes the URL of a tapped entry to
 * an OnUrlListener. The entries are copied when the view is constructed and handed to a
 * TravelStrategyItemAdapter when createView runs. Clicks travel from the adapter's item listener
 * to this view's listener field. That field is read on each click, so setListener may be called
 * after createView.
 */
package cn.calsaza.uikit.ui.travel;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.TravelStrategyInfoResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.ui.travel.adapter.TravelStrategyItemAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TravelStrategyView extends BaseComponent {

    private final Context context;
    private OnUrlListener listener;
    private List<TravelStrategyInfoResp> strategies;

    public TravelStrategyView(Context context, List<TravelStrategyInfoResp> strategies) {
        this.context = context;
        // Copying means later changes to the caller's list are not seen by the adapter; a null
        // list throws here.
        this.strategies = new ArrayList<>(strategies);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, LayoutRes2.view_travel_strategy_presenter, null);
        RecyclerView recycler = view.findViewById(ViewIds.recycler_travel_strategy);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));


        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 20.0F));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 20.0F));
        builder.setShowLastDivider(true);
        // The decoration is added before the adapter is attached, so it is already in place when
        // the first rows are laid out.
        recycler.addItemDecoration(builder.build());

        TravelStrategyItemAdapter adapter = new TravelStrategyItemAdapter(context);
        recycler.setAdapter(adapter);
        // Only the URL is forwarded; position and viewType are ignored, and a tap does nothing
        // while no listener is set.
        adapter.setItemClickListener((position, viewType, url) -> {
            if (null != listener) {
                listener.onUrl(url);
            }
        });
        adapter.setItems(strategies);

        return view;
    }

    public void setListener(OnUrlListener listener) {
        this.listener = listener;
    }
}
