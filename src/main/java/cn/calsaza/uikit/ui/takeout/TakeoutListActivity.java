/*
 * Takeout business list opened from a navigation entry of the takeout home. One tab per navigation
 * entry (TakeoutBusinessTabFragment, keyed by the entry id), the tapped entry selected first. The
 * lists are requested around the location handed over by the home; without one the activity
 * locates (TakeoutListLocationPermissions, request 33) and, when that is refused or fails, uses the
 * site city's coordinates. The title bar leads back, to the takeout search and to the address
 * picker (request 9), whose result reloads every tab around the picked place.
 */
package cn.calsaza.uikit.ui.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.TakeoutClient;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.model.TakeoutFilterParams;
import cn.calsaza.uikit.ui.home.dialog.SearchDialogFragment;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.widget.bar.TakeoutListTitleBar;
import cn.calsaza.uikit.ui.widget.pager.NoTitleFragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TakeoutListActivity extends BaseActivity {

    /**
     * Extra keys are written by launch and read back in onCreate.
     */
    private static final String KEY_INDEX = "TakeoutListActivity.index";
    private static final String KEY_NAV_FUNCS = "TakeoutListActivity.navFuncs";
    private static final String KEY_SITE_CITY = "TakeoutListActivity.siteCity";
    private static final String KEY_LOCATION = "TakeoutListActivity.location";

    /**
     * The position of the tab selected first; onCreate forces it into the range of navFuncs.
     */
    private int index;
    private List<NavFuncResp> navFuncs = new ArrayList<>();
    /**
     * Sent to the address picker, and replaced when the picker returns a city.
     */
    private SiteCity siteCity;
    private Location location;
    /**
     * Coordinates are kept as text. They are "" until a location, the site city or the "0"
     * fallback fills them, and setupTabs passes them to every tab.
     */
    private String latitude = "";
    private String longitude = "";

    private TakeoutListTitleBar titleBar;
    private ViewPager viewPager;
    private NoTitleFragmentPagerAdapter pagerAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Same order as navFuncs and the pager pages, so a pager position indexes this list directly.
     */
    private final List<TakeoutBusinessTabFragment> tabs = new ArrayList<>();
    /** Positions whose tab has built its view; the first selected tab builds its own. */
    private final Set<Integer> setupTabs = new HashSet<>();

    /**
     * Does nothing when the fragment is detached or its activity is destroyed.
     */
    public static void launch(TakeOutHomeFragment fragment, int index, List<NavFuncResp> navFuncs, SiteCity siteCity, Location location) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), TakeoutListActivity.class);
        intent.putExtra(KEY_INDEX, index);
        // The entries travel as one JSON string; a null list is sent as "[]", so onCreate gets a
        // list back.
        intent.putExtra(KEY_NAV_FUNCS, new Gson().toJson(navFuncs == null ? new ArrayList<NavFuncResp>() : navFuncs));
        intent.putExtra(KEY_SITE_CITY, siteCity);
        intent.putExtra(KEY_LOCATION, location);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_takeout_list);

        Intent intent = getIntent();
        index = intent.getIntExtra(KEY_INDEX, 0);
        // If the extra is missing, Gson returns null for the null string, and the list stays
        // empty.
        List<NavFuncResp> funcs = new Gson().fromJson(intent.getStringExtra(KEY_NAV_FUNCS),
                new TypeToken<List<NavFuncResp>>() {}.getType());
        if (funcs != null) {
            navFuncs.addAll(funcs);
        }
        siteCity = intent.getParcelableExtra(KEY_SITE_CITY);
        location = intent.getParcelableExtra(KEY_LOCATION);
        // Clamps the index: 5 with 3 entries becomes 0, and with no entries index stays 0 while
        // initTabs builds nothing.
        if (index < 0 || index >= navFuncs.size()) {
            index = 0;
        }

        // The title bar and tabs must exist before applyLocation writes the address and setupTabs
        // walks the tabs.
        initTitleBar();
        initTabs();

        // With a location from the home, the lists load at once. Otherwise no list is requested
        // here, and setupTabs runs later from a locate or site-city callback.
        if (location != null) {
            applyLocation(location);
            setupTabs();
        } else {
            TakeoutListLocationPermissions.requestLocationPermission(this);
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(ViewIds.takeout_list_title_bar);
        titleBar.setOnClickTitleBarListener(new TakeoutListTitleBar.TakeoutListTitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onSearchClick() {
                SearchDialogFragment dialog = SearchDialogFragment.newInstance("waimai", "");
                // Committed allowing state loss, so a tap while state is being saved does not
                // throw.
                getSupportFragmentManager().beginTransaction().add(dialog, "").commitAllowingStateLoss();
            }

            @Override
            public void onLocClick() {
                // The picker's result comes back through onActivityResult.
                SelectTakeoutAddressActivity.start31(TakeoutListActivity.this, siteCity, location);
            }
        });
    }

    private void initTabs() {
        refreshLayout = findViewById(ViewIds.smart_refresh);
        viewPager = findViewById(ViewIds.view_pager);
        TabLayout tabLayout = findViewById(ViewIds.tab_layout);

        // Every tab receives the first selected entry's id alongside its own; with no entries this
        // is "".
        String firstSelectNavId = navFuncs.isEmpty() ? "" : navFuncs.get(index).getId();
        List<FragmentRequest> requests = new ArrayList<>();
        // One client is shared by all tabs and bound to the city id known at this point.
        TakeoutClient client = new TakeoutClient(this, siteCity == null ? null : siteCity.getCityId());
        for (NavFuncResp nav : navFuncs) {
            TakeoutBusinessTabFragment tab = TakeoutBusinessTabFragment.newInstance(nav.getId(), firstSelectNavId);
            tab.setApiClient(client);
            tab.setRefreshLayout(refreshLayout);
            // Each tab gets its own params object with sort 0.
            TakeoutFilterParams params = new TakeoutFilterParams();
            params.setSort(0);
            tab.setFilterParams(params);
            tabs.add(tab);
            requests.add(new FragmentRequest(tab, false, nav.getName()));
            // Passing false keeps adding a tab from selecting it; the first tab is selected on
            // purpose below.
            tabLayout.addTab(tabLayout.newTab().setText(nav.getName()), false);
        }

        pagerAdapter = new NoTitleFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setItems(requests);
        // The first selected tab builds its own list in onViewCreated.
        setupTabs.add(index);
        // Keeps the tab strip in step with swipes; the listener below covers the other direction,
        // from tab taps to pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A tab other than the first selected one builds its list when it is first shown.
                ensureTabSetup(position);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The tab is selected before the pager has an adapter; setupTabs later moves the pager to
        // the same index.
        if (!tabs.isEmpty()) {
            TabLayout.Tab first = tabLayout.getTabAt(index);
            if (first != null) {
                first.select();
            }
        }

        // The refresh indicator is closed right after the tab is asked to refresh, not when the
        // list returns.
        refreshLayout.setOnRefreshListener(layout -> {
            TakeoutBusinessTabFragment tab = currentTab();
            if (tab != null) {
                tab.refreshList();
            }
            layout.finishRefresh();
        });
        // Load-more is closed here only when there is no tab; otherwise it is left open for the
        // tab, which was handed refreshLayout.
        refreshLayout.setOnLoadMoreListener(layout -> {
            TakeoutBusinessTabFragment tab = currentTab();
            if (tab != null) {
                tab.loadNextPage();
            } else {
                layout.finishLoadMore();
            }
        });
    }

    private TakeoutBusinessTabFragment currentTab() {
        // Using -1 covers both a missing pager and a position past the end of tabs.
        int position = viewPager == null ? -1 : viewPager.getCurrentItem();
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    /**
     * Hands the coordinates to every tab. The tab sends its first id as lat and its second as lng
     * (TakeoutClient.getShopList), so they go in that order.
     */
    private void setupTabs() {
        for (TakeoutBusinessTabFragment tab : tabs) {
            tab.setDistrictId(latitude);
            tab.setCityId(longitude);
        }
        // The pages are attached once the first coordinates are known, so no tab asks for its
        // list without them; later coordinates reload the tabs already built.
        if (viewPager.getAdapter() == null) {
            // The adapter is attached only once, on the first coordinates. Later calls take the
            // reload path below.
            viewPager.setAdapter(pagerAdapter);
            // Keeps every page alive so built tabs keep their views: 4 tabs give a limit of 4, and
            // the limit is at least 1 when there are none.
            viewPager.setOffscreenPageLimit(Math.max(1, tabs.size()));
            viewPager.setCurrentItem(index, false);
            return;
        }
        // Only tabs that have built their view reload here; the others pick up the new coordinates
        // when they are first shown.
        for (int position : setupTabs) {
            tabs.get(position).refreshList();
        }
        // Retries the visible page, which onPageSelected may have skipped because its view did not
        // exist yet.
        ensureTabSetup(viewPager.getCurrentItem());
    }

    private void ensureTabSetup(int position) {
        if (position < 0 || position >= tabs.size() || setupTabs.contains(position)) {
            return;
        }
        TakeoutBusinessTabFragment tab = tabs.get(position);
        // A tab whose view is not created yet is not marked, so a later call can still build it.
        if (tab.getView() == null) {
            return;
        }
        setupTabs.add(position);
        tab.setupView(tab.getView());
    }

    private void applyLocation(Location location) {
        this.location = location;
        // String.valueOf gives text such as "31.2", and a location with unset coordinates gives
        // "0.0".
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        // Falls back to the address when the name is empty; if both are missing, the title shows
        // "".
        String name = TextUtils.isEmpty(location.getLocationName()) ? location.getAddress() : location.getLocationName();
        titleBar.setLocAddress(name == null ? "" : name);
    }

    /**
     * Locates with the configured map type ("baidu" when none is set) and reads the fix back from
     * LocationPrefs, as the takeout home does.
     */
    void locateAndLoad() {
        AppConfigModel model = AppInfoUtils.getAppConfig(this);
        // Uses "baidu" when there is no config or its map type is empty.
        String mapType = model == null || TextUtils.isEmpty(model.getCurrentMapType()) ? "baidu" : model.getCurrentMapType();
        new PlaceLocator(this).locateOnly(mapType, new ResultCallback<SiteCity, ApiError>() {
            @Override
            public void onSuccess(SiteCity city) {
                // The callback can arrive after the activity is gone, so it stops before touching
                // views.
                if (isDestroyed()) return;
                // The fix is read from LocationPrefs, not from the SiteCity argument. Missing text
                // means there are no usable coordinates, so the site city is used.
                if (TextUtils.isEmpty(LocationPrefs.getLatitudeText(TakeoutListActivity.this))
                        || TextUtils.isEmpty(LocationPrefs.getLongitudeText(TakeoutListActivity.this))) {
                    loadWithSiteCity();
                    return;
                }
                Location fix = new Location();
                fix.setLatitude(Double.parseDouble(LocationPrefs.getLatitudeText(TakeoutListActivity.this)));
                fix.setLongitude(Double.parseDouble(LocationPrefs.getLongitudeText(TakeoutListActivity.this)));
                fix.setLocationName(LocationPrefs.getName(TakeoutListActivity.this));
                fix.setAddress(LocationPrefs.getAddress(TakeoutListActivity.this));
                applyLocation(fix);
                setupTabs();
            }

            @Override
            public void onFail(ApiError error) {
                if (isDestroyed()) return;
                loadWithSiteCity();
            }
        });
    }

    /**
     * Both refusal paths still load lists, around the site city.
     */
    void onLocationDenied() {
        loadWithSiteCity();
    }

    void onLocationNeverAskAgain() {
        loadWithSiteCity();
    }

    /** Without a location fix the lists are requested around the site city's coordinates. */
    private void loadWithSiteCity() {
        new NativeApiClient(this).getSiteCity(new ResultCallback<SiteCityResp, ApiError>() {
            @Override
            public void onSuccess(SiteCityResp resp) {
                if (isDestroyed()) return;
                // An empty or missing value becomes "0", so with no lat the tabs get "0".
                latitude = resp == null || TextUtils.isEmpty(resp.getLat()) ? "0" : resp.getLat();
                longitude = resp == null || TextUtils.isEmpty(resp.getLng()) ? "0" : resp.getLng();
                // The title shows the city's Chinese name, or "" when the response has none.
                titleBar.setLocAddress(resp == null || resp.getChineseName() == null ? "" : resp.getChineseName());
                setupTabs();
            }

            @Override
            public void onFail(ApiError error) {
                if (isDestroyed()) return;
                // On failure the tabs load around 0 and 0, and the title address is left
                // unchanged.
                latitude = "0";
                longitude = "0";
                setupTabs();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TakeoutListLocationPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择外卖地址页面返回
        if (requestCode != 9 || data == null) {
            return;
        }
        // These keys must match the ones the address picker puts in its result.
        Location picked = data.getParcelableExtra("SelectTakeoutAddressActivity.selectLocation");
        SiteCity city = data.getParcelableExtra("SelectTakeoutAddressActivity.selectCity");
        // A returned city replaces siteCity even without a location. That only affects the next
        // picker launch and does not reload the lists.
        if (city != null) {
            siteCity = city;
        }
        if (picked != null) {
            applyLocation(picked);
            // Reloads every built tab around the picked place and updates the title address.
            setupTabs();
        }
    }
}
