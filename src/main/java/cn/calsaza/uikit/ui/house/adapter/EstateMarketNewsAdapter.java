/*
 * Binds EstateMarketNews entries into text rows with a title, type, formatted read count, publish
 * date and rounded thumbnail. The read-count format comes from a string resource at construction
 * and can be replaced with setViewNumFormat, which redraws all rows. Taps send the bind-time
 * position, a fixed 0 and the entry's link to an OnProgressListener<String>.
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
import cn.calsaza.uikit.model.EstateMarketNews;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EstateMarketNewsAdapter extends RecyclerView.Adapter<EstateMarketNewsAdapter.EstateMarketNewsViewHolder> {

    private final List<EstateMarketNews> items = new ArrayList<>();
    private final Context context;
    /**
     * Format string that String.format applies to each entry's view count. It may be null, in
     * which case the count text is empty.
     */
    private String viewNumFormat;

    private OnProgressListener<String> listener;

    public EstateMarketNewsAdapter(Context context) {
        this.context = context;
        viewNumFormat = context.getString(StringResources.read_num);
    }

    @Override
    @NonNull
    public EstateMarketNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_estate_market_news_text, parent, false);
        return new EstateMarketNewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EstateMarketNewsViewHolder holder, int position) {
        EstateMarketNews currentItem = items.get(position);
        // A null entry stops binding, leaving every view and the click handler of the recycled
        // holder unchanged.
        if (currentItem == null) {
            return;
        }
        holder.titleView.setText(currentItem.getTitle());
        holder.typeView.setText(currentItem.getType());
        // A null format falls back to "", and String.format with an empty format ignores its
        // argument and returns "", so the count disappears. A format such as "%s" with a view
        // count of 12 gives "12".
        holder.viewNumView.setText(String.format(viewNumFormat == null ? "" : viewNumFormat, currentItem.getViewNum()));
        holder.publishDateView.setText(currentItem.getPublishDate());
        GlideLoader.loadUrlWithSize(
                context,
                currentItem.getNewsShowUrl(),
                114, 74,
                0, RoundedCornersTransformation.CornerType.ALL,
                22,
                DrawableRes2.img_holder_no_image,
                holder.imageView
        );
        // Fast repeat taps flagged by CommonUtil.isFastDoubleClick are dropped. The handler keeps
        // the position and entry from bind time and does nothing while no listener is set.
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
     * Replaces the owned list with a copy of data and redraws. data must not be null, because
     * addAll throws on null.
     */
    public void setItems(List<EstateMarketNews> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, so the new format also applies to rows already on screen.
     */
    public void setViewNumFormat(String viewNumFormat) {
        this.viewNumFormat = viewNumFormat;
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    static class EstateMarketNewsViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView titleView;
        private final TextView typeView;
        private final TextView viewNumView;
        private final TextView publishDateView;
        private final ImageView imageView;

        EstateMarketNewsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(ViewIds.tv_title);
            typeView = itemView.findViewById(ViewIds.tv_type);
            viewNumView = itemView.findViewById(ViewIds.tv_view_num);
            publishDateView = itemView.findViewById(ViewIds.tv_publish_date);
            imageView = itemView.findViewById(ViewIds.iv_info_show);
        }
    }
}
