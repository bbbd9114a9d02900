/*
 * Shows the sub-cities of one upper city as a vertical list inside a refresh layout, fetched
 * through a SiteCityClient when the view is created. The upper city id and an optional preselected
 * city go into the arguments bundle in newInstance and are read back in onCreate. Once the list
 * arrives, the entry whose id matches the preselected city is selected. Taps record the city,
 * restyle the background from the selected row's position and pass the tap to the registered
 * listener. The host switches between a plain white look and a selection-shaped look, and toggles
 * the adapter's neighbor highlighting, through the public methods, while slide-and-fade animators
 * serve open and close transitions.
 */
package cn.calsaza.uikit.ui.city;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.SiteCityClient;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.city.adapter.LowerCityAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LowerCityFragment extends BaseTabFragment {
    private Context context;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LowerCityAdapter adapter;

    /**
     * Built once in onCreate, and the same instances are returned for every open and close
     * transition.
     */
    private AnimatorSet enterAnimator;
    private AnimatorSet exitAnimator;

    private String upperCityId;
    /**
     * Read from the arguments in onCreate, then overwritten by every tap, so it holds the last
     * tapped city rather than only the initial one.
     */
    private SiteCityResp selectedCity;

    private View rootView;

    /**
     * Assigned in onCreate, which replaces any client handed to setCityClient before that point.
     */
    private SiteCityClient cityClient;

    private OnCityClickListener listener;

    /** 界面开始显示时是否显示为纯白色背景 */
    private boolean useWhiteBackground = true;
    /**
     * Runs from onCreateView before loadData, so the adapter and recycler exist by the time the
     * city list callback uses them. The background and the adapter's neighbor highlight both
     * follow useWhiteBackground as it stood at that moment, so setUseWhiteBackground must be
     * called before the view is created.
     */
    private void setupViews(View view) {
        refreshLayout = findView(view, ViewIds.root);
        recyclerView = view.findViewById(ViewIds.recycler_lower_city);

        // 根据标记切换为纯白色背景或按选择项调整背景
        if (useWhiteBackground) {
            resetWhiteBackground();
        } else {
            updateBackground();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new LowerCityAdapter(context);
        adapter.setNeighborHighlight(useWhiteBackground);
        recyclerView.setAdapter(adapter);
        // The background is restyled only when a listener is registered; without one the tap still
        // updates selectedCity but the background stays as it was.
        adapter.setOnCityClickListener((position, index, city) -> {
            selectedCity = city;
            if (listener != null) {
                updateBackground();
                listener.onCityClick(position, city);
            }
        });
    }

    /**
     * These bundle keys must match the ones read back in onCreate; a null city simply means no
     * preselection.
     */
    public static LowerCityFragment newInstance(String upperCityId, SiteCityResp city) {

        LowerCityFragment fragment = new LowerCityFragment();
        Bundle args = new Bundle();
        args.putString("LowerCityTabFragment.upperCityId", upperCityId);
        args.putParcelable("LowerCityTabFragment.selectedCity", city);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadCityList() {
        // An empty id, which onCreate also substitutes when arguments are missing, skips the
        // request, so the list stays empty.
        if (TextUtils.isEmpty(upperCityId)) {
            return;
        }

        final List<SiteCityResp> cities = new ArrayList<>();

        cityClient.loadSubCities(upperCityId, new ResultCallback<List<SiteCityResp>, ApiError>() {
            @Override
            public void onSuccess(List<SiteCityResp> list) {
                // A null or empty response returns early and leaves the adapter untouched.
                if (list == null || list.isEmpty()) {
                    return;
                }
                cities.addAll(list);
                adapter.setCities(cities);
                if (selectedCity != null) {
                    for (int i=0;i<list.size();++i) {
                        SiteCityResp city = list.get(i);
                        if (city != null) {
                            // Ids are compared as strings, and each listed city needs a non-null
                            // id. Example: if selectedCity has id "12" and the third entry has id
                            // "12", position 2 is selected 50 ms later and the loop stops at that
                            // first match.
                            if (city.getCityId().equals(selectedCity.getCityId())) {
                                final int position = list.indexOf(city);
                                recyclerView.postDelayed(() -> {
                                    adapter.selectPosition(position);
                                }, 50);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(ApiError apiError) {

            }
        });

    }

    public void setUseWhiteBackground(boolean useWhiteBackground) {
        this.useWhiteBackground = useWhiteBackground;
    }
    /** 根据选择项调整背景 */
    public void updateBackground() {
        // The recycler gets the color_f7f7f7 color, while the refresh layout's drawable depends on
        // where the selected row sits. Example: with 6 items, a selection at index 5 equals
        // getItemCount() - 1 and picks the grey_white shape, index 2 gets the flat color, and with
        // a single item index 0 always takes the first branch.
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(DrawableUtils.getColor(context, ColorRes2.color_f7f7f7));
        }
        if (adapter != null && refreshLayout != null) {
            int selectedIndex = adapter.getSelectedPosition();
            if (selectedIndex == 0) {
                refreshLayout.setBackgroundResource(DrawableRes2.shape_lower_city_white_grey_bg);
            } else if (selectedIndex == adapter.getItemCount() - 1) {
                refreshLayout.setBackgroundResource(DrawableRes2.shape_lower_city_grey_white_bg);
            } else {
                refreshLayout.setBackgroundColor(DrawableUtils.getColor(context, ColorRes2.color_f7f7f7));
            }
        }
    }
    /** 重置为纯白色背景 */
    public void resetWhiteBackground() {
        // The null checks let this run before the view exists, for example from resetSelection.
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(Color.WHITE);
        }
        if (refreshLayout != null) {
            refreshLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void loadData() {
        loadCityList();
    }

    @Override
    protected void initData() {
        if (LanguageStore.getSiteConfig(context) == null) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setRefreshEnabled(false);

        // The activity reference is taken once here and reused for the client, the layout manager
        // and color lookups.
        context = getActivity();

        cityClient = new SiteCityClient(context);
        enterAnimator = new AnimatorSet();
        // The animators are built without a target object and are applied to the fragment's view
        // by the transition machinery. On entry, the view slides in from 140 dp to the right while
        // fading in.
        ObjectAnimator translateIn = ObjectAnimator.ofFloat(null, "translationX",
                new float[]{ DensityUtil.dpToPx(context, 140), 0});
        translateIn.setDuration(300);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(null, "alpha",
                new float[]{ 0, 1f});
        fadeIn.setDuration(200);
        enterAnimator.playTogether(translateIn, fadeIn);
        // AnimatorSet.setDuration applies to every child, so both enter animations run for 300 ms.
        enterAnimator.setDuration(300);
        exitAnimator = new AnimatorSet();
        // On exit, the view slides 70 dp to the right while fading out.
        ObjectAnimator translateOut = ObjectAnimator.ofFloat(null, "translationX",
                new float[]{ 0, DensityUtil.dpToPx(context, 70)});
        translateIn.setDuration(150);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(null, "alpha",
                new float[]{ 1f, 0});
        fadeIn.setDuration(100);
        exitAnimator.playTogether(translateOut, fadeOut);
        // This gives both exit children 150 ms.
        exitAnimator.setDuration(150);

        Bundle bundle = getArguments();

        // Missing arguments fall back to an empty id, which loadCityList treats as nothing to
        // load, and to no preselected city.
        upperCityId = bundle != null? bundle.getString("LowerCityTabFragment.upperCityId", "") : "";
        selectedCity = bundle != null? bundle.getParcelable("LowerCityTabFragment.selectedCity") : null;
    }

    @Nullable
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Open and close transitions are handled the same way: the entering fragment gets
        // enterAnimator and the leaving one gets exitAnimator. Any other transit value returns
        // null.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return enterAnimator;
            } else {
                return exitAnimator;
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                return enterAnimator;
            } else {
                return exitAnimator;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After inflating, setupViews, initData and loadData run in that order, so the request
        // always finds a ready adapter.
        rootView = inflater.inflate(LayoutRes2.fragment_lower_city, container, false);
        setupViews(rootView);
        initData();
        loadData();
        return rootView;
    }

    public boolean hasSelection() {
        return adapter != null && adapter.hasSelection();
    }
    /** 清除选择项并重置为纯白背景 */
    public void resetSelection() {
        // Also works before the view exists, because both the adapter check and
        // resetWhiteBackground tolerate nulls.
        if (adapter != null) {
            adapter.resetSelection();
        }
        resetWhiteBackground();
    }
    /**
     * Only switches off the adapter's neighbor highlighting, and releaseAdapter switches it back
     * on. Both do nothing before the view is created.
     */
    public void clearAdapter() {
        if (adapter != null) {
            adapter.disableNeighborHighlight();
        }
    }
    public void releaseAdapter() {
        if (adapter != null) {
            adapter.enableNeighborHighlight();
        }
    }

    /**
     * Takes effect only when called after onCreate, since onCreate otherwise replaces the client.
     */
    public void setCityClient(SiteCityClient cityClient) {
        this.cityClient = cityClient;
    }
    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position and the city of each tapped row.
     */
    public interface OnCityClickListener {
        void onCityClick(int position, SiteCityResp city);
    }
}
