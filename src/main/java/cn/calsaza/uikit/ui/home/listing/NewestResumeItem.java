/*
 * Lists the newest resumes in a vertical RecyclerView, or shows an empty-state text when there are
 * none, and passes the tapped item's id string to a listener. createView builds the views, the
 * divider, and the adapter, then calls setResumes with the stored list. setResumes and setHeader
 * use views assigned in createView, so both must be called only after createView has run.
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
import cn.calsaza.uikit.model.NewestResume;
import cn.calsaza.uikit.ui.home.adapter.NewestResumeAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewestResumeItem extends BaseComponent {

    private final Activity activity;
    /**
     * This is this component's own copy of the last non-empty list passed to setResumes. The
     * adapter is given this list, never the caller's.
     */
    private final List<NewestResume> resumes = new ArrayList<>();
    private OnResumeClickListener listener;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private NewestResumeAdapter adapter;

    public NewestResumeItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView() {
        View layout = View.inflate(activity, LayoutRes2.view_job_apply,null);
        emptyView = layout.findViewById(ViewIds.tv_no_data);
        recyclerView = layout.findViewById(ViewIds.recycler_job_apply);
        // Nested scrolling is turned off, so the list does not run its own nested scroll inside an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity, RecyclerView.VERTICAL,false));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(activity);
        builder.setDashPattern(1, DrawableUtils.getColor(activity, ColorRes2.color_e5e5e5), new float[]{10, 8, 10, 8});
        HorizontalDividerItemDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        adapter = new NewestResumeAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, viewType, item) ->{
            if (listener!=null){
                // The adapter's item is passed on as the String id that the listener expects.
                listener.onResumeClick(item);
            }
        });
        // On the first createView the stored list is empty, so this shows the empty-state text. On
        // a later createView it restores the last non-empty list into the new adapter.
        setResumes(new ArrayList<>(resumes));
        return layout;
    }

    public void setResumes(List<NewestResume> resumes) {
        // A null or empty argument only switches to the empty-state text. The previously stored
        // resumes remain in this.resumes and in the adapter.
        if (resumes!=null && !resumes.isEmpty()){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Clearing and then copying means later changes to the caller's list do not change
            // what is displayed.
            this.resumes.clear();
            this.resumes.addAll(resumes);
            adapter.setResumes(this.resumes);
        }else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setHeader(String noData, String ageFormat, String expectedJobFormat, String workAreaFormat){
        emptyView.setText(noData);
        // The three format strings are passed to the adapter unchanged. The noData text only
        // becomes visible when the empty state is shown.
        adapter.setFormats(ageFormat, expectedJobFormat, workAreaFormat);
    }

    public void setOnResumeClickListener(OnResumeClickListener listener) {
        this.listener = listener;
    }

    public interface OnResumeClickListener {
        void onResumeClick(String id);
    }
}
