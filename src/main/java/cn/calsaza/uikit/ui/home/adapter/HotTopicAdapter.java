/*
 * Lists hot topics as text rows, each marked with exactly one of three tags: recommended, hot or
 * normal. The tag depends on the topic's recommended flag and on whether its count is above a
 * threshold that the constructor or setData supplies. Tapping a topic's text passes its position
 * and URL to the click listener, with fast double taps dropped.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.TopicResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 热门话题适配器
 */
public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.TopicViewHolder> {

    private final List<TopicResp> items = new ArrayList<>();
    private final Context context;
    /**
     * Counts strictly above this value earn the hot tag; setData can replace it together with the
     * list.
     */
    private float topicCountThreshold;
    private OnProgressListener onItemClickListener;

    public HotTopicAdapter(Context context, float topicCountThreshold) {
        this.context = context;
        this.topicCountThreshold = topicCountThreshold;
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        final TopicResp item = items.get(position);
        if (item == null) {
            return;
        }

        holder.contentText.setText(item.getTitle());
        holder.contentText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.contentText)) {
                return;
            }

            if (onItemClickListener != null) {
                onItemClickListener.onProgress(position, 0, item.getUrl());
            }
        });
        // The recommended flag comes first: with a threshold of 100, a non-recommended topic with
        // count 150 gets the hot tag, but one with count exactly 100 gets the normal tag.
        if (item.isRec()) {
            holder.showRecTag();
        }else if (item.getTopicCount() > topicCountThreshold){
            holder.showHotTag();
        }else {
            holder.showNormalTag();
        }

    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_hot_topic, parent, false);
        return new TopicViewHolder(itemView);
    }

    /**
     * Replaces the whole list and the threshold, then rebinds every row so tags are chosen again
     * against the new threshold.
     */
    public void setData(List<TopicResp> items, float topicCountThreshold){
        this.items.clear();
        this.items.addAll(items);
        this.topicCountThreshold = topicCountThreshold;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> l) {
        this.onItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {

        private final TextView hotTagText;
        private final TextView recTagText;
        private final TextView normalTagText;
        private final TextView contentText;

        TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            this.hotTagText = itemView.findViewById(ViewIds.tv_hot_tag);
            this.recTagText = itemView.findViewById(ViewIds.tv_rec_tag);
            this.normalTagText = itemView.findViewById(ViewIds.tv_normal_tag);
            this.contentText = itemView.findViewById(ViewIds.tv_topic_content);
        }

        /**
         * Each show method sets all three tag views, so a recycled row never keeps a tag from its
         * previous topic.
         */
        void showHotTag() {
            this.recTagText.setVisibility(View.GONE);
            this.hotTagText.setVisibility(View.VISIBLE);
            this.normalTagText.setVisibility(View.GONE);
        }

        void showRecTag() {
            this.recTagText.setVisibility(View.VISIBLE);
            this.hotTagText.setVisibility(View.GONE);
            this.normalTagText.setVisibility(View.GONE);
        }

        void showNormalTag() {
            this.recTagText.setVisibility(View.GONE);
            this.hotTagText.setVisibility(View.GONE);
            this.normalTagText.setVisibility(View.VISIBLE);
        }
    }
}
