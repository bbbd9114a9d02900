/*
 * Shows at most six hot topics on the circle home screen, or a single "no data" row when there are
 * none. getItemViewType returns -1 for that empty state. onCreateViewHolder and onBindViewHolder
 * both test for -1 to choose between NoDataHolder and HotTopicViewHolder. setTopics clears the
 * list and then appends, and a topic row reports its URL to the listener when tapped. Each new
 * holder narrows its title once, after the first layout, so the hot tag still fits beside it.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.CircleTopicResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

public class CircleHomeHotTopicAdapter extends RecyclerView.Adapter {

    private final List<CircleTopicResp> topics = new ArrayList<>();

    private OnProgressListener<String> listener;

    private final Context context;

    private String emptyText;

    public CircleHomeHotTopicAdapter(final Context context) {
        this.context = context;
        this.emptyText = DrawableUtils.getString(context, StringResources.no_data);
    }

    /**
     * When the list was empty, the placeholder row must give way to real rows, so a full refresh
     * is used instead of a range insert. Otherwise the insert starts at the old size: 4 existing
     * topics and 3 new ones give start 4 and count 3. Null or empty input is ignored.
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
     * Clearing and refreshing first means that an empty or null argument still leaves the
     * placeholder showing, not the old topics.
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
        // For example, 0 topics give 1 row (the placeholder), 4 topics give 4 rows, and 10 topics
        // give 6 rows.
        return topics.isEmpty() ? 1 : Math.min(6, topics.size());
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder. Real topic rows keep the default type from super, so the two
        // kinds never share a holder.
        return topics.isEmpty() ? -1 : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (-1 == viewType) {
            final View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_fill, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_home_hot_topic, parent, false);
        return new HotTopicViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The row kind comes from getItemViewType, so this check always agrees with the holder
        // that onCreateViewHolder built.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(emptyText);
            return;
        }
        final CircleTopicResp topic = topics.get(position);
        if (topic == null) {
            return;
        }
        final HotTopicViewHolder topicHolder = (HotTopicViewHolder) holder;
        topicHolder.topicName.setText(DrawableUtils.getFormattedString(context, StringResources.topic_name, topic.getTitle()));
        topicHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(topicHolder.root)) {
                return;
            }
            if (listener != null) {
                // The listener gets the position, 0, and the topic's URL. It never gets the topic
                // object.
                listener.onProgress(position, 0, topic.getUrl());
            }
        });
    }

    static class HotTopicViewHolder extends RecyclerView.ViewHolder {

        private final View root;

        private final TextView topicName;

        private final ImageView hotTag;

        HotTopicViewHolder(final Context context, @NonNull final View itemView) {
            super(itemView);
            root = itemView;
            topicName = root.findViewById(ViewIds.tv_topic);
            hotTag = root.findViewById(ViewIds.iv_hot_tag);
            // Leave room for the hot tag once the item has been measured
            topicName.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final int textWidth = topicName.getMeasuredWidth();
                    final int itemWidth = root.getMeasuredWidth();
                    // The check uses 22dp. At a density of 3 that is 66px, so an item 300px wide
                    // with text 290px wide gets a maximum text width of 234px. Text that already
                    // fits, or a hidden hot tag, leaves the width unchanged.
                    if (hotTag.getVisibility() == View.VISIBLE && textWidth + DensityUtil.dpToPx(context, 22) > itemWidth) {
                        topicName.setMaxWidth(itemWidth - DensityUtil.dpToPx(context, 22));
                    }
                    // Removing itself on the first callback makes this a one-time adjustment,
                    // instead of one run on every layout pass of the window.
                    topicName.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

    }

}
