/*
 * Shows recent job-seeker resumes in a RecyclerView. Each row shows a photo, name, expected
 * salary, sex, age, work years, education, and the expected position and location. Age, position
 * and location are each put through a one-argument format string. The formats come from resources
 * in the constructor and can be replaced together through setFormats. setResumes and setFormats
 * each rebind every row, and a row tap passes the position and the resume URL to the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.NewestResume;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewestResumeAdapter extends RecyclerView.Adapter<NewestResumeAdapter.NewestResumeViewHolder> {
    private final Context context;

    private OnProgressListener<String> listener;

    /**
     * The three format strings are applied at bind time and must each take one argument matching
     * the value passed to them below.
     */
    private String ageFormat;
    private String positionFormat;
    private String locationFormat;

    private final List<NewestResume> resumes = new ArrayList<>();

    public NewestResumeAdapter(Context context) {
        this.context = context;
        ageFormat = context.getString(StringResources.age);
        positionFormat = context.getString(StringResources.expect_position);
        locationFormat = context.getString(StringResources.expect_locatoin);
    }

    @NonNull
    @Override
    public NewestResumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_job_newest_resume, parent, false);
        return new NewestResumeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull NewestResumeViewHolder holder, int position) {
        NewestResume current = resumes.get(position);
        if (current == null)
            return;

        // The photo loads without a size hint, with the shared placeholder image and the same
        // corner arguments as the other home lists.
        GlideLoader.loadUrl(context, current.getResumeShowUrl(), 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.photo);

        holder.name.setText(current.getName());
        holder.salary.setText(current.getExpectSalary());
        holder.sex.setText(current.getSex());

        // A null format is replaced by an empty pattern, so that field shows as empty text rather
        // than failing.
        holder.age.setText(String.format(ageFormat != null ? ageFormat : "", current.getAge()));
        holder.workYears.setText(current.getWorkYears());
        holder.education.setText(current.getEducation());
        // Position and location are formatted the same way: each getter's value fills the single
        // placeholder of its own format.
        holder.expectPosition.setText(String.format(positionFormat != null ? positionFormat : "", current.getExpectPosition()));
        holder.expectLocation.setText(String.format(locationFormat != null ? locationFormat : "", current.getExpectLocation()));

        // The fast-click check drops rapid repeat taps. The listener, read at tap time, gets the
        // bound position, 0 and the resume URL.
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
        return resumes.size();
    }

    static class NewestResumeViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView photo;

        private final TextView name;
        private final TextView salary;

        private final TextView sex;
        private final TextView age;

        private final TextView workYears;
        private final TextView education;

        private final TextView expectPosition;
        private final TextView expectLocation;

        NewestResumeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            photo = itemView.findViewById(ViewIds.iv_resume_show);
            name = itemView.findViewById(ViewIds.tv_name);
            salary = itemView.findViewById(ViewIds.tv_salary_requirement);
            sex = itemView.findViewById(ViewIds.tv_sex);
            age = itemView.findViewById(ViewIds.tv_age);
            workYears = itemView.findViewById(ViewIds.tv_work_years);
            education = itemView.findViewById(ViewIds.tv_education);
            expectPosition = itemView.findViewById(ViewIds.tv_expect_position);
            expectLocation = itemView.findViewById(ViewIds.tv_expect_location);
        }
    }

    /**
     * The argument must be non-null. Its items are copied, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setResumes(List<NewestResume> resumes) {
        this.resumes.clear();
        this.resumes.addAll(resumes);
        notifyDataSetChanged();
    }

    /**
     * All three formats are replaced together; any that is null makes its field blank on the
     * rebind that follows.
     */
    public void setFormats(String ageFormat, String positionFormat, String locationFormat) {
        this.ageFormat = ageFormat;
        this.positionFormat = positionFormat;
        this.locationFormat = locationFormat;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }
}
