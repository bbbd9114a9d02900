/*
 * Shows a vertical list of short-term jobs, or a no-data message when there are none, and passes
 * the id of a tapped job to an OnApplyListener. onCreate loads default phone and no-data strings
 * from resources. onCreateView builds the list, hands the phone to ShortRecruitApplyAdapter and
 * wires item clicks to the listener. setJobs switches between list and message and copies the
 * given jobs into the fragment's own list before giving it to the adapter. setContactInfo may
 * replace the phone and message text at any time after onCreate.
 */
package cn.calsaza.uikit.ui.recruit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.ShortJobInfo;
import cn.calsaza.uikit.ui.recruit.adapter.ShortRecruitApplyAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShortRecruitApplyFragment extends Fragment {

    private OnApplyListener applyListener;
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private ShortRecruitApplyAdapter adapter;
    private TextView noDataView;
    /**
     * The fragment's own copy of the shown jobs; setJobs clears and refills it, so the caller's
     * list object is never stored.
     */
    private final List<ShortJobInfo> jobs = new ArrayList<>();
    private String noDataText;
    private String phone;

    public static ShortRecruitApplyFragment newInstance() {
        return new ShortRecruitApplyFragment();
    }

    /**
     * Uses recyclerView, noDataView and adapter without null checks, so onCreateView must already
     * have run. Null or empty input only flips visibility: the list and adapter keep their earlier
     * rows, hidden behind the no-data text.
     */
    public void setJobs(List<ShortJobInfo> jobInfos) {
        if (jobInfos == null || jobInfos.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            if (jobInfos != jobs) {
                jobs.clear();
                jobs.addAll(jobInfos);
            }
            adapter.setItems(jobs);
        }
    }

    /**
     * Each view update is guarded, so this can be called after onCreate but before onCreateView;
     * the stored values are then read when the view is built.
     */
    public void setContactInfo(String phone, String noDataText) {
        this.phone = phone;
        this.noDataText = noDataText;
        if (rootView != null) {
            rootView.invalidate();
        }

        if (noDataView != null) {
            noDataView.setText(this.noDataText);
        }

        if (adapter != null) {
            adapter.setPhone(this.phone);
        }
    }

    public void setApplyListener(OnApplyListener listener) {
        this.applyListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        phone = activity.getString(StringResources.phone);
        noDataText = activity.getString(StringResources.no_data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(activity).inflate(LayoutRes2.view_job_apply, container, false);
        /* 没有数据 */
        noDataView = rootView.findViewById(ViewIds.tv_no_data);
        noDataView.setText(noDataText);

        recyclerView = rootView.findViewById(ViewIds.recycler_job_apply);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(activity);
        dividerBuilder.setDrawableRes(DrawableRes2.shape_default_divider);
        dividerBuilder.setEdgeDrawable(DrawableRes2.shape_default_divider);
        dividerBuilder.setShowLastDivider(true);
        RecyclerView.ItemDecoration divider = dividerBuilder.build();
        recyclerView.addItemDecoration(divider);
        adapter = new ShortRecruitApplyAdapter(activity);
        adapter.setPhone(phone);
        recyclerView.setAdapter(adapter);
        // Only the third callback argument is forwarded, and onApply receives it as the job id
        // string. Taps are dropped while no listener is set.
        adapter.setOnItemClickListener((position, id, data) -> {
            if (applyListener != null) {
                applyListener.onApply(data);
            }
        });

        // Applies the list-or-message rule to the current list; on first creation that list is
        // empty, so the no-data text shows.
        setJobs(jobs);
        return rootView;
    }

    public interface OnApplyListener {
        void onApply(String id);
    }
}
