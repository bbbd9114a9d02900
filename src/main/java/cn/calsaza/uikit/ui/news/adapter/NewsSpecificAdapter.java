/*
 * Lists topic entries of two kinds. View type 1 is a group card holding a title, a horizontal
 * strip of articles driven by a nested NewsMultiSpecificAdapter, a no-data label and a more link.
 * View type 2 is a single topic row with a tag, date, view count and cover. The type comes from
 * each item's getViewType, and onCreateViewHolder builds holders only for 1 and 2. Every tap
 * reaches the outer listener as action 0 with a URL, so the owner only needs to open that URL.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.NewsSpecificInfo;
import cn.calsaza.uikit.ui.widget.MixedContentTextView;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewsSpecificAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<NewsSpecificInfo> items = new ArrayList<>();
    private final Context appContext;
    /**
     * Raw listener type. It receives the position, action 0 and a URL string.
     */
    private OnProgressListener onItemClickListener;
    /**
     * Default texts come from string resources and can be replaced by setTextConfig.
     */
    private String moreText;
    private String noDataText;

    public NewsSpecificAdapter(Context context) {
        appContext = context.getApplicationContext();
        moreText = context.getString(StringResources.go_specific);
        noDataText = context.getString(StringResources.no_data);
    }

    /**
     * A null list throws from addAll. After appending, the whole adapter is rebound instead of
     * inserting a range.
     */
    public void appendItems(List<NewsSpecificInfo> newList) {
        items.addAll(newList);
        notifyDataSetChanged();
    }

    public void setItems(List<NewsSpecificInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        NewsSpecificInfo newsSpecificInfo = items.get(position);
        // A null item reports type 2, but onBindViewHolder returns before binding it.
        return newsSpecificInfo == null ? 2 : newsSpecificInfo.getViewType();
    }

    public void setTextConfig(TextSiteConfigResp config) {
        this.noDataText = config.getTextNoData();
        // Both texts are swapped and all rows rebound, since every group card shows them.
        this.moreText = config.getTextGoSpecific();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsSpecificInfo item = items.get(position);
        // Null entries are not bound, and the recycled row's listener is cleared.
        if (item == null) {
            holder.itemView.setOnClickListener(null);
            return;
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                MultiViewHolder multiViewHolder = (MultiViewHolder) holder;
                multiViewHolder.titleView.setText(item.getTypename());
                multiViewHolder.root.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(multiViewHolder.root)) return;
                    if (onItemClickListener != null) {
                        // The position is captured at bind time. Tapping the card opens the group
                        // URL.
                        onItemClickListener.onProgress(position, 0, item.getUrl());
                    }
                });
                // An empty group shows the no-data label. NewsMultiSpecificAdapter.setArticles
                // ignores null, so an empty list is passed to clear the strip's previous
                // articles.
                if (item.getMulSpecificItemList() == null || item.getMulSpecificItemList().isEmpty()) {
                    multiViewHolder.noDataView.setVisibility(View.VISIBLE);
                    multiViewHolder.innerAdapter.setArticles(new ArrayList<>());
                } else {
                    multiViewHolder.noDataView.setVisibility(View.GONE);
                    multiViewHolder.innerAdapter.setArticles(item.getMulSpecificItemList());
                }

                // The inner adapter's codes are translated, both to action 0: 11 forwards the
                // tapped article's URL, and 12 (the more tile) forwards the group URL. Any other
                // code is dropped.
                multiViewHolder.innerAdapter.setOnItemClickListener((index, action, url) -> {
                    if (onItemClickListener != null) {
                        if (action == 11) {
                            onItemClickListener.onProgress(position, 0, url);
                        } else if (action == 12) {
                            onItemClickListener.onProgress(position, 0, item.getUrl());
                        }
                    }
                });
                // The more link behaves like the more tile and the card itself, opening the group
                // URL.
                multiViewHolder.moreView.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(multiViewHolder.moreView)) return;
                    if (onItemClickListener != null) {
                        onItemClickListener.onProgress(position, 0, item.getUrl());
                    }
                });
                // Texts are set on every bind so that setTextConfig changes reach recycled cards.
                multiViewHolder.moreView.setText(moreText);
                multiViewHolder.noDataView.setText(noDataText);
                break;
            case 2:
                SingleViewHolder singleViewHolder = (SingleViewHolder) holder;
                // The title is drawn with the topic tag drawable in front of it.
                singleViewHolder.titleView.setTextWithLeadingDrawable(item.getTypename(),
                        DrawableUtils.getDrawable(appContext, DrawableRes2.img_news_specific_tag));
                singleViewHolder.timeView.setText(item.getPublishDate());
                singleViewHolder.viewNumView.setText(item.getViewNum());
                // The cover is requested at 114 by 76 with no corner radius.
                GlideLoader.loadUrlWithSize(appContext,
                        item.getImage(),
                        114,
                        76,
                        0.0F,
                        RoundedCornersTransformation.CornerType.ALL,
                        22,
                        DrawableRes2.img_holder_no_image,
                        singleViewHolder.coverView);
                singleViewHolder.root.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(singleViewHolder.root)) return;
                    if (onItemClickListener != null) {
                        onItemClickListener.onProgress(position, 0, item.getUrl());
                    }
                });
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View root = null;
        // Any type other than 1 or 2 leaves viewHolder null.
        switch (viewType) {
            // Type 1 inflates the group layout, whose RecyclerView, no-data and more views
            // MultiViewHolder looks up.
            case 1:
                root = LayoutInflater.from(appContext)
                        .inflate(LayoutRes2.layout_news_multi_specific, parent, false);
                viewHolder = new MultiViewHolder(root);
                break;
            case 2:
                root = LayoutInflater.from(appContext)
                        .inflate(LayoutRes2.recycler_item_news_single_specific, parent, false);
                viewHolder = new SingleViewHolder(root);
                break;
        }
        return viewHolder;
    }


    /**
     * Static because it needs nothing from the adapter.
     */
    static class SingleViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final MixedContentTextView titleView;
        private final TextView timeView;
        private final TextView viewNumView;
        private final ImageView coverView;

        SingleViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleView = itemView.findViewById(ViewIds.tv_title);
            timeView = root.findViewById(ViewIds.tv_time);
            viewNumView = root.findViewById(ViewIds.tv_view_num);
            coverView = root.findViewById(ViewIds.iv_cover);
        }
    }

    /**
     * Not static because the constructor uses the adapter's appContext. Everything here is built
     * once per holder and reused across binds.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView titleView;
        private final NewsMultiSpecificAdapter innerAdapter;
        private final TextView noDataView;
        private final TextView moreView;

        MultiViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleView = itemView.findViewById(ViewIds.tv_specific_title);
            RecyclerView recyclerSpecific = root.findViewById(ViewIds.recycler_specific);
            // Nested scrolling is disabled, so the strip does not dispatch nested scroll events to
            // its parents.
            recyclerSpecific.setNestedScrollingEnabled(false);
            recyclerSpecific.setLayoutManager(new FullyLinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));

            // Two white paints, with widths from DensityUtil.px2dp for 6 and 12, are handed to the
            // divider builder.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(DensityUtil.px2dp(appContext, 6.0F));
            paint.setColor(DrawableUtils.getColor(appContext, ColorRes2.color_ffffff));

            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint2.setStrokeWidth(DensityUtil.px2dp(appContext, 12.0F));
            paint2.setColor(DrawableUtils.getColor(appContext, ColorRes2.color_ffffff));


            VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(appContext);
            builder.setPaint(paint);
            builder.setPaint2(paint2);
            builder.setShowLastDivider(false);
            // The decoration is added here, once per holder. Adding it during bind would stack
            // another divider set on each rebind.
            recyclerSpecific.addItemDecoration(builder.build());


            // There is one inner adapter per holder, and each bind only swaps its articles and
            // listener.
            innerAdapter = new NewsMultiSpecificAdapter(appContext);
            recyclerSpecific.setAdapter(innerAdapter);
            noDataView = root.findViewById(ViewIds.tv_no_data);
            moreView = root.findViewById(ViewIds.tv_go_specific);
        }
    }
}
