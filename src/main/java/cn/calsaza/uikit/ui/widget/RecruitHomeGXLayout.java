/*
 * A horizontal strip of media cards with a "view more" link, used as one section of a home page.
 * The constructor inflates the layout and wires the recycler, the adapter and the more-link once.
 * The host then supplies data through showMedias, a target through setMoreUrl and callbacks
 * through setMediaListener, in any order. This works because the click handlers read moreUrl and
 * mediaListener only when a click happens. Nothing navigates here: item clicks and the more-link
 * are both turned into URL strings handed to the MediaListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.callback.ResultCallback;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.JobGaoXiaoModel;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.news.TopNewsTabFragment;
import cn.calsaza.uikit.ui.recruit.adapter.RecruitMediaAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

public class RecruitHomeGXLayout extends LinearLayout {
    private final Context context;
    private TextView titleView;
    private RecyclerView mediaRecycler;
    private RecruitMediaAdapter mediaAdapter;
    private TextView viewMoreView;
    private TextView noDataView;
    private MediaListener mediaListener;
    /**
     * Starts empty, so the more-link does nothing until setMoreUrl stores a non-empty value.
     */
    private String moreUrl = "";

    public RecruitHomeGXLayout(Context context) {
        this(context, null);
    }

    public RecruitHomeGXLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecruitHomeGXLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_recruit_home_gx, this);
        titleView = view.findViewById(ViewIds.tv_title);
        mediaRecycler = view.findViewById(ViewIds.recycler_medias);
        // Nested scrolling is off, so the horizontal list does not take part in nested scrolling
        // with an enclosing scroll container.
        mediaRecycler.setNestedScrollingEnabled(false);
        mediaRecycler.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Two white paints are handed to the divider builder, 6 dp and 12 dp wide after dp2px
        // converts them to pixels. setShowLastDivider(true) asks for a divider after the last card
        // as well.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 6f));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setStrokeWidth(DensityUtil.dp2px(context, 12f));
        paint2.setColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
        RecyclerView.ItemDecoration dividerItemDecoration = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(paint)
                .setPaint2(paint2)
                .setShowLastDivider(true)
                .build();
        mediaRecycler.addItemDecoration(dividerItemDecoration);
        mediaAdapter = new RecruitMediaAdapter(context, this);
        mediaRecycler.setAdapter(mediaAdapter);
        noDataView = view.findViewById(ViewIds.tv_no_data);
        viewMoreView = view.findViewById(ViewIds.tv_view_more);
        viewMoreView.setOnClickListener(v -> {
            // Repeat taps that isFastDoubleClick flags are dropped. The listener is called only
            // when one is set and moreUrl is not empty.
            if (CommonUtil.isFastDoubleClick(viewMoreView)) return;
            if(mediaListener != null && !moreUrl.isEmpty()) {
                mediaListener.onClickMore(moreUrl);
            }
        });
    }

    /**
     * A null or empty list hides the recycler and shows the no-data text, leaving the adapter's
     * earlier items untouched. Otherwise the visibilities flip back and the adapter receives the
     * list. The item click listener is registered again on every call. It forwards only the URL,
     * ignoring position and type, and checks mediaListener at click time.
     */
    public void showMedias(List<JobGaoXiaoModel> list) {
        if(list == null || list.isEmpty()) {
            mediaRecycler.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
            return;
        }
        mediaRecycler.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);
        mediaAdapter.setItems(list);
        mediaAdapter.setOnItemClickListener((position, type, url) -> {
            if(mediaListener == null) return;
            mediaListener.onClickMedia(url);
        });
    }

    public void setPossessFragment(TopNewsTabFragment possessFragment) {
    }

    /**
     * Null or empty input is ignored, so an earlier non-empty URL stays in effect.
     */
    public void setMoreUrl(String url) {
        if(TextUtils.isEmpty(url)) return;
        moreUrl = url;
    }

    public void setFollowListener(ResultCallback<Integer> followListener) {
    }


    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public interface MediaListener {
        void onClickMore(String url);
        void onClickMedia(String url);
    }
}
