/*
 * Shows career news entries in a RecyclerView, one inflated row per entry with a cover image,
 * title, type, publish date and view count. Callers fill it through replaceNews, which swaps the
 * whole backing list and redraws every row, and register a click callback through setListener.
 * onBindViewHolder reads the entry at the bound position and wires a click handler that hands that
 * position and the entry's url to the listener. The listener can be set before or after data
 * arrives, because the click handler reads the field only when a tap happens.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.CareerNews;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CareerNewsAdapter extends RecyclerView.Adapter<CareerNewsAdapter.CareerNewsViewHolder> {
    /**
     * Backing list for getItemCount and binding; it is owned by the adapter and only changed
     * through replaceNews.
     */
    private final List<CareerNews> newsList = new ArrayList<>();
    private final Context context;
    /**
     * Null until setListener is called; taps are ignored while it stays null.
     */
    private OnProgressListener<String> listener;

    public CareerNewsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CareerNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_career_news, parent, false);
        return new CareerNewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CareerNewsViewHolder holder, int position) {
        final int index = position;
        // A null entry returns before any view is touched.
        final CareerNews news = newsList.get(index);
        if (news == null) {
            return;
        }
        // Rows without a cover url hide the image so the text can take its space. Both branches
        // set visibility explicitly because holders are reused across rows and would otherwise
        // keep the previous row's state.
        if (TextUtils.isEmpty(news.getNewsShowUrl())) {
            holder.coverImage.setVisibility(View.GONE);
        } else {
            GlideLoader.loadUrl(context, news.getNewsShowUrl(), 2.0F, RoundedCornersTransformation.CornerType.ALL, 22,
                    DrawableRes2.img_holder_no_image, holder.coverImage);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(news.getTitle());
        holder.typeView.setText(news.getType());
        if (TextUtils.isEmpty(news.getPublishDate())) {
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            // Keeps only the text before the first space, so a value with a trailing time part
            // shows just its leading part. A value with no space is shown whole.
            holder.dateView.setText(news.getPublishDate().split(" ")[0]);
        }
        holder.viewNumView.setText(String.valueOf(news.getViewNum()));
        holder.rootView.setOnClickListener(v -> {
            // Taps that CommonUtil reports as a fast repeat are dropped, so one quick double tap
            // does not fire the listener twice.
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (listener != null) {
                // Reports the position captured at bind time, 0 as the second argument, and the
                // entry's url as the payload.
                listener.onProgress(index, 0, news.getUrl());
            }
        });
    }

    /**
     * Replaces all entries at once. The argument must be non-null because addAll reads it, and its
     * elements are copied into the adapter's own list.
     */
    public void replaceNews(List<CareerNews> list) {
        newsList.clear();
        newsList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    static class CareerNewsViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView coverImage;
        private final TextView titleView;
        private final TextView typeView;
        private final TextView dateView;
        private final TextView viewNumView;

        /**
         * Looks up each child view once so that binding only has to set values.
         */
        CareerNewsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = rootView.findViewById(ViewIds.iv_news_show);
            titleView = rootView.findViewById(ViewIds.tv_title);
            typeView = rootView.findViewById(ViewIds.tv_news_type);
            dateView = rootView.findViewById(ViewIds.tv_news_publish_date);
            viewNumView = rootView.findViewById(ViewIds.tv_news_view_num);
        }
    }
}
