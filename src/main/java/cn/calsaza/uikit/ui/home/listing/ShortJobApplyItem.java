/*
 * Shows a list of short-term job entries in a vertical RecyclerView, with an empty-state text when
 * the list is empty, and passes the tapped entry's id string to a listener. It uses the same
 * layout and adapter type as the short-job info list and reports through its own listener
 * interface. createView builds the views and adapter and replays the stored list through
 * setShortJobs. The setters that touch views require createView to have been called first.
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

public class ShortJobApplyItem extends BaseComponent {

    private final Activity activity;
    /**
     * This is an owned copy of the last non-empty list given to setShortJobs. The adapter reads
     * from this list rather than from the caller's.
     */
    private final List<ShortJobInfo> shortJobs = new ArrayList<>();
    private OnShortJobApplyClickListener listener;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ShortJobInfoAdapter adapter;

    public interface OnShortJobApplyClickListener {
        void onShortJobApplyClick(String id);
    }

    public ShortJobApplyItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView() {
        View layout = View.inflate(activity, LayoutRes2.view_job_apply,null);
        emptyView = layout.findViewById(ViewIds.tv_no_data);
        recyclerView = layout.findViewById(ViewIds.recycler_job_apply);
        // Turning off nested scrolling leaves scroll handling to the enclosing container.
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
                // The adapter's item is passed through as the id string; the position and view
                // type are not used.
                listener.onShortJobApplyClick(item);
            }
        });
        // Right after construction the list is empty, so the empty-state text is shown until data
        // arrives.
        setShortJobs(shortJobs);
        return layout;
    }

    public void setShortJobs(List<ShortJobInfo> shortJobs) {
        // For null or empty input only the visibility flips to the empty view. The adapter keeps
        // whatever jobs it last received.
        if (shortJobs!=null && !shortJobs.isEmpty()){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The list is cleared and refilled so the shown rows stay independent of the caller's
            // list.
            List<ShortJobInfo> copy = new ArrayList<>(shortJobs);
            this.shortJobs.clear();
            this.shortJobs.addAll(copy);
            adapter.setJobs(this.shortJobs);
        }else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setEmptyText(String text){
        // This text appears only while the empty view is visible, that is, when the last list was
        // null or empty.
        emptyView.setText(text);
    }

    public void setOnShortJobApplyClickListener(OnShortJobApplyClickListener listener) {
        this.listener = listener;
    }
}
