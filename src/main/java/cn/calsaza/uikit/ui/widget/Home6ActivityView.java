/*
 * Shows a horizontal list of city activities in a RecyclerView driven by HomeCActivityAdapter.
 * Tapping an item passes its link to the owning fragment's openLoad. Taps do nothing until
 * setPossessFragment supplies that fragment.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.home.adapter.HomeCActivityAdapter;

public class Home6ActivityView extends BaseView {
    private TextView cityActivityView;
    private TextView moreView;
    private RecyclerView recyclerView;
    private HomeCActivityAdapter activityAdapter;
    private LoadingView loadingView;
    private BaseFragment fragment;

    public Home6ActivityView(@NonNull Context context) {
        super(context);
    }

    public Home6ActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Home6ActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        context.getString(StringResources.city_activity);
        context.getString(StringResources.more);
    }

    @Override
    public void initView() {
        View rootView = inflate(context, LayoutRes2.view_home6_activity, this);
        cityActivityView = findView(rootView, ViewIds.tv_city_activity);
        moreView = findView(rootView, ViewIds.tv_more);
        loadingView = findView(rootView, ViewIds.view_loading);
        recyclerView = findView(rootView, ViewIds.recycler_activity);
        //设置 RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        activityAdapter = new HomeCActivityAdapter(context);
        recyclerView.setAdapter(activityAdapter);
        // The fragment is read when an item is tapped, so it can be set after initView. Only the
        // link is used; position and activity are ignored.
        activityAdapter.setOnItemClickListener((position, activity, link) -> {
            if (fragment != null) {
                fragment.openLoad(link);
            }
        });
    }

    /**
     * Passing null turns item taps into no-ops again.
     */
    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
