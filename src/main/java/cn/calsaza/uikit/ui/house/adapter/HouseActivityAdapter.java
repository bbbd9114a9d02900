/*
 * Binds HouseActivity entries into cards with a top-rounded image, a begin date, a title, a
 * formatted sign-up count and a sign caption. The count format and the caption come from string
 * resources at construction and can be replaced together by setLabels, which redraws all rows.
 * Taps report the bind-time position, a fixed 0 and the entry's link through an
 * OnProgressListener<String>.
 */
package cn.calsaza.uikit.ui.house.adapter;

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
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.HouseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HouseActivityAdapter extends RecyclerView.Adapter<HouseActivityAdapter.HouseActivityViewHolder> {

    private final List<HouseActivity> items = new ArrayList<>();

    private final Context context;

    /**
     * The format applied to the sign-up count, and the caption text. Either may be null; a null
     * format gives an empty count.
     */
    private String signNumFormat, signText;

    private OnProgressListener<String> listener;

    public HouseActivityAdapter(@NonNull Context context) {
        // The application context is kept for inflating rows and loading images, while the
        // captions are read from the context passed in.
        this.context = context.getApplicationContext();
        signNumFormat = context.getString(StringResources.activity_sign_num);
        signText = context.getString(StringResources.sign);
    }

    @Override
    @NonNull
    public HouseActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_house_activity, parent, false);
        return new HouseActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HouseActivityViewHolder holder, int position) {
        final HouseActivity currentItem = items.get(position);

        // A null entry ends binding, leaving the holder's views and click handler as they were.
        if (currentItem == null) {
            return;
        }

        // Only the top corners are rounded, and the rectangle placeholder shape is passed for the
        // image.
        GlideLoader.loadUrlWithSize(
                context,
                currentItem.getActivityImgUrl(),
                226, 126,
                8, RoundedCornersTransformation.CornerType.TOP,
                22,
                DrawableRes2.shape_holder_rect,
                holder.imageView
        );
        holder.startTimeView.setText(currentItem.getBeginDate());
        holder.titleView.setText(currentItem.getTitle());
        // A null format becomes "", and String.format("", n) returns "", so no count is shown.
        // With a format such as "%s" and a count of 30, the text is "30".
        holder.signNumView.setText(String.format(signNumFormat == null ? "" : signNumFormat, currentItem.getSignNum()));
        holder.signView.setText(signText);
        // Clicks that CommonUtil.isFastDoubleClick flags are ignored. The bind-time position and
        // entry are sent only while a listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, currentItem.getLink());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * data must not be null, since addAll throws on null. The owned list is cleared and refilled,
     * then all rows are redrawn.
     */
    public void setItems(List<HouseActivity> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setLabels(String activitySignFormat, String signText) {
        this.signNumFormat = activitySignFormat;
        this.signText = signText;
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    static class HouseActivityViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView imageView;
        private final TextView startTimeView;
        private final TextView titleView;
        private final TextView signNumView;
        private final TextView signView;

        HouseActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(ViewIds.iv_activity);
            startTimeView = itemView.findViewById(ViewIds.tv_start_time);
            titleView = itemView.findViewById(ViewIds.tv_title);
            signNumView = itemView.findViewById(ViewIds.tv_sign_num);
            signView = itemView.findViewById(ViewIds.tv_sign);
        }
    }

}
