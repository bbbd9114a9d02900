/*
 * Lists posts in two layouts that alternate by position, or a single no-data row when the list is
 * empty. The discussion and no-data texts come from string resources and can be replaced from
 * server site config. A row click reports the post's link to an OnProgressListener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.PostDetailResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表适配器
 */
public class HomeCPostAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Format string that receives the reply count as its one argument; replaced by
     * applySiteConfig.
     */
    private String discussionFormat;
    private String noDataText;

    private OnProgressListener<String> listener;

    /**
     * An empty list is shown as one placeholder row, not zero rows.
     */
    private List<PostDetailResp> posts = new ArrayList<>();

    public HomeCPostAdapter(Context context) {
        this.context = context;
        this.discussionFormat = context.getString(StringResources.number_of_discussion);
        this.noDataText = context.getString(StringResources.no_data);
    }

    public void addPosts(List<PostDetailResp> posts) {

        // Null or empty input changes nothing, so the placeholder stays if the list was empty.
        if (posts == null || posts.isEmpty()) {
            return;
        }
        // 最开始直接插入
        if (this.posts.isEmpty()) {
            this.posts.addAll(posts);

            // A full reset is used because the single no-data row is being replaced by real rows,
            // which a range insert would not describe.
            notifyDataSetChanged();
        } else {
            this.posts.addAll(posts);
            // Example: 10 existing posts plus 5 new ones announce an insert at position 10 with a
            // count of 5.
            notifyItemRangeInserted(this.posts.size() - posts.size(), posts.size());
        }
    }

    public void setPosts(List<PostDetailResp> posts) {
        // Clearing announces the drop back to the placeholder row before the new posts are added;
        // passing null or an empty list leaves just that row.
        if (!this.posts.isEmpty()) {
            this.posts.clear();
            notifyDataSetChanged();
        }

        addPosts(posts);
    }

    public void applySiteConfig(@NonNull TextSiteConfigResp config) {
        this.discussionFormat = config.getTextCountOfParticipateDiscuss();
        this.noDataText = config.getTextNoData();
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.posts.isEmpty() ? 1 : this.posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with three posts: positions 0, 1 and 2 give types 1, 2 and 1, which choose the
        // blue, yellow and blue layouts.
        return this.posts.isEmpty() ? -1 : position % 2 == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (-1 == getItemViewType(position)) {
            // 没有数据
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }

        PostViewHolder viewHolder = (PostViewHolder) holder;
        PostDetailResp resp = this.posts.get(position);

        if (resp == null) return;

        viewHolder.titleView.setText(resp.getTitle());
        SpannableString spanString = new SpannableString(String.format(discussionFormat, resp.getReply()));
        // Enlarges only the first character of the formatted text, by a factor of 1.077.
        spanString.setSpan(new RelativeSizeSpan(1.077f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.replyView.setText(spanString);

        // 设置事件
        viewHolder.itemView.setOnClickListener(v -> {
            // Ignores rapid repeated taps on the same row.
            if (CommonUtil.isFastDoubleClick(viewHolder.itemView))
                return;

            if (listener != null) {
                // The position is the one captured at bind time; the second argument is always 0
                // and the post link goes in the third.
                listener.onProgress(position, 0, resp.getLink());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(
                viewType == 1 ? LayoutRes2.recycler_item_homec_post_blue : LayoutRes2.recycler_item_homec_post_yellow
                , parent, false);

        return new PostViewHolder(view);
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the base class field with the same view.
         */
        private final View itemView;
        private final TextView titleView;
        private final TextView replyView;

        PostViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            titleView = this.itemView.findViewById(ViewIds.tv_post_content);
            replyView = this.itemView.findViewById(ViewIds.tv_number_of_discussion);
        }

    }
}
