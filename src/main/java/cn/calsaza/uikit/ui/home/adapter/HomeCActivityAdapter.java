/*
 * Binds CityActivityResp entries to cards that show a title, a cover image with rounded top
 * corners and a formatted start time, and reports taps through an OnProgressListener carrying the
 * entry's link. While the list is empty the adapter reports a single item of view type -1, which
 * onCreateViewHolder and onBindViewHolder both recognise so that a NoDataHolder with the no-data
 * text is shown instead. setActivities replaces the list and appendActivities adds to it, and both
 * end in notify calls so the RecyclerView stays in step with mActivities. The display texts start
 * from string resources and can be swapped later through updateTexts.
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
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.CityActivityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeCActivityAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation, resource lookup, dp-to-px conversion and image loading.
     */
    private final Context context;
    /**
     * Backing list; while it is empty the adapter shows exactly one placeholder row.
     */
    private final List<CityActivityResp> mActivities = new ArrayList<>();

    /**
     * Format string with one placeholder that is filled with the activity's year-date; it starts
     * from a resource and updateTexts replaces it.
     */
    private String mTimeFormat;
    private OnProgressListener<String> listener;
    private String mNoDataText;

    public HomeCActivityAdapter(Context context) {
        this.context = context;
        mTimeFormat = context.getString(StringResources.homec_time_start);
        mNoDataText = context.getString(StringResources.no_data);
    }

    /**
     * A null or empty list is ignored. If the list was empty, position 0 held the placeholder row,
     * so a full refresh is needed instead of an insertion; otherwise the insertion starts at the
     * old size, e.g. 5 existing plus 3 new gives notifyItemRangeInserted(5, 3).
     */
    public void appendActivities(List<CityActivityResp> articleList) {
        if (articleList == null || articleList.isEmpty()) {
            return;
        }

        if (mActivities.isEmpty()) {
            mActivities.addAll(articleList);
            notifyDataSetChanged();
        } else {
            mActivities.addAll(articleList);
            notifyItemRangeInserted(mActivities.size() - articleList.size(), articleList.size());
        }
    }

    /**
     * Clearing and notifying first resets every position before the append; a null or empty
     * argument leaves only the placeholder row.
     */
    public void setActivities(List<CityActivityResp> articleList) {
        if (!mActivities.isEmpty()) {
            mActivities.clear();
            notifyDataSetChanged();
        }
        appendActivities(articleList);
    }

    /**
     * A full refresh is needed because the placeholder and every start-time label are built from
     * these two strings.
     */
    public void updateTexts(@NonNull TextSiteConfigResp textSiteConfigResp) {
        mNoDataText = textSiteConfigResp.getTextNoData();
        mTimeFormat = textSiteConfigResp.getTextTimeOfStart();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    /**
     * Returns -1 only for the empty case; otherwise the base adapter's default type is used for
     * every row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mActivities.isEmpty()) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Returns one row for the placeholder when there is no data.
        if (mActivities.isEmpty()) {
            return 1;
        }
        return mActivities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) viewHolder).noDataView.setText(mNoDataText);
            return;
        }
        // Reached only when the list is non-empty, so the position indexes a real entry.
        CityActivityResp activity = mActivities.get(position);
        if (activity == null) {
            return;
        }

        ActivityHolder holder = (ActivityHolder) viewHolder;

        // 最后一个重叠最上层
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) holder.root.getLayoutParams();
        // The margin is reset on every bind because holders are recycled between positions; for
        // example, in a list of 4 items, positions 0 to 2 get -20dp and position 3 gets 0.
        marginLayoutParams.setMarginEnd(DensityUtil.dp2px(context, position == getItemCount() - 1 ? 0f : -20f));
        holder.root.setLayoutParams(marginLayoutParams);

        holder.name.setText(activity.getTitle());
        GlideLoader.loadUrlWithSize(context, activity.getActivityImgUrl(), 160, 93,
                5f, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.shape_holder_rect, holder.cover);
        // mTimeFormat must take exactly one argument, or String.format will misformat or throw.
        holder.startTime.setText(String.format(mTimeFormat, activity.getActivityYearDate()));

        // The listener gets the position captured at bind time, 0, and the activity link; repeated
        // fast taps on the row are dropped.
        viewHolder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.root)) return;
            if (listener != null) {
                listener.onProgress(position, 0, activity.getLink());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The -1 type comes from getItemViewType and is used only when there is no data.
        if (viewType == -1) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, viewGroup, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(
                LayoutRes2.recycler_item_homec_activity, viewGroup, false);
        return new ActivityHolder(view);
    }

    /**
     * root is the item view itself, whose margins onBindViewHolder changes.
     */
    static class ActivityHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView cover;
        private final TextView  name;
        private final TextView  startTime;

        ActivityHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.cover = itemView.findViewById(ViewIds.iv_cover);
            this.name = root.findViewById(ViewIds.tv_name);
            this.startTime = root.findViewById(ViewIds.tv_start_time);
        }
    }
}
