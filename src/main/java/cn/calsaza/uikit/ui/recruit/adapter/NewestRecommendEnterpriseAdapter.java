/*
 * Binds a list of newly recommended enterprises into rows showing logo, name, open-job count,
 * size, type, industry and city. setEnterprises replaces the adapter's own copy of the list and
 * rebinds everything; setJobCountFormat swaps the format used for the job-count line. The count is
 * formatted and its middle part is colored with a span. A row tap reports the enterprise URL to an
 * OnProgressListener.
 */
package cn.calsaza.uikit.ui.recruit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.NewestEnterprise;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewestRecommendEnterpriseAdapter extends RecyclerView.Adapter<NewestRecommendEnterpriseAdapter.EnterpriseViewHolder> {

    private final Context context;
    private final List<NewestEnterprise> enterprises = new ArrayList<>();
    // 在招职位Format
    private String jobCountFormat;

    private OnProgressListener listener;

    public NewestRecommendEnterpriseAdapter(Context context) {
        this.context = context;
        // The default format comes from resources; onBindViewHolder passes it the job count as its
        // single argument.
        this.jobCountFormat = context.getString(StringResources.enterprise_in_recruit);
    }

    @Override
    public void onBindViewHolder(@NonNull EnterpriseViewHolder holder, int position) {
        final NewestEnterprise enterprise = enterprises.get(position);
        // A null entry is skipped and nothing is bound for that row.
        if (enterprise == null) {
            return;
        }

        // The logo loads through GlideLoader with rounded corners on all sides and the no-image
        // drawable as placeholder.
        GlideLoader.loadUrlWithSize(context, enterprise.getLogoUrl(),
                70, 70, 4.0f,
                RoundedCornersTransformation.CornerType.ALL, 22,
                DrawableRes2.img_holder_no_image,
                holder.logo);

        holder.name.setText(enterprise.getEnterpriseName());


        // A null format becomes the empty string, and formatting that gives empty text.
        String format = jobCountFormat == null ? "" : jobCountFormat;
        String result = String.format(format, enterprise.getJobCount());
        SpannableString spannableString = new SpannableString(result);
        // The span covers all but the first four and last five characters; for example, a
        // 12-character result colors indices 4 to 6. Requiring more than nine characters keeps the
        // end past the start, so a 10-character result colors only index 4.
        if (spannableString.length() > 9) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00c192")), 4, spannableString.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.inRecruit.setText(spannableString);

        holder.employees.setText(enterprise.getEmployees());
        holder.type.setText(enterprise.getEnterpriseType());
        holder.industry.setText(enterprise.getEnterpriseIndustry());
        holder.city.setText(enterprise.getCity());

        // Reports the position captured at bind time, a fixed 0 and the enterprise URL. Fast
        // repeat taps and taps with no listener set are dropped.
        holder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, enterprise.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public EnterpriseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(context)
                .inflate(LayoutRes2.recycler_item_newest_recommend_enterprise, parent, false);

        return new EnterpriseViewHolder(itemView);
    }

    /**
     * Copies the items, so later changes to the caller's list don't reach the adapter, and then
     * notifies a full rebind.
     */
    public void setEnterprises(List<NewestEnterprise> enterpriseList) {
        enterprises.clear();
        enterprises.addAll(enterpriseList);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the job-count line is reformatted with the new format.
     */
    public void setJobCountFormat(String jobCountFormat) {
        this.jobCountFormat = jobCountFormat;
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return enterprises.size();
    }

    /**
     * Looks up each child view once per inflated row; rootView is the item view itself.
     */
    static class EnterpriseViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        /* 公司logo */
        private final ImageView logo;
        /* 公司名称 */
        private final TextView name;
        /* 在招职位 */
        private final TextView inRecruit;
        /* 规模（企业人数） */
        private final TextView employees;
        /* 企业类型 */
        private final TextView type;
        /* 企业行业 */
        private final TextView industry;
        /* 地址 */
        private final TextView city;

        EnterpriseViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;

            this.logo = itemView.findViewById(ViewIds.iv_new_enterprise_show);
            this.name = rootView.findViewById(ViewIds.tv_enterprise_name);
            this.inRecruit = rootView.findViewById(ViewIds.tv_enterprise_in_recruit);
            this.employees = rootView.findViewById(ViewIds.tv_employees);
            this.type = rootView.findViewById(ViewIds.tv_enterprise_type);
            this.industry = rootView.findViewById(ViewIds.tv_enterprise_industry);
            this.city = rootView.findViewById(ViewIds.tv_city);
        }
    }
}
