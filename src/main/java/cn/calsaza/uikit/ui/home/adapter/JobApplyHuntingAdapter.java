/*
 * Shows job postings on the job-search page, one card per JobApplyHunting. Items flagged as top
 * use a different layout, chosen through the view type. Each card combines fields from the job
 * with fields from its company, maps the numeric job type to a label, and fills a horizontal
 * RecyclerView of up to four company perks. Labels come from resources at construction and can be
 * replaced later, and a card tap passes its position and link to the click listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.CompanyInfoResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.JobApplyHunting;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 人才招聘-找工作页面，找工作列表适配器
 */
public class JobApplyHuntingAdapter extends RecyclerView.Adapter<JobApplyHuntingAdapter.JobViewHolder> {

    private final List<JobApplyHunting> items = new ArrayList<>();
    private final Context context;
    private OnProgressListener onItemClickListener;
    /**
     * Labels for job types 0 to 3; setJobTypeLabels can overwrite the resource defaults.
     */
    private String fullTimeLabel;
    private String partTimeLabel;
    private String temporaryLabel;
    private String practiseLabel;

    public JobApplyHuntingAdapter(Context context) {
        this.context = context;
        this.fullTimeLabel = context.getString(StringResources.full_time_job);
        this.partTimeLabel = context.getString(StringResources.part_time_job);
        this.temporaryLabel = context.getString(StringResources.temporary_job);
        this.practiseLabel = context.getString(StringResources.practise_job);
    }

    @Override
    public void onBindViewHolder(@NonNull JobViewHolder holder, int position) {
        final JobApplyHunting item = items.get(position);
        // A null item returns before any view is set, so the holder keeps the previous card's
        // content. Missing company info leaves the company fields empty.
        if (item == null) {
            return;
        }
        final CompanyInfoResp companyInfo = item.getCompanyInfo();
        String jobType;
        // Job type 0 is full-time, 1 part-time, 2 temporary and 3 practice; any other value shows
        // an empty label.
        switch (item.getJobType()) {
            case 0: {
                jobType = fullTimeLabel;
                break;
            }
            case 1: {
                jobType = partTimeLabel;
                break;
            }
            case 2: {
                jobType = temporaryLabel;
                break;
            }
            case 3: {
                jobType = practiseLabel;
                break;
            }
            default:{
                jobType = "";
                break;
            }
        }

        holder.positionText.setText(item.getJobPosition());
        holder.deliveryText.setVisibility(item.isDelivery() ? View.VISIBLE : View.GONE);
        holder.salaryText.setText(item.getSalary());
        holder.cityText.setText(item.getCity());
        holder.workYearsText.setText(item.getWorkingYears());
        holder.educationText.setText(item.getEducation());
        holder.jobTypeText.setText(jobType);
        holder.updateDateText.setText(item.getUpdateDate());
        // Company logo is loaded at 34 by 34 with all corners rounded, and the no-image drawable
        // is used as the placeholder.
        if (companyInfo != null) {
            GlideLoader.loadUrlWithSize(context, companyInfo.getCompanyImgUrl(), 34, 34, 0.f, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.companyLogo);
            holder.companyNameText.setText(companyInfo.getCompany());
            holder.employeesText.setText(companyInfo.getEmployeesNum());
            holder.enterpriseTypeText.setText(companyInfo.getCompanyType());
            holder.industryText.setText(companyInfo.getCompanyIndustry());
            // At most the first four perks are shown: an array of six is cut to indices 0 to 3, and
            // three or fewer are passed through whole.
            if (companyInfo.getTemptations().length > 4) {
                holder.temptationsAdapter.replaceItems(Arrays.asList(Arrays.copyOfRange(companyInfo.getTemptations(), 0, 4)));
            }else {
                holder.temptationsAdapter.replaceItems(Arrays.asList(companyInfo.getTemptations()));
            }
        } else {
            GlideLoader.loadUrlWithSize(context, null, 34, 34, 0.f, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.companyLogo);
            holder.companyNameText.setText("");
            holder.employeesText.setText("");
            holder.enterpriseTypeText.setText("");
            holder.industryText.setText("");
            holder.temptationsAdapter.replaceItems(new ArrayList<>());
        }
        // The click callback gets the bind-time position and the item's link; rapid repeat taps
        // are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (onItemClickListener != null) {
                onItemClickListener.onProgress(position, 0, item.getLink());
            }
        });
    }

    @NonNull
    @Override
    public JobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 inflates the normal card and 1 the top card; getItemViewType returns only
        // these two values.
        View itemView = null;
        switch (viewType) {
            case 0:  {
                itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_job_apply_hunting, parent, false);
                break;
            }
            case 1:{
                itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_job_apply_hunting_top, parent, false);
                break;
            }
        }
        return new JobViewHolder(itemView);
    }

    /**
     * Declared as an inner class so its constructor can use the adapter's context for the layout
     * manager, divider and perk adapter.
     */
    class JobViewHolder extends RecyclerView.ViewHolder {

        private final TextView positionText;
        private final TextView deliveryText;
        private final TextView salaryText;
        private final TextView cityText;
        private final TextView workYearsText;
        private final TextView educationText;
        private final TextView jobTypeText;
        private final TextView updateDateText;
        private final ImageView companyLogo;
        private final TextView companyNameText;
        private final TextView employeesText;
        private final TextView enterpriseTypeText;
        private final TextView industryText;
        private final CompanyTemptationsAdapter temptationsAdapter;
        private final View itemView;

        JobViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.positionText = itemView.findViewById(ViewIds.tv_job_position);
            this.deliveryText = this.itemView.findViewById(ViewIds.tv_delivery);
            this.salaryText = this.itemView.findViewById(ViewIds.tv_salary);
            this.cityText = this.itemView.findViewById(ViewIds.tv_city);
            this.workYearsText = this.itemView.findViewById(ViewIds.tv_work_years);
            this.educationText = this.itemView.findViewById(ViewIds.tv_education);
            this.jobTypeText = this.itemView.findViewById(ViewIds.tv_job_type);
            this.updateDateText = this.itemView.findViewById(ViewIds.tv_update_date);
            this.companyLogo = this.itemView.findViewById(ViewIds.iv_company_logo);
            this.companyNameText = this.itemView.findViewById(ViewIds.tv_company_name);
            this.employeesText = this.itemView.findViewById(ViewIds.tv_employees);
            this.enterpriseTypeText = this.itemView.findViewById(ViewIds.tv_enterprise_type);
            this.industryText = this.itemView.findViewById(ViewIds.tv_enterprise_industry);
            // Each card owns its own horizontal perk list; the 10dp transparent divider only
            // spaces the perk chips apart.
            final RecyclerView temptationsRecycler = this.itemView.findViewById(ViewIds.recycler_temptation);
            temptationsRecycler.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            final Paint dividerPaint = new Paint();
            dividerPaint.setStrokeWidth(DensityUtil.dp2px(context, 10));
            dividerPaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
            temptationsRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                    .setPaint(dividerPaint)
                    .build());
            this.temptationsAdapter = new CompanyTemptationsAdapter(context);
            temptationsRecycler.setAdapter(this.temptationsAdapter);
        }
    }

    public void setItems(List<JobApplyHunting> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> l) {
        this.onItemClickListener = l;
    }

    /**
     * Replaces all four job-type labels and rebinds every card so the new text appears at once.
     */
    public void setJobTypeLabels(String fullTimeLabel, String partTimeLabel, String temporaryLabel, String practiseLabel) {
        this.fullTimeLabel = fullTimeLabel;
        this.partTimeLabel = partTimeLabel;
        this.temporaryLabel = temporaryLabel;
        this.practiseLabel = practiseLabel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Top items get type 1 and all others type 0, which selects the layout in
        // onCreateViewHolder.
        return this.items.get(position).isTop() ? 1 : 0;
    }
}
