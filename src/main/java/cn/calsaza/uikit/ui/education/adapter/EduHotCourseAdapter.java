/*
 * Lists hot education courses in a RecyclerView and shows a single placeholder row when there are
 * none. The placeholder text, the price suffix and the sign-up count format start as string
 * resources, and setTextConfig can replace them and rebind every row. Data arrives through
 * setCourses or appendCourses. getItemViewType marks the empty state with -1, onCreateViewHolder
 * inflates the placeholder or course layout from that type, and onBindViewHolder fills the
 * matching holder. Tapping a course row sends its position and URL to the listener.
 */
package cn.calsaza.uikit.ui.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.EduHotCourseResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EduHotCourseAdapter extends RecyclerView.Adapter {

    private final List<EduHotCourseResp> courses = new ArrayList<>();
    private Context context;
    private String noDataText;
    private String qiText;
    /**
     * Format string that receives the sale value as a string argument in onBindViewHolder.
     */
    private String signCountFormat;
    /**
     * Currency short name placed before the price suffix; it becomes "元" when AppInfoUtils returns
     * no Currency, and setTextConfig never changes it.
     */
    private String currencyName;

    private OnProgressListener<String> clickListener;

    public EduHotCourseAdapter(Context context) {
        this.context = context;
        this.noDataText = context.getString(StringResources.no_data);
        this.qiText = context.getString(StringResources.qi);
        this.signCountFormat = context.getString(StringResources.count_of_person_sign);
        Currency currencyRealm = AppInfoUtils.getCurrency(context);
        this.currencyName = null == currencyRealm ? "元" : currencyRealm.getShortName();
    }

    /**
     * With an empty list the whole adapter is refreshed, which also swaps out the placeholder row.
     * Otherwise only the appended range is announced, starting at the old size. Null or empty
     * input is ignored.
     */
    public void appendCourses(List<EduHotCourseResp> courses) {
        if (null == courses || courses.isEmpty()) {
            return;
        }
        if (this.courses.isEmpty()) {
            this.courses.addAll(courses);
            notifyDataSetChanged();
        } else {
            this.courses.addAll(courses);
            notifyItemRangeInserted(this.courses.size() - courses.size(), courses.size());
        }
    }

    /**
     * The clear is announced before appending. Passing null or an empty list leaves only the
     * placeholder row.
     */
    public void setCourses(List<EduHotCourseResp> courses) {
        if (!this.courses.isEmpty()) {
            this.courses.clear();
            notifyDataSetChanged();
        }
        appendCourses(courses);
    }

    /**
     * Replaces all three strings and rebinds every row, the placeholder included; the values from
     * the response are used as given.
     */
    public void setTextConfig(@NonNull TextSiteConfigResp textResp) {
        this.noDataText = textResp.getTextNoData();
        this.qiText = textResp.getTextQi();
        this.signCountFormat = textResp.getTextCountOfPersonSign();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, so the placeholder row is shown.
        return courses.isEmpty() ? 1 : courses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder. Any other type is the position itself, so every position has
        // its own type, holders are not shared between positions, and onCreateViewHolder treats
        // every type other than -1 as a course row.
        return courses.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder is bound from the current noDataText, which is why setTextConfig
        // refreshes the whole adapter.
        if (-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        EduHotCourseResp course = courses.get(position);
        if (null == course) {
            return;
        }
        CourseHolder courseHolder = (CourseHolder) holder;
        // Loads the cover at a fixed 130 by 101 with all corners rounded, using the no-image
        // drawable as the placeholder.
        GlideLoader.loadUrlWithSize(context, course.getCover(), 130, 101,
                8.0F, RoundedCornersTransformation.CornerType.ALL, 22,
                DrawableRes2.img_holder_no_image, courseHolder.cover);
        courseHolder.title.setText(course.getTitle());
        courseHolder.recTag.setVisibility(course.isRecommend() ? View.VISIBLE : View.GONE);
        courseHolder.flag.setText(course.getFlag());
        courseHolder.price.setText(course.getPrice());
        // append adds to whatever text is already there, so any editable text left by an earlier
        // bind is cleared first; without this the suffix would repeat on every rebind. On the
        // first bind getEditableText is null and there is nothing to clear.
        if (null != courseHolder.qi.getEditableText()) {
            courseHolder.qi.getEditableText().clear();
        }
        courseHolder.qi.append(currencyName + qiText);
        // A sale of null, empty or "0" hides the count. A sale such as "12" shows the format
        // filled with "12".
        if (TextUtils.isEmpty(course.getSale()) || "0".equals(course.getSale())) {
            courseHolder.signCount.setVisibility(View.GONE);
        } else {
            courseHolder.signCount.setVisibility(View.VISIBLE);
            courseHolder.signCount.setText(String.format(signCountFormat, course.getSale()));
        }
        courseHolder.organizationName.setText(course.getStoreName());
        courseHolder.address.setText(course.getUserAddress());

        // A click is dropped when CommonUtil.isFastDoubleClick returns true for the row; otherwise
        // the listener gets the position bound here, 0 and the course URL.
        courseHolder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(courseHolder.itemView)) return;
            if (null != clickListener) {
                clickListener.onProgress(position, 0, course.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View itemView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(itemView);
        }
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_edu_hot_course, parent, false);
        return new CourseHolder(itemView);
    }

    static class CourseHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView cover;
        private final ImageView recTag;
        private final TextView title;
        private final TextView flag;
        private final TextView price;
        private final TextView qi;
        private final TextView signCount;
        private final TextView organizationName;
        private final TextView address;

        CourseHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.cover = itemView.findViewById(ViewIds.iv_cover);
            this.recTag = itemView.findViewById(ViewIds.iv_rec_tag);
            this.title = itemView.findViewById(ViewIds.tv_title);
            this.flag = itemView.findViewById(ViewIds.tv_flag);
            this.price = itemView.findViewById(ViewIds.tv_price);
            this.qi = itemView.findViewById(ViewIds.tv_qi);
            this.signCount = itemView.findViewById(ViewIds.tv_sign_count);
            this.organizationName = itemView.findViewById(ViewIds.tv_organization_name);
            this.address = itemView.findViewById(ViewIds.tv_address);
        }
    }

}
