/*
 * Shows recently added enterprises in a RecyclerView. Each row shows a logo, the name with an icon
 * when the enterprise is VIP, a count of open positions, employee size, enterprise type and
 * industry. The count text is built from a format string taken from resources or set through
 * setJobCountFormat, and part of it is recolored and enlarged with spans. setEnterprises and
 * setJobCountFormat each trigger a full rebind. A tap sends the position and the enterprise URL to
 * the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.NewestEnterprise;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewestEnterpriseAdapter extends RecyclerView.Adapter<NewestEnterpriseAdapter.NewestEnterpriseViewHolder> {
    private final Context context;
    private final List<NewestEnterprise> enterprises = new ArrayList<>();

    private OnProgressListener<String> listener;

    /**
     * A format with one placeholder for the job count. It is read at each bind, and the span
     * offsets below assume its fixed text around the number.
     */
    private String jobCountFormat;

    public NewestEnterpriseAdapter(Context context) {
        this.context = context;
        jobCountFormat = context.getString(StringResources.enterprise_in_recruit);
    }

    @NonNull
    @Override
    public NewestEnterpriseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_new_enterprise, parent, false);
        return new NewestEnterpriseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull NewestEnterpriseViewHolder holder, int position) {
        NewestEnterprise current = enterprises.get(position);

        if (current == null)
            return;
        // The logo is loaded at a fixed 86 by 86 request size, with the shared placeholder image.
        GlideLoader.loadUrlWithSize(context, current.getLogoUrl(), 86, 86, 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.logo);
        holder.name.setText(current.getEnterpriseName());
        // The VIP icon is placed at the end of the name, with 12 pixels of padding between text
        // and icon.
        if (current.isVIP()) {
            holder.name.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, DrawableRes2.img_vip), null);
            holder.name.setCompoundDrawablePadding(12);
        } else {
            // Clearing all compound drawables stops a recycled holder from keeping the VIP icon of
            // an earlier row.
            holder.name.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

        // A null format falls back to an empty pattern, which yields an empty string, so no span
        // is applied.
        String inRecruit = String.format(jobCountFormat != null ? jobCountFormat : "", current.getJobCount());
        SpannableString spannableString = new SpannableString(inRecruit);
        // Spans are applied only when the text is longer than 9 characters, which keeps the end
        // index (length - 5) above the start index 4. For example, a length of 12 styles
        // characters 4 to 6, and the end index 7 is exclusive.
        if (spannableString.length() > 9) {
            // highlight the job count inside the formatted text
            ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.parseColor("#00c192"));
            RelativeSizeSpan spanSize = new RelativeSizeSpan(1.1f);
            // Both spans cover the same range, from index 4 up to 5 characters before the end: the
            // first sets a fixed color and the second scales the text by 1.1.
            spannableString.setSpan(spanColor, 4, spannableString.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(spanSize, 4, spannableString.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.inRecruit.setText(spannableString);

        holder.employees.setText(current.getEmployees());
        holder.enterpriseType.setText(current.getEnterpriseType());
        holder.industry.setText(current.getEnterpriseIndustry());

        // Fast clicks on this view are ignored. Otherwise the current listener gets the bound
        // position, 0 and the enterprise URL.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView))
                return;
            if (listener != null) {
                listener.onProgress(position, 0, current.getUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        return enterprises.size();
    }

    static class NewestEnterpriseViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView logo;

        private final TextView name;
        private final TextView inRecruit;

        private final TextView employees;
        private final TextView enterpriseType;

        private final TextView industry;

        NewestEnterpriseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            logo = itemView.findViewById(ViewIds.iv_new_enterprise_show);
            name = itemView.findViewById(ViewIds.tv_enterprise_name);
            inRecruit = itemView.findViewById(ViewIds.tv_enterprise_in_recruit);
            employees = itemView.findViewById(ViewIds.tv_employees);
            enterpriseType = itemView.findViewById(ViewIds.tv_enterprise_type);
            industry = itemView.findViewById(ViewIds.tv_enterprise_industry);
        }
    }

    public void setEnterprises(List<NewestEnterprise> enterprises) {
        this.enterprises.clear();
        this.enterprises.addAll(enterprises);
        notifyDataSetChanged();
    }

    /**
     * A null format makes the count text empty; notifyDataSetChanged rebuilds every visible row
     * with the new format.
     */
    public void setJobCountFormat(String jobCountFormat) {
        this.jobCountFormat = jobCountFormat;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }
}
