/*
 * Builds a vertical job-recruitment list that shows either its rows or, when there are none, an
 * empty-state text. createView inflates the layout and wires the adapter, and it must run before
 * setItems or bindData, which use the views it stores. Row clicks pass the adapter's string to the
 * listener, which is read on each click and may be set at any time.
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
import cn.calsaza.uikit.model.JobEnterpriseRecruit;
import cn.calsaza.uikit.ui.home.adapter.JobEnterpriseRecruitAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class JobRecruitSection extends BaseComponent {

    public interface JobClickListener {
        void onClick(String url);
    }

    private final Activity activity;
    private final List<JobEnterpriseRecruit> items = new ArrayList<>();
    private JobEnterpriseRecruitAdapter adapter;
    private RecyclerView recyclerView;

    private TextView emptyView;
    private JobClickListener listener;

    public JobRecruitSection(Activity activity) {
        this.activity = activity;
    }

    // --------------------------------------UI--------------------------------------
    public View createView() {
        View rootView = View.inflate(activity, LayoutRes2.view_job_apply, null);
        emptyView = rootView.findViewById(ViewIds.tv_no_data);
        recyclerView = rootView.findViewById(ViewIds.recycler_job_apply);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(activity);
        builder.setDashPattern(1, DrawableUtils.getColor(activity, ColorRes2.color_e5e5e5), new float[]{10f, 8f, 10f, 8f});
        RecyclerView.ItemDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);
        adapter = new JobEnterpriseRecruitAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Clicks that arrive while no listener is set are dropped.
        adapter.setOnItemClickListener((view, position, data) -> {
            if (listener != null) {
                listener.onClick(data);
            }
        });

        // setItems can't succeed before createView because it uses recyclerView, so on the first
        // call the stored list is still empty and the empty view starts out visible. A copy is
        // passed because setItems clears the stored list before filling it.
        setItems(new ArrayList<>(items));

        return rootView;
    }

    /**
     * Null or empty input only switches visibility; the stored list and the adapter keep their
     * previous rows. Otherwise the rows are copied into this section's own list, which the adapter
     * then receives.
     */
    public void setItems(List<JobEnterpriseRecruit> items) {
        if (items == null || items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        this.items.clear();
        this.items.addAll(items);
        adapter.setRecruits(this.items);
    }

    /**
     * Sets the empty-view text and passes the two row labels to the adapter. It needs createView
     * to have run first.
     */
    public void bindData(String noData, String hurry, String top) {
        emptyView.setText(noData);
        adapter.setLabels(hurry, top);
    }

    public void setListener(JobClickListener listener) {
        this.listener = listener;
    }
}
