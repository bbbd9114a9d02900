/*
 * Feeds a RecyclerView of job postings: each non-empty list shows one RecruitItemHolder per
 * JobApplyHuntingResp, and an empty list shows a single no-data row marked by view type -1.
 * Callers replace the data with setJobs or append pages with addJobs, and applyTextConfig swaps
 * the job-type and no-data labels that were first read from string resources. Binding fills the
 * job and company fields, hands up to four temptations to a nested horizontal adapter owned by
 * each holder, and reports taps through an OnProgressListener. A row tap sends the job link, and a
 * tap on the enterprise area sends the company URL.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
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
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.CompanyInfoResp;
import cn.calsaza.nativeui.server.resp.JobApplyHuntingResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeCRecruitAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter and never null; addAll copies the caller's element references into it,
     * so later changes to the caller's list do not change the rows.
     */
    private List<JobApplyHuntingResp> jobs = new ArrayList<>();
    /**
     * Receives (position, 0, url), where url is the job link for a row tap or the company URL for
     * an enterprise tap; with no listener set, taps do nothing.
     */
    private OnProgressListener<String> itemClickListener;

    private String noDataText;
    private String fullTimeJobText;
    private String partTimeJobText;
    private String temporaryJobText;
    private String practiseJobText;

    public HomeCRecruitAdapter(Context context) {
        this.context = context;

        // These resource strings are only defaults until applyTextConfig overwrites them.
        this.fullTimeJobText = context.getString(StringResources.full_time_job);
        this.partTimeJobText = context.getString(StringResources.part_time_job);
        this.temporaryJobText = context.getString(StringResources.temporary_job);
        this.practiseJobText = context.getString(StringResources.practise_job);
        this.noDataText = context.getString(StringResources.no_data);
    }

    public void addJobs(List<JobApplyHuntingResp> jobs) {
        // A null or empty page leaves the data and the screen unchanged.
        if (jobs == null || jobs.isEmpty()) {
            return;
        }

        // While the list is empty the adapter reports one placeholder row, so going from that row
        // to n real rows is not a plain insertion and needs a full refresh.
        if (this.jobs.isEmpty()) {
            this.jobs.addAll(jobs);
            notifyDataSetChanged();
        } else {
            this.jobs.addAll(jobs);
            // The new rows start at the old size: with 10 jobs present and 5 added, the size
            // becomes 15 and the range inserted is start 10, count 5.
            notifyItemRangeInserted(this.jobs.size() - jobs.size(), jobs.size());
        }
    }

    public void setJobs(List<JobApplyHuntingResp> jobs) {
        // Clearing and notifying first makes addJobs see an empty list and take its full-refresh
        // path; a null or empty argument leaves the list empty, so the no-data row appears.
        if (!this.jobs.isEmpty()) {
            this.jobs.clear();
            notifyDataSetChanged();
        }

        addJobs(jobs);
    }


    /**
     * Replaces every label, including the no-data text, and rebinds all rows so visible items pick
     * up the new wording.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp textSiteConfigResp) {
        this.fullTimeJobText = textSiteConfigResp.getTextFullTimeJob();
        this.partTimeJobText = textSiteConfigResp.getTextPartTimeJob();
        this.practiseJobText = textSiteConfigResp.getTextPractiseJob();
        this.temporaryJobText = textSiteConfigResp.getTextTemporaryJob();
        this.noDataText = textSiteConfigResp.getTextNoData();

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.itemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one item so the no-data row can be shown.
        return jobs.isEmpty() ? 1 : jobs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder row; onCreateViewHolder and onBindViewHolder use the same value
        // to choose and cast the holder type, otherwise the base adapter's default type is used.
        return jobs.isEmpty() ? -1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            //无数据状态
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }

        RecruitItemHolder viewHolder = (RecruitItemHolder) holder;

        // set negative margin
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.rootView.getLayoutParams();
        // Every card except the last gets a -20dp bottom margin so it overlaps the next card, and
        // the last gets 0. The margin is set on every bind because a recycled holder may move
        // between the last and a middle position.
        layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(context, position == getItemCount() - 1 ? 0.0F : -20.0F));
        viewHolder.rootView.setLayoutParams(layoutParams);

        JobApplyHuntingResp job = jobs.get(position);
        // A null job skips all field binding and click setup; the margin above has already been
        // applied. A job without company info leaves the company fields empty.
        if (job == null) {
            return;
        }

        CompanyInfoResp companyInfo = job.getCompanyInfo();

        // Job type codes 0 to 3 map to the full-time, part-time, temporary and practise labels;
        // any other code leaves the label empty.
        String jobType = "";
        switch (job.getJobType()) {
            case 0:
                jobType = fullTimeJobText;
                break;
            case 1:
                jobType = partTimeJobText;
                break;
            case 2:
                jobType = temporaryJobText;
                break;
            case 3:
                jobType = practiseJobText;
                break;
        }

        viewHolder.jobPositionView.setText(job.getJobPosition());
        viewHolder.salaryView.setText(job.getSalary());
        viewHolder.cityView.setText(job.getCity());

        viewHolder.workYearsView.setText(job.getWorkingYears());
        viewHolder.educationView.setText(job.getEducation());
        viewHolder.jobTypeView.setText(jobType);

        viewHolder.updateDateView.setText(job.getUpdateDate());

        // Loads the company logo from companyInfo's image URL into logoView, with
        // img_holder_no_image passed as the placeholder drawable.
        GlideLoader.loadUrlWithSize(
                context,
                companyInfo == null ? null : companyInfo.getCompanyImgUrl(),
                45,
                45,
                4.0F,
                RoundedCornersTransformation.CornerType.ALL,
                22,
                DrawableRes2.img_holder_no_image,
                viewHolder.logoView
        );
        if (companyInfo != null) {
            viewHolder.companyNameView.setText(companyInfo.getCompany());
            // Joins industry, employee count and company type with " · " separators into one line.
            viewHolder.employeesView.setText(
                    companyInfo.getCompanyIndustry() +
                            " · " +
                            companyInfo.getEmployeesNum() +
                            " · " +
                            companyInfo.getCompanyType()
            );

            // The temptations array must be non-null here because its length is read directly. For
            // example, six temptations are cut by copyOfRange(0, 4) to the first four, and four or
            // fewer are passed whole.
            if (companyInfo.getTemptations().length > 4) {
                // 只取4个
                viewHolder.temptationsAdapter.setTemptations(
                        Arrays.asList(
                                Arrays.copyOfRange(companyInfo.getTemptations(), 0, 4)
                        )
                );
            } else {
                viewHolder.temptationsAdapter.setTemptations(Arrays.asList(companyInfo.getTemptations()));
            }
        } else {
            viewHolder.companyNameView.setText("");
            viewHolder.employeesView.setText("");
            viewHolder.temptationsAdapter.setTemptations(new ArrayList<>());
        }

        // The listener is set again on every bind and captures the position and job of this bind.
        // A tap for which CommonUtil.isFastClick returns true is dropped.
        viewHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.rootView)) {
                return;
            }

            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 0, job.getLink());
            }
        });

        // The enterprise area has its own click listener, so a tap inside it sends the company URL
        // and does not also fire the row listener.
        viewHolder.enterpriseLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.enterpriseLayout)) {
                return;
            }

            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 0, job.getCompanyUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The -1 type from getItemViewType gets the no-data layout, which onBindViewHolder casts
        // to NoDataHolder.
        if (-1 == viewType) {
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        }

        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_recruit, parent, false);
        return new RecruitItemHolder(context, view);
    }

    /**
     * Caches the views of one job card. Each holder builds its own temptations RecyclerView and
     * adapter once, so binding only swaps the temptation data.
     */
    static class RecruitItemHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView jobPositionView;
        private final TextView salaryView;
        private final TextView cityView;

        private final TextView workYearsView;
        private final TextView educationView;
        private final TextView jobTypeView;

        private final TextView updateDateView;

        private final ImageView logoView;
        private final TextView companyNameView;
        private final TextView employeesView;

        private final HomeCCompanyTemptationsAdapter temptationsAdapter;

        private final RelativeLayout enterpriseLayout;

        RecruitItemHolder(Context context, View view) {
            super(view);

            this.rootView = view;
            this.jobPositionView = view.findViewById(ViewIds.tv_job_position);
            this.salaryView = rootView.findViewById(ViewIds.tv_salary);
            this.cityView = rootView.findViewById(ViewIds.tv_city);

            this.workYearsView = rootView.findViewById(ViewIds.tv_work_years);
            this.educationView = rootView.findViewById(ViewIds.tv_education);
            this.jobTypeView = rootView.findViewById(ViewIds.tv_job_type);

            this.updateDateView = rootView.findViewById(ViewIds.tv_update_date);

            this.logoView = rootView.findViewById(ViewIds.iv_company_logo);
            this.companyNameView = rootView.findViewById(ViewIds.tv_company_name);
            this.employeesView = rootView.findViewById(ViewIds.tv_employees);

            RecyclerView temptationsRecycler = rootView.findViewById(ViewIds.recycler_temptation);
            // Temptation chips are laid out in a single horizontal row.
            temptationsRecycler.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

            FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> temptationsRecyclerBuilder = new VerticalDividerItemDecoration.Builder(context);
            // A transparent paint 5dp wide is used as the divider, which adds empty space between
            // chips.
            temptationsRecyclerBuilder.setPaint(PaintFactory.createPaint(DrawableUtils.getColor(context, ColorRes2.transparent), DensityUtil.dp2px(context, 5.0F)));
            // The cast is needed because the builder is held through its generic base type, and
            // build() is called on the vertical-divider builder.
            temptationsRecycler.addItemDecoration(((VerticalDividerItemDecoration.Builder) temptationsRecyclerBuilder).build());

            this.temptationsAdapter = new HomeCCompanyTemptationsAdapter(context);
            temptationsRecycler.setAdapter(temptationsAdapter);

            this.enterpriseLayout = rootView.findViewById(ViewIds.layout_enterprise);
        }
    }
}
