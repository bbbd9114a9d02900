/*
 * Shows takeout address search results in a scrolling view and switches between a loading state
 * and a result list. Callers call showLoading when a query starts and showSearchResults when
 * results arrive. The loading view's alpha serves as the state flag: 1 while loading, 0 while
 * showing results, so a repeated call in the same state does nothing. Tapping a result passes its
 * Location to the listener. The add-address row needs the host activity from setPossessActivity,
 * and it leads either to sign-in or to a new-address page.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.takeout.adapter.NearbyAddressAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class TakeoutSearchPoiView extends BaseScrollView {

    public interface OnLocationSelectListener {
        void onLocationSelected(Location location);
    }

    private RecyclerView relatedAddressRecycler;
    private NearbyAddressAdapter nearbyAdapter;
    private ViewGroup addCustomLocationLayout;
    private LoadingView loadingView;
    private TextView noResultText;
    private OnLocationSelectListener selectListener;
    /**
     * Host used for opening sign-in or a page. While it is null, the add-address row ignores taps.
     */
    private BaseActivity activity;
    // 文本
    private String noneOfAboveText;
    private String noRelatedAddressText;

    public TakeoutSearchPoiView(@NonNull Context context) {
        super(context);
    }

    public TakeoutSearchPoiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeoutSearchPoiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns early when the loading view is already transparent, so the list and the add row are
     * made visible only on a switch away from loading.
     */
    private void showResultList(){
        if(loadingView == null){
            return;
        }
        if(0 == loadingView.getAlpha()){
            return;
        }
        loadingView.setAlpha(0);
        if(relatedAddressRecycler != null){
            relatedAddressRecycler.setVisibility(VISIBLE);
        }
        if(addCustomLocationLayout != null){
            addCustomLocationLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void initData() {
        noneOfAboveText = context2.getString(StringResources.none_of_above);
        noRelatedAddressText = context2.getString(StringResources.no_found_related_address);
    }

    @Override
    public void initView() {
        View view = View.inflate(context2, LayoutRes2.view_takeout_search_poi,this);
        relatedAddressRecycler = findView(view,ViewIds.recycler_related_address);
        // With nested scrolling off, the list moves with the enclosing scroll view instead of
        // scrolling by itself.
        relatedAddressRecycler.setNestedScrollingEnabled(false);
        relatedAddressRecycler.setLayoutManager(new LinearLayoutManager(context2,LinearLayoutManager.VERTICAL,false));
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context2)
                .setDrawableRes(DrawableRes2.shape_city_search_result_divider)
                .setEdgeDrawable(DrawableRes2.shape_city_search_result_divider)
                .setShowLastDivider(true)
                .build();
        relatedAddressRecycler.addItemDecoration(divider);
        nearbyAdapter = new NearbyAddressAdapter(context2);
        relatedAddressRecycler.setAdapter(nearbyAdapter);
        // Only the tapped Location is passed on; the positions are ignored.
        nearbyAdapter.setOnItemClickListener((parentPos, childPos, data) -> {
            if(selectListener != null){
                selectListener.onLocationSelected(data);
            }
        });
        addCustomLocationLayout = findView(view,ViewIds.layout_add_custom_location);
        addCustomLocationLayout.setOnClickListener(view1 -> {
            if(activity == null){
                return;
            }
            // 避免快速点击
            if(CommonUtil.isFastDoubleClick(addCustomLocationLayout)){
                return;
            }
            // A null user from RealmHelper is treated as signed out, and the tap opens sign-in
            // instead.
            if(RealmHelper.getUser() == null){
                // 未登录
                activity.openSignIn();
                return;
            }
            // 已经登录,跳新增地址页面
            AppConfigModel appConfig = AppInfoUtils.getAppConfig(context2);
            // The base is the user index from the app config, or else the configured base URL plus
            // "/u" when there is no config. The new-address page path and its query are then
            // appended to that base.
            String link = appConfig != null ? appConfig.getUserIndex() : UrlConfig.getInstance().getBaseUrl()+"/u";
            link += "/new_address_waimai.html?from=index&hideAppMenu";
            activity.openLoadPage(link);
        });
        loadingView = findView(view,ViewIds.view_loading);
        noResultText = findView(view,ViewIds.tv_none_of_above);
    }
    // 显示结果
    public void showSearchResults(List<Location> results){
        // The same text view serves both cases. An empty or null result list gets the
        // no-related-address text, and any results get the none-of-above text shown beside them.
        if(results == null || results.isEmpty()){
            noResultText.setText(noRelatedAddressText);
        }else {
            noResultText.setText(noneOfAboveText);
        }
        // The list goes to the adapter as it is, null included, and then the view leaves the
        // loading state.
        nearbyAdapter.setLocations(results);
        showResultList();
    }
    // 显示加载中动画
    public void showLoading(){
        if(loadingView == null){
            return;
        }
        // Already fully opaque means loading is showing, so nothing is hidden again. Otherwise the
        // list and the add row are removed from layout while loading shows.
        if(1 == loadingView.getAlpha()){
            return;
        }
        loadingView.setAlpha(1);
        if(relatedAddressRecycler != null){
            relatedAddressRecycler.setVisibility(GONE);
        }
        if(addCustomLocationLayout != null){
            addCustomLocationLayout.setVisibility(GONE);
        }
    }

    public void setOnSelectSearchPoiLocationListener(OnLocationSelectListener listener){
        selectListener = listener;
    }

    public void setPossessActivity(BaseActivity possessActivity){
        activity = possessActivity;
    }

}
