/*
 * Shows one paged list of home-making data, either newest services or recommended businesses,
 * chosen by an int type read from the fragment arguments. Once the view exists, bindViews builds
 * the list and the adapter for that type, onRefreshView applies the site texts, and onRefreshData
 * creates the API client and requests page 1. The load callbacks update currentPage and hasMore,
 * then either replace or append the adapter items and drive a SmartRefreshLayout and a "no more"
 * hint. The host must supply that layout through setRefreshLayout and may supply a
 * HomeMakingHomeFragment, which receives the links of clicked items; it then calls loadMore,
 * reload and showLoading.
 */
package cn.calsaza.uikit.ui.homemaking;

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
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.server.client.HomeMakingApiClient;
import cn.calsaza.nativeui.server.resp.HomeMakingBusinessResp;
import cn.calsaza.nativeui.server.resp.HomeMakingServiceResp;
import cn.calsaza.nativeui.server.resp.PageHomeMakingBusinessResp;
import cn.calsaza.nativeui.server.resp.PageHomeMakingServiceResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.homemaking.adapter.HomeMakingNewestServiceAdapter;
import cn.calsaza.uikit.ui.homemaking.adapter.HomeMakingRecBusinessAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Tab Fragment
 */
public class HomeMakingTabFragment extends BaseTabFragment {
  /**
   * HomeMaking Types of Tab
   *
   * <ul>
   *   <li>1 with the newest services.
   *   <li>2 with the recommended businesses.
   * </ul>
   */
  public static final int[] TAB_TYPES =
      new int[] {
        1,
        2
      };

  /**
   * Only the adapter matching homemakingType is ever created, so the other one stays null for the
   * fragment's whole life.
   */
  private HomeMakingNewestServiceAdapter newestAdapter;
  private HomeMakingRecBusinessAdapter recBusinessAdapter;
  private RecyclerView recyclerView;

  private ImageView loadingView;
  private HomeMakingHomeFragment homeFragment;
  /**
   * Set by the host rather than found in this fragment's layout; the load callbacks call it
   * without a null check.
   */
  private SmartRefreshLayout refreshLayout;
  private TextView noMoreHint;

  // region HomeMaking Data
  private static final String KEY_HOMEMAKING_TYPE = "HomeMakingTabFragment.homemakingType";
  /**
   * 1 selects newest services and 2 recommended businesses; any other value binds no adapter and
   * loads nothing.
   */
  private int homemakingType = 1;

  private HomeMakingApiClient apiClient;
  private Context context;

  /**
   * After a page loads with more pages left, this already holds the next page number, because the
   * success callbacks increment it.
   */
  private int currentPage = 1;
  private boolean hasMore = false;

  @Override
  protected void onRefreshData() {
    // A new client is built on every refresh from the context captured in onCreate.
    apiClient = new HomeMakingApiClient(context);
    refreshData();
  }

  @Override
  protected void onRefreshView() {
    // Returns early when the fragment is detached, because the site config lookup needs a context.
    if(getActivity() == null){
      return;
    }
    // When no site config is available, neither the adapters nor the hint text are updated.
    TextSiteConfigResp textSiteConfigResp = LanguageStore.getSiteConfig(context);
    if (textSiteConfigResp == null) {
      return;
    }
    if(newestAdapter != null){
      newestAdapter.updateTexts(textSiteConfigResp);
    }
    if(recBusinessAdapter != null){
      recBusinessAdapter.updateTexts(textSiteConfigResp);
    }
    // noMoreHint is bound by this point, because setupViews runs bindViews before this method.
    noMoreHint.setText(textSiteConfigResp.getTextNoMore());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setRefreshEnabled(false);
    this.context = getContext();
    Bundle args = getArguments();
    // Without arguments the type is 1; with arguments that lack the key, it falls back to 2.
    if (args == null) {
      homemakingType = 1;
    } else {
      homemakingType = args.getInt(KEY_HOMEMAKING_TYPE, 2);
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflates with the context from onCreate instead of the given inflater, and does not attach
    // to the container.
    return LayoutInflater.from(context)
        .inflate(LayoutRes2.fragment_homemaking_tab, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews(view);
  }

  boolean hasMoreData() {
    return hasMore;
  }

  /**
   * The order matters: views and the adapter must exist before texts are applied and before the
   * first page's callback fills the adapter.
   */
  void setupViews(View view) {
    bindViews(view);
    onRefreshView();
    onRefreshData();
  }

  void setHomeFragment(HomeMakingHomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  void setRefreshLayout(SmartRefreshLayout refreshLayout) {
    this.refreshLayout = refreshLayout;
  }

  /**
   * Replacing the list hides the loading image and shows the list; appending leaves visibility as
   * it is. The failure paths pass null here.
   */
  private void showBusinessList(
      boolean isClear, List<HomeMakingBusinessResp> response) {
    if (isClear) {
      hideLoading();
      recBusinessAdapter.setServices(response);
    } else {
      recBusinessAdapter.addServices(response);
    }
  }

  /**
   * Requests currentPage for the current type; the answer arrives later through the callbacks,
   * which own all paging and refresh-layout updates.
   */
  private void loadPage() {
    switch (homemakingType) {
      case 1:
        apiClient.loadPageHomeMakingServices(
            currentPage,
            new ResultCallback<PageHomeMakingServiceResp, ApiError>() {
              @Override
              public void onFail(ApiError error) {
                onServiceLoadFailed();
              }

              @Override
              public void onSuccess(PageHomeMakingServiceResp response) {
                onServiceLoaded(response);
              }
            });
        break;
      case 2:
        apiClient.loadPageHomeMakingBusinesses(
            currentPage,
            new ResultCallback<PageHomeMakingBusinessResp, ApiError>() {
              @Override
              public void onFail(ApiError error) {
                onBusinessLoadFailed();
              }

              @Override
              public void onSuccess(PageHomeMakingBusinessResp response) {
                onBusinessLoaded(response);
              }
            });
        break;
      default:
        break;
    }
  }

  private void showServiceList(
      boolean isClear, List<HomeMakingServiceResp> response) {
    if (isClear) {
      hideLoading();
      newestAdapter.setServices(response);
    } else {
      newestAdapter.addServices(response);
    }
  }

  /**
   * Stores the type in the arguments so onCreate can read it back, including when the fragment is
   * recreated.
   */
  public static HomeMakingTabFragment newInstance(
      int homemakingType) {
    Bundle args = new Bundle();
    args.putInt(KEY_HOMEMAKING_TYPE, homemakingType);
    HomeMakingTabFragment homeMakingTabFragment = new HomeMakingTabFragment();
    homeMakingTabFragment.setArguments(args);
    return homeMakingTabFragment;
  }

  private void refreshData() {
    // The hint is reset only when a refresh layout has been supplied.
    if (refreshLayout != null) {
      refreshLayout.setNoMoreData(false);
      noMoreHint.setVisibility(View.GONE);
    }
    resetPaging();
    loadPage();
  }

  private void resetPaging() {
    currentPage = 1;
    hasMore = false;
  }

  /**
   * currentPage is left unchanged, so a page 1 failure clears the list and hides the loading
   * image, while a later failure appends nothing new.
   */
  private void onBusinessLoadFailed() {
    refreshLayout.finishLoadMore(false);
    if (currentPage == 1) {
      showBusinessList(true, null);
    } else {
      showBusinessList(false, null);
    }
  }

  private void onBusinessLoaded(PageHomeMakingBusinessResp response) {
    if(response == null){
      return;
    }
    PageInfoResp pageInfoBean = response.getPageInfo();
    // The server's page number wins when page info is present. For example, currentPage 2 with
    // totalPage 3 gives hasMore true; currentPage 3 with totalPage 3, or no page info at all,
    // gives hasMore false.
    currentPage = pageInfoBean == null ? currentPage : pageInfoBean.getCurrentPage();
    hasMore = !(pageInfoBean == null || currentPage >= pageInfoBean.getTotalPage());
    if (currentPage == 1) {
      showBusinessList(true, response.getHomeMakingBusinessList());
    } else {
      showBusinessList(false, response.getHomeMakingBusinessList());
    }
    // With more pages left, currentPage moves to the next page for loadMore, e.g. 2 becomes 3.
    // Otherwise the layout is put into its no-more state and the hint is shown.
    if (hasMore) {
      currentPage++;
      refreshLayout.finishLoadMore(true);
      noMoreHint.setVisibility(View.GONE);
    } else {
      refreshLayout.finishLoadMoreWithNoMoreData();
      noMoreHint.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Same handling as the business failure path, applied to the service adapter.
   */
  private void onServiceLoadFailed() {
    refreshLayout.finishLoadMore(false);
    if (currentPage == 1) {
      showServiceList(true, null);
    } else {
      showServiceList(false, null);
    }
  }

  private void onServiceLoaded(PageHomeMakingServiceResp response) {
    if(response == null){
      return;
    }
    PageInfoResp pageInfoBean = response.getPageInfo();
    // Same paging rule as onBusinessLoaded: page 1 of 4 gives hasMore true and then requests page
    // 2 next.
    currentPage = pageInfoBean == null ? currentPage : pageInfoBean.getCurrentPage();
    hasMore = !(pageInfoBean == null || currentPage >= pageInfoBean.getTotalPage());
    if (currentPage == 1) {
      showServiceList(true, response.getHomeMakingServiceList());
    } else {
      showServiceList(false, response.getHomeMakingServiceList());
    }
    if (hasMore) {
      currentPage++;
      refreshLayout.finishLoadMore(true);
      noMoreHint.setVisibility(View.GONE);
    } else {
      refreshLayout.finishLoadMoreWithNoMoreData();
      noMoreHint.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Does nothing when the loading image is already gone, so loads after the first page leave
   * visibility alone.
   */
  private void hideLoading() {
    if (loadingView == null) {
      return;
    }
    if (View.GONE == loadingView.getVisibility()) {
      return;
    }
    loadingView.setVisibility(View.GONE);
    if (null != recyclerView) {
      recyclerView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The list starts hidden behind a visible loading image until the first page replaces its
   * contents.
   */
  private void bindViews(View view) {
    loadingView = view.findViewById(ViewIds.iv_in_loading);
    loadingView.setVisibility(View.VISIBLE);
    noMoreHint = view.findViewById(ViewIds.tv_load_nothing_hint);
    noMoreHint.setVisibility(View.GONE);
    recyclerView =
        view.findViewById(ViewIds.recycler_homemaking);
    recyclerView.setVisibility(View.GONE);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder =
        new HorizontalDividerItemDecoration.Builder(context);
    // Each row gets a horizontal divider drawn with a fixed colour paint.
    builder.setPaint(PaintFactory.createPaint(Color.parseColor("#FFF0F0F2"), 1));
    HorizontalDividerItemDecoration dividerItemDecoration =
        ((HorizontalDividerItemDecoration.Builder) builder).build();
    recyclerView.addItemDecoration(dividerItemDecoration);
    // Both adapters forward clicked links to the home fragment, if the host has set one, and
    // otherwise ignore the click.
    switch (homemakingType) {
      case 1:
        newestAdapter = new HomeMakingNewestServiceAdapter(context);
        recyclerView.setAdapter(newestAdapter);
        newestAdapter.setClickListener(
            (parentItem, view1, link) -> {
              if (homeFragment != null) {
                homeFragment.openLoad(link);
              }
            });
        break;
      case 2:
        recBusinessAdapter = new HomeMakingRecBusinessAdapter(context);
        recyclerView.setAdapter(recBusinessAdapter);
        recBusinessAdapter.setClickListener(
            (parentItem, view1, link) -> {
              if (homeFragment != null) {
                homeFragment.openLoad(link);
              }
            });
        break;
      default:
        break;
    }
  }
  // endregion

  /**
   * 加载更多数据
   */
  public void loadMore() {
    // While more pages remain, the next request uses the currentPage already advanced by the last
    // success. Otherwise no request is made and the no-more state is applied again.
    if (hasMore) {
      if (noMoreHint != null) {
        noMoreHint.setVisibility(View.GONE);
      }
      loadPage();
    } else {
      refreshLayout.finishLoadMoreWithNoMoreData();
      if (noMoreHint != null) {
        noMoreHint.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Clears paging and then refreshes with a new client, which shows page 1 again.
   */
  public void reload() {
    resetPaging();
    onRefreshData();
  }

  /**
   * Puts the view back into its initial state: loading image shown, list and hint hidden, until
   * the next first-page result calls hideLoading.
   */
  public void showLoading() {
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
    if (noMoreHint != null) {
      noMoreHint.setVisibility(View.GONE);
    }
    if (recyclerView != null) {
      recyclerView.setVisibility(View.GONE);
    }
  }
}
