/*
 * B-style recommended-business block: inflates its layout into this LinearLayout and lists
 * businesses through HomeBRecommendBusinessAdapter in a vertical RecyclerView. It toggles that
 * list against a no-data text, and also carries an ads title beside the section title. Business
 * taps, call taps and the view-more text are routed to a single OnBusinessListener. The listener
 * is read at tap time, so registration order relative to setBusinessList and showViewMore does not
 * matter.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import cn.calsaza.uikit.model.BusinessInfo;
import cn.calsaza.uikit.ui.home.adapter.HomeBRecommendBusinessAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

/**
 * B-推荐商家布局
 */
public class HomeBRecommendBusinessLayout extends LinearLayout{
    /**
     * Held for initView, which runs inside the constructor and uses it for inflation and the
     * adapter.
     */
    private final Context context;

    // 推荐商家-列表
    private RecyclerView recyclerView;

    // 推荐商家-列表-适配器
    private HomeBRecommendBusinessAdapter adapter;

    // 查看更多
    private TextView viewMoreView;

    // 暂无数据
    private TextView noDataView;

    // 推荐商家-标题
    private TextView businessTitleView;

    // 广告-标题
    private TextView adsTitleView;

    // 点击事件
    private OnBusinessListener listener;

    public HomeBRecommendBusinessLayout(Context context){
        this(context, null);
    }

    public HomeBRecommendBusinessLayout(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors end here with null attrs and defStyleAttr 0; initView
     * runs exactly once per instance.
     */
    public HomeBRecommendBusinessLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // With this as root, the inflated children become children of this layout, and the lookups
        // below search them.
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_home_b_recommend_business, this);
        recyclerView = rootView.findViewById(ViewIds.recycler_recommend_business);
        // Nested scrolling disabled so the list does not dispatch nested scroll events to a
        // scrolling ancestor.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // An anti-aliased Paint with a 1dp stroke in color_e5e5e5 is given to the divider builder;
        // the dp width is converted by DensityUtil.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 1f));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.color_e5e5e5));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setPaint(paint);
        RecyclerView.ItemDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        adapter = new HomeBRecommendBusinessAdapter(context);
        recyclerView.setAdapter(adapter);

        viewMoreView = rootView.findViewById(ViewIds.tv_view_more);
        noDataView = rootView.findViewById(ViewIds.tv_no_data);
        businessTitleView = rootView.findViewById(ViewIds.tv_text_business);
        adsTitleView = rootView.findViewById(ViewIds.tv_text_business_ads);
    }

    /**
     * 显示查看更多
     */
    public void showViewMore(FuncResp resp){
        // Null hides the view-more text. Otherwise it is shown and gets a handler capturing this
        // resp, which replaces any previous one.
        if(resp == null){
            viewMoreView.setVisibility(View.GONE);
            return;
        }
        viewMoreView.setVisibility(View.VISIBLE);
        viewMoreView.setOnClickListener(v -> {
            // Fast double taps are filtered out so onMoreClick is raised once.
            if(CommonUtil.isFastDoubleClick(viewMoreView)) return;
            if(listener != null) listener.onMoreClick(resp);
        });
    }

    /**
     * 显示数据
     * @param businessList 商家列表
     */
    public void setBusinessList(List<BusinessInfo> businessList){
        // Null or empty: the list is hidden and no-data shown, while the adapter keeps whatever
        // items it held before.
        if(businessList == null || businessList.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        // Every non-empty call also reinstalls the adapter listener below; until the first such
        // call, adapter taps are not forwarded.
        adapter.setItems(businessList);

        // 点击事件
        adapter.setOnActionListener(new HomeBRecommendBusinessAdapter.HomeBRecommendBusinessListener(){

            @Override
            public void onCallClick(String phone){
                // onCallClick is forwarded as onBusinessAction and onItemClick as onBusinessClick,
                // with the phone or url string unchanged.
                if(listener != null) listener.onBusinessAction(phone);
            }

            @Override
            public void onItemClick(String url){
                if(listener != null) listener.onBusinessClick(url);
            }
        });
    }

    /**
     * 设置多语言-文字
     * @param textBusiness 推荐商家-标题
     * @param textBusinessAds 【广告】
     * @param textViewMore 【查看更多】
     * @param textNoData 【暂无数据】
     * @param labelFullView 【全景】
     * @param labelVideo 【视频】
     */
    public void setTitles(String textBusiness, String textBusinessAds, String textViewMore, String textNoData,
                          String labelFullView, String labelVideo){
        // Title and ads title, view-more and no-data texts are set directly; the panorama and
        // video labels are passed to the adapter.
        businessTitleView.setText(textBusiness);
        adsTitleView.setText(textBusinessAds);
        viewMoreView.setText(textViewMore);
        noDataView.setText(textNoData);
        adapter.setLabels(labelFullView, labelVideo);
    }

    public void setOnClickRecommendBusinessListener(OnBusinessListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks arrive only while a listener is registered. onMoreClick always carries the resp
     * given to the most recent non-null showViewMore.
     */
    public interface OnBusinessListener{
        /**
         * 点击商家
         * @param url 链接
         */
        void onBusinessClick(String url);

        /**
         * 联系商家
         * @param phone 电话
         */
        void onBusinessAction(String phone);

        /**
         * 查看更多
         */
        void onMoreClick(@NonNull FuncResp resp);
    }
}
