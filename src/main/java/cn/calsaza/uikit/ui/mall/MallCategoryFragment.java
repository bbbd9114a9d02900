/*
 * Shows the mall category page as two linked vertical lists: first-level categories on the left
 * and their content on the right. Both adapters receive the same category list from ShopApiClient,
 * so an index means the same category in both lists. Tapping a left item scrolls the right list to
 * that index. Scrolling the right list by touch moves the left selection to the first visible
 * right item. The userTouching flag keeps these two directions from triggering each other. A city
 * change rebuilds the client and reloads all data, while a page-reload event only refreshes the
 * texts.
 */
package cn.calsaza.uikit.ui.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.ui.ModuleActivity;
import cn.calsaza.uikit.ui.home.HomeModuleActivity;
import cn.calsaza.uikit.ui.mall.adapter.MallFirstCategoryAdapter;
import cn.calsaza.uikit.ui.mall.adapter.MallFirstCategoryContentAdapter;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallCategoryFragment extends BaseFragment {

    private ModuleTitleBar titleBar;
    private RecyclerView firstCategoryList;
    private MallFirstCategoryAdapter firstCategoryAdapter;
    private RecyclerView contentList;
    private MallFirstCategoryContentAdapter contentAdapter;
    private LinearLayoutManager contentLayoutManager;
    private LinearLayoutManager firstLayoutManager;

    private Context context;
    private ShopApiClient client;

    /**
     * Read from the arguments; a value of 1 hides the title bar's back button.
     */
    private int viewType;

    /**
     * 右侧列表是否由用户触摸滚动
     */
    protected boolean userTouching = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        this.client = new ShopApiClient(context);
        Bundle bundle = getArguments();
        // Defaults to 3 when there are no arguments or the key is missing.
        viewType = null == bundle ? 3 : bundle.getInt("BaseHomeFragment.viewType", 3);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.fragment_mall_category, container, false);
        setupViews(view);

        // The requests are started before the texts are applied; both only need the adapters that
        // setupViews has already created.
        onRefreshData();
        onRefreshView();
        return view;
    }

    private void setupViews(View root) {
        ViewGroup shadowTitleBar;

        shadowTitleBar = findView(root, ViewIds.shadow_title_bar);
        ((ViewGroup.MarginLayoutParams) shadowTitleBar.getLayoutParams()).topMargin = getStatusBarHeight();

        ViewGroup layoutContent = findView(root, ViewIds.layout_content);
        ((ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams()).topMargin += getStatusBarHeight();

        titleBar = findView(root, ViewIds.module_title_bar);
        titleBar.setMoreEnabled(false);
        titleBar.setTitle(getString(StringResources.commodity_category));

        if (viewType == 1) {
            titleBar.hideBack();
        }

        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onPostCircleClick() {

            }

            @Override
            public void onMoreCheckedChange(boolean checked) {

            }

            // Back does not close the page. It switches the hosting activity to its first or home
            // tab, and does nothing under any other host.
            @Override
            public void onBackClick() {
                if (getActivity() instanceof ModuleActivity) {
                    ModuleActivity moduleActivity = (ModuleActivity) getActivity();
                    if (moduleActivity != null) {
                        moduleActivity.backToFirstTab();
                    }
                } else if (getActivity() instanceof HomeModuleActivity) {
                    HomeModuleActivity homeModuleActivity = (HomeModuleActivity) getActivity();
                    if (homeModuleActivity != null) {
                        homeModuleActivity.returnToHomeTab();
                    }
                }
            }
        });

        firstCategoryList = findView(root, ViewIds.recycler_first_category);
        firstLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        firstCategoryList.setLayoutManager(firstLayoutManager);
        HorizontalDividerItemDecoration.Builder difBuilder = new HorizontalDividerItemDecoration.Builder(context);
        difBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 0f));
        difBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 3f));
        difBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration horizontalDecoration = difBuilder.build();
        firstCategoryList.addItemDecoration(horizontalDecoration);

        firstCategoryAdapter = new MallFirstCategoryAdapter(context);
        firstCategoryList.setAdapter(firstCategoryAdapter);

        // Resetting userTouching first stops the programmatic scroll below from feeding back into
        // selectCategory.
        firstCategoryAdapter.setSelectListener((position, subPosition, entity) -> {
            // 左侧点击选中，右侧图文显示到对应位置
            userTouching = false;
            if (contentLayoutManager != null) {
                // A negative offset places the item's top 42dp above the list's top edge; at a
                // density of 3 that is -126px.
                contentLayoutManager.scrollToPositionWithOffset(position, -DensityUtil.dpToPx(context, 42.0f));
            }
        });

        contentList = findView(root, ViewIds.recycler_first_category_content);
        contentLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        contentList.setLayoutManager(contentLayoutManager);
        contentAdapter = new MallFirstCategoryContentAdapter(context);
        contentList.setAdapter(contentAdapter);

        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (userTouching) {
                    // 左侧选中状态随之切换
                    int position = contentLayoutManager.findFirstVisibleItemPosition();
                    selectCategory(position);
                }
            }
        });

        // Returning false leaves the touch to the RecyclerView, so scrolling still works and this
        // only records that the user is touching.
        contentList.setOnTouchListener((view, motionEvent) -> {
            userTouching = true;
            return false;
        });

        // Opens the search list for the tapped category, passing its id and name in a FuncResp.
        contentAdapter.setSelectListener((view, index, entity) -> {
            FuncResp func = new FuncResp();
            func.setId(entity.getId());
            func.setName(entity.getName());
            MallSearchListActivity.launch(getActivity(), func, "", AppInfoUtils.getMallRedirectPageType(context));
        });
    }

    /**
     * Highlights the position and scrolls the left list so that the item and, where possible, a
     * neighbour are visible. For example, with items 2 to 8 visible: position 8 scrolls to 9,
     * position 2 scrolls to 1, and position 5 stays put because it is already visible.
     */
    private void selectCategory(int position) {
        firstCategoryAdapter.selectCategory(position);
        // The first and last items are handled first so that position + 1 and position - 1 never
        // leave the adapter's range.
        if (position == 0 || position == firstCategoryAdapter.getItemCount() - 1) {
            firstLayoutManager.scrollToPosition(position);
            return;
        }

        int first = firstLayoutManager.findFirstVisibleItemPosition();
        int last = firstLayoutManager.findLastVisibleItemPosition();

        if (position < last && position > first) {
            // 位于可见范围内，直接滚动到该位置
            firstLayoutManager.scrollToPosition(position);
        } else if (position >= last) {
            firstLayoutManager.scrollToPosition(position + 1);
        } else {
            firstLayoutManager.scrollToPosition(position - 1);
        }
    }

    public static MallCategoryFragment newInstance(int viewType) {
        MallCategoryFragment fragment = new MallCategoryFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("BaseHomeFragment.viewType", viewType);

        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadAllData() {
        // The two requests are independent, and their callbacks may arrive in either order.
        loadAdvertisement();
        loadCategories();
    }

    private void loadCategories() {
        client.loadLowerCategories(new ResultCallback<List<MallLowerCategoryResp>, ApiError>() {
            @Override
            public void onFail(ApiError err) {
                // On failure only the left list is hidden; the right list keeps whatever it showed
                // before.
                if (firstCategoryList != null) {
                    firstCategoryList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(List<MallLowerCategoryResp> categories) {
                if (null == categories || categories.isEmpty()) {
                    if (firstCategoryList != null) {
                        firstCategoryList.setVisibility(View.GONE);
                    }
                    return;
                }

                firstCategoryList.setVisibility(View.VISIBLE);
                // Both adapters get the same list so left and right indices match, which both
                // scroll-sync paths depend on.
                firstCategoryAdapter.setCategories(categories);
                contentAdapter.setCategories(categories);
            }
        });
    }


    private void loadAdvertisement() {
        client.loadCategoryBanner(new ResultCallback<ImageAdResp, ApiError>() {
            @Override
            public void onSuccess(ImageAdResp banner) {
                contentAdapter.setTopBanner(banner);
            }

            @Override
            public void onFail(ApiError err) {
                // A failed banner request clears the banner instead of keeping an old one.
                contentAdapter.setTopBanner(null);
            }
        });
    }

    @Override
    protected void onRefreshData() {
        loadAllData();
    }

    @Override
    protected void onRefreshView() {
        // Without a stored site config the adapters keep their current texts.
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        if (config == null) {
            return;
        }

        firstCategoryAdapter.updateTexts(config);
        contentAdapter.updateTexts(config);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // Separate-city selections are ignored; any other selection builds a new client before
        // reloading.
        if(event.isSeparateCitySelect()){
            return;
        }
        client = new ShopApiClient(context);
        loadAllData();
    }
}
