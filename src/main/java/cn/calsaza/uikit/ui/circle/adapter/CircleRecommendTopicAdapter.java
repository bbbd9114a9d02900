/*
 * Shows up to three recommended topics as a row of cover images. The last visible item is drawn as
 * a "more" entry, which shows only its own topic's cover. The other items show a cover and a
 * formatted title. There is no placeholder here, so an empty list gives no rows. The cover size is
 * worked out once, in the constructor, from the screen width.
 */
package cn.calsaza.uikit.ui.circle.adapter;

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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.CircleTopicResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CircleRecommendTopicAdapter extends RecyclerView.Adapter {

    private final List<CircleTopicResp> topics = new ArrayList<>();

    private final Context context;
    private OnProgressListener<String> listener;
    /**
     * Cover width in pixels, set once from the screen width when the adapter is built.
     */
    private int coverWidth;
    private int coverHeight;

    public CircleRecommendTopicAdapter(final Context context) {
        this.context = context;
        // Each cover gets a third of the screen width minus 45dp. For example, a 1080px screen at
        // a density of 3 loses 135px, giving (1080 - 135) / 3 = 315px.
        coverWidth = (int)((BaseActivity.screenWidth - DensityUtil.dpToPx(context, 45)) / 3F);
        // 105dp is 315px at a density of 3, so the covers in that example are square.
        coverHeight = DensityUtil.dpToPx(context, 105);
    }

    /**
     * A full refresh is used when the list was empty. Otherwise the new range is inserted at the
     * old size, for example 1 existing and 2 new topics give start 1 and count 2. Null or empty
     * input does nothing.
     */
    private void appendTopics(final List<CircleTopicResp> topics) {
        if (topics == null || topics.isEmpty()) {
            return;
        }
        if (this.topics.isEmpty()) {
            this.topics.addAll(topics);
            notifyDataSetChanged();
        } else {
            this.topics.addAll(topics);
            notifyItemRangeInserted(this.topics.size() - topics.size(), topics.size());
        }
    }

    @NonNull
    @Override
    public RecommendTopicViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_home_topic, parent, false);
        return new RecommendTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        onBindViewHolder((RecommendTopicViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull final RecommendTopicViewHolder holder, final int position) {
        final CircleTopicResp topic = topics.get(position);
        if (topic == null) {
            return;
        }
        // The click handler is attached before the branch, so the "more" entry also sends its own
        // topic's URL, with position and 0, to the listener.
        holder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.root)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, topic.getUrl());
            }
        });
        // The last item is shown as the "more" entry
        if (position == getItemCount() - 1) {
            // Both layouts are toggled on every bind because a holder that was "more" may be
            // reused as a plain topic, or the reverse.
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.topicLayout.setVisibility(View.GONE);
            GlideLoader.loadUrlPx(context, topic.getCover(), coverWidth, coverHeight, 10, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.moreCover);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
            holder.topicLayout.setVisibility(View.VISIBLE);
            GlideLoader.loadUrlPx(context, topic.getCover(), coverWidth, coverHeight, 10, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.cover);
            holder.title.setText(DrawableUtils.getFormattedString(context, StringResources.topic_name, topic.getTitle()));
        }
    }

    /**
     * The clear and refresh happen only when there was data, and appendTopics then ignores null or
     * empty input. The result is zero rows in that case.
     */
    public void setTopics(final List<CircleTopicResp> topics) {
        if (!this.topics.isEmpty()) {
            this.topics.clear();
            notifyDataSetChanged();
        }
        appendTopics(topics);
    }

    public void setListener(final OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, 0 topics give 0 rows, 2 give 2 rows, and 6 give 3 rows.
        return Math.min(3, topics.size());
    }

    static class RecommendTopicViewHolder extends RecyclerView.ViewHolder {

        private final View root;

        private final ImageView cover;

        private final TextView title;

        private final ViewGroup topicLayout;

        private final ImageView moreCover;

        private final ViewGroup moreLayout;

        RecommendTopicViewHolder(@NonNull final View itemView) {
            super(itemView);
            root = itemView;
            cover = root.findViewById(ViewIds.iv_cover);
            title = root.findViewById(ViewIds.tv_topic_name);
            topicLayout = root.findViewById(ViewIds.layout_topic);
            moreCover = root.findViewById(ViewIds.iv_cover_more);
            moreLayout = root.findViewById(ViewIds.layout_more);
        }

    }

}
