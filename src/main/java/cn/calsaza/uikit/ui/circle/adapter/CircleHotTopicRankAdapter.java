/*
 * Shows the top three topics in a ranking, or a single "no data" row when the list is empty. A
 * view type of -1 marks that placeholder, and the create and bind steps both check it. Each ranked
 * row gets a rank badge from its position, the title formatted through the topic_name resource,
 * and a hot count that is hidden when absent. setTopics clears the list and then appends, and a
 * tap sends the topic URL to the listener.
 */
package cn.calsaza.uikit.ui.circle.adapter;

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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.CircleTopicResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

public class CircleHotTopicRankAdapter extends RecyclerView.Adapter {

    private final List<CircleTopicResp> topics = new ArrayList<>();

    private OnProgressListener<String> listener;

    private final Context context;

    private String emptyText;

    public CircleHotTopicRankAdapter(final Context context) {
        this.context = context;
        this.emptyText = DrawableUtils.getString(context, StringResources.no_data);
    }

    /**
     * The first fill after empty needs a full refresh, because the placeholder row must be
     * replaced. Later additions are announced as a range that starts at the previous size: 2
     * existing topics plus 5 new ones give start 2 and count 5.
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

    /**
     * The clear and refresh run first, so passing null or an empty list shows the placeholder
     * instead of the old ranking.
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
        // The cap of 3 matches the three badges that setRank knows. For example, 0 topics give 1
        // placeholder row, 2 give 2 rows, and 8 give 3 rows.
        return topics.isEmpty() ? 1 : Math.min(3, topics.size());
    }

    @Override
    public int getItemViewType(int position) {
        // -1 reserves a separate holder type for the placeholder. Ranked rows use the default
        // type.
        return topics.isEmpty() ? -1 : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (-1 == viewType) {
            final View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_fill, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_hot_topic_rank, parent, false);
        return new HotTopicRankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // This uses the same test as onCreateViewHolder, so the cast below always matches the
        // holder that was built.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(emptyText);
            return;
        }
        final CircleTopicResp topic = topics.get(position);
        if (topic == null) {
            return;
        }
        final HotTopicRankViewHolder rankHolder = (HotTopicRankViewHolder) holder;
        // The position is passed as the rank, so index 0 gets the first-place badge.
        rankHolder.setRank(position);
        rankHolder.topicName.setText(DrawableUtils.getFormattedString(context, StringResources.topic_name, topic.getTitle()));
        // A null, empty or "0" hot count hides the view. Any other string, such as "12", is shown
        // as it is. Visibility is set in both branches because a recycled holder may carry the
        // state of another row.
        if (topic.getHotCount() == null || TextUtils.isEmpty(topic.getHotCount()) || "0".equals(topic.getHotCount())) {
            rankHolder.hotCount.setVisibility(View.GONE);
        } else {
            rankHolder.hotCount.setText(topic.getHotCount());
            rankHolder.hotCount.setVisibility(View.VISIBLE);
        }
        rankHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(rankHolder.root)) {
                return;
            }
            if (listener != null) {
                // The listener receives the position, 0 and the topic URL.
                listener.onProgress(position, 0, topic.getUrl());
            }
        });
    }

    static class HotTopicRankViewHolder extends RecyclerView.ViewHolder {

        private final View root;

        private final ImageView rankTag;

        private final TextView topicName;

        private final TextView hotCount;

        HotTopicRankViewHolder(@NonNull final View itemView) {
            super(itemView);
            root = itemView;
            rankTag = itemView.findViewById(ViewIds.iv_serial_tag);
            topicName = root.findViewById(ViewIds.tv_topic);
            hotCount = root.findViewById(ViewIds.tv_hot_count);
        }

        /**
         * Only ranks 0, 1 and 2 set an image, and any other rank leaves the badge unchanged.
         * getItemCount allows at most three rows, so only these ranks ever arrive.
         */
        void setRank(final int rank) {
            if (rank == 0) {
                rankTag.setImageResource(DrawableRes2.img_circle_topic_rank_first_tag);
            }
            if (rank == 1) {
                rankTag.setImageResource(DrawableRes2.img_circle_topic_rank_second_tag);
            }
            if (rank == 2) {
                rankTag.setImageResource(DrawableRes2.img_circle_topic_rank_third_tag);
            }
        }

    }

}
