/*
 * Supplies rows to the post list's RecyclerView. It keeps an ordered list of PostInfo, picks a row
 * layout from each post's postType, and binds avatar, title, counts and media into the matching
 * holder. When the list is empty it reports a single placeholder row of type -1 showing
 * noDataText. Data arrives through setPosts (replace) or addPosts (append), and display strings
 * arrive through setTemplates; each of these notifies the RecyclerView. A row tap goes to
 * listener.onLinkClick with the post link, and a tap on the share count goes to
 * listener.onPostClick.
 */
package cn.calsaza.uikit.ui.postHome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.util.GlideUtil;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.model.PostInfo;
import cn.calsaza.uikit.ui.widget.MixedContentTextView;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PostDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null. Holds the rows in display order, and its size is the row count except when it is
     * empty.
     */
    private final List<PostInfo> posts;
    private final Context context;
    private OnPostClickListener listener;
    /**
     * These start from string resources in the constructor and can be replaced by setTemplates.
     * The read and image templates are passed to String.format, and a null template is formatted
     * as an empty string.
     */
    private String readNumTemplate;
    private String imgNumTemplate;
    private String noDataText;

    public PostDetailAdapter(Context context) {
        this.posts = new ArrayList<>();
        this.context = context;
        this.readNumTemplate = context.getString(StringResources.person_read_num);
        this.imgNumTemplate = context.getString(StringResources.img_num);
        this.noDataText = context.getString(StringResources.no_data);
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder can show. getItemViewType and
        // onBindViewHolder rely on that row being position 0 with type -1.
        if (posts.isEmpty()) {
            return 1;
        } else {
            return posts.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 无数据时显示占位视图
        if (posts.isEmpty()) {
            // -1 selects the placeholder layout in both onCreateViewHolder and onBindViewHolder. A
            // post whose postType is -1 would therefore be created and bound as a placeholder too.
            return -1;
        }
        PostInfo post = posts.get(position);
        // A null entry gets type 30, which onCreateViewHolder serves with the default text layout
        // and onBindViewHolder leaves unbound.
        return (post == null) ? 30 : post.postType();
    }

    public void addPosts(@NonNull List<PostInfo> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        // Going from empty to non-empty removes the placeholder row, so the row count is not
        // simply old plus new. A full refresh is used here instead of a range insert.
        if (posts.isEmpty()) {
            posts.addAll(list);
            notifyDataSetChanged();
            return;
        }
        posts.addAll(list);
        // The insert starts at the old size. For example, 10 existing posts plus 5 new gives a
        // size of 15, so rows 10 to 14 are inserted.
        notifyItemRangeInserted(posts.size() - list.size(), list.size());
    }

    public void setPosts(List<PostInfo> list) {
        // Clearing first sends addPosts down its empty-list branch. Notifying only when something
        // was removed avoids a redundant refresh, since an empty list already shows the
        // placeholder. A null or empty list leaves the adapter empty with the placeholder row.
        if (!posts.isEmpty()) {
            posts.clear();
            notifyDataSetChanged();
        }
        addPosts(list);
    }

    public void setTemplates(String template, String imgNumTemplate, String noData) {
        this.readNumTemplate = template;
        this.imgNumTemplate = imgNumTemplate;
        this.noDataText = noData;
        // Every bound row reads these strings, so all rows are rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder check must come before posts.get, which would throw on the empty list at
        // position 0.
        if (-1 == getItemViewType(position)) {
            NoDataHolder dataHolder = (NoDataHolder) holder;
            dataHolder.noDataView.setText(noDataText);
            return;
        }
        final PostInfo post = posts.get(position);
        if (post == null) {
            return;
        }

        // getItemViewType is computed again here and must match the type onCreateViewHolder used,
        // so each cast below receives its own holder class. Any type not listed falls to the text
        // holder in both methods.
        switch (getItemViewType(position)) {
            case 10:
                bindVideoPost((VideoViewHolder) holder, post);
                break;
            case 22:
                bindSingleImage((SingleImageViewHolder) holder, post);
                break;
            case 21:
                bindMultiImage((MultiImageViewHolder) holder, post);
                break;
            default:
                bindTextPost((TextViewHolder) holder, post);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Placeholder layout for the empty state. Its text is set in onBindViewHolder from
        // noDataText.
        if (-1 == viewType) {
            View itemView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(itemView);
        }
        View itemView;
        switch (viewType) {
            case 10: // 视频类型
                itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_post_video, parent, false);
                return new VideoViewHolder(itemView);
            case 22: // 单张图片
                itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_post_image_single, parent, false);
                return new SingleImageViewHolder(itemView);
            case 21: // 多张图片
                itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_post_image_multiple, parent, false);
                // The multi-image holder needs the context to build its nested grid and that
                // grid's adapter.
                return new MultiImageViewHolder(itemView, context);
            default: // 纯文本
                itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_post_info, parent, false);
                return new TextViewHolder(itemView);
        }
    }

    /**
     * Fills a row whose images go into a nested three-column grid. Listeners are set on every bind
     * so that a recycled holder acts on the post it now shows.
     */
    private void bindMultiImage(MultiImageViewHolder holder, PostInfo post) {
        // 用户头像
        GlideLoader.loadUrlSized(context, post.getAvatarUrl(),
                38.0f, 38.0f, 20,
                DrawableRes2.img_holder_avatar, holder.avatar);
        // 用户名
        holder.username.setText(post.getUsername());
        // 发布时间
        holder.publishDate.setText(post.getPublishDate1());
        // 标题（置顶标识）
        Drawable topTag = DrawableUtils.getDrawable(context, DrawableRes2.img_post_top_tag);
        // The top tag is drawn after the title only for posts marked top. Passing null otherwise
        // replaces any tag left on a recycled row.
        holder.title.setTextWithTrailingDrawable(post.getTitle(), !post.isTop() ? null : topTag);
        // 发布源
        holder.source.setText(post.getType());
        // 发布的IP地址
        holder.address.setText(post.getIpAddress());
        // 图片个数
        holder.imageAdapter.setCountTemplate(imgNumTemplate);
        // 图片
        String[] p = post.getImgGroup();
        // With no images the grid is hidden and its adapter keeps its old URLs, which stay unseen
        // while the grid is gone.
        if (null == p || p.length == 0) { // 防御
            holder.imageList.setVisibility(View.GONE);
        } else {
            holder.imageList.setVisibility(View.VISIBLE);
            // The nested adapter shows at most three of these URLs and puts the total count on the
            // third cell.
            holder.imageAdapter.setImageUrls(p);
        }
        // 阅读数
        holder.readNum.setText(String.format(readNumTemplate != null ? readNumTemplate : "", post.getClick()));
        // 评论数
        holder.commentNum.setText(post.getReply());
        // 转发数
        holder.shareNum.setText(post.getShare());
        // The share count reports onPostClick with the whole post, separately from the row tap,
        // which reports onLinkClick with the link.
        holder.shareNum.setOnClickListener(view -> {
            if (null != listener) {
                listener.onPostClick(post);
            }
        });
        // 点击事件
        holder.rootView.setOnClickListener(view -> {
            // Repeated quick taps on the same row are dropped before they reach the listener.
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (null != listener) {
                listener.onLinkClick(post.getLink());
            }
        });
    }

    /**
     * Binds the same fields as the multi-image row, but loads only one image into a fixed view.
     */
    private void bindSingleImage(SingleImageViewHolder holder, PostInfo post) {
        // 用户头像
        GlideLoader.loadUrlSized(context, post.getAvatarUrl(),
                38.0f, 38.0f, 20,
                DrawableRes2.img_holder_avatar, holder.avatar);
        // 用户名
        holder.username.setText(post.getUsername());
        // 发布时间
        holder.publishDate.setText(post.getPublishDate1());
        // 标题（置顶标识）
        Drawable topTag = DrawableUtils.getDrawable(context, DrawableRes2.img_post_top_tag);
        holder.title.setTextWithTrailingDrawable(post.getTitle(), !post.isTop() ? null : topTag);
        // 发布源
        holder.source.setText(post.getType());
        // 发布的IP地址
        holder.address.setText(post.getIpAddress());

        String[] p = post.getImgGroup();
        if (null == p || p.length == 0) { // 防御
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            // Only p[0] is shown, sized 212 by 156 with all corners rounded; any further images in
            // the group are not displayed in this layout.
            GlideLoader.loadUrlWithSize(context, p[0],
                    212, 156, 0.0f, RoundedCornersTransformation.CornerType.ALL,
                    22, DrawableRes2.shape_holder_rect, holder.image);
        }
        // 阅读数
        holder.readNum.setText(String.format(readNumTemplate != null ? readNumTemplate : "", post.getClick()));
        // 评论数
        holder.commentNum.setText(post.getReply());
        // 转发数
        holder.shareNum.setText(post.getShare());
        holder.shareNum.setOnClickListener(view -> {
            if (null != listener) {
                listener.onPostClick(post);
            }
        });
        // 点击事件
        holder.rootView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (null != listener) {
                listener.onLinkClick(post.getLink());
            }
        });
    }

    /**
     * Video rows show a cover loaded from the video URL inside a container, and the container is
     * hidden when that URL is empty.
     */
    private void bindVideoPost(@NonNull VideoViewHolder holder, @NonNull PostInfo post) {
        // 用户头像
        GlideLoader.loadUrlSized(context, post.getAvatarUrl(),
                38.0f, 38.0f, 20,
                DrawableRes2.img_holder_avatar, holder.avatar);
        // 用户名
        holder.username.setText(post.getUsername());
        // 发布时间
        holder.publishDate.setText(post.getPublishDate1());
        // 标题（置顶标识）
        Drawable topTag = DrawableUtils.getDrawable(context, DrawableRes2.img_post_top_tag);
        holder.title.setTextWithTrailingDrawable(post.getTitle(), !post.isTop() ? null : topTag);
        // 视频封面
        if (TextUtils.isEmpty(post.getVideoUrl())) {
            // Hiding the container stops a recycled holder from showing the previous post's cover.
            holder.videoContainer.setVisibility(View.GONE);
        } else {
            holder.videoContainer.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, holder.cover, post.getVideoUrl());
        }
        // 发布源
        holder.source.setText(post.getType());
        // 发布的IP地址
        holder.address.setText(post.getIpAddress());
        // 阅读数
        holder.readNum.setText(String.format(readNumTemplate != null ? readNumTemplate : "", post.getClick()));
        // 评论数
        holder.commentNum.setText(post.getReply());
        // 转发数
        holder.shareNum.setText(post.getShare());
        holder.shareNum.setOnClickListener(view -> {
            if (null != listener) {
                listener.onPostClick(post);
            }
        });
        // 点击事件
        holder.rootView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (null != listener) {
                listener.onLinkClick(post.getLink());
            }
        });
    }

    /**
     * Default binding for every type not matched above, including unknown postType values; it has
     * no media area.
     */
    private void bindTextPost(TextViewHolder holder, PostInfo post) {
        // 用户头像
        GlideLoader.loadUrlSized(context, post.getAvatarUrl(),
                38.0f, 38.0f, 20,
                DrawableRes2.img_holder_avatar, holder.avatar);
        // 用户名
        holder.username.setText(post.getUsername());
        // 发布时间
        holder.publishDate.setText(post.getPublishDate1());
        // 标题（置顶标识）
        Drawable topTag = DrawableUtils.getDrawable(context, DrawableRes2.img_post_top_tag);
        holder.title.setTextWithTrailingDrawable(post.getTitle(), !post.isTop() ? null : topTag);
        // 发布源
        holder.source.setText(post.getType());
        // 发布的IP地址
        holder.address.setText(post.getIpAddress());
        // 阅读数
        holder.readNum.setText(String.format(readNumTemplate != null ? readNumTemplate : "", post.getClick()));
        // 评论数
        holder.commentNum.setText(post.getReply());
        // 转发数
        holder.shareNum.setText(post.getShare());
        holder.shareNum.setOnClickListener(view -> {
            if (null != listener) {
                listener.onPostClick(post);
            }
        });
        // 点击事件
        holder.rootView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (null != listener) {
                listener.onLinkClick(post.getLink());
            }
        });
    }

    public void setListener(OnPostClickListener listener) {
        this.listener = listener;
    }

    /**
     * The pair of callbacks that carries row taps out of the adapter. PostHomeView forwards both
     * to its own PostActionListener.
     */
    public interface OnPostClickListener {
        // 点击
        void onPostClick(PostInfo post);

        // 访问链接
        void onLinkClick(String postLink);
    }

    /**
     * Holds the views shared by every post row. The other holders look up the same ids and add
     * their media views, so every row layout must define these ids.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView avatar;
        private final TextView username;
        private final TextView publishDate;
        private final TextView source;
        private final TextView address;
        private final MixedContentTextView title;
        private final TextView readNum;
        private final TextView shareNum;
        private final TextView commentNum;

        TextViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.avatar = itemView.findViewById(ViewIds.iv_avatar);
            this.username = rootView.findViewById(ViewIds.tv_username);
            this.publishDate = rootView.findViewById(ViewIds.tv_publish_date);
            this.source = rootView.findViewById(ViewIds.tv_source);
            this.address = rootView.findViewById(ViewIds.tv_address);
            this.title = rootView.findViewById(ViewIds.tv_title);
            this.readNum = rootView.findViewById(ViewIds.tv_read_num);
            this.shareNum = rootView.findViewById(ViewIds.tv_share_num);
            this.commentNum = rootView.findViewById(ViewIds.tv_comment_num);
        }
    }

    static class MultiImageViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView avatar;
        private final TextView username;
        private final TextView publishDate;
        private final TextView source;
        private final TextView address;
        private final MixedContentTextView title;
        private final RecyclerView imageList;
        /**
         * Each multi-image row owns its own nested adapter, created once here and refilled on
         * every bind.
         */
        private PostMultiImageAdapter imageAdapter;
        private final TextView readNum;
        private final TextView shareNum;
        private final TextView commentNum;

        MultiImageViewHolder(View itemView, Context context) {
            super(itemView);
            this.rootView = itemView;
            this.avatar = itemView.findViewById(ViewIds.iv_avatar);
            this.username = rootView.findViewById(ViewIds.tv_username);
            this.publishDate = rootView.findViewById(ViewIds.tv_publish_date);
            this.source = rootView.findViewById(ViewIds.tv_source);
            this.address = rootView.findViewById(ViewIds.tv_address);
            this.title = rootView.findViewById(ViewIds.tv_title);
            // 三张位图
            imageList = rootView.findViewById(ViewIds.recycler_multi_image);
            // Nested scrolling is turned off so vertical scrolling stays with the outer post list.
            imageList.setNestedScrollingEnabled(false);
            // Three columns match the nested adapter's limit of three cells, so the images always
            // fit in one grid row.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            imageList.setLayoutManager(layoutManager);
            VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
            // The divider paint is transparent and 6 dp wide, which leaves empty space between
            // cells.
            builder.setPaint(PaintFactory.createPaint(DrawableUtils.getColor(context, ColorRes2.transparent), DensityUtil.dpToPx(context, 6.0F)));
            builder.setShowLastDivider(true);
            VerticalDividerItemDecoration decoration = builder.build();
            imageList.addItemDecoration(decoration);
            imageAdapter = new PostMultiImageAdapter(context);
            imageList.setAdapter(imageAdapter);

            this.readNum = rootView.findViewById(ViewIds.tv_read_num);
            this.shareNum = rootView.findViewById(ViewIds.tv_share_num);
            this.commentNum = rootView.findViewById(ViewIds.tv_comment_num);
        }
    }

    static class SingleImageViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView avatar;
        private final TextView username;
        private final TextView publishDate;
        private final TextView source;
        private final TextView address;
        private final MixedContentTextView title;
        private final ImageView image;
        private final TextView readNum;
        private final TextView shareNum;
        private final TextView commentNum;

        SingleImageViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.avatar = itemView.findViewById(ViewIds.iv_avatar);
            this.username = rootView.findViewById(ViewIds.tv_username);
            this.publishDate = rootView.findViewById(ViewIds.tv_publish_date);
            this.source = rootView.findViewById(ViewIds.tv_source);
            this.address = rootView.findViewById(ViewIds.tv_address);
            this.title = rootView.findViewById(ViewIds.tv_title);
            this.image = rootView.findViewById(ViewIds.iv_single_vertical_image);
            this.readNum = rootView.findViewById(ViewIds.tv_read_num);
            this.shareNum = rootView.findViewById(ViewIds.tv_share_num);
            this.commentNum = rootView.findViewById(ViewIds.tv_comment_num);
        }
    }

    /**
     * Adds the cover image and its container to the shared fields. bindVideoPost toggles the
     * container's visibility.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView avatar;
        private final TextView username;
        private final TextView publishDate;
        private final TextView source;
        private final TextView address;
        private final MixedContentTextView title;
        private final ImageView cover;
        private final FrameLayout videoContainer;
        private final TextView readNum;
        private final TextView shareNum;
        private final TextView commentNum;

        VideoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.avatar = itemView.findViewById(ViewIds.iv_avatar);
            this.username = rootView.findViewById(ViewIds.tv_username);
            this.publishDate = rootView.findViewById(ViewIds.tv_publish_date);
            this.source = rootView.findViewById(ViewIds.tv_source);
            this.address = rootView.findViewById(ViewIds.tv_address);
            this.title = rootView.findViewById(ViewIds.tv_title);
            this.cover = rootView.findViewById(ViewIds.iv_horizontal_video_cover);
            this.videoContainer = rootView.findViewById(ViewIds.layout_video);
            this.readNum = rootView.findViewById(ViewIds.tv_read_num);
            this.shareNum = rootView.findViewById(ViewIds.tv_share_num);
            this.commentNum = rootView.findViewById(ViewIds.tv_comment_num);
        }
    }
}
