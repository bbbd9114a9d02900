/*
 * Dropdown list of FuncResp entries in a vertical RecyclerView, with a divider drawable between
 * rows. HouseTypeAdapter reports selections through its own listener, and this window relays them
 * to the OnProgressListener given to setOnItemClickListener. Because of that relay, the outer
 * listener can be set or replaced at any time after construction. setItems passes data to the
 * adapter, and showAtOffset places the popup under an anchor.
 */
package cn.calsaza.uikit.ui.widget.sg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.ui.house.adapter.HouseTypeAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.List;

public class HouseTypeDropdownWindow extends PopupWindow {

    private OnProgressListener<FuncResp> listener;

    private HouseTypeAdapter adapter;

    public HouseTypeDropdownWindow(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {


        View view = View.inflate(context, LayoutRes2.view_house_type_dropdown, null);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        // The size is fixed at 80 by 200 dp, converted to pixels.
        setWidth(DensityUtil.dpToPx(context, 80f));
        setHeight(DensityUtil.dpToPx(context, 200f));
        RecyclerView recyclerView = view.findViewById(ViewIds.recycler_house_type);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));

        adapter = new HouseTypeAdapter(context);
        // Forwards progress, max and data unchanged. The field is read on each event, so while it
        // is null the event is simply dropped.
        adapter.setListener(((progress, max, data) -> {
            if (listener != null) {
                listener.onProgress(progress, max, data);
            }
        }));

        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setDrawableRes(DrawableRes2.shape_default_divider);
        // The builder is declared with the generic parent type, so it is cast back to the
        // horizontal builder to call build.
        recyclerView.addItemDecoration(((HorizontalDividerItemDecoration.Builder) builder).build());

        recyclerView.setAdapter(adapter);

    }

    public void setItems(List<FuncResp> items) {
        // Null or empty input is ignored, so the adapter keeps the items it already shows.
        if (items == null || items.isEmpty()) return;
        adapter.setItems(items);
    }

    public void setOnItemClickListener(OnProgressListener<FuncResp> listener) {
        this.listener = listener;
    }

    public void showAtOffset(View anchor, int x, int y) {

        // The popup is centered under the anchor before the x and y offsets are
        // applied.
        showAsDropDown(anchor, x + (anchor.getWidth() - getWidth()) / 2, y, Gravity.START);
    }

}
