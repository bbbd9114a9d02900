/*
 * Job-listing module for the B-style home page. It is a HomeModuleLayout that inflates its own
 * layout and shows job entries through JobApplyHuntingAdapter in a vertical list, switching to a
 * no-data text when the list is empty. Taps on an entry and on the view-more text go to one
 * OnJobInfoListener. That listener is looked up at tap time, so it can be set before or after
 * data. The class reports "job" as its module type through the base class's getModuleType.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.JobApplyHunting;
import cn.calsaza.uikit.ui.home.adapter.JobApplyHuntingAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

/**
 * B-求职应聘布局
 */
public class HomeBJobApplyLayout extends HomeModuleLayout{
    /**
     * Saved before initView runs, since inflation and the adapter both need it.
     */
    private final Context context;

    // 更多
    private TextView viewMoreView;

    // 暂无数据
    private TextView noDataView;

    // 求职应聘-标题
    private TextView titleView;

    // 广告-标题
    private TextView adsTitleView;

    // 招聘信息-列表
    private RecyclerView recyclerView;

    // 招聘信息列表-适配器
    private JobApplyHuntingAdapter adapter;

    // 点击事件
    private OnJobInfoListener listener;

    public HomeBJobApplyLayout(Context context){
        this(context, null);
    }

    public HomeBJobApplyLayout(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here with null attrs and defStyleAttr 0.
     */
    public HomeBJobApplyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflating with this as root adds the layout's children to this view; all five views are
        // looked up before the list is configured.
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_home_b_job_apply, this);
        viewMoreView = rootView.findViewById(ViewIds.tv_view_more);
        noDataView = rootView.findViewById(ViewIds.tv_no_data);
        titleView = rootView.findViewById(ViewIds.tv_text_job_apply);
        adsTitleView = rootView.findViewById(ViewIds.tv_text_job_apply_ads);
        recyclerView = rootView.findViewById(ViewIds.recycler_job_apply);

        // Nested scrolling is switched off so the list does not pass nested scroll events to an
        // outer scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // A Paint with an 8dp stroke in color_f0f0f0 is handed to the divider builder. The dp
        // value goes through DensityUtil, so the stroke follows screen density.
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 8f));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.color_f0f0f0));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setPaint(paint);
        RecyclerView.ItemDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        adapter = new JobApplyHuntingAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示招聘信息
     * @param jobApplyHuntingBeans 招聘信息
     */
    public void setJobs(List<JobApplyHunting> jobApplyHuntingBeans){
        // Null or empty hides the list but does not clear the adapter, so stale items remain
        // inside it until a non-empty list arrives.
        if(jobApplyHuntingBeans == null || jobApplyHuntingBeans.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        // The item-click lambda is installed again on every non-empty call. Of its three
        // arguments, only the third, jobId, leaves this class, as the argument to onJobClick.
        adapter.setItems(jobApplyHuntingBeans);

        // 点击事件
        adapter.setOnItemClickListener(((position, rowId, jobId) -> {
            if(listener != null) listener.onJobClick(jobId);
        }));
    }

    /**
     * 显示查看更多
     */
    public void showViewMore(FuncResp resp){
        // Null hides the text. A non-null resp shows it and installs a handler capturing that
        // resp, replacing any earlier handler.
        if(resp == null){
            viewMoreView.setVisibility(View.GONE);
            return;
        }
        viewMoreView.setVisibility(View.VISIBLE);
        viewMoreView.setOnClickListener(v -> {
            // Fast repeated taps are ignored, so onMoreClick fires once per burst.
            if(CommonUtil.isFastDoubleClick(viewMoreView)) return;
            if(listener != null) listener.onMoreClick(resp);
        });
    }

    /**
     * 设置多语言
     * @param textJobApply 【求职招聘】
     * @param textJobApplyAds 【广告】
     * @param labelFullTime 【全职】
     * @param labelPartTime 【兼职】
     * @param labelTemporary 【临时】
     * @param labelOther 【其它】
     * @param textViewMore 【查看更多】
     * @param textNoData 【暂无数据】
     */
    public void setTitles(String textJobApply, String textJobApplyAds, String labelFullTime, String labelPartTime,
                          String labelTemporary, String labelOther, String textViewMore, String textNoData){
        // Texts go straight to their views. The four job-type labels are passed to the adapter in
        // the order full-time, part-time, temporary, other.
        titleView.setText(textJobApply);
        adsTitleView.setText(textJobApplyAds);
        viewMoreView.setText(textViewMore);
        noDataView.setText(textNoData);
        adapter.setJobTypeLabels(labelFullTime, labelPartTime, labelTemporary, labelOther);
    }

    public void setOnClickJobInfoListener(OnJobInfoListener listener){
        this.listener = listener;
    }

    /**
     * Fixed identifier this module gives to the base class contract.
     */
    @Override
    public String getModuleType(){
        return "job";
    }

    /**
     * onJobClick receives the adapter's jobId value; onMoreClick gets the non-null resp that was
     * last passed to showViewMore.
     */
    public interface OnJobInfoListener{
        /**
         * 点击招聘信息
         * @param url 链接
         */
        void onJobClick(String url);

        /**
         * 查看更多
         */
        void onMoreClick(@NonNull FuncResp resp);
    }
}
