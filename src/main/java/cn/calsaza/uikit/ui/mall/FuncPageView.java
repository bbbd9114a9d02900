/*
 * Builds one page of function entries as a five-column grid backed by FuncAdapter. The adapter is
 * also told five, so the grid and the adapter agree on the column count. Taps are cast to FuncResp
 * and passed to the OnFuncClickListener with their position. The listener is read at tap time, so
 * it may be set before or after createView. A null list leaves the adapter without items.
 */
package cn.calsaza.uikit.ui.mall;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.ui.home.adapter.FuncAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class FuncPageView extends BaseComponent {

    private final Context context;
    private final List<FuncResp> funcs;
    private OnFuncClickListener listener;

    public FuncPageView(Context context, List<FuncResp> funcs) {
        this.context = context;
        this.funcs = funcs;
    }

    private void initRecycler(View container) {
        RecyclerView recyclerView = container.findViewById(ViewIds.recycler_func);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        // Despite its variable name, this is a VerticalDividerItemDecoration with a transparent
        // paint, so it only adds spacing.
        FlexibleDividerDecoration horizontalDivider = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 0))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 6f))
                .setShowLastDivider(true)
                .build();
        recyclerView.addItemDecoration(horizontalDivider);

        FuncAdapter adapter = new FuncAdapter(context, 5);
        recyclerView.setAdapter(adapter);
        if (null != funcs) {
            adapter.setItems(funcs);
        }

        adapter.setOnItemClickListener((position, viewType, item) -> {
            if (null != listener) {
                listener.onFuncClick(position, (FuncResp) item);
            }
        });
    }

    public View createView() {
        View container = View.inflate(context, LayoutRes2.view_home_func, null);
        initRecycler(container);
        return container;
    }

    public void setOnFuncClickListener(OnFuncClickListener listener) {
        this.listener = listener;
    }

    public interface OnFuncClickListener {
        void onFuncClick(int position, FuncResp func);
    }
}
