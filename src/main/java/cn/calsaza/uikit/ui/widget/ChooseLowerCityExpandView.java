/*
 * Shows a city, district and town picker that opens to 480dp and walks the user down one level at
 * a time, then reports the final choice through OnLowerCitySelectListener. setSelectedCity sets
 * the tabs and column widths from a preselected city's parent lists and calls loadCities.
 * loadCities fetches sub-cities through SiteCityClient, fills the city adapter and builds one
 * LowerCityFragment per city. Taps in the adapter or in those fragments open the next column
 * through showAreaFragment or showTownFragment, or call dismissWithResult when there is no lower
 * level. Column widths switch between panelWidth and full width, some after 300 ms through
 * LowerCityHandler, while allSiteLayout's start margin slides to -panelWidth to show the town
 * column.
 */
package cn.calsaza.uikit.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.client.SiteCityClient;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.ui.city.LowerCityFragment;
import cn.calsaza.uikit.ui.city.adapter.LowerCityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区收折展开
 */
public class ChooseLowerCityExpandView extends BaseView {
    //背景
    private View bgView;
    //内容布局
    private ViewGroup contentLayout;
    private AnimatorSet hideAnimator;
    //标题
    private TextView titleView;
    //关闭
    private ImageView closeButton;
    //已选择的城市
    private LowerSiteCitySelectedTabView cityTab;
    /**
     * Tabs for the district and town levels; they are shown, hidden and relabelled as the
     * selection moves between levels. selectedTab points at one of the three tabs, or is null
     * after resetTabs.
     */
    private LowerSiteCitySelectedTabView areaTab;
    private LowerSiteCitySelectedTabView townTab;
    //当前选择的tab
    private LowerSiteCitySelectedTabView selectedTab;
    //当前选择的城市
    private SiteCityResp currentCity;
    //市列表
    private RecyclerView cityRecycler;
    /**
     * Tracks the selected city row; its selected position decides which container background
     * updateBackground picks, and its click listener (set in initView) opens the district column.
     */
    private LowerCityAdapter cityAdapter;
    //城市
    private String cityName;
    //区县
    private String districtName;
    //乡镇
    private String townName;
    //所有地区
    private ViewGroup allSiteLayout;
    //市
    private ViewGroup cityContainer;
    //区
    private ViewGroup areaContainer;
    //乡镇
    private ViewGroup townContainer;
    //客户端
    private SiteCityClient client;
    //Fragment(区县)
    private List<FragmentRequest> cityFragments;
    //（区县）
    private LowerCityFragment areaFragment;
    //（乡镇）
    private LowerCityFragment townFragment;
    //宽度
    private int panelWidth;
    //处理
    private LowerCityHandler handler;
    //消息封装类
    static class LowerCityHandler extends WeakHandler<ChooseLowerCityExpandView> {

        public LowerCityHandler(Looper looper, ChooseLowerCityExpandView view) {
            super(looper, view);
        }

        @Override
        protected void handleMessage(ChooseLowerCityExpandView reference, Message msg) {
            // Tab changes and clicks post these messages with a 300 ms delay, so a column is
            // widened only after the slide or fragment transition before it. For what 1 to 3, obj
            // carries a Boolean meaning full width; what 4 has no payload.
            switch (msg.what) {
                case 1: //设置市宽度
                    reference.setCityPanelWidth((Boolean) msg.obj);
                    break;
                case 2: //设置区县宽度
                    reference.setAreaPanelWidth((Boolean) msg.obj);
                    break;
                case 3: //设置乡镇宽度
                    reference.setTownPanelWidth((Boolean) msg.obj);
                    break;
                // Collapses to the city-only layout: hides the district column, gives the city
                // column full width and narrows the other two to panelWidth.
                case 4:
                    reference.areaContainer.setVisibility(GONE);
                    reference.setCityPanelWidth(true);
                    reference.setAreaPanelWidth(false);
                    reference.setTownPanelWidth(false);
            }
        }
    }
    //listener
    public interface OnLowerCitySelectListener {
        /**
         * Called once, when the closing animation ends, with the level the user picked; the close
         * button passes null, so it does not reach this method.
         */
        void onCitySelected(SiteCityResp city);
    }

    //回调
    private OnLowerCitySelectListener listener;

    public ChooseLowerCityExpandView(@NonNull Context context) {
        super(context);
    }

    //选择城市
    private void dismissWithResult(SiteCityResp city) {
        //高度动画
        ValueAnimator bgAnimator = ValueAnimator.ofInt(DensityUtil.dp2px(context, 480.0F), 0);
        // Shrinks contentLayout's height from 480dp to 0 by rewriting its layout params on every
        // frame, the reverse of showWithAnimation.
        bgAnimator.addUpdateListener(animation -> {
            int val = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = val;
            contentLayout.setLayoutParams(params);
        });
        bgAnimator.setTarget(contentLayout);
        bgAnimator.setDuration(200);
        //透明动画
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.5f, 0);
        // Fades the dim background from 0.5 alpha to 0 over the same 200 ms.
        alphaAnimator.addUpdateListener(animation -> {
            float val = (Float) animation.getAnimatedValue();
            bgView.setAlpha(val);
        });
        alphaAnimator.setTarget(bgView);
        alphaAnimator.setDuration(200);
        //同时动画
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators run together, so the panel and the dim layer finish at the same moment.
        // The listener is added on the same thread right after start(), before the first frame, so
        // it still receives onAnimationEnd.
        animatorSet.playTogether(bgAnimator, alphaAnimator);
        hideAnimator = animatorSet;
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the view first. It notifies the listener only when a city was chosen.
                // resetState then returns the columns, the margin and the fragments to the
                // starting layout, so the next opening starts fresh. A show in between cancels
                // the collapse and keeps the view shown.
                if (animation == hideAnimator) {
                    hideAnimator = null;
                    setVisibility(View.GONE);
                }
                if (listener != null && city != null) {
                    listener.onCitySelected(city);
                }
                //重置
                resetState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    //重置数据
    private void resetState() {
        // All three columns drop to panelWidth here; setSelectedCity sets the right widths again
        // on the next opening.
        setCityPanelWidth(false);
        setAreaPanelWidth(false);
        setTownPanelWidth(false);
        if (cityRecycler != null) {
            cityRecycler.setVisibility(VISIBLE);
        }
        // cityAdapter is created in initView and is not null-checked here.
        cityAdapter.resetSelection();
        //恢复布局位置
        ViewGroup.MarginLayoutParams areaParams = (ViewGroup.MarginLayoutParams) allSiteLayout.getLayoutParams();
        // A start margin of 0 undoes the -panelWidth shift applied when the town column was shown.
        areaParams.setMarginStart(0);
        allSiteLayout.setLayoutParams(areaParams);
        //移除fragment
        if (activity != null) {
            if (areaFragment != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(areaFragment).commitAllowingStateLoss();
            }
            if (townFragment != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(townFragment).commitAllowingStateLoss();
            }
        }
        areaFragment = null;
        townFragment = null;
    }

    /**
     * Restores the placeholder labels loaded in initData and clears every highlight; tab
     * visibility is left for setSelectedCity to decide.
     */
    private void resetTabs() {
        cityTab.setSiteCityName(cityName);
        cityTab.setSelectStatus(false);
        areaTab.setSiteCityName(districtName);
        areaTab.setSelectStatus(false);
        townTab.setSiteCityName(townName);
        townTab.setSelectStatus(false);
        selectedTab = null;
    }

    //显示区县fragment
    private void showAreaFragment(int position) {
        // position comes from the city adapter; positions outside the fragment list are ignored,
        // for example before loadCities has filled it.
        if (position < 0 || position >= cityFragments.size()) {
            return;
        }
        areaContainer.setVisibility(VISIBLE);
        //隐藏当前
        if (areaFragment != null) {
            // Hides the district fragment shown before, synchronously with commitNow, so it does
            // not overlap the fragment shown by the transaction below.
            activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .hide(areaFragment).commitNowAllowingStateLoss();
            areaFragment.resetWhiteBackground();
        }
        FragmentRequest item = cityFragments.get(position);
        if (item == null) {
            return;
        }
        LowerCityFragment fragment = (LowerCityFragment) item.getFragment();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        //1.首次添加
        //2.不是首次，但fragment还没成功进行实例化后的回调
        if (item.isNeedRefresh() || !fragment.isAdded()) {
            // First show of this city's fragment: it is added to the district container with a
            // white background and marked as added. The town tab is hidden because nothing deeper
            // is chosen yet.
            fragment.setUseWhiteBackground(true);
            transaction.add(ViewIds.frameLayout_area_site, fragment).show(fragment);
            item.setNeedRefresh(false);
            areaFragment = fragment;
            townTab.setVisibility(View.GONE);
        } else {//之前已添加
            // The fragment is already added, so it is shown again, its background restored and its
            // adapter state released. The town tab appears only if this fragment already holds a
            // selection.
            fragment.resetWhiteBackground();
            transaction.show(fragment);
            areaFragment = fragment;
            areaFragment.resetWhiteBackground();
            //释放数据
            areaFragment.releaseAdapter();
            townTab.setVisibility(!areaFragment.hasSelection() ? View.GONE : View.VISIBLE);
        }
        transaction.commitNowAllowingStateLoss();
    }

    //加载城市
    private void loadCities(String cityId, SiteCityResp selectedCity, SiteCityResp areaCity) {
        // Empties the shared cityList and starts a new fragment list before the request. If the
        // request fails or returns nothing, both stay empty and showAreaFragment ignores every
        // position.
        cityList.clear();
        cityFragments = new ArrayList<>();
        client.loadSubCities(cityId, new ResultCallback<List<SiteCityResp>, ApiError>() {
            @Override
            public void onSuccess(List<SiteCityResp> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                cityList.addAll(result);
                //-----------更新城市列表开始------------
                cityAdapter.setCities(cityList);
                //----------更新城市列表结束-----------
                //---------创建Fragment开始-----------
                for (int i = 0; i < result.size(); i++) {
                    SiteCityResp city = result.get(i);
                    if (city == null) {
                        continue;
                    }
                    //初始化
                    LowerCityFragment fragment = LowerCityFragment.newInstance(city.getCityId(), areaCity);
                    // Each city gets its own district fragment that shares this client. Fragments
                    // are created here but added to the fragment manager only when shown, except
                    // the preselected one.
                    fragment.setCityClient(client);
                    fragment.setOnCityClickListener((position, data) -> {
                        //没有下级地址，直接收回
                        if (!data.hasLower()) {
                            // A district with no lower level ends the picker with that district.
                            dismissWithResult(data);
                            return;
                        }
                        //更新
                        setCityPanelWidth(false);
                        // Narrows the city and district columns now and widens the town column
                        // after 300 ms through message 3, in step with the slide in
                        // showTownFragment.
                        setAreaPanelWidth(false);
                        handler.sendMessageDelayed(Message.obtain(handler, 3, true), 300);
                        areaTab.setSelectStatus(false);
                        areaTab.setSiteCityName(data.getChineseName());
                        townTab.setVisibility(VISIBLE);
                        townTab.setSelectStatus(true);
                        selectedTab = townTab;
                        // The district fragment switches to its updated background and clears its
                        // adapter state while the town column takes focus.
                        if (areaFragment != null) {
                            areaFragment.updateBackground();
                            areaFragment.clearAdapter();
                        }
                        showTownFragment(data, false);
                    });
                    //城市数据对比
                    if (selectedCity != null && selectedCity.getCityId().equals(city.getCityId())) {
                        // Reopening with a preselected city: its row is highlighted and its
                        // fragment is added right away, with needAdd false, so a later
                        // showAreaFragment only shows it again.
                        cityAdapter.selectPosition(i);
                        updateBackground();
                        areaContainer.setVisibility(VISIBLE);
                        cityFragments.add(new FragmentRequest(fragment, false, city.getChineseName()));
                        //乡镇
                        if (areaCity != null) {
                            // Three-level preselection: the district fragment does not use the
                            // white background, and showTownFragment with true moves the layout
                            // straight to the shifted position without animating.
                            fragment.setUseWhiteBackground(false);
                            activity.getSupportFragmentManager().beginTransaction().add(ViewIds.frameLayout_area_site, fragment).show(fragment).commitAllowingStateLoss();
                            areaFragment = fragment;
                            townTab.setVisibility(VISIBLE);
                            townTab.setSelectStatus(true);
                            selectedTab = townTab;
                            SiteCityResp town = areaCity;
                            showTownFragment(town, true);
                        } else {
                            // Two-level preselection: only the district column opens, on a white
                            // background.
                            fragment.setUseWhiteBackground(true);
                            activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .add(ViewIds.frameLayout_area_site, fragment).show(fragment).commitAllowingStateLoss();
                            areaFragment = fragment;
                        }
                    } else {
                        // Every other city waits with needAdd true until the user taps its row.
                        cityFragments.add(new FragmentRequest(fragment, true, city.getChineseName()));
                    }
                }
                //------------创建Fragment结束----------
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    //更新背景
    private void updateBackground() {
        // Greys the city list and picks the container background from the selected position. The
        // first row (0) gets shape_lower_city_white_grey_bg, the last row (getItemCount() - 1)
        // gets shape_lower_city_grey_white_bg, and any other row gets plain f7f7f7. With a single
        // row, position 0 matches the first branch.
        if (cityRecycler != null) {
            cityRecycler.setBackgroundColor(DrawableUtils.getColor(context, ColorRes2.color_f7f7f7));
        }
        if (cityAdapter != null && cityContainer != null) {
            int pos = cityAdapter.getSelectedPosition();
            if (pos == 0) {
                cityContainer.setBackgroundResource(DrawableRes2.shape_lower_city_white_grey_bg);
            } else if (pos == cityAdapter.getItemCount() - 1) {
                cityContainer.setBackgroundResource(DrawableRes2.shape_lower_city_grey_white_bg);
            } else {
                cityContainer.setBackgroundColor(DrawableUtils.getColor(context, ColorRes2.color_f7f7f7));
            }
        }
    }

    //展示乡镇级别的fragment
    private void showTownFragment(SiteCityResp data, boolean needJump) {
        if (data == null) {
            return;
        }
        // needJump sets the start margin to -panelWidth at once, and it is used when restoring a
        // saved selection. Otherwise a 300 ms slide from 0 to -panelWidth runs, but only when the
        // margin is still 0, so choosing a second district while already shifted does not slide
        // again.
        if (needJump) {  //直接使用
            //直接移动布局
            ViewGroup.MarginLayoutParams areaParams = (ViewGroup.MarginLayoutParams) allSiteLayout.getLayoutParams();
            areaParams.setMarginStart(-panelWidth);
            allSiteLayout.setLayoutParams(areaParams);
        } else {
            ViewGroup.MarginLayoutParams areaParams = (ViewGroup.MarginLayoutParams) allSiteLayout.getLayoutParams();
            if (areaParams.getMarginStart() == 0) {
                ValueAnimator trans = ValueAnimator.ofInt(0, panelWidth);
                trans.addUpdateListener(animation -> {
                    areaParams.setMarginStart(-(int) animation.getAnimatedValue());
                    allSiteLayout.setLayoutParams(areaParams);
                });
                trans.setTarget(allSiteLayout);
                trans.setDuration(300);
                trans.start();
            }
        }
        // A new town fragment is built on every call; the one shown before is removed before the
        // new one is added.
        townContainer.setVisibility(VISIBLE);
        //隐藏当前
        if (townFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).remove(townFragment).commitNowAllowingStateLoss();
        }
        LowerCityFragment fragment = LowerCityFragment.newInstance(data.getCityId(), data);
        fragment.setCityClient(client);
        fragment.setUseWhiteBackground(true);
        // Any town tap ends the picker with that town.
        fragment.setOnCityClickListener((position, data1) -> dismissWithResult(data1));
        //逐渐显示
        activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(ViewIds.frameLayout_town_site, fragment).show(fragment).commitAllowingStateLoss();
        townFragment = fragment;
    }

    //面板设为白色背景
    private void setPanelsWhite() {
        // Used for the city-only layout; it undoes the grey that updateBackground sets.
        if (cityRecycler != null) {
            cityRecycler.setBackgroundColor(Color.WHITE);
        }
        if (cityContainer != null) {
            cityContainer.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * true gives MATCH_PARENT; false gives the fixed panelWidth, which initData sets to 140dp in
     * pixels. A null container means initView has not run, and the call then does nothing.
     */
    private void setAreaPanelWidth(boolean isWhole) {
        if (areaContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = areaContainer.getLayoutParams();
        params.width = isWhole ? ViewGroup.LayoutParams.MATCH_PARENT : panelWidth;
        areaContainer.setLayoutParams(params);
    }

    /**
     * Same width rule as setAreaPanelWidth, applied to the city column.
     */
    private void setCityPanelWidth(boolean isWhole) {
        if (cityContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = cityContainer.getLayoutParams();
        params.width = isWhole ? ViewGroup.LayoutParams.MATCH_PARENT : panelWidth;
        cityContainer.setLayoutParams(params);
    }

    /**
     * Same width rule, applied to the town column.
     */
    private void setTownPanelWidth(boolean isWhole) {
        if (townContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = townContainer.getLayoutParams();
        params.width = isWhole ? ViewGroup.LayoutParams.MATCH_PARENT : panelWidth;
        townContainer.setLayoutParams(params);
    }

    //动画
    public void showWithAnimation() {
        // Makes the view visible before animating so the growing height is drawn. Over 200 ms,
        // contentLayout grows from 0 to 480dp while the dim layer fades up to 0.5.
        if (hideAnimator != null) {
            AnimatorSet running = hideAnimator;
            hideAnimator = null;
            running.cancel();
        }
        setVisibility(View.VISIBLE);
        //增加高度动画(高480dp)
        ValueAnimator bgAnimator = ValueAnimator.ofInt(0, DensityUtil.dp2px(context, 480.0F));
        bgAnimator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            contentLayout.setLayoutParams(params);
        });
        bgAnimator.setTarget(contentLayout);
        bgAnimator.setDuration(200);
        //增加透明动画
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 0.5f);
        alphaAnimator.addUpdateListener(animation -> {
            float val = (float) animation.getAnimatedValue();
            bgView.setAlpha(val);
        });
        alphaAnimator.setTarget(bgView);
        alphaAnimator.setDuration(200);
        //同时
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bgAnimator, alphaAnimator);
        animatorSet.start();
    }

    //设置已选城市
    public void setSelectedCity(SiteCityResp city) {
        //先重置所有tab
        resetTabs();
        if (city == null) { //对象为空
            return;
        }
        // The parent lists are read by index. Index 0 gives the id passed to loadCities, names 1
        // and 2 become tab labels, and the size of the name list picks the layout.
        List<String> cityIds = city.getParentCityIdList();
        List<String> cityNames = city.getParentCityNameList();
        //没有上级城市数据
        if (cityIds == null || cityIds.isEmpty()) {
            // No parents: the city's own id loads its children into a single full-width city
            // column.
            String id = city.getCityId();
            //tab
            cityTab.setSelectStatus(true);
            areaTab.setVisibility(GONE);
            townTab.setVisibility(GONE);
            selectedTab = cityTab;
            //全白背景
            setPanelsWhite();
            //地址面板宽度
            setCityPanelWidth(true);
            setAreaPanelWidth(false);
            setTownPanelWidth(false);
            loadCities(id, null, null);
            return;
        }
        // A name list of size 4 leaves only the tabs that were just reset and loads nothing.
        switch (cityNames.size()) {
            case 4: //四级
                break;
            case 3: //三级地址数据
                //tab
                cityTab.setSelectStatus(false);
                cityTab.setSiteCityName(cityNames.get(1));
                areaTab.setVisibility(VISIBLE);
                areaTab.setSelectStatus(false);
                areaTab.setSiteCityName(cityNames.get(2));
                townTab.setVisibility(VISIBLE);
                townTab.setSelectStatus(true);
                selectedTab = townTab;
                //面板变成渐变背景
                updateBackground();
                //设置宽度
                setCityPanelWidth(false);
                setAreaPanelWidth(false);
                setTownPanelWidth(true);
                // Example: names [a, b, c] with ids [i0, i1, i2] label the city tab b and the
                // district tab c. It then loads i0's children with a stub city (id i1, name b) as
                // the selected one and the picked city as areaCity. loadCities therefore
                // highlights row i1 and opens the town column for the picked city.
                SiteCityResp areaCity = new SiteCityResp();
                areaCity.setCityId(cityIds.get(1));
                areaCity.setChineseName(cityNames.get(1));
                loadCities(cityIds.get(0), areaCity, city);
                break;
            case 2: //二级地址数据城市信息
                //已选状况
                cityTab.setSelectStatus(false);
                cityTab.setSiteCityName(cityNames.get(1));
                areaTab.setVisibility(VISIBLE);
                areaTab.setSelectStatus(true);
                townTab.setVisibility(GONE);
                selectedTab = areaTab;
                //设置背景，不高亮显示相邻
                updateBackground();
                cityAdapter.setNeighborHighlight(false);
                //设置面板宽度
                setCityPanelWidth(false);
                setAreaPanelWidth(true);
                setTownPanelWidth(false);
                loadCities(cityIds.get(0), city, null);
                break;
            default: //一级
                //tab
                cityTab.setSelectStatus(true);
                areaTab.setVisibility(GONE);
                townTab.setVisibility(GONE);
                selectedTab = cityTab;
                //面板背景颜色置为白色
                setPanelsWhite();
                //设置面板宽度
                setCityPanelWidth(true);
                setAreaPanelWidth(false);
                setTownPanelWidth(false);
                loadCities(cityIds.get(0), null, null);
                break;
        }
    }

    //选择
    public void onTabSelected(LowerSiteCitySelectedTabView tab) {
        //更改选中项
        cityTab.setSelectStatus(cityTab == tab);
        // The highlights follow the clicked tab at once. The layout branches below compare against
        // the previous selectedTab, which changes only at the end. When selectedTab is null, only
        // the highlight and selectedTab change.
        areaTab.setSelectStatus(areaTab == tab);
        townTab.setSelectStatus(townTab == tab);
        //设置宽度以及背景
        //1.城市->其他
        if (selectedTab == cityTab) {
            // Clicking the tab that is already selected returns before selectedTab is reassigned.
            if (tab == cityTab) {
                return;
            } else if (tab == areaTab) { //城市->区县
                //背景置灰
                updateBackground();
                // City to district: narrows the other columns now, shows the cached district
                // fragment again, and widens the district column 300 ms later through message 2.
                cityAdapter.disableNeighborHighlight();
                //城市、乡镇面板宽度设为140dp
                setCityPanelWidth(false);
                setTownPanelWidth(false);
                if (activity != null && areaFragment != null) {
                    areaContainer.setVisibility(VISIBLE);
                    activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .show(areaFragment).commitAllowingStateLoss();
                    areaFragment.resetWhiteBackground();
                    areaFragment.releaseAdapter();
                }
                handler.sendMessageDelayed(Message.obtain(handler, 2, true), 300);
            } else if (tab == townTab) { //城市->乡镇
                //区县
                areaContainer.setVisibility(VISIBLE);
                //城市、区县面板宽度设为140dp，乡镇面板宽度设为满屏
                setCityPanelWidth(false);
                // City to town: both left columns narrow and the town column goes full width.
                // After 50 ms the whole strip slides left by panelWidth over 300 ms to bring the
                // town column into view.
                setAreaPanelWidth(false);
                setTownPanelWidth(true);
                if (activity != null && areaFragment != null) {
                    activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .show(areaFragment).commitAllowingStateLoss();
                    areaFragment.updateBackground();
                    areaFragment.clearAdapter();
                }
                //乡镇
                townContainer.setVisibility(VISIBLE);
                if (activity != null && townFragment != null) {
                    activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .show(townFragment).commitAllowingStateLoss();
                }
                //布局开始滑动
                ValueAnimator area = ValueAnimator.ofInt(0, panelWidth);
                area.addUpdateListener(animation -> {
                    ViewGroup.MarginLayoutParams areaParams = (ViewGroup.MarginLayoutParams) allSiteLayout.getLayoutParams();
                    areaParams.setMarginStart(-(int) animation.getAnimatedValue());
                    allSiteLayout.setLayoutParams(areaParams);
                });
                area.setTarget(allSiteLayout);
                area.setDuration(300);
                area.setStartDelay(50);
                area.start();
            }
        } else if (selectedTab == areaTab) {  //2.区县->其他
            if (tab == areaTab) {
                return;
            } else if (tab == cityTab) { //区县->城市
                //背景恢复白色
                setPanelsWhite();
                //城市面板宽度设为满屏
                //区县面板隐藏
                cityAdapter.enableNeighborHighlight();
                // District to city: hides the district fragment now. After 300 ms, message 4 hides
                // its container and restores the full-width city column.
                if (activity != null && areaFragment != null) {
                    activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                            .hide(areaFragment).commitAllowingStateLoss();
                }
                handler.sendEmptyMessageDelayed(4, 300);
            } else if (tab == townTab) { //区县->乡镇
                //城市面板、区县面板宽度设为140dp
                setCityPanelWidth(false);
                // District to town: the town column widens after 300 ms through message 3 while
                // the strip slides left. The slide always starts from a margin of 0.
                setAreaPanelWidth(false);
                handler.sendMessageDelayed(Message.obtain(handler, 3, true), 300);
                if (areaFragment != null) {
                    areaFragment.updateBackground();
                    areaFragment.clearAdapter();
                }
                ValueAnimator area = ValueAnimator.ofInt(0, panelWidth);
                area.addUpdateListener(animation -> {
                    ViewGroup.MarginLayoutParams areaParams = (ViewGroup.MarginLayoutParams) allSiteLayout.getLayoutParams();
                    areaParams.setMarginStart(-(int) animation.getAnimatedValue());
                    allSiteLayout.setLayoutParams(areaParams);
                });
                area.setTarget(allSiteLayout);
                area.setDuration(300);
                area.start();
                areaContainer.setVisibility(VISIBLE);
                townContainer.setVisibility(VISIBLE);
                if (activity != null && townFragment != null) {
                    activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .show(townFragment).commitAllowingStateLoss();
                }
            }
        } else if (selectedTab == townTab) { //3.乡镇到其他
            if (tab == townTab) {
                return;
            } else if (tab == cityTab) { //乡镇到城市
                //背景恢复白色
                setPanelsWhite();
                //城市面板宽度设为满屏
                //区县面板隐藏
                cityAdapter.enableNeighborHighlight();
                if (activity != null && areaFragment != null) {
                    activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                            .hide(areaFragment).commitAllowingStateLoss();
                }
                if (activity != null && townFragment != null) {
                    activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                            .hide(townFragment).commitAllowingStateLoss();
                }
                //让布局恢复原样
                ValueAnimator trans = ValueAnimator.ofInt(-panelWidth, 0);
                // Slides from -panelWidth back to 0. The last frame of an int animator gives
                // exactly 0, and on that frame the deeper columns are hidden and the city column
                // goes full width.
                trans.addUpdateListener(animation -> {
                    int margin = (int) animation.getAnimatedValue();
                    ViewGroup.MarginLayoutParams areaParams = (ViewGroup.MarginLayoutParams) allSiteLayout.getLayoutParams();
                    areaParams.setMarginStart(margin);
                    allSiteLayout.setLayoutParams(areaParams);
                    if (margin == 0) {
                        areaContainer.setVisibility(GONE);
                        townContainer.setVisibility(GONE);
                        setCityPanelWidth(true);
                        setAreaPanelWidth(false);
                        setTownPanelWidth(false);
                    }
                });
                trans.setTarget(allSiteLayout);
                trans.setDuration(300);
                trans.start();
            } else if (tab == areaTab) { //乡镇到区县
                //让区县背景恢复本身
                updateBackground();
                cityAdapter.disableNeighborHighlight();
                //城市、乡镇面板宽度设为140dp
                setCityPanelWidth(false);
                setTownPanelWidth(false);
                //恢复区县列表
                if (areaFragment != null) {
                    areaFragment.resetWhiteBackground();
                    areaFragment.releaseAdapter();
                }
                if (activity != null && townFragment != null) {
                    activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                            .hide(townFragment).commitAllowingStateLoss();
                }
                ValueAnimator trans = ValueAnimator.ofInt(-panelWidth, 0);
                // When the margin reaches 0, the town column is hidden and the district column is
                // widened, leaving the city column at panelWidth.
                trans.addUpdateListener(animation -> {
                    int margin = (int) animation.getAnimatedValue();
                    ViewGroup.MarginLayoutParams areaParams = (ViewGroup.MarginLayoutParams) allSiteLayout.getLayoutParams();
                    areaParams.setMarginStart(margin);
                    allSiteLayout.setLayoutParams(areaParams);
                    if (margin == 0) {
                        townContainer.setVisibility(GONE);
                        areaContainer.setVisibility(VISIBLE);
                        setAreaPanelWidth(true);
                    }
                });
                trans.setTarget(allSiteLayout);
                trans.setDuration(300);
                trans.start();
            }
        }
        // Set last so the branches above compare against the tab that was selected before this
        // click.
        selectedTab = tab;
    }

    @Override
    public void initData() {
        // Loads the placeholder tab labels, the client, the pixel width of one narrow column, and
        // a handler bound to the looper of the thread running initData.
        cityName = context.getString(StringResources.city);
        districtName = context.getString(StringResources.district_county);
        townName = context.getString(StringResources.town);
        client = new SiteCityClient(context);
        panelWidth = DensityUtil.dp2px(context, 140.0F);
        handler = new LowerCityHandler(Looper.myLooper(), this);
    }

    @Override
    public void initView() {
        // Inflates into this view. contentLayout gets an empty click listener so taps inside the
        // panel are consumed and do not reach the views beneath it.
        View rootView = View.inflate(context, LayoutRes2.view_choose_lower_city_expand, this);
        bgView = findView(rootView, ViewIds.view_bg);
        contentLayout = (ViewGroup) findView(rootView, ViewIds.layout_content);
        contentLayout.setOnClickListener(v -> {

        });
        titleView = (TextView) findView(rootView, ViewIds.tv_title);
        closeButton = (ImageView) findView(rootView, ViewIds.iv_close);
        // Closing passes null, so the listener is not notified.
        closeButton.setOnClickListener(v -> dismissWithResult(null));
        //顶部已选择城市
        cityTab = (LowerSiteCitySelectedTabView) findView(rootView, ViewIds.view_city_tab);
        cityTab.setOnClickListener(v -> {
            // Fast repeat clicks are dropped before onTabSelected, whose transitions include 300
            // ms delayed messages and slides.
            if (CommonUtil.isFastDoubleClick(cityTab)) {
                return;
            }
            onTabSelected(cityTab);
        });
        areaTab = (LowerSiteCitySelectedTabView) findView(rootView, ViewIds.view_area_tab);
        areaTab.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(areaTab)) {
                return;
            }
            onTabSelected(areaTab);
        });
        townTab = (LowerSiteCitySelectedTabView) findView(rootView, ViewIds.view_town_tab);
        townTab.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(townTab)) {
                return;
            }
            onTabSelected(townTab);
        });
        //市列表
        cityRecycler = (RecyclerView) findView(rootView, ViewIds.recycler_city);
        cityRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        cityAdapter = new LowerCityAdapter(context);
        cityRecycler.setAdapter(cityAdapter);
        // Tapping a city row: a city with no lower level closes the picker with that city.
        // Otherwise the district column opens and widens after 300 ms through message 2.
        cityAdapter.setOnCityClickListener((position, id, data) -> {
            //没有下级地址，直接收回
            if (!data.hasLower()) {
                dismissWithResult(data);
                return;
            }
            //更新
            setCityPanelWidth(false);
            setTownPanelWidth(false);
            handler.sendMessageDelayed(Message.obtain(handler, 2, true), 300);
            cityTab.setSelectStatus(false);
            cityTab.setSiteCityName(data.getChineseName());
            areaTab.setVisibility(VISIBLE);
            areaTab.setSelectStatus(true);
            String preCityId = currentCity == null ? "" : currentCity.getCityId();
            // A city other than the last one tapped resets the district label and clears the
            // selections in the current district and town fragments; tapping the same city again
            // keeps them.
            if (!preCityId.equals(data.getCityId())) { //不一样需要移除之前的
                areaTab.setSiteCityName(districtName);
                if (areaFragment != null) {
                    areaFragment.resetSelection();
                }
                if (townFragment != null) {
                    townFragment.resetSelection();
                }
            }
            currentCity = data;
            updateBackground();
            cityAdapter.disableNeighborHighlight();
            // Only positions the fragment list covers open a district column.
            if (cityFragments.size() > position) {
                showAreaFragment(position);
            }
            selectedTab = areaTab;
        });
        // allSiteLayout is the strip whose start margin moves between 0 and -panelWidth to bring
        // the town column into view.
        allSiteLayout = (ViewGroup) findView(rootView, ViewIds.layout_all_site);
        areaContainer = (ViewGroup) findView(rootView, ViewIds.frameLayout_area_site);
        townContainer = (ViewGroup) findView(rootView, ViewIds.frameLayout_town_site);
        cityContainer = (ViewGroup) findView(rootView, ViewIds.layout_city_site);
    }

    public void setOnSelectLowerCityListener(OnLowerCitySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Supplies the fragment manager for every district and town fragment. showAreaFragment,
     * loadCities and showTownFragment use it without a check, so setPossessActivity must be called
     * before setSelectedCity or any click.
     */
    private BaseActivity activity;

    public void setPossessActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public ChooseLowerCityExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseLowerCityExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds the city rows; every loadCities call clears it and fills it again.
     */
    private List<SiteCityResp> cityList = new ArrayList<>();
}
