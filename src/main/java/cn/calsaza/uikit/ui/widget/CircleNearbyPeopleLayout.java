/*
 * Hosts a vertical, paged list of nearby people inside a nested scroll view, with a loading image
 * shown until the first full list arrives. The constructor inflates the layout, builds the list
 * and its adapter, then pushes localized site-config texts into that adapter. Item taps do nothing
 * useful until the owner supplies a CircleClient, a BaseTabFragment and a follow listener through
 * the setters. Callers drive paging by reading and writing currentPage and loadMore and by passing
 * each page to updateList.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.callback.ResultCallback;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.api.callback.RequestCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.CircleClient;
import cn.calsaza.nativeui.server.resp.CircleNearbyPeopleResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.circle.adapter.NearbyPeopleAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import com.google.gson.Gson;

import java.util.List;

public class CircleNearbyPeopleLayout extends HomeNestedScrollView {

    private NearbyPeopleAdapter adapter;

    private ImageView loadingView;
    private RecyclerView recyclerView;

    /**
     * Paging state held for the caller: this class never advances currentPage or reads loadMore
     * itself. It only sets both back to 1 and false in resetPaging.
     */
    private int currentPage = 1; // 当前加载页码
    private boolean loadMore = false; // 正在加载更多

    // 上下文
    private Context context;

    // 圈子数据Api
    private CircleClient circleClientFactory;

    // 用户操作的Fragment
    private BaseTabFragment possessFragment;

    public CircleNearbyPeopleLayout(@NonNull Context context) {
        this(context, null);
    }

    public CircleNearbyPeopleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleNearbyPeopleLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // initView must run first, because loadSiteConfig calls adapter.updateTexts and adapter is
        // only created in initView; swapping these calls would throw a NullPointerException.
        initView();
        loadSiteConfig();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // rootView is this layout itself.
        View rootView = inflate(context, LayoutRes2.layout_circle_nearby_people, this);

        loadingView = rootView.findViewById(ViewIds.iv_in_loading);
        recyclerView = rootView.findViewById(ViewIds.recycler_nearby_people);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 列表透明分割线
        HorizontalDividerItemDecoration.Builder dividerBuilder
                = new HorizontalDividerItemDecoration.Builder(context);
        // Both paints given to the divider builder use the transparent color, with 10 and 0 passed
        // as PaintFactory's last argument, so whatever the decoration draws stays invisible.
        dividerBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context,
                ColorRes2.transparent, 10));
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 0));
        dividerBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration itemDecoration = dividerBuilder.build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new NearbyPeopleAdapter(context, this);
        recyclerView.setAdapter(adapter);
        // The click type decides how object is cast: 1001 carries a String url and 1002 a
        // CircleNearbyPeopleResp. Any other type is ignored, and an object of the wrong class
        // would throw ClassCastException.
        adapter.setClickListener((position, type, object) -> {
            switch (type) {
                // 打开页面
                case 1001:
                    String url = (String) object;
                    startLoadActivity(url);
                    break;
                // 关注用户
                case 1002:
                    CircleNearbyPeopleResp nearbyPeople = (CircleNearbyPeopleResp) object;
                    followUser(position, nearbyPeople);
                    break;
            }
        });

    }

    /**
     * Does its work only once: after the loading image is GONE the method returns early, so later
     * calls leave the list's visibility alone.
     */
    private void hideLoading() {
        if (loadingView == null) {
            return;
        }

        if (View.GONE == loadingView.getVisibility()) {
            return;
        }

        loadingView.setVisibility(View.GONE);

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开内嵌页面
     * 网页、专题、等
     *
     * @param url Url
     */
    private void startLoadActivity(String url) {
        if (TextUtils.isEmpty(url) || possessFragment == null) {
            return;
        }

        // Navigation goes through possessFragment, so setPossessFragment must have been called for
        // a page to open from this layout.
        LoadActivity.openLoadPageFromFragment(possessFragment, url);
    }

    /**
     * 关注或取消关注某个用户
     *
     * @param position    位置
     * @param nearbyPeople 里面包含关注用户相关信息
     */
    private void followUser(int position, CircleNearbyPeopleResp nearbyPeople) {
        // 先检查用户是否已登录
        if (RealmHelper.getUser() == null) {
            // With no logged-in user the tap becomes a sign-in request on the owning fragment, or
            // is dropped if no fragment was set, and no request is sent.
            if (possessFragment != null) {
                possessFragment.goToSignIn();
            }
            return;
        }

        // Without a client from setCircleClientFactory the tap is ignored without any message.
        if (circleClientFactory == null) {
            return;
        }

        // 关注或取关用户
        circleClientFactory.followMember(nearbyPeople.getUserId(),
                new RequestCallback<String, ApiError>() {

                    @Override
                    public void onFail(ApiError error) {
                        // A failure only shows the error's text as a message; the list is left
                        // unchanged.
                        CommonUtil.showMessage(context, error.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Success only reports the tapped position to followListener. The layout
                        // does not change the adapter's item, so the listener's owner must refresh
                        // that row.
                        if (followListener != null) {
                            followListener.onResult(position);
                        }
                    }
                });
    }

    /**
     * 加载多语言配置文本
     */
    private void loadSiteConfig() {
        if (context == null) {
            return;
        }

        // The stored language JSON is parsed with Gson; a null parse result or a missing site
        // config leaves the adapter with its current texts.
        String languageJson = LanguageStore.getLanguageJson(context);
        MultiLanguageTextResp multiLanguageText = new Gson().fromJson(languageJson,
                MultiLanguageTextResp.class);

        TextSiteConfigResp siteConfig = multiLanguageText == null ? null :
                multiLanguageText.getSiteConfig();
        if (siteConfig == null) {
            return;
        }

        adapter.updateTexts(siteConfig);
    }

    /**
     * 获取当前页码
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 是否正在加载更多
     */
    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * 更新列表数据
     *
     * @param replace true：替换列表；false：追加到列表
     * @param nearbyPeoples 列表数据
     */
    public void updateList(boolean replace, List<CircleNearbyPeopleResp> nearbyPeoples) {
        // Only the replace path hides the loading image, so appended pages never touch the loading
        // state.
        if (replace) {
            hideLoading();
            adapter.setItems(nearbyPeoples);
        } else {
            adapter.appendItems(nearbyPeoples);
        }
    }

    /**
     * 重置页码、标导加载数据状态
     */
    public void resetPaging() {
        currentPage = 1;
        loadMore = false;
    }

    /**
     * 设置圈子接口数据提供者
     *
     * @param circleClientFactory 接口数据提供者
     */
    public void setCircleClientFactory(CircleClient circleClientFactory) {
        this.circleClientFactory = circleClientFactory;
    }

    /**
     * 设置页码
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Read when the follow response arrives, not when the tap happens, so a listener set or
     * replaced in between is the one that gets notified.
     */
    ResultCallback<Integer> followListener;

    /**
     * 设置关注结果监听器
     *
     * @param followListener 状态改变回调
     */
    public void setFollowListener(ResultCallback<Integer> followListener) {
        this.followListener = followListener;
    }

    /**
     * 标记是否正在加载更多
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * 设置Fragment
     * 用户交互跳转到需要登录的页面使用
     *
     * @param possessFragment Fragment
     */
    public void setPossessFragment(BaseTabFragment possessFragment) {
        this.possessFragment = possessFragment;
    }
}
