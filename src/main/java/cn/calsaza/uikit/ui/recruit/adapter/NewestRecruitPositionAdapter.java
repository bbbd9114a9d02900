/*
 * Binds newly posted job listings, each with its company, into a list where pinned jobs use a
 * separate top layout. Each row holds the job's position, salary, city, experience, education,
 * job-type label and update date. It also holds the company logo, name, size, type, industry and
 * up to four temptations in a nested horizontal list. setJobs replaces the adapter's copy of the
 * list, appendJobs adds to its end, and setJobTypeLabels swaps the four job-type strings; all of
 * them notify the RecyclerView. A tap on the row reports the job link and a tap on the company
 * area reports the company URL, both to the same OnProgressListener.
 */
package cn.calsaza.uikit.ui.recruit.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.CompanyInfoResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.JobApplyHunting;
import cn.calsaza.uikit.ui.home.adapter.CompanyTemptationsAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewestRecruitPositionAdapter extends RecyclerView.Adapter<NewestRecruitPositionAdapter.PositionViewHolder> {

    private final Context context;
    /**
     * The adapter's own list of shown jobs; indices in it match adapter positions.
     */
    private final List<JobApplyHunting> jobs = new ArrayList<>();
    // 全职
    private String fullTimeLabel;
    // 兼职
    private String partTimeLabel;
    // 临时
    private String temporaryLabel;
    // 实习
    private String practiseLabel;

    private OnProgressListener listener;

    public NewestRecruitPositionAdapter(Context context) {
        this.context = context;
        this.fullTimeLabel = context.getString(StringResources.full_time_job);
        this.partTimeLabel = context.getString(StringResources.part_time_job);
        this.temporaryLabel = context.getString(StringResources.temporary_job);
        this.practiseLabel = context.getString(StringResources.practise_job);
    }

    /**
     * Adds items one at a time and notifies each as a single insertion; for example, with 3 rows
     * already present, appending 2 inserts at positions 3 and 4.
     */
    public void appendJobs(List<JobApplyHunting> jobList) {
        int position = getItemCount();
        for (int i = 0; i < jobList.size(); i++) {
            final JobApplyHunting jobInfo = jobList.get(i);
            jobs.add(jobInfo);
            notifyItemRangeInserted(position + i, 1);
        }
    }

    @NonNull
    @Override
    public PositionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        // View type 1 is a top job and gets the top layout, and 0 gets the normal one.
        // getItemViewType never returns anything else, so the default branch is not reached.
        switch (viewType) {
            case 0: {
                itemView = LayoutInflater
                        .from(context)
                        .inflate(LayoutRes2.recycler_item_newest_recruit_postion, parent, false);
                break;
            }
            case 1:
                itemView = LayoutInflater
                        .from(context)
                        .inflate(LayoutRes2.recycler_item_newest_recruit_position_top, parent, false);
                break;
            default:
                break;
        }

        return new PositionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PositionViewHolder holder, int position) {
        final JobApplyHunting jobInfo = jobs.get(position);

        // A null job returns before any view is set. A job without company info leaves the
        // company fields empty.
        if (jobInfo == null) {
            return;
        }

        final CompanyInfoResp companyInfo = jobInfo.getCompanyInfo();

        // Job type codes outside 0 to 3 leave the label empty.
        String jobTypeLabel = "";
        switch (jobInfo.getJobType()) {
            case 0:
                jobTypeLabel = fullTimeLabel;
                break;
            case 1:
                jobTypeLabel = partTimeLabel;
                break;
            case 2:
                jobTypeLabel = temporaryLabel;
                break;
            case 3:
                jobTypeLabel = practiseLabel;
                break;
            default:
                break;
        }

        holder.position.setText(jobInfo.getJobPosition());
        holder.salary.setText(jobInfo.getSalary());
        holder.city.setText(jobInfo.getCity());
        holder.workingYears.setText(jobInfo.getWorkingYears());
        holder.education.setText(jobInfo.getEducation());
        holder.jobType.setText(jobTypeLabel);
        holder.updateDate.setText(jobInfo.getUpdateDate());
        // The company logo loads through GlideLoader with rounded corners on all sides and the
        // no-image placeholder.
        if (companyInfo != null) {
            GlideLoader.loadUrlWithSize(context, companyInfo.getCompanyImgUrl(),
                    34, 34, 2.0f,
                    RoundedCornersTransformation.CornerType.ALL, 22,
                    DrawableRes2.img_holder_no_image, holder.companyLogo);
            // These company fields come from the CompanyInfoResp attached to the job, not from the
            // job itself.
            holder.companyName.setText(companyInfo.getCompany());
            holder.employees.setText(companyInfo.getEmployeesNum());
            holder.enterpriseType.setText(companyInfo.getCompanyType());
            holder.enterpriseIndustry.setText(companyInfo.getCompanyIndustry());
            // At most four temptations are shown; for example, six are cut to indices 0 to 3 by
            // copyOfRange, while four or fewer pass through whole.
            if (companyInfo.getTemptations().length > 4) {
                holder.temptationsAdapter.replaceItems(Arrays.asList(Arrays.copyOfRange(companyInfo.getTemptations(), 0, 4)));
            } else {
                holder.temptationsAdapter.replaceItems(Arrays.asList(companyInfo.getTemptations()));
            }
        } else {
            GlideLoader.loadUrlWithSize(context, null,
                    34, 34, 2.0f,
                    RoundedCornersTransformation.CornerType.ALL, 22,
                    DrawableRes2.img_holder_no_image, holder.companyLogo);
            holder.companyName.setText("");
            holder.employees.setText("");
            holder.enterpriseType.setText("");
            holder.enterpriseIndustry.setText("");
            holder.temptationsAdapter.replaceItems(new ArrayList<>());
        }


        // Both click handlers report the position captured at bind time and a fixed 0, and differ
        // only in the URL. A fast repeat tap or a missing listener drops the tap.
        holder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, jobInfo.getLink());
            }
        });
        holder.enterpriseLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.enterpriseLayout)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, jobInfo.getCompanyUrl());
            }
        });
    }

    /**
     * Copies the given items into the adapter's own list and rebinds everything.
     */
    public void setJobs(List<JobApplyHunting> jobs) {
        this.jobs.clear();
        this.jobs.addAll(jobs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry counts as a normal row here; onBindViewHolder later skips binding it.
        final JobApplyHunting jobInfo = jobs.get(position);
        if (jobInfo != null && jobInfo.isTop()) {
            return 1;
        }
        return 0;
    }

    /**
     * Rebinds every row so the job-type text uses the new labels.
     */
    public void setJobTypeLabels(String fullTime, String partTime, String temporary, String practise) {
        this.fullTimeLabel = fullTime;
        this.partTimeLabel = partTime;
        this.temporaryLabel = temporary;
        this.practiseLabel = practise;
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    /**
     * An inner class rather than a static one, because building the nested temptation list uses
     * the adapter's context.
     */
    class PositionViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        /* 职位 */
        private final TextView position;
        /* 薪资 */
        private final TextView salary;
        /* 地址 */
        private final TextView city;
        /* 经验要求 */
        private final TextView workingYears;
        /* 学历 */
        private final TextView education;
        /* 工作性质 */
        private final TextView jobType;
        /* 更新日期 */
        private final TextView updateDate;
        /* 公司logo */
        private final ImageView companyLogo;
        /** 公司名称 */
        private final TextView companyName;
        /** 企业规模 */
        private final TextView employees;
        /** 企业类型 */
        private final TextView enterpriseType;
        /** 企业行业 */
        private final TextView enterpriseIndustry;
        /* 企业福利 */
        private final CompanyTemptationsAdapter temptationsAdapter;
        /**
         * The company area of the row; its own click handler sends the company URL instead of the
         * job link.
         */
        private final RelativeLayout enterpriseLayout;

        PositionViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;

            this.position = itemView.findViewById(ViewIds.tv_job_position);
            this.salary = rootView.findViewById(ViewIds.tv_salary);
            this.city = rootView.findViewById(ViewIds.tv_city);
            this.workingYears = rootView.findViewById(ViewIds.tv_work_years);
            this.education = rootView.findViewById(ViewIds.tv_education);
            this.jobType = rootView.findViewById(ViewIds.tv_job_type);
            this.updateDate = rootView.findViewById(ViewIds.tv_update_recent_date);
            this.companyLogo = rootView.findViewById(ViewIds.iv_company_logo);
            this.companyName = rootView.findViewById(ViewIds.tv_company_name);
            this.employees = rootView.findViewById(ViewIds.tv_employees);
            this.enterpriseType = rootView.findViewById(ViewIds.tv_enterprise_type);
            this.enterpriseIndustry = rootView.findViewById(ViewIds.tv_enterprise_industry);

            /* 福利 */
            RecyclerView temptationList = rootView.findViewById(ViewIds.recycler_temptation);
            // The nested temptation list, its paint, its divider and its adapter are built once
            // per holder, so each bind only replaces the temptation items.
            temptationList.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            Paint insetsPaint = new Paint();
            // The stroke width is 10 dp converted to pixels for the current screen, and the color
            // is the transparent resource.
            insetsPaint.setStrokeWidth(DensityUtil.dipToPx(context, 10.0f));
            insetsPaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
            VerticalDividerItemDecoration.Builder dividerBuilder = new VerticalDividerItemDecoration.Builder(context);
            dividerBuilder.setPaint(insetsPaint);
            temptationList.addItemDecoration(dividerBuilder.build());
            this.temptationsAdapter = new CompanyTemptationsAdapter(context);
            temptationList.setAdapter(temptationsAdapter);

            this.enterpriseLayout = rootView.findViewById(ViewIds.layout_enterprise);
        }
    }
}
