/*
 * Shows the hot topics of a circle: the first topic as a wide banner, and the rest in a two-column
 * grid under a loading image. updateTopics splits each list between the banner and the grid, then
 * reveals the content. Clicks on the banner and on grid items both report a URL through one
 * OnUrlListener. That listener is read at click time, so it may be set at any point.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.CircleTopicResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.circle.adapter.CircleHomeHotTopicAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CircleHotTopicLayout extends NestedScrollView {

    private Context context;
    private ViewGroup firstTopicLayout;
    private ImageView loadingView;
    private ImageView firstTopicCover;
    private TextView firstTopicTitle;
    private TextView firstTopicViewCount;
    private RecyclerView recyclerView;
    private View centerView;
    private CircleHomeHotTopicAdapter adapter;
    private OnUrlListener clickListener;
    /**
     * Format string read once in the constructor and applied to the first topic's browse count.
     */
    private String viewNumFormat;

    public CircleHotTopicLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initView(){
        View view = inflate(context, LayoutRes2.layout_circle_hot_topic,this);
        firstTopicLayout = view.findViewById(ViewIds.layout_first_topic);
        loadingView = view.findViewById(ViewIds.iv_in_loading);
        firstTopicCover = view.findViewById(ViewIds.iv_first_topic_cover);
        firstTopicTitle = view.findViewById(ViewIds.tv_first_topic_title);
        firstTopicViewCount = view.findViewById(ViewIds.tv_first_topic_view_count);
        recyclerView = view.findViewById(ViewIds.recycler_hot_topics);

        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context);
        // Transparent paints, so the dividers only add space between cards and at the edges.
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 20f));
        HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) builder;
        horizontalBuilder.setEdgePaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 18f));
        horizontalBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration decoration = horizontalBuilder.build();

        recyclerView.addItemDecoration(decoration);

        adapter = new CircleHomeHotTopicAdapter(context);
        recyclerView.setAdapter(adapter);
        // Forwards the adapter's data to clickListener, reading it at click time.
        adapter.setListener((position, type, data) -> {
            if(null != clickListener){
                clickListener.onUrl(data);
            }
        });

        centerView = view.findViewById(ViewIds.view_center);

    }

    /**
     * Reveals both the banner and the grid the first time it runs. Once the loading image is GONE,
     * later calls return early.
     */
    private void hideLoading(){
        if (null == loadingView){
            return;
        }
        if(View.GONE == loadingView.getVisibility()){
            return;
        }
        loadingView.setVisibility(View.GONE);
        if(null != firstTopicLayout){
            firstTopicLayout.setVisibility(VISIBLE);
        }
        if(null != recyclerView){
            recyclerView.setVisibility(VISIBLE);
        }

    }

    /**
     * A null or empty list hides the whole view and returns before the loading state is touched.
     * Otherwise the first topic fills the banner and the rest go to the grid. For example, 5
     * topics give subList(1, 5), which is 4 grid items in 2 columns.
     */
    public void updateTopics(List<CircleTopicResp> topics) {
        if (null == topics || topics.isEmpty()){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        CircleTopicResp firstTopic = topics.get(0);
        if(null != firstTopic){
            // The cover is sized in pixels to the screen width minus 23dp by 90dp, with rounding
            // on the top corners.
            GlideLoader.loadUrlPx(context,
                    firstTopic.getCover(),
                    BaseActivity.screenWidth - DensityUtil.dp2px(context, 23f),
                    DensityUtil.dp2px(context, 90f),
                    10f,
                    RoundedCornersTransformation.CornerType.TOP,
                    22, -1, firstTopicCover);
            firstTopicTitle.setText(DrawableUtils.getFormattedString(context, StringResources.topic_name, firstTopic.getTitle()));
            firstTopicViewCount.setText(String.format(viewNumFormat, firstTopic.getBrowseCount()));
            // This handler is replaced on every update, so the banner always opens the URL of the
            // latest first topic.
            firstTopicCover.setOnClickListener(view->{
                if (CommonUtil.isFastDoubleClick(firstTopicCover)){
                    return;
                }
                if (null!=clickListener){
                    clickListener.onUrl(firstTopic.getUrl());
                }
            });

        }
        // A new layout manager is installed on every call. With only one topic, the grid gets null
        // topics, the centre view is hidden and a linear manager is used.
        if(topics.size() > 1){
            centerView.setVisibility(VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            adapter.setTopics(topics.subList(1, topics.size()));
            hideLoading();
        }else{
            centerView.setVisibility(GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.setTopics(null);
            hideLoading();
        }
    }

    public void setOnClickHotTopicListener(OnUrlListener listener) {
        this.clickListener = listener;
    }

    public CircleHotTopicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleHotTopicLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Read before initView so the format is ready for any later update.
        viewNumFormat = context.getString(StringResources.view_num);
        initView();
    }
}
