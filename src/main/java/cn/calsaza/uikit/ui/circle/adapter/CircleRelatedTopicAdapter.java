/*
 * Lists every related topic, with no cap, each with a small rounded cover, a title from the
 * related_topic_name format, and a participation count from the topic_involved_count format. A
 * single "no data" row is shown while the list is empty. setTopics replaces the contents, and the
 * public appendTopics lets callers add further pages. getItemViewType returns -1 for the
 * placeholder and the position itself for each topic, and the create and bind steps use that to
 * choose their holder.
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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.CircleRelatedTopicResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CircleRelatedTopicAdapter extends RecyclerView.Adapter {

    private final List<CircleRelatedTopicResp> topics = new ArrayList<>();

    private OnProgressListener<String> listener;

    private final Context context;

    private String emptyText;

    /**
     * A format string for the participation count, read once in the constructor and filled for
     * each row.
     */
    private String countFormat;

    public CircleRelatedTopicAdapter(final Context context) {
        this.context = context;
        this.emptyText = DrawableUtils.getString(context, StringResources.no_data);
        this.countFormat = DrawableUtils.getString(context, StringResources.topic_involved_count);
    }

    /**
     * It is public, so later pages can be added without a reset. Going from empty to filled uses a
     * full refresh, which removes the placeholder. Otherwise the new rows are inserted at the old
     * size: 10 existing and 10 new give start 10 and count 10.
     */
    public void appendTopics(final List<CircleRelatedTopicResp> topics) {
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

    /**
     * The clear and refresh run first, so null or an empty list leaves only the placeholder.
     */
    public void setTopics(final List<CircleRelatedTopicResp> topics) {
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
        // For example, 0 topics give 1 placeholder row and 25 topics give 25 rows.
        return topics.isEmpty() ? 1 :topics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each topic row its own view type, so a holder is only
        // reused at the same position. Positions are never negative, so they cannot be confused
        // with the -1 placeholder.
        return topics.isEmpty() ? -1 : position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (-1 == viewType) {
            final View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_fill, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_cirlce_related_topic, parent, false);
        return new RelatedTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // This uses the same -1 test as creation, so the placeholder holder is never cast to
        // RelatedTopicViewHolder.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(emptyText);
            return;
        }
        final CircleRelatedTopicResp topic = topics.get(position);
        if (topic == null) {
            return;
        }
        final RelatedTopicViewHolder topicHolder = (RelatedTopicViewHolder) holder;
        GlideLoader.loadUrlWithSize(context, topic.getCover(), 53, 53, 5, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, topicHolder.cover);
        topicHolder.name.setText(DrawableUtils.getFormattedString(context, StringResources.related_topic_name, topic.getTitle()));
        // The participation count is placed into countFormat with String.format, so the format
        // must have exactly one placeholder that fits the value's type.
        topicHolder.involvedCount.setText(String.format(countFormat, topic.getInvolvedCount()));
        topicHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(topicHolder.root)) {
                return;
            }
            if (listener != null) {
                // The listener receives the position, 0 and the topic URL.
                listener.onProgress(position, 0, topic.getUrl());
            }
        });
    }

    static class RelatedTopicViewHolder extends RecyclerView.ViewHolder {

        private final View root;

        private final ImageView cover;

        private final TextView name;

        private final TextView involvedCount;

        RelatedTopicViewHolder(@NonNull final View itemView) {
            super(itemView);
            root = itemView;
            cover = root.findViewById(ViewIds.iv_cover);
            name = root.findViewById(ViewIds.tv_name);
            involvedCount = root.findViewById(ViewIds.tv_involved_count);
        }

    }

}
