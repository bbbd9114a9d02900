/*
 * Lists short-term job entries in a vertical RecyclerView, or shows an empty-state text when there
 * are none, and reports the tapped entry's id string to a listener. createView inflates the
 * layout, adds a one-pixel divider, attaches a ShortJobInfoAdapter, and then calls setShortJobs
 * with the stored list. setShortJobs and setEmptyText use views assigned in createView, so they
 * are valid only after createView has run.
 */
package cn.calsaza.uikit.ui.home.listing;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.ShortJobInfo;
import cn.calsaza.uikit.ui.home.adapter.ShortJobInfoAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ShortJobInfoItem extends BaseComponent {

    private final Activity activity;
    /**
     * This holds a copy of the last non-empty job list received. The adapter is always handed this
     * list, not the caller's.
     */
    private final List<ShortJobInfo> shortJobs = new ArrayList<>();
    private OnShortJobInfoClickListener listener;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ShortJobInfoAdapter adapter;

    public interface OnShortJobInfoClickListener {
        void onShortJobInfoClick(String id);
    }

    public ShortJobInfoItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView() {
        View layout = View.inflate(activity, LayoutRes2.view_job_apply,null);
        emptyView = layout.findViewById(ViewIds.tv_no_data);
        recyclerView = layout.findViewById(ViewIds.recycler_job_apply);
        // Nested scrolling is disabled, so an enclosing scrolling parent handles the page scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity, RecyclerView.VERTICAL,false));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(activity);
        builder.setDashPattern(1, DrawableUtils.getColor(activity, ColorRes2.color_e5e5e5), new float[]{10, 8, 10, 8});
        HorizontalDividerItemDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        adapter = new ShortJobInfoAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setListener((position, viewType, item) ->{
            if (listener!=null){
                // The adapter's item is forwarded as the id string; the position and view type are
                // dropped.
                listener.onShortJobInfoClick(item);
            }
        });
        // The stored list starts empty, so a first createView shows the empty-state text until
        // setShortJobs is called with data.
        setShortJobs(shortJobs);
        return layout;
    }

    public void setShortJobs(List<ShortJobInfo> shortJobs) {
        // A null or empty list only swaps visibility to the empty view. Jobs already stored and
        // shown in the adapter are not cleared.
        if (shortJobs!=null && !shortJobs.isEmpty()){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Copying into the owned list means later edits to the caller's list do not affect the
            // rows.
            if (shortJobs != this.shortJobs) {
                this.shortJobs.clear();
                this.shortJobs.addAll(shortJobs);
            }
            adapter.setJobs(this.shortJobs);
        }else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setEmptyText(String text){
        // This sets the empty-state message. It is visible only while the list is null or empty.
        emptyView.setText(text);
    }

    public void setOnShortJobInfoClickListener(OnShortJobInfoClickListener listener) {
        this.listener = listener;
    }
}
