/*
 * Shows the home page's recommended businesses as a vertical RecyclerView fed by
 * HomeARecommendBusinessAdapter, and swaps to a no-data text when there are none. The layout is
 * inflated straight into this LinearLayout. Callers then call setTitles, setBusinessList and
 * showViewMore in any order. Taps on a business, its call action or the view-more text all go to
 * one OnBusinessListener. That field is read when a tap happens, not when handlers are installed,
 * so the listener may be registered before or after data is bound.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.BusinessInfo;
import cn.calsaza.uikit.ui.home.adapter.HomeARecommendBusinessAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

/**
 * 首页-推荐商家【A样式】
 */
public class HomeARecommendBusinessLayout extends LinearLayout{
    /**
     * Kept because initView runs from the constructor and needs it for inflation and for creating
     * the adapter.
     */
    private final Context context;

    // 推荐商家-列表
    private RecyclerView recyclerView;

    // 推荐商家-列表-适配器
    private HomeARecommendBusinessAdapter adapter;

    // 查看更多
    private TextView viewMoreView;

    // 暂无数据
    private TextView noDataView;

    // 推荐商家-标题
    private TextView businessTitleView;

    // 点击事件
    private OnBusinessListener listener;

    public HomeARecommendBusinessLayout(Context context){
        this(context, null);
    }

    public HomeARecommendBusinessLayout(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors land here with null attrs and defStyleAttr 0; the
     * view tree is built once, so every view field is set after construction.
     */
    public HomeARecommendBusinessLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // Passing this as root attaches the inflated children directly to this layout, which is
        // why the ids below are found through rootView.
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_home_a_recommend_business, this);
        recyclerView = rootView.findViewById(ViewIds.recycler_recommend_business);
        // With nested scrolling off, the list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The divider is configured through the builder chain and attached once, at construction.
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setDashPattern(1, DrawableUtils.getColor(context, ColorRes2.color_e5e5e5), new float[]{10, 8, 10, 8});
        RecyclerView.ItemDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        adapter = new HomeARecommendBusinessAdapter(context);
        recyclerView.setAdapter(adapter);

        viewMoreView = rootView.findViewById(ViewIds.tv_view_more);
        noDataView = rootView.findViewById(ViewIds.tv_no_data);
        businessTitleView = rootView.findViewById(ViewIds.tv_text_business);
    }

    /**
     * A null resp hides the text; its old click handler stays but cannot fire while the view is
     * GONE. A non-null resp shows the text and installs a new handler that captures that resp,
     * replacing any earlier one.
     */
    public void showViewMore(FuncResp resp){
        if(resp == null){
            viewMoreView.setVisibility(View.GONE);
            return;
        }
        viewMoreView.setVisibility(View.VISIBLE);
        viewMoreView.setOnClickListener(v -> {
            // Taps that CommonUtil treats as a fast double click are dropped, so one burst raises
            // onMoreClick once.
            if(CommonUtil.isFastDoubleClick(viewMoreView)) return;
            if(listener != null) listener.onMoreClick(resp);
        });
    }

    /**
     * 显示数据
     * @param businessList 商家列表
     */
    public void setBusinessList(List<BusinessInfo> businessList){
        // Null or empty hides the list without clearing the adapter, which keeps its previous
        // items unseen until a non-empty list is set.
        if(businessList == null || businessList.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        // On each non-empty call the adapter listener below is installed again, replacing the old
        // one; before the first non-empty list, adapter taps reach no one.
        adapter.setItems(businessList);

        // 点击事件
        adapter.setOnActionListener(new HomeARecommendBusinessAdapter.HomeARecommendBusinessListener(){

            @Override
            public void onCallClick(String phone){
                // Adapter events are renamed on the way out: onCallClick becomes onBusinessAction
                // and onItemClick becomes onBusinessClick, with the string passed through
                // unchanged.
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
     * @param textViewMore 【查看更多】
     * @param textNoData 【暂无数据】
     * @param labelFullView 【全景】
     * @param labelVideo 【视频】
     */
    public void setTitles(String textBusiness, String textViewMore, String textNoData, String labelFullView, String labelVideo){
        // Texts are applied directly to their views; the panorama and video labels are handed to
        // the adapter for its items.
        businessTitleView.setText(textBusiness);
        viewMoreView.setText(textViewMore);
        noDataView.setText(textNoData);
        adapter.setLabels(labelFullView, labelVideo);
    }

    public void setOnClickRecommendBusinessListener(OnBusinessListener listener){
        this.listener = listener;
    }

    /**
     * onMoreClick always receives the non-null resp last given to showViewMore.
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
