/*
 * Shows a grid of function entries in a RecyclerView and relays taps as a position plus the tapped
 * FuncResp. createView inflates the layout and hands it to setupRecycler. setupRecycler builds a
 * FuncAdapter for the view type, chooses the column count, loads the list, and routes the
 * adapter's click callback to this component's listener. The listener is read at tap time, so it
 * can be registered after createView.
 */
package cn.calsaza.uikit.ui.home.listing;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.ui.home.adapter.FuncAdapter;

import java.util.List;

public class FuncGridItem extends BaseComponent {
    private final Context context;
    private final List<FuncResp> funcList;
    private final int viewType;
    private OnFuncClickListener listener;

    public interface OnFuncClickListener {
        void onFuncClick(int position, FuncResp func);
    }

    public FuncGridItem(Context context, int func, List<FuncResp> funcList) {
        this.context = context;
        // The constructor's func argument is stored as the view type. It drives both the adapter's
        // construction and the column count.
        this.viewType = func;
        this.funcList = funcList;
    }

    private void setupRecycler(View layout){
        RecyclerView recyclerView = layout.findViewById(ViewIds.recycler_func);
        FuncAdapter adapter = new FuncAdapter(context, viewType);
        recyclerView.setAdapter(adapter);
        // view types 5 and 14 use four columns, all others five
        if (viewType ==5 || viewType==14){
            recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        }else {
            recyclerView.setLayoutManager(new GridLayoutManager(context,5));
        }
        // A null list skips setItems, leaving the grid empty.
        if(funcList!=null){
            adapter.setItems(funcList);
        }
        adapter.setOnItemClickListener((position, viewType1, item) -> {
            if(listener!=null){
                // The adapter passes back a general item, which is cast here to FuncResp. The
                // adapter's own view-type argument is ignored.
                listener.onFuncClick(position, (FuncResp) item);
            }
        });
    }

    @Override
    public View createView() {
        View layout = View.inflate(context, LayoutRes2.view_home_func,null);
        setupRecycler(layout);
        return layout;
    }

    public void setOnFuncClickListener(OnFuncClickListener listener) {
        this.listener = listener;
    }
}
