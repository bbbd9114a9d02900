/*
 * Shows a list of job postings in a RecyclerView. setRecruits copies the given items into the
 * adapter's own list and rebinds every row, and onBindViewHolder fills each row's title, salary,
 * position, work years and education from a JobEnterpriseRecruit. The top and hurry badge texts
 * are read from string resources in the constructor; setLabels replaces both and rebinds. After
 * the fast-click filter, a row tap reports the row position and the item's URL to the listener set
 * through setOnItemClickListener. With no listener, taps do nothing.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.JobEnterpriseRecruit;

import java.util.ArrayList;
import java.util.List;

public class JobEnterpriseRecruitAdapter extends RecyclerView.Adapter<JobEnterpriseRecruitAdapter.JobEnterpriseRecruitViewHolder> {
    /**
     * Holds the application context, not the context passed in; it is used for inflating rows and
     * reading the badge strings.
     */
    private final Context context;

    private String hurryText;
    private String topText;

    private OnProgressListener<String> listener;
    /**
     * The adapter's own copy of the data: callers' lists are copied in, so later changes to them
     * show only after setRecruits is called again.
     */
    private final List<JobEnterpriseRecruit> recruits = new ArrayList<>();

    public JobEnterpriseRecruitAdapter(Context context) {
        this.context = context.getApplicationContext();
        hurryText = this.context.getString(StringResources.hurry);
        topText = this.context.getString(StringResources.top);
    }

    @NonNull
    @Override
    public JobEnterpriseRecruitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_job_enterprise_recruit, parent, false);
        return new JobEnterpriseRecruitViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull JobEnterpriseRecruitViewHolder holder, int position) {
        JobEnterpriseRecruit current = recruits.get(position);
        // A null entry still counts in getItemCount but gets no binding here.
        if (current == null)
            return;

        holder.title.setText(current.getTitle());
        holder.topLabel.setText(topText);
        // Both branches set the visibility because holders are recycled: a badge shown for an
        // earlier row would otherwise stay visible on this one.
        if (current.isTop()) {
            holder.topLabel.setVisibility(View.VISIBLE);
        } else {
            holder.topLabel.setVisibility(View.GONE);
        }

        holder.hurryLabel.setText(hurryText);
        if (current.isHurry()) {
            holder.hurryLabel.setVisibility(View.VISIBLE);
        } else {
            holder.hurryLabel.setVisibility(View.GONE);
        }
        holder.salary.setText(current.getSalary());
        holder.jobType.setText(current.getPosition());
        holder.workYears.setText(current.getWorkYears());
        holder.education.setText(current.getEducation());

        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView))
                return;
            if (listener != null) {
                // The first argument is the position captured when this row was bound, and the
                // middle argument is always 0.
                listener.onProgress(position, 0, current.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return recruits.size();
    }

    static class JobEnterpriseRecruitViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView title;
        private final TextView topLabel;
        private final TextView hurryLabel;
        private final TextView salary;

        private final TextView jobType;
        private final TextView workYears;
        private final TextView education;

        JobEnterpriseRecruitViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = itemView.findViewById(ViewIds.tv_title);
            topLabel = itemView.findViewById(ViewIds.tv_label_top);
            hurryLabel = itemView.findViewById(ViewIds.tv_label_hurry);
            salary = itemView.findViewById(ViewIds.tv_job_salary);
            jobType = itemView.findViewById(ViewIds.tv_job_type);
            workYears = itemView.findViewById(ViewIds.tv_work_years);
            education = itemView.findViewById(ViewIds.tv_education);
        }
    }

    /**
     * The argument must be a non-null list. Its elements are copied, and notifyDataSetChanged
     * rebinds every visible row.
     */
    public void setRecruits(List<JobEnterpriseRecruit> recruits) {
        this.recruits.clear();
        this.recruits.addAll(recruits);
        notifyDataSetChanged();
    }

    /**
     * Only the badge text changes here; whether a badge shows still depends on isTop and isHurry
     * for each item.
     */
    public void setLabels(String hurry, String top) {
        this.hurryText = hurry;
        this.topText = top;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }
}
