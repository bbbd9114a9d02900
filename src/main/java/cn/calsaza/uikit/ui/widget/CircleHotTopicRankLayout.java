/*
 * Shows a ranked list of circle topics under a loading image, with a view-more link. The adapter's
 * row clicks and the view-more click both report a URL through one OnUrlListener, which is read at
 * click time. The caller supplies the topics, must call hideLoading itself to reveal the list, and
 * wires the view-more link by passing a base URL to bindViewMore.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.CircleTopicResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.uikit.ui.circle.adapter.CircleHotTopicRankAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class CircleHotTopicRankLayout extends NestedScrollView {

    private Context context;
    private RecyclerView rankList;
    private ImageView loadingView;
    private CircleHotTopicRankAdapter adapter;
    private OnUrlListener clickListener;
    private TextView viewMoreView;

    public CircleHotTopicRankLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        View view = View.inflate(context,LayoutRes2.layout_circle_hot_topic_rank,this);
        loadingView = view.findViewById(ViewIds.iv_in_loading);
        rankList = view.findViewById(ViewIds.recycler_topic_rank);
        rankList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context);
        // Transparent paints, so the dividers only space the rows and edges. A divider is also
        // drawn after the last row.
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12f));
        HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) builder;
        horizontalBuilder.setEdgePaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 18f));
        horizontalBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration decoration = horizontalBuilder.build();

        rankList.addItemDecoration(decoration);

        adapter = new CircleHotTopicRankAdapter(context);
        rankList.setAdapter(adapter);
        adapter.setListener((position, type, data) -> {
            if(null != clickListener){
                clickListener.onUrl(data);
            }
        });

        viewMoreView = view.findViewById(ViewIds.tv_view_more_topic_rank);
    }

    /**
     * Public because updateTopics never calls it. After the first call the loading image stays
     * GONE, and later calls return early.
     */
    public void hideLoading(){
        if (null == loadingView){
            return;
        }
        if(View.GONE == loadingView.getVisibility()){
            return;
        }
        loadingView.setVisibility(View.GONE);
        if(null != rankList){
            rankList.setVisibility(VISIBLE);
        }

    }

    /**
     * Hands the list to the adapter exactly as given, with no null or empty check here.
     */
    public void updateTopics(List<CircleTopicResp> topics) {
        adapter.setTopics(topics);
    }

    /**
     * Each call replaces the earlier click handler. The charts path is appended to baseUrl
     * literally, with no separator added or removed.
     */
    public void bindViewMore(String baseUrl){
        if(null != viewMoreView){
            viewMoreView.setOnClickListener(view->{
                if (CommonUtil.isFastDoubleClick(viewMoreView)) {
                    return;
                }
                if (null != clickListener) {
                    clickListener.onUrl(baseUrl+"/circle/charts.html?type=topic");
                }
            });
        }
    }

    public void setOnClickTopicListener(OnUrlListener listener) {
        this.clickListener = listener;
    }

    public CircleHotTopicRankLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleHotTopicRankLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context is assigned before initView, because initView inflates with it.
        this.context = context;
        initView();
    }
}
