/*
 * Lists topic posts in a RecyclerView, with a one-row placeholder when the list is empty. Each row
 * shows the topic title, author, dates, description, view and participant counts, and an optional
 * thumbnail. Data arrives through setItems or appendItems, and a tap on a row sends the topic URL
 * to the OnProgressListener with code 0. The two count labels are built from format strings loaded
 * once in the constructor.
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
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.CircleDynamicInfoResp;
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

public class CircleTopicDynamicAdapter extends RecyclerView.Adapter {
    private final List<CircleDynamicInfoResp> items = new ArrayList<>();
    private OnProgressListener<String> clickListener;

    private final Context context;
    private String emptyText;
    /**
     * Format patterns read from string resources; onBindViewHolder passes one count to each
     * through String.format, so each pattern needs a single specifier that accepts that count.
     */
    private String viewCountFormat;
    private String involvedCountFormat;

    public CircleTopicDynamicAdapter(Context context) {
        this.context = context;
        this.emptyText = DrawableUtils.getString(context, StringResources.no_data);
        this.viewCountFormat = DrawableUtils.getString(context, StringResources.topic_view_count);
        this.involvedCountFormat = DrawableUtils.getString(context, StringResources.topic_involved_count);
    }

    /**
     * Appends at the end and ignores null or empty input. The first batch replaces the placeholder
     * row, so it needs a full refresh, while later batches report a range insert; for example, 20
     * existing and 10 new inserts 10 rows at index 20.
     */
    public void appendItems(List<CircleDynamicInfoResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * Clears any current rows with a full refresh, then appends; null or an empty list leaves only
     * the placeholder.
     */
    public void setItems(List<CircleDynamicInfoResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    /**
     * Takes the placeholder text from site config and refreshes all rows so the placeholder shows
     * it.
     */
    public void updateNoDataText(TextSiteConfigResp textSiteConfig) {
        this.emptyText = textSiteConfig.getTextNoData();
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // One row remains when the list is empty, and it holds the placeholder.
        return items.isEmpty() ? 1 : items.size();
    }

    /**
     * Real rows get a type equal to their position; onCreateViewHolder treats any value other than
     * -1 as a topic row.
     */
    @Override
    public int getItemViewType(int position) {
        // -1 表示无数据占位
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        if (-1 == viewType) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(emptyText);
            return;
        }
        // A null post returns here and leaves the holder unbound.
        CircleDynamicInfoResp infoResp = items.get(position);
        if (infoResp == null) {
            return;
        }
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        topicViewHolder.titleView.setText(infoResp.getTopicTitle());
        // 头像
        GlideLoader.loadUrlSized(context, infoResp.getAvatar(),
                32f, 32f, 22, DrawableRes2.img_holder_avatar, topicViewHolder.avatarView);
        // 用户名
        topicViewHolder.usernameView.setText(infoResp.getUsername());
        // 发布日期
        topicViewHolder.publishDateView.setText(infoResp.getPublishDate());
        // 更新日期
        topicViewHolder.updateDateView.setText(infoResp.getPublishDate());
        // 说明
        topicViewHolder.contentView.setText(infoResp.getContent());
        // 查看数量
        topicViewHolder.viewCountView.setText(String.format(viewCountFormat, infoResp.getViewCount()));
        // 参与数量
        topicViewHolder.involvedCountView.setText(String.format(involvedCountFormat, infoResp.getTopicInvolvedCount()));
        // The thumbnail uses the video cover first, then the first image, and is hidden when there
        // is neither; both loads use the same 70 by 70 rounded request and placeholder.
        if (!TextUtils.isEmpty(infoResp.getVideoCover())) {
            GlideLoader.loadUrlWithSize(context, infoResp.getVideoCover(), 70, 70,
                    5f, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, topicViewHolder.coverView);
            topicViewHolder.coverView.setVisibility(View.VISIBLE);
        } else if (infoResp.getImages() != null && !infoResp.getImages().isEmpty()) {
            String cover = infoResp.getImages().get(0);
            GlideLoader.loadUrlWithSize(context, cover, 70, 70, 5f,
                    RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, topicViewHolder.coverView);
            topicViewHolder.coverView.setVisibility(View.VISIBLE);
        } else {
            topicViewHolder.coverView.setVisibility(View.GONE);
        }
        // Fast repeated taps are ignored. The position reported is the one captured at this bind,
        // not read at click time, and the data is the topic URL.
        topicViewHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(topicViewHolder.root)) {
                return;
            }
            if (clickListener != null) {
                clickListener.onProgress(position, 0, infoResp.getTopicUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View emptyView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_fill, parent, false);
            return new NoDataHolder(emptyView);
        }
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_topic, parent, false);
        return new TopicViewHolder(itemView);
    }

    /**
     * Looks up the row's views once; root is the item view and receives the row click.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView titleView;
        private final ImageView avatarView;
        private final ImageView coverView;
        private final TextView usernameView;
        private final TextView publishDateView;
        private final TextView contentView;
        private final TextView viewCountView;
        private final TextView involvedCountView;
        private final TextView updateDateView;

        TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(ViewIds.tv_topic);
            this.root = itemView;
            this.avatarView = root.findViewById(ViewIds.iv_avatar);
            this.coverView = root.findViewById(ViewIds.iv_topic_cover);
            this.usernameView = root.findViewById(ViewIds.tv_username);
            this.publishDateView = root.findViewById(ViewIds.tv_publish_date);
            this.contentView = root.findViewById(ViewIds.tv_content);
            this.viewCountView = root.findViewById(ViewIds.tv_view_count);
            this.involvedCountView = root.findViewById(ViewIds.tv_involved_count);
            this.updateDateView = root.findViewById(ViewIds.tv_update_date);
        }
    }
}
