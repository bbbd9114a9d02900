/*
 * Shows city activities in a RecyclerView, one row per activity with the organiser avatar, cover
 * image, date, title, sign-up count and a price or free label. The constructor reads the label
 * strings and the currency symbol once; setTexts can later override the labels and redraw every
 * row. replaceActivities swaps the whole data set. Each bound row gets a click handler that passes
 * its position and the activity's link to the listener registered with setListener.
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

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.CityActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CityActivityAdapter extends RecyclerView.Adapter<CityActivityAdapter.CityActivityViewHolder> {
    private final Context context;
    /**
     * Format string for the sign-up count, filled with getSignNum. It starts from a string
     * resource and can be replaced through setTexts.
     */
    private String signNumFormat;
    private String freeText;
    private final List<CityActivity> activityList = new ArrayList<>();
    /**
     * Fixed at construction, so a currency change made later is not picked up by this adapter.
     */
    private final String currencySymbol;
    private OnProgressListener<String> listener;

    public CityActivityAdapter(@NonNull Context context) {
        this.context = context;
        this.signNumFormat = context.getString(StringResources.activity_sign_num);
        this.freeText = context.getString(StringResources.for_free);
        final Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to the yuan sign when no currency is configured.
        this.currencySymbol = (currency == null) ? "¥" : currency.getSymbol();
    }

    @NonNull
    @Override
    public CityActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_city_activity, parent, false);
        return new CityActivityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CityActivityViewHolder holder, int position) {
        final int index = position;
        final CityActivity activity = activityList.get(index);
        if (activity == null) {
            return;
        }
        // Both the avatar and the cover are loaded on every bind, so a recycled row never keeps
        // the previous activity's pictures.
        GlideLoader.loadUrlSized(context, activity.getUserAvatarUrl(), 32.0F, 32.0F,
                20, DrawableRes2.img_holder_avatar, holder.avatarView);
        GlideLoader.loadUrlWithSize(context, activity.getActivityImgUrl(), 226, 126,
                8.0F, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.img_holder_no_image,
                holder.coverImage);
        holder.startTimeView.setText(activity.getActivityDate());
        holder.titleView.setText(activity.getTitle());
        // A null format becomes an empty string, so String.format yields an empty label instead of
        // throwing.
        holder.signNumView.setText(String.format(this.signNumFormat == null ? "" : this.signNumFormat,
                activity.getSignNum()));
        // Fee type 1 shows a price built from the currency symbol and the activity's price. Any
        // other value shows the free text.
        if (activity.getFeetype() == 1) {
            final String priceText = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price,
                    currencySymbol, activity.getPrice());
            holder.priceView.setText(priceText);
        } else {
            holder.priceView.setText(this.freeText);
        }
        holder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (listener != null) {
                // Reports the bound position, 0, and the activity's link as the payload.
                listener.onProgress(index, 0, activity.getLink());
            }
        });
    }

    /**
     * Swaps in a full new list and redraws all rows. The argument must be non-null because addAll
     * reads it.
     */
    public void replaceActivities(List<CityActivity> list) {
        activityList.clear();
        activityList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces both labels and rebinds every row so the new texts show at once. A null format
     * yields an empty count label because of the guard in onBindViewHolder.
     */
    public void setTexts(final String signNumFormat, final String freeText) {
        this.signNumFormat = signNumFormat;
        this.freeText = freeText;
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }

    static class CityActivityViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView coverImage;
        private final TextView startTimeView;
        private final ImageView avatarView;
        private final TextView titleView;
        private final TextView signNumView;
        private final TextView priceView;

        /**
         * Caches each child view once so that binding only sets values.
         */
        CityActivityViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = rootView.findViewById(ViewIds.iv_activity);
            startTimeView = rootView.findViewById(ViewIds.tv_start_time);
            avatarView = rootView.findViewById(ViewIds.iv_avatar);
            titleView = rootView.findViewById(ViewIds.tv_title);
            signNumView = rootView.findViewById(ViewIds.tv_sign_num);
            priceView = rootView.findViewById(ViewIds.tv_price);
        }
    }
}
