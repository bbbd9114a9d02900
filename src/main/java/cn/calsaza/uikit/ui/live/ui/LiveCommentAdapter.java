/*
 * Feeds live chat comments to a RecyclerView in one of two layouts, chosen once at construction.
 * viewType 0 shows avatar, user name and content; any other value shows one line with the name
 * coloured in front of the content. Comments are kept twice, in an index-keyed SparseArray and in
 * the list the RecyclerView reads. addComment appends to both, while insertComment stores by index
 * and rebuilds the list from the stored keys in ascending order. Every change calls
 * notifyDataSetChanged, so the whole list is rebound.
 */
package cn.calsaza.uikit.ui.live.ui;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.span.PriceSpanBuilder;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.uikit.ui.live.model.LiveComment;
import cn.calsaza.uikit.ui.widget.FaceTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same value is returned for every row, so all rows share one layout and one holder type.
     */
    private int viewType = 0;
    private List<LiveComment> comments = new ArrayList<>();
    /**
     * Keyed by list position and kept in step with comments, so insertComment can replace one entry
     * and rebuild the list.
     */
    private final SparseArray<LiveComment> commentsByIndex = new SparseArray<>();

    private final Context context;

    public LiveCommentAdapter(Context context, int viewType) {
        // Keeping the application context means the adapter holds no reference to an activity; it
        // serves inflation, Glide and colour lookups.
        this.context = context.getApplicationContext();
        this.viewType = viewType;
    }

    public void insertComment(int index, LiveComment comment) {
        commentsByIndex.put(index, comment);

        comments.clear();
        // For example, with keys 0, 1 and 2 stored, insertComment(1, c) replaces key 1 and the list
        // is rebuilt as entry 0, c, entry 2.
        for (int i = 0; i < commentsByIndex.size(); i++) {
            comments.add(commentsByIndex.valueAt(i));
        }
        notifyDataSetChanged();
    }

    public void addComment(LiveComment comment) {
        int count = comments.size();
        // The next key is the current list size, so with 3 comments the new one goes under key 3,
        // keeping keys in insertion order.
        commentsByIndex.put(count, comment);

        comments.add(comment);

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass commentsByIndex and
     * send no notification.
     */
    public List<LiveComment> getComments() {
        return comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (viewType == 0) {
            LiveComment liveComment = comments.get(position);
            // A null entry binds nothing to the row.
            if (liveComment == null) {
                return;
            }

            LiveCommentViewHolder liveCommentViewHolder = (LiveCommentViewHolder) holder;
            liveCommentViewHolder.contentText.setMixedText(liveComment.getContent());
            // Recycled holders need the name view's visibility reset explicitly; a missing or
            // empty name hides it.
            if (liveComment.getUserName() != null && !liveComment.getUserName().isEmpty()) {
                liveCommentViewHolder.usernameText.setVisibility(View.VISIBLE);
                liveCommentViewHolder.usernameText.setText(liveComment.getUserName());
            } else {
                liveCommentViewHolder.usernameText.setVisibility(View.GONE);
            }

            if (liveComment.getAvatarUrl() != null && !liveComment.getAvatarUrl().isEmpty()) {
                liveCommentViewHolder.avatarImage.setVisibility(View.VISIBLE);

                // The avatar is cropped to a circle, and the RESOURCE disk cache keeps the
                // transformed image, so a repeated avatar is not decoded and cropped again.
                Glide.with(context).load(liveComment.getAvatarUrl())
                        .apply(new RequestOptions().circleCrop())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(liveCommentViewHolder.avatarImage);
            } else {
                liveCommentViewHolder.avatarImage.setVisibility(View.GONE);
            }


        } else {
            LiveComment liveComment = comments.get(position);
            if (liveComment == null) {
                return;
            }

            VerticalCommentViewHolder verticalCommentViewHolder = (VerticalCommentViewHolder) holder;
            if (liveComment.getUserName() != null && !liveComment.getUserName().isEmpty()) {
                // Joins the name and content with a full-width colon. For example, name Ann and
                // content hi give "Ann：hi", and the first four characters are coloured.
                PriceSpanBuilder priceSpanBuilder = new PriceSpanBuilder(liveComment.getUserName() + "：" + liveComment.getContent());

                // The click listener does nothing, so the span's only visible effect is its
                // colour.
                priceSpanBuilder.addClickSpan(liveComment.getUserName() + "：", new OnUrlListener() {
                    @Override
                    public void onUrl(String url) {
                        //nothing happens
                    }
                }, new ForegroundColorSpan(context.getResources().getColor(ColorRes2.color_00a6f2)));

                verticalCommentViewHolder.contentText.setText(priceSpanBuilder);
            } else {
                // Without a name, the whole content is coloured the same way.
                PriceSpanBuilder priceSpanBuilder = new PriceSpanBuilder(liveComment.getContent());

                priceSpanBuilder.addClickSpan(liveComment.getContent(), new OnUrlListener() {
                    @Override
                    public void onUrl(String url) {
                        //nothing happens
                    }
                }, new ForegroundColorSpan(context.getResources().getColor(ColorRes2.color_00a6f2)));

                verticalCommentViewHolder.contentText.setText(priceSpanBuilder);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Checks the parameter, which always equals the field because getItemViewType returns the
        // field for every row.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_live_comment, parent, false);
            return new LiveCommentViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_vertical_live_comment, parent, false);
            return new VerticalCommentViewHolder(view);
        }
    }

    /**
     * Single-line holder for the vertical layout; the name and content share one TextView.
     */
    static class VerticalCommentViewHolder extends RecyclerView.ViewHolder {

        private final TextView contentText;

        VerticalCommentViewHolder(View itemView) {
            super(itemView);

            contentText = itemView.findViewById(ViewIds.tv_comment);
        }
    }

    /**
     * Holder for layout 0, caching the name, content and avatar views found once at inflation.
     */
    static class LiveCommentViewHolder extends RecyclerView.ViewHolder {

        private final TextView usernameText;
        private final FaceTextView contentText;
        private final ImageView avatarImage;

        LiveCommentViewHolder(View itemView) {
            super(itemView);

            usernameText = itemView.findViewById(ViewIds.tv_username);

            contentText = itemView.findViewById(ViewIds.tv_comment);

            avatarImage = itemView.findViewById(ViewIds.iv_avatar);
        }
    }
}
