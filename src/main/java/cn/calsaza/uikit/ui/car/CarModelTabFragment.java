/*
 * Shows one paged list of car models whose source is chosen by the type passed to newInstance,
 * with a loading image until the first page arrives and a hint once no pages remain. A load runs
 * from setupView or reload to onRefreshData, which creates the API client, then refreshData, which
 * resets paging, then loadPage, whose callback ends in onPageLoaded or onLoadFailed. currentPage
 * and hasNextPage are shared by those callbacks and by onLoadMore, which continues from the next
 * page. The SmartRefreshLayout comes from outside through setRefreshLayout and has to be set
 * before any load finishes. Taps forward a URL to the CarHomeFragment given through
 * setHomeFragment.
 */
package cn.calsaza.uikit.ui.car;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.CarApiClient;
import cn.calsaza.nativeui.server.resp.CarModelInfoResp;
import cn.calsaza.nativeui.server.resp.PageCarModelResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.car.adapter.CarModelAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class CarModelTabFragment extends BaseTabFragment {

    /**
     * Valid values for the carModelType argument; loadPage maps 0, 1 and 2 to three different
     * client requests and does nothing for any other value.
     */
    public static final int[] TAB_TYPES = new int[]{
            0, 1, 2
    };

    /**
     * The type is kept in the fragment arguments so it is available again if the fragment is
     * recreated; onCreate reads it back with 0 as the default.
     */
    public static CarModelTabFragment newInstance(int carModelType) {
        Bundle args = new Bundle();
        args.putInt("CarModelTabFragment.carModelType", carModelType);
        CarModelTabFragment fragment = new CarModelTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Context context;
    private CarApiClient client;

    private int carModelType = 0;
    /**
     * Page to request next: 1 after a reset, then one past the page the server last reported while
     * more pages remain.
     */
    private int currentPage = 1;
    /**
     * Set only from the server's page info, and false until a page with a known total has loaded.
     */
    private boolean hasNextPage = false;

    private CarHomeFragment homeFragment;

    private SmartRefreshLayout refreshLayout;
    private ImageView loadingImage;
    private RecyclerView recyclerView;
    private TextView noMoreHint;

    private CarModelAdapter adapter;

    /**
     * refreshData repeats the paging reset, so a reload always starts from page 1 with a new
     * client.
     */
    public void reload() {
        resetPaging();
        onRefreshData();
    }

    /**
     * The null checks allow this to be called before initViews has run.
     */
    public void showLoading() {
        if (null != loadingImage) {
            loadingImage.setVisibility(View.VISIBLE);
        }
        if (null != noMoreHint) {
            noMoreHint.setVisibility(View.GONE);
        }
        if (null != recyclerView) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    void setHomeFragment(CarHomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    protected void onRefreshData() {
        // A new client is created on every refresh; loadPage depends on it, so a refresh has to
        // happen before onLoadMore can load a page.
        this.client = new CarApiClient(context);
        refreshData();
    }

    @Override
    protected void onRefreshView() {
        // Needs the adapter and noMoreHint created by initViews, which is why setupView runs
        // initViews first.
        if (null == getActivity()) {
            return;
        }
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        if (null == config) {
            return;
        }
        adapter.applySiteConfig(config);
        noMoreHint.setText(config.getTextNoMore());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class refresh is turned off; loading is driven by setupView, reload and
        // onLoadMore instead.
        super.setRefreshEnabled(false);
        context = getContext();
        Bundle bundle = getArguments();
        if (null != bundle) {
            carModelType = bundle.getInt("CarModelTabFragment.carModelType", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(LayoutRes2.fragment_car_model_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first type builds its views and loads at once; the other types do so when
        // setupView is called.
        if (0 == carModelType) {
            setupView(view);
        }
    }

    boolean hasNextPage() {
        return hasNextPage;
    }

    void setupView(View view) {
        initViews(view);
        onRefreshView();
        onRefreshData();
    }

    /**
     * When more pages remain, the hint is hidden and the next page is requested; otherwise the
     * refresh layout is told there is nothing more. The else branch requires setRefreshLayout to
     * have been called.
     */
    public void onLoadMore() {
        if (hasNextPage) {
            if (null != noMoreHint) {
                noMoreHint.setVisibility(View.GONE);
            }
            loadPage();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            if (null != noMoreHint) {
                noMoreHint.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshData() {
        if (null != refreshLayout) {
            // noMoreHint is hidden only inside this check, so a refresh without a refresh layout
            // leaves the hint as it was.
            refreshLayout.setNoMoreData(false);
            // 重新刷新
            noMoreHint.setVisibility(View.GONE);
        }
        resetPaging();
        loadPage();
    }

    private void resetPaging() {
        currentPage = 1;
        hasNextPage = false;
    }

    /**
     * currentPage is not advanced, so the next load requests the same page again. On page 1 the
     * refresh branch also hides the loading image.
     */
    private void onLoadFailed() {
        refreshLayout.finishLoadMore(false);
        if (currentPage == 1) {
            setCarModels(true, null);
        } else {
            setCarModels(false, null);
        }
    }

    private void onPageLoaded(PageCarModelResp carModelResp) {
        // A null response ends the load-more as failed and leaves paging untouched.
        if (null == carModelResp) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        // 分页信息
        PageInfoResp pageInfo = carModelResp.getPageInfo();
        // The server's current page replaces the requested one; with no page info the old value is
        // kept and hasNextPage becomes false. For example, page 2 of 3 gives hasNextPage true, the
        // rows are appended and currentPage becomes 3; page 3 of 3 gives false and shows the
        // no-more hint.
        currentPage = null == pageInfo ? currentPage : pageInfo.getCurrentPage();
        hasNextPage = null != pageInfo && currentPage < pageInfo.getTotalPage();

        // Page 1 replaces the list and hides the loading image; later pages are appended.
        if (currentPage == 1) {
            setCarModels(true, carModelResp.getCarModelList());
        } else {
            setCarModels(false, carModelResp.getCarModelList());
        }

        if (hasNextPage) {
            currentPage += 1;
            refreshLayout.finishLoadMore(true);
            noMoreHint.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            noMoreHint.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (null == loadingImage) {
            return;
        }

        // Only the first call swaps the loading image for the list; later calls return here.
        if (View.GONE == loadingImage.getVisibility()) {
            return;
        }

        loadingImage.setVisibility(View.GONE);
        if (null != recyclerView) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(View root) {
        loadingImage = root.findViewById(ViewIds.iv_in_loading);
        loadingImage.setVisibility(View.VISIBLE);

        noMoreHint = root.findViewById(ViewIds.tv_load_nothing_hint);
        noMoreHint.setVisibility(View.GONE);

        recyclerView = root.findViewById(ViewIds.recycler_car_model);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> dividerBuilder =
                new HorizontalDividerItemDecoration.Builder(context);
        // Rows are separated by a divider drawn with this paint.
        dividerBuilder.setPaint(PaintFactory.createPaint(Color.parseColor("#FFF0F0F2"), 1));
        HorizontalDividerItemDecoration spaceDecoration =
                ((HorizontalDividerItemDecoration.Builder) dividerBuilder).build();
        recyclerView.addItemDecoration(spaceDecoration);
        adapter = new CarModelAdapter(context);
        recyclerView.setAdapter(adapter);
        // Taps pass the model's URL to the home fragment; nothing happens until setHomeFragment
        // has been called.
        adapter.setItemClickListener((position, item, url) -> {
            if (null != homeFragment) {
                homeFragment.openLoad(url);
            }
        });
    }

    private void setCarModels(boolean isRefresh, List<CarModelInfoResp> models) {
        if (isRefresh) {
            hideLoading();
            adapter.replaceModels(models);
        } else {
            adapter.appendModels(models);
        }
    }

    private void loadPage() {
        // Every branch sends the same page number and routes both outcomes through the shared
        // handlers, so only the request differs by type.
        switch (carModelType) {
            case 0:
                client.getCarModelDetail(currentPage, new ResultCallback<PageCarModelResp, ApiError>() {
                    @Override
                    public void onFail(ApiError failInfo) {
                        onLoadFailed();
                    }

                    @Override
                    public void onSuccess(PageCarModelResp carModelResp) {
                        onPageLoaded(carModelResp);
                    }
                });
                break;
            case 1:
                client.getCarModelPageById(currentPage, new ResultCallback<PageCarModelResp, ApiError>() {
                    @Override
                    public void onFail(ApiError failInfo) {
                        onLoadFailed();
                    }

                    @Override
                    public void onSuccess(PageCarModelResp carModelResp) {
                        onPageLoaded(carModelResp);
                    }
                });
                break;
            case 2:
                client.getCarModelPage(currentPage, new ResultCallback<PageCarModelResp, ApiError>() {
                    @Override
                    public void onFail(ApiError failInfo) {
                        onLoadFailed();
                    }

                    @Override
                    public void onSuccess(PageCarModelResp carModelResp) {
                        onPageLoaded(carModelResp);
                    }
                });
                break;
        }
    }

}
