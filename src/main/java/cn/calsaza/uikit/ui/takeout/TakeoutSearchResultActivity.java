/*
 * Shows takeout businesses that match a search keyword, with sort, filter and quick-tag controls,
 * paged loading and a location step that decides which coordinates go to the search. onCreate
 * builds the views, then initData loads menu modules and filter options and settles on
 * coordinates: from the device location when permission is granted, otherwise from the site city,
 * with "0" as the last fallback. Every change of keyword, sort or filter goes through
 * reloadBusinesses, which stores the sort in the shared filterParams and calls loadBusinesses.
 * loadBusinesses sends businessLayout's current page, and onBusinessLoaded advances that page so
 * pull-up loading fetches the next one. Location results come back through SearchHandler, which
 * runs on the looper that created the activity.
 */
package cn.calsaza.uikit.ui.takeout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.TakeoutClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageTakeOutBusinessResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.q.o.locate.SearchHistory;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnSelectTakeoutAddress;
import cn.calsaza.uikit.model.SelectionParam;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.model.TakeoutFilterParams;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.takeout.adapter.TakeoutSpecialTagsAdapter;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.TakeOutBusinessLayout;
import cn.calsaza.uikit.ui.widget.TakeOutSortCategoryExpandView;
import cn.calsaza.uikit.ui.widget.TakeoutLocFailedHintView;
import cn.calsaza.uikit.ui.widget.TakeoutParamSelectionExpandView;
import cn.calsaza.uikit.ui.widget.TakeoutSortSelectionView;
import cn.calsaza.uikit.ui.widget.TakeoutTurnOnLocatePermissionHintView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.footer.MarriageFooter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class TakeoutSearchResultActivity extends BaseActivity {
    /**
     * Cached result of the location permission check, refreshed in onResume and by the permission
     * callbacks; the distance sort refuses to run while it is false.
     */
    private boolean hasLocationPermission = false;
    /**
     * Text for the dialog shown after the user has denied location with "don't ask again"; read
     * once in onCreate.
     */
    private String neverAskAgainHint;
    private PermissionRequestHintView permissionHintView;

    private Context context;
    private ModuleTitleBar titleBar;
    private View maskView;
    private ViewGroup searchLayout;
    private EditText searchEdit;
    private ImageView deleteIcon;

    private MenuPanelView menuPanel;

    private SmartRefreshLayout refreshLayout;
    private ConsecutiveScrollView scrollView;

    private TakeOutBusinessLayout businessLayout;

    private TakeoutSortSelectionView sortSelectionView;
    /**
     * The sort checkbox that is checked now; selectSortBox unchecks it before checking a new one,
     * so at most one sort box stays checked. initView starts it at the category box, and a
     * pull-to-refresh sets it back to null.
     */
    private CheckBox selectedSortBox = null;

    private TakeOutSortCategoryExpandView sortCategoryView;
    private TakeoutParamSelectionExpandView paramSelectionView;

    private RecyclerView specialTagsRecycler;
    private TakeoutSpecialTagsAdapter specialTagsAdapter;
    /**
     * All eight filter tags handed to the filter panel; each starts unselected and holds a code
     * and a display label.
     */
    private List<SelectionParam> paramOptions = new ArrayList<>();

    /**
     * The subset of paramOptions shown as quick tags in the grid under the search bar; these are
     * the same objects as in paramOptions, not copies.
     */
    private List<SelectionParam> selectedTags = new ArrayList<>();
    private TakeoutTurnOnLocatePermissionHintView locatePermissionHint;
    private TakeoutLocFailedHintView locFailedHint;
    private MarriageFooter footer;
    /**
     * Category checkbox remembered when the category panel opens, so that picking a category later
     * checks that box.
     */
    private CheckBox pendingSortBox;
    private NativeApiClient apiClient;
    private TakeoutClient takeoutClient;
    private SearchHandler handler;

    /**
     * Sort, special tags and delivery styles shared by every search request; created in onCreate,
     * so the null checks in loadBusinesses only guard a call made before then.
     */
    private TakeoutFilterParams filterParams;

    /**
     * Coordinates are kept as text because they go straight into the request; "0" is stored when
     * neither the device nor the site city gives a value.
     */
    private String latitude;
    private String longitude;
    /**
     * Set only by SearchHandler: true after a failed device location, false after a successful
     * one.
     */
    private boolean locationFailed;
    private String searchKeyword;

    /**
     * Module used for the share action; loadModules replaces it with the module whose code is
     * "waimai" when that module is in the list.
     */
    private FuncResp waimaiModule;

    /**
     * Opens the search result screen for a keyword; it returns without doing anything when the
     * caller is null or already destroyed. The extra key must match the key that onCreate reads.
     */
    public static void start(Activity activity, String keywords) {

        if (activity == null || activity.isDestroyed()) {
            return;
        }

        Intent intent = new Intent(activity, TakeoutSearchResultActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("TakeoutSearchResultActivity.searchKeyword", keywords);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Requests one page of matching businesses, using whatever page number businessLayout holds
     * now. Callers that need the first page call resetPaging or setCurrentPage(1) before this.
     * When filterParams is null, the request falls back to sort 0 and empty tag and delivery
     * strings. Failure goes to onLoadFailed and success to onBusinessLoaded.
     */
    private void loadBusinesses(String latitude, String longitude) {

        takeoutClient.getShopList(
                businessLayout.getCurrentPage(),
                latitude,
                longitude,
                filterParams == null ? 0 : filterParams.getSort(),
                filterParams == null ? "" : filterParams.getSpecialTagIds(),
                filterParams == null ? "" : filterParams.getDeliveryStyle(),
                searchKeyword,
                null, new ResultCallback<PageTakeOutBusinessResp, ApiError>() {
                    @Override
                    public void onFail(ApiError apiError) {
                        onLoadFailed();
                    }

                    @Override
                    public void onSuccess(PageTakeOutBusinessResp resp) {
                        onBusinessLoaded(resp);
                    }
                });
    }

    /**
     * Leaves search mode. Focus is removed so the next tap goes to the click listener rather than
     * opening the keyboard, and the end margin grows to 44dp to make room beside the title bar.
     * The margin is changed on the existing params, so it shows only after the next layout pass,
     * which onBackClick asks for.
     */
    private void collapseSearchBar() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
        layoutParams.setMarginEnd(DensityUtil.dipToPx(context, 44.0f));
    }

    /**
     * Shrinks the end margin to 10dp so the search box gets wider while the user types;
     * showSearchInput calls this.
     */
    private void expandSearchBar() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
        layoutParams.setMarginEnd(DensityUtil.dipToPx(context, 10.0f));
    }

    /**
     * Loads the modules for the "more" menu. On failure the more button is disabled. On success
     * each module is copied field by field into a FuncResp, the list is given to the menu panel,
     * and the module whose code is "waimai" is kept for sharing.
     */
    private void loadModules() {
        apiClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> resp) {
                titleBar.setMoreEnabled(true);

                List<FuncResp> funcResps = new ArrayList<>();
                for (MoreModuleResp moreModuleResp : resp) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(moreModuleResp.getName());
                    funcResp.setCode(moreModuleResp.getCode());
                    funcResp.setIconUrl(moreModuleResp.getIconUrl());
                    funcResp.setUrl(moreModuleResp.getUrl());
                    funcResp.setTitle(moreModuleResp.getTitle());
                    funcResp.setDescription(moreModuleResp.getDescription());
                    funcResp.setLogo(moreModuleResp.getLogo());
                    funcResp.setShowH5(moreModuleResp.isShowH5());
                    funcResps.add(funcResp);

                    // If several modules have this code, the last one wins.
                    if (moreModuleResp.getCode().equals("waimai")) {
                        waimaiModule = funcResp;
                    }
                }
                menuPanel.setModules(funcResps);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        apiClient = new NativeApiClient(context);
        takeoutClient = new TakeoutClient(context, null);
        handler = new SearchHandler(Looper.myLooper(), this);
        filterParams = new TakeoutFilterParams();
        filterParams.setSort(0);
        this.getString(StringResources.loc_failed);

        neverAskAgainHint = this.getString(StringResources.location_permission_never_ask_hint);

        paramOptions.add(new SelectionParam("sdlj", "首单立减", false));
        paramOptions.add(new SelectionParam("mpsf", "免配送费", false));
        paramOptions.add(new SelectionParam("zkyh", "折扣优惠", false));
        paramOptions.add(new SelectionParam("zsd", "准时达", false));
        paramOptions.add(new SelectionParam("ppsj", "品牌商家", false));
        paramOptions.add(new SelectionParam("hdfk", "货到付款", false));
        paramOptions.add(new SelectionParam("lyqs", "0元起送", false));
        paramOptions.add(new SelectionParam("xdfq", "下单返券", false));

        // Entries 0, 1, 2 and 4 of paramOptions become the four quick tags, which fill exactly one
        // row of the four-column grid.
        selectedTags.addAll(Arrays.asList(paramOptions.get(0), paramOptions.get(1),
                paramOptions.get(2), paramOptions.get(4)));

        // Registered before the views are built; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(LayoutRes2.activity_takeout_search_result);
        Intent intent = this.getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        // The intent may carry a module for sharing; when it is missing, waimaiModule stays null
        // until loadModules finds one.
        waimaiModule = bundle == null ? null : bundle.getParcelable("TakeoutSearchResultActivity.module");
        // Falls back to an empty keyword, so searchKeyword is never null when the first search is
        // sent.
        searchKeyword = bundle == null ? "" : bundle.getString("TakeoutSearchResultActivity.searchKeyword", "");
        initView();

        // initView has to run before initData, because initData uses the sort, filter and hint
        // views that initView creates.
        checkLocationService();

        initData();
    }

    private void checkLocationService() {
        LanguageStore.getSiteConfig(context);
    }

    /**
     * Called when the user taps the "turn on location" hint. It records whether both location
     * permissions are already granted, then lets PermissionHelper run its check. Both of its
     * callbacks go through the generated dispatcher, which calls locateAndLoad when permission is
     * granted and otherwise requests it and routes the answer to the denied or never-ask-again
     * handler.
     */
    private void requestLocationPermission() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        hasLocationPermission = PermissionUtils.hasSelfPermissions(context, permissions);

        PermissionHelper.checkPermissions(this, permissions, new OnStateListener() {
            @Override
            public void onStart() {
                // Only this path shows the explanation view before the dispatcher runs;
                // locateAndLoad and both denial handlers take it down again.
                PermissionHelper.showHintView(TakeoutSearchResultActivity.this, permissionHintView);
                TakeoutSearchResultActivityPermissionsDispatcher.locateAndLoadWithPermissionCheck(TakeoutSearchResultActivity.this);
            }

            @Override
            public void onStop() {
                TakeoutSearchResultActivityPermissionsDispatcher.locateAndLoadWithPermissionCheck(TakeoutSearchResultActivity.this);
            }
        });
    }

    /**
     * Creates every view and wires its listeners. Several listeners use views that are assigned
     * further down this method (scrollView, sortCategoryView, paramSelectionView), so none of them
     * may fire before initView returns. The sort and filter panels are added as overlays above the
     * layout rather than being declared in it.
     */
    private void initView() {
        permissionHintView = PermissionHelper.createHintView(this, getString(StringResources.location_request_permission_title), getString(StringResources.location_request_permission_desc));

        titleBar = (ModuleTitleBar) findTypedView(ViewIds.module_title_bar);
        ViewGroup.MarginLayoutParams titleBarLayoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Pushes the title bar below the status bar; the two overlay panels add the same height to
        // their own top margin.
        titleBarLayoutParams.topMargin = getStatusBarHeight();
        titleBar.setTitle("");
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                // Mask alpha 1 means search mode is on, since both ways of entering it set it. In
                // that mode, back leaves search mode and clears the typed text instead of closing
                // the screen.
                if (maskView.getAlpha() == 1.0f) {
                    maskView.setAlpha(0f);
                    hideKeyboardAndFocus();
                    collapseSearchBar();
                    searchLayout.requestLayout();
                    titleBar.setMsgTagAlpha(1.0f);
                    searchEdit.setText("");
                    return;
                }
                onBackPressed();
            }

            @Override
            public void onPostCircleClick() {

            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }
        });

        maskView = findTypedView(ViewIds.view_mask_blank);
        searchLayout = (ViewGroup) findTypedView(ViewIds.layout_search);
        deleteIcon = (ImageView) findTypedView(ViewIds.iv_delete);
        deleteIcon.setOnClickListener(v -> {
            // The delete icon is hidden by alpha (0 whenever the text is empty), so taps on an
            // invisible icon are ignored here, as are repeated fast clicks.
            if (deleteIcon.getAlpha() == 0f || CommonUtil.isFastDoubleClick(deleteIcon)) {
                return;
            }

            maskView.setAlpha(1f);
            // Clears the existing Editable in place when there is one, so the text watcher runs
            // and hides the icon again.
            if (searchEdit.getEditableText() == null) {
                searchEdit.setText("");
            } else {
                searchEdit.getEditableText().clear();
            }

            showSearchInput();
        });
        searchEdit = (EditText) findTypedView(ViewIds.et_search);
        // The field starts without focus and without a keyboard, so the screen opens showing
        // results rather than an input prompt.
        hideKeyboardAndFocus();
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchEdit.setText(searchKeyword);
        }
        searchEdit.setOnClickListener(v -> {
            maskView.setAlpha(1f);
            showSearchInput();
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the delete icon only while the field has text, for example alpha 1 after
                // typing "a" and 0 after the text is cleared.
                deleteIcon.setAlpha(TextUtils.isEmpty(searchEdit.getText()) ? 0f : 1f);
            }
        });
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // On the keyboard's search action, the new keyword is saved to the "waimai" history,
        // search mode is closed, and the list reloads from its first page with the current sort
        // and coordinates. A search is consumed, else its Enter key would search again.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                searchKeyword = searchEdit.getText().toString();
                SearchHistory.add("waimai", searchKeyword);
                hideKeyboardAndFocus();
                collapseSearchBar();
                titleBar.setMsgTagAlpha(1.0f);
                maskView.setAlpha(0f);
                reloadBusinesses(latitude, longitude, filterParams.getSort());
                return true;
            }
            return false;
        });

        // The menu panel covers the whole content area and stays hidden until the title bar's more
        // toggle calls togglePanel.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(menuPanel, layoutParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp funcResp) {
                // Unchecks the more toggle after a short delay while the chosen module opens.
                titleBar.setMoreCheckedDelayed(false, 100);
                openPage(funcResp.getCode(), funcResp.getUrl());
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                // Each field falls back to an empty string while no module is known, so sharing
                // never receives null.
                shareContent(
                        waimaiModule == null ? "" : waimaiModule.getName(),
                        waimaiModule == null ? "" : waimaiModule.getDescription(),
                        waimaiModule == null ? "" : waimaiModule.getUrl(),
                        waimaiModule == null ? "" : waimaiModule.getIconUrl()
                );
            }

            @Override
            public void onReportClick() {

            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(TakeoutSearchResultActivity.this, MegagameActivity.class));
            }
        });

        footer = (MarriageFooter) findTypedView(ViewIds.footer);
        refreshLayout = (SmartRefreshLayout) findTypedView(ViewIds.refreshLayout);
        // Pull-up loads the next page only when the last response reported more pages; otherwise
        // it ends loading and shows the no-more-data footer. Pull-down clears the filter panel,
        // the category and sort selections and the sort code, then reloads from page 1 with sort
        // 0.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (businessLayout.isLoadMore()) {
                    businessLayout.setNoMoreDataVisible(View.GONE);
                    loadBusinesses(latitude, longitude);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    businessLayout.setNoMoreDataVisible(View.VISIBLE);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                paramSelectionView.performClearClick();
                sortCategoryView.hide();
                sortCategoryView.resetSelection();
                sortSelectionView.resetSelection();
                selectedSortBox = null;
                filterParams.setSort(0);
                reloadBusinesses(latitude, longitude, 0);

                refreshLayout.setNoMoreData(false);
                // The refresh animation ends right away and does not wait for the reload's
                // response; the list shows its own loading state from reloadBusinesses.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                // Keeps the sticky header of the scroll view in step with how far the load-more
                // footer has been dragged.
                scrollView.setStickyOffset(offset);
            }
        });
        scrollView = (ConsecutiveScrollView) findTypedView(ViewIds.consecutive_scroll_view);
        businessLayout = (TakeOutBusinessLayout) findTypedView(ViewIds.layout_takeout_business);
        businessLayout.setOnClickTakeOutBusinessListener(this::openLoadPage);

        sortSelectionView = (TakeoutSortSelectionView) findTypedView(ViewIds.view_takeout_sort_selection);
        // Sort 0 is the default, so the category checkbox counts as the checked sort box from the
        // start.
        selectedSortBox = sortSelectionView.getSortCategoryCB();
        sortSelectionView.setOnClickSortSelectionBarListener(new TakeoutSortSelectionView.OnSortSelectionListener() {
            // Sort code 2 is the one this handler sets. A second tap while it is already active
            // only closes an open category panel and sends no request. Otherwise the sales box
            // becomes the only checked box, both panels close (the filter panel restores its last
            // applied selection), and the list reloads with sort 2.
            @Override
            public void onSalesClick(CheckBox salesCB) {
                if (2 == filterParams.getSort()) {
                    if (sortCategoryView.getVisibility() == View.VISIBLE) {
                        sortSelectionView.resetSortCategory();
                        sortCategoryView.hide();
                    }
                    return;
                }

                // The toggle is followed by selectSortBox, which always leaves this box checked.
                salesCB.setChecked(!salesCB.isChecked());
                selectSortBox(salesCB);
                sortSelectionView.resetSortCategory();

                sortCategoryView.hide();
                paramSelectionView.restoreSelection();
                paramSelectionView.hideWithAnimation();

                reloadBusinesses(latitude, longitude, 2);
            }

            @Override
            public void onSortCategoryClick(CheckBox categoryCB) {
                // Toggles the category panel. When it closes while sort 1 or 2 is active, the
                // category box is reset because no category applies. When it opens, the box is
                // remembered in pendingSortBox, the filter panel closes, and a category selection
                // left from an earlier category sort is cleared if sales or distance is active
                // now.
                int sortCode = filterParams.getSort();
                if (sortCategoryView.getVisibility() == View.VISIBLE) {
                    if (1 == sortCode || 2 == sortCode) {
                        sortSelectionView.resetSortCategory();
                    }
                    sortCategoryView.hide();

                } else {
                    pendingSortBox = categoryCB;
                    paramSelectionView.restoreSelection();
                    paramSelectionView.hideWithAnimation();
                    if (1 == sortCode || 2 == sortCode) {
                        sortCategoryView.resetSelection();
                    }
                    sortCategoryView.show();
                }
            }

            // Mirrors onSalesClick for sort code 1, with one difference: without location
            // permission it only shakes the "turn on location" hint and does not reload.
            @Override
            public void onDistanceClick(CheckBox distanceCB) {
                if (1 == filterParams.getSort()) {
                    if (sortCategoryView.getVisibility() == View.VISIBLE) {
                        sortSelectionView.resetSortCategory();
                        sortCategoryView.hide();
                    }
                    return;
                }

                if (!hasLocationPermission) {
                    locatePermissionHint.startAnimation(AnimationUtils.loadAnimation(context, AnimRes.anim_takout_hint_shake_overshoot));
                    return;
                }

                distanceCB.setChecked(!distanceCB.isChecked());
                selectSortBox(distanceCB);
                sortSelectionView.resetSortCategory();

                sortCategoryView.hide();
                paramSelectionView.restoreSelection();
                paramSelectionView.hideWithAnimation();

                reloadBusinesses(latitude, longitude, 1);
            }

            // Opens or closes the filter panel, first closing the category panel. Closing the
            // filter panel this way restores its last applied selection, so changes the user did
            // not apply are dropped.
            @Override
            public void onSelectionClick(CheckBox distanceCB) {
                int sortCode = filterParams.getSort();
                if (1 == sortCode || 2 == sortCode) {
                    sortSelectionView.resetSortCategory();
                }
                sortCategoryView.hide();
                if (paramSelectionView.getVisibility() == View.VISIBLE) {
                    paramSelectionView.restoreSelection();
                    paramSelectionView.hideWithAnimation();
                } else {
                    paramSelectionView.showWithAnimation();
                }
            }
        });

        sortCategoryView = new TakeOutSortCategoryExpandView(context);
        sortCategoryView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams categoryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both overlay panels start below the status bar plus 85dp. For example, with a 72px
        // status bar at density 3, the top margin is 72 + 255 = 327px.
        categoryParams.topMargin = getStatusBarHeight() + DensityUtil.dipToPx(context, 85.0f);
        addContentView(sortCategoryView, categoryParams);
        sortCategoryView.setOnClickSortCategoryListener(new TakeOutSortCategoryExpandView.OnSortCategoryClickListener() {
            // A category pick checks the remembered box and shows the category title. It reloads
            // only when the sort code really changes, so picking the active category again sends
            // no request.
            @Override
            public void onSortCategorySelected(int sort, String title) {
                if (pendingSortBox != null) {
                    selectSortBox(pendingSortBox);
                }
                sortSelectionView.setSortCategoryText(title);
                sortCategoryView.hide();
                if (filterParams.getSort() == sort) {
                    return;
                }
                reloadBusinesses(latitude, longitude, sort);
            }

            @Override
            public void onDismiss() {
                // When the panel is dismissed while sales or distance is the active sort, the
                // category box is reset so that it does not look selected.
                int sortCode = filterParams.getSort();
                if (1 == sortCode || 2 == sortCode) {
                    sortSelectionView.resetSortCategory();
                }
                sortCategoryView.hide();
            }
        });

        paramSelectionView = new TakeoutParamSelectionExpandView(context);
        paramSelectionView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams paramsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsLayoutParams.topMargin = getStatusBarHeight() + DensityUtil.dipToPx(context, 85.0f);
        addContentView(paramSelectionView, paramsLayoutParams);
        paramSelectionView.setOnConfigParamListener(new TakeoutParamSelectionExpandView.OnConfigParamListener() {
            // Mirrors the panel's selection state into the quick-tag grid by list position: the
            // panel sends its tags 0, 1, 2 and 4, the grid's four in the same order, so entry i of
            // selectParams sets tag i in the adapter. It does nothing until the adapter exists.
            @Override
            public void onSelectionChanged(List<SelectionParam> selectParams) {
                if (null == specialTagsAdapter) {
                    return;
                }

                for (int i = 0; i < selectParams.size(); i++) {
                    SelectionParam param = selectParams.get(i);
                    if (null == param) {
                        continue;
                    }

                    specialTagsAdapter.setTagSelected(i, param.isSelected());
                }
            }

            // Copies only the tag and delivery lists into the shared filterParams, so the current
            // sort is kept. The filter button is marked while at least one tag is selected, for
            // example selectTagCount 2 marks it and 0 clears it.
            @Override
            public void onFilterChanged(TakeoutFilterParams filter, int selectTagCount) {
                filterParams.setSpecialTagList(filter.getSpecialTagList());
                filterParams.setDeliveryStyleList(filter.getDeliveryStyleList());
                sortSelectionView.setSelectionStatus(selectTagCount > 0);
                paramSelectionView.hideWithAnimation();
                reloadBusinesses(latitude, longitude, filterParams.getSort());
            }

            @Override
            public void onReset() {
                // Null lists remove both filters from the next request; the sort stays as it is.
                filterParams.setSpecialTagList(null);
                filterParams.setDeliveryStyleList(null);
                sortSelectionView.setSelectionStatus(false);
                paramSelectionView.hideWithAnimation();
                reloadBusinesses(latitude, longitude, filterParams.getSort());
            }
        });

        specialTagsRecycler = (RecyclerView) findTypedView(ViewIds.recycler_out_special_tags);
        // Four columns, with transparent dividers 6 and 3 wide that only add spacing between tags.
        specialTagsRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 6.0f));
        VerticalDividerItemDecoration.Builder verticalBuilder = (VerticalDividerItemDecoration.Builder) builder;
        verticalBuilder.setVerticalPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 3.0f));
        verticalBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration dividerItemDecoration = verticalBuilder.build();
        specialTagsRecycler.addItemDecoration(dividerItemDecoration);
        specialTagsAdapter = new TakeoutSpecialTagsAdapter(context);
        specialTagsRecycler.setAdapter(specialTagsAdapter);
        // Tapping a quick tag passes its new state to the filter panel, which keeps the two views
        // in step in the opposite direction from onSelectionChanged.
        specialTagsAdapter.setItemClickListener((position, tag, selectStatus) -> paramSelectionView.setOutSpecialTagSelectStatus(selectStatus));
        specialTagsAdapter.replaceTags(selectedTags);

        locatePermissionHint = (TakeoutTurnOnLocatePermissionHintView) findTypedView(ViewIds.view_turn_on_locate_permission_hint);
        locatePermissionHint.setTriangleVisible(false);
        // When the privacy prompt has not been accepted yet, it is shown first, and the permission
        // request runs only from its callback.
        locatePermissionHint.setOnClickTurnOnLocateListener(() -> {
            if (AppInfoUtils.isPrivacyShown(context)) {
                requestLocationPermission();
            } else {
                showPrivacyDialog(() -> requestLocationPermission());
            }
        });
        locFailedHint = (TakeoutLocFailedHintView) findTypedView(ViewIds.view_loc_failed_hint);
        locFailedHint.setTriangleVisible(false);
        locFailedHint.setGoSelectVisible(true);
        // Opens the address picker when location failed; the picked address comes back through
        // onActivityResult.
        locFailedHint.setOnClickGoSelectLocListener(() -> SelectTakeoutAddressActivity.start31(TakeoutSearchResultActivity.this, null, null));
    }

    /**
     * Radio-style selection across the sort checkboxes: the previous box is unchecked, the given
     * one is checked and becomes selectedSortBox. When the given box is already selectedSortBox,
     * it ends up checked.
     */
    private void selectSortBox(CheckBox checkBox) {
        if (selectedSortBox != null) {
            selectedSortBox.setChecked(false);
        }
        checkBox.setChecked(true);
        selectedSortBox = checkBox;
    }

    /**
     * Loads the data the controls need: menu modules, default sort categories, delivery styles,
     * and the eight filter tags for the filter panel. None of these calls waits on the business
     * search.
     */
    private void loadInitialData() {
        loadModules();

        sortCategoryView.loadDefaultCategories();

        paramSelectionView.loadDeliveryStyles();

        paramSelectionView.setSpecialTags(paramOptions);
    }

    /**
     * Used once the privacy prompt has been accepted. It caches the permission state, then lets
     * PermissionHelper decide. The onStart path falls back to site city coordinates and shows the
     * location hint. The onStop path hides the hint and goes through the generated dispatcher to
     * locateAndLoad.
     */
    private void requestLocationThenLoad() {
        hasLocationPermission = PermissionUtils.hasSelfPermissions(context,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        PermissionHelper.checkPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, new OnStateListener() {
            @Override
            public void onStart() {
                loadCityLocation();
            }

            @Override
            public void onStop() {
                locatePermissionHint.setVisibility(View.GONE);
                TakeoutSearchResultActivityPermissionsDispatcher.locateAndLoadWithPermissionCheck(TakeoutSearchResultActivity.this);
            }
        });
    }

    /**
     * Uses the site city's coordinates, or "0" and "0" when the request fails or returns nothing,
     * and then reloads from page 1. The location hint is shown because the device location is not
     * used on this path.
     */
    private void loadCityLocation() {

        locatePermissionHint.setVisibility(View.VISIBLE);

        apiClient.getSiteCity(new ResultCallback<SiteCityResp, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                latitude = "0";
                longitude = "0";

                reloadWithCurrentLocation();
            }

            @Override
            public void onSuccess(SiteCityResp resp) {
                latitude = resp == null ? "0" : resp.getLat();
                longitude = resp == null ? "0" : resp.getLng();

                reloadWithCurrentLocation();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        loadInitialData();

        if (AppInfoUtils.isPrivacyShown(context)) {
            requestLocationThenLoad();
        } else {
            loadCityLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 9 are handled.
        if (9 == requestCode) {
            Location location = data == null ? null : data.getParcelableExtra("SelectTakeoutAddressActivity.selectLocation");
            SiteCity city = data == null ? null : data.getParcelableExtra("SelectTakeoutAddressActivity.selectCity");

            // When no location was picked, coordinates are fetched from the site city only if none
            // are known yet. When coordinates already exist, the list is not reloaded.
            if (location == null) {
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    apiClient.getSiteCity(new ResultCallback<SiteCityResp, ApiError>() {
                        @Override
                        public void onFail(ApiError apiError) {
                            latitude = "0";
                            longitude = "0";

                            reloadWithCurrentLocation();
                        }

                        @Override
                        public void onSuccess(SiteCityResp resp) {
                            latitude = resp == null ? "0" : resp.getLat();
                            longitude = resp == null ? "0" : resp.getLng();

                            reloadWithCurrentLocation();
                        }
                    });
                }
            } else {
                locFailedHint.setVisibility(View.GONE);
                // A picked location replaces the coordinates and hides the location-failed hint,
                // and the list reloads from page 1 with the current sort.
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                reloadWithCurrentLocation();
            }

            // Posted for every result with this request code, even when the city or location is
            // null.
            EventBus.getDefault().post(new EventOnSelectTakeoutAddress(city, location));
        }
    }

    /**
     * Runs only when both location permissions are granted. The generated dispatcher calls it
     * directly or after a successful request. It marks permission as granted, hides both
     * permission hints and locates the device with the map type from the app config, which is
     * "baidu" when none is set.
     */
    @NeedsPermission({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    void locateAndLoad() {
        PermissionHelper.dismissHintView(permissionHintView);
        hasLocationPermission = true;
        locatePermissionHint.setVisibility(View.GONE);

        AppConfigModel app = AppInfoUtils.getAppConfig(context);
        String mapType = "baidu";
        if (app != null && !TextUtils.isEmpty(app.getCurrentMapType())) {
            mapType = app.getCurrentMapType();
        }

        PlaceLocator placeLocator = new PlaceLocator(context);
        placeLocator.locateAndVerify(mapType, new ResultCallback<SiteCity, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                // Both clients are rebuilt after locating. The takeout client gets the located
                // city id, or null when locating failed or returned no city.
                apiClient = new NativeApiClient(context);
                takeoutClient = new TakeoutClient(context, null);
                // The results are sent through the handler so that hint and list updates run on
                // the looper that created it in onCreate.
                handler.sendMessage(Message.obtain(handler, SearchHandler.MSG_LOCATION_FAILED));
            }

            @Override
            public void onSuccess(SiteCity city) {
                apiClient = new NativeApiClient(context);
                takeoutClient = new TakeoutClient(context, city == null ? null : city.getCityId());
                if (city == null) {
                    handler.sendMessage(Message.obtain(handler, SearchHandler.MSG_LOCATION_FAILED));
                } else {
                    // The coordinates are read back from LocationPrefs rather than from the city
                    // object.
                    latitude = LocationPrefs.getLatitudeText(context);
                    longitude = LocationPrefs.getLongitudeText(context);
                    handler.sendMessage(Message.obtain(handler, SearchHandler.MSG_LOAD_BUSINESSES, null));
                }
            }
        });
    }

    /**
     * Keeps the current sort and hides the no-more-data footer, then reloads through
     * reloadBusinesses.
     */
    void reloadWithCurrentLocation() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }

        if (businessLayout != null) {
            businessLayout.resetPaging();
            businessLayout.setNoMoreDataVisible(View.GONE);
        }

        reloadBusinesses(latitude, longitude, filterParams.getSort());
    }

    /**
     * The single path for a fresh search. It clears the refresh layout's no-more-data state,
     * resets paging and shows loading, and stores the sort before loading. The sort has to be
     * stored first because loadBusinesses reads it from filterParams rather than from this
     * parameter.
     */
    private void reloadBusinesses(String latitude, String longitude, int sort) {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }

        if (businessLayout != null) {
            businessLayout.resetPaging();
            businessLayout.showLoading();
        }

        filterParams.setSort(sort);

        loadBusinesses(latitude, longitude);
    }

    /**
     * Called by the generated dispatcher after a plain denial: the explanation view is dismissed,
     * and the hint stays visible so the user can ask again.
     */
    @OnPermissionDenied({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    void onLocationPermissionDenied() {
        PermissionHelper.dismissHintView(permissionHintView);
        hasLocationPermission = false;
        locatePermissionHint.setVisibility(View.VISIBLE);
    }

    @OnNeverAskAgain({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    void onLocationPermissionNeverAskAgain() {
        // After "don't ask again", a dialog with neverAskAgainHint is shown instead of a new
        // system request, which would no longer appear.
        PermissionHelper.showNeverAskAgainDialog(this, neverAskAgainHint, permissionHintView);
        hasLocationPermission = false;
        locatePermissionHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Must be forwarded, or the dispatcher never calls locateAndLoad or the denial handlers
        // after the system dialog closes.
        TakeoutSearchResultActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume so that permission granted outside the app, for example in
        // system settings, hides the hint. A revoked permission leaves the hint as it was.
        hasLocationPermission = PermissionUtils.hasSelfPermissions(context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locatePermissionHint != null && hasLocationPermission) {
            locatePermissionHint.setVisibility(View.GONE);
        }
    }

    /**
     * Enters search mode: focus is allowed again, the field takes focus and the keyboard opens.
     * The bar then widens and the title bar's message tag is hidden, which back or a search action
     * reverses.
     */
    private void showSearchInput() {
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        searchEdit.findFocus();
        InputMethodUtil.showKeyboard(searchEdit);
        expandSearchBar();
        titleBar.setMsgTagAlpha(0.0f);
    }

    /**
     * A failed request on page 1 clears the list with the same first-page flag that
     * onBusinessLoaded uses. On later pages it leaves earlier results in place. Load-more stops
     * either way, without the no-more-data footer.
     */
    private void onLoadFailed() {
        if (businessLayout.getCurrentPage() == 1) {
            businessLayout.setData(true, null);
        } else {
            businessLayout.setData(false, null);
        }
        refreshLayout.finishLoadMoreWithNoMoreData();
        businessLayout.setNoMoreDataVisible(View.GONE);
    }

    /**
     * A null response ends any pull-up loading animation as failed and changes nothing else. The
     * server's page number replaces the local one when page info is present, and more pages remain
     * only while current < total: page 1 of 3 loads more, page 3 of 3 does not.
     */
    private void onBusinessLoaded(PageTakeOutBusinessResp data) {
        if (data == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfo = data.getPageInfo();
        businessLayout.setCurrentPage(pageInfo == null ? businessLayout.getCurrentPage() : pageInfo.getCurrentPage());
        businessLayout.setLoadMore(pageInfo != null && businessLayout.getCurrentPage() < pageInfo.getTotalPage());
        // Page 1 passes true, the same flag onLoadFailed uses for a first page; later pages pass
        // false.
        if (businessLayout.getCurrentPage() == 1) {
            businessLayout.setData(true, data.getTakeOutBusinessList());
        } else {
            businessLayout.setData(false, data.getTakeOutBusinessList());
        }

        if (businessLayout.isLoadMore()) {
            // Advances to the next page right away, so the next pull-up requests it. For example,
            // after page 1 of 3 the layout holds page 2.
            businessLayout.setCurrentPage(businessLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
            businessLayout.setNoMoreDataVisible(View.GONE);
        } else if (businessLayout.getCurrentPage() == 1 && data.getTakeOutBusinessList() == null || (data.getTakeOutBusinessList() != null && data.getTakeOutBusinessList().isEmpty())) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            businessLayout.setNoMoreDataVisible(View.GONE);
        } else {
            // The last page had results, so the end-of-list footer is shown under them.
            refreshLayout.finishLoadMoreWithNoMoreData();
            businessLayout.setNoMoreDataVisible(View.VISIBLE);
        }
    }

    /**
     * Same focus reset as collapseSearchBar, plus hiding the keyboard; it leaves the margins and
     * the mask as they are.
     */
    private void hideKeyboardAndFocus() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchEdit);
    }

    /**
     * Receives location results from locateAndLoad. Each message gets the activity that was passed
     * to the constructor.
     */
    static class SearchHandler extends WeakHandler<TakeoutSearchResultActivity> {

        public static final int MSG_LOAD_BUSINESSES = 1;
        public static final int MSG_LOCATION_FAILED = 2;

        SearchHandler(Looper looper, TakeoutSearchResultActivity activity) {
            super(looper, activity);
        }

        @Override
        protected void handleMessage(TakeoutSearchResultActivity activity, Message msg) {
            switch (msg.what) {
                // Location succeeded: the failed flag and hint are cleared, and page 1 is loaded
                // with the coordinates locateAndLoad stored. The sort is not changed and no
                // loading state is shown.
                case MSG_LOAD_BUSINESSES:
                    activity.locationFailed = false;
                    activity.locFailedHint.setVisibility(View.GONE);

                    if (activity.refreshLayout != null) {
                        activity.refreshLayout.setNoMoreData(false);
                    }

                    if (activity.businessLayout != null) {
                        activity.businessLayout.setCurrentPage(1);
                    }

                    activity.loadBusinesses(activity.latitude, activity.longitude);
                    break;
                case MSG_LOCATION_FAILED:
                    // Location failed: the hint offering address selection is shown, and the site
                    // city's coordinates are used instead, or "0" and "0" when that request also
                    // fails or returns nothing.
                    activity.locationFailed = true;
                    activity.locFailedHint.setVisibility(View.VISIBLE);

                    activity.apiClient.getSiteCity(new ResultCallback<SiteCityResp, ApiError>() {
                        @Override
                        public void onFail(ApiError apiError) {
                            activity.latitude = "0";
                            activity.longitude = "0";

                            activity.reloadWithCurrentLocation();
                        }

                        @Override
                        public void onSuccess(SiteCityResp resp) {
                            activity.latitude = resp == null ? "0" : resp.getLat();
                            activity.longitude = resp == null ? "0" : resp.getLng();

                            activity.reloadWithCurrentLocation();
                        }
                    });
                    break;
            }
        }
    }
}
