/*
 * Provides a drop-down area picker. It has a first-level list of whole city, an optional "nearby"
 * entry and then server-supplied areas, plus one second-level fragment per entry that is swapped
 * into a container. expand and collapse animate the panel height between 0 and 320dp and the
 * backdrop alpha between 0 and 0.5 over 200 ms, and collapse hides the whole view when it ends. A
 * tap only moves selectedFirstIndex; choosing a second-level item or an entry with an empty id
 * commits the choice into pendingFirstIndex, selectedSecondIndex and selectedSecondPosition.
 * restoreSelectedArea brings that committed choice back when the picker is dismissed.
 */
package cn.calsaza.uikit.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.AreaParamResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.mall.MallListSecondAreaFragment;
import cn.calsaza.uikit.ui.mall.adapter.MallListFirstAreaAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MallListAreaExpandView extends BaseView {
    private RecyclerView recyclerFirstArea;
    private MallListFirstAreaAdapter firstAreaAdapter;
    private ViewGroup secondAreaContainer;
    /**
     * Kept in the same order as the first-level list, so a first-level position indexes straight
     * into this list.
     */
    private List<MallListSecondAreaFragment> secondAreaFragments;

    private ViewGroup layoutArea;
    private View viewBg;
    private AnimatorSet hideAnimator;

    private ShopApiClient areaClient;
    private BaseActivity possessActivity;

    private OnSelectAreaListener onSelectAreaListener;
    private OnDismissListener onDismissListener;

    /**
     * Set on every first-level tap and cleared by resetAreas.
     */
    private AreaParamResp selectedArea = null;
    private int selectedSecondIndex = -1; // 当前哪个 FragmentSecondArea 选中了
    private int selectedSecondPosition = 0; // 对应 Fragment 列表选中了哪个
    private int pendingFirstIndex = 0; // 已确认的一级区域位置，用于恢复
    private int selectedFirstIndex = 0; // 当前选中的一级区域位置
    
    private boolean showNearby = true; // 是否显示"附近"项

    public MallListAreaExpandView(@NonNull Context context) {
        this(context, null);
    }

    public MallListAreaExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallListAreaExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public MallListAreaExpandView(@NonNull Context context, boolean showNearby) {
        this(context);
        this.showNearby = showNearby;
    }

    private void collapse() {
        // The starting height of 320dp matches the height that expand opens to, so the panel
        // shrinks from its full size.
        ValueAnimator animator = ValueAnimator.ofInt(DensityUtil.dp2px(context, 320f), 0);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = layoutArea.getLayoutParams();
            layoutParams.height = value;
            layoutArea.setLayoutParams(layoutParams);
        });
        animator.setTarget(layoutArea);
        animator.setDuration(200);

        ValueAnimator animatorAlpha = ValueAnimator.ofFloat(0.5f, 0f);
        animatorAlpha.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            viewBg.setAlpha(value);
        });
        animatorAlpha.setTarget(viewBg);
        animatorAlpha.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animatorAlpha);
        hideAnimator = animatorSet;
        animatorSet.start();
        // When the animation ends, the whole view is set to GONE, so it stops taking touches after
        // collapsing; an expand in between cancels the collapse.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (animator == hideAnimator) {
                    hideAnimator = null;
                    MallListAreaExpandView.this.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void initAreas() {
        loadAreas();
    }

    private void loadAreas() {
        // The list is local and captured by the request callback, which appends server areas to
        // the same instance.
        List<AreaParamResp> areas = new ArrayList<>();
        AreaParamResp allArea = new AreaParamResp("", "全" + CityPreferences.getCityName(context));
        areas.add(allArea);
        // When "nearby" is hidden, server areas start at position 1 instead of 2, and the fragment
        // list below shifts the same way.
        if (showNearby) {
            AreaParamResp nearbyArea = new AreaParamResp("", context.getString(StringResources.nearby));
            areas.add(nearbyArea);
        }
        firstAreaAdapter.setAreas(areas);

        secondAreaFragments = new ArrayList<>();
        MallListSecondAreaFragment fragmentAll = MallListSecondAreaFragment.newInstance("");
        fragmentAll.setClient(areaClient);
        secondAreaFragments.add(fragmentAll);
        if (showNearby) {
            MallListSecondAreaFragment fragmentNearby = MallListSecondAreaFragment.newInstance("");
            fragmentNearby.setClient(areaClient);
            secondAreaFragments.add(fragmentNearby);
        }
        // The whole-city fragment is attached only if an activity is already set; otherwise
        // nothing is shown until a first-level tap or restoreSelectedArea.
        if (possessActivity != null) {
            possessActivity.getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.frameLayout_second_area_in_store_offers, fragmentAll)
                    .commitAllowingStateLoss();
        }

        String cityId = CityPreferences.getCityId(context);
        areaClient.loadAreaParams(cityId, new ResultCallback<List<AreaParamResp>, ApiError>() {
            @Override
            public void onSuccess(List<AreaParamResp> result) {
                // An empty or null result leaves only the local entries; failures are also
                // ignored, so the picker then offers just whole city and nearby.
                if (result == null || result.isEmpty()) {
                    return;
                }

                areas.addAll(result);
                firstAreaAdapter.setAreas(areas);

                // Example: with "nearby" shown and the server returning [A, B], the areas become
                // [all, nearby, A, B] and the fragments become [all, nearby, fA, fB]. Picking in
                // fB then gives index = areas.indexOf(B) = 3, which is fragments.get(3).
                for (int i = 0; i < result.size(); i++) {
                    AreaParamResp area = result.get(i);
                    MallListSecondAreaFragment fragment = MallListSecondAreaFragment.newInstance(area.getId());
                    fragment.setClient(areaClient);
                    fragment.setListener((position, item) -> {
                        int index = areas.indexOf(area);
                        // If the user picks inside a different area's fragment than last time, the
                        // old fragment's highlight is cleared so only one second-level item
                        // appears selected.
                        if (selectedSecondIndex >= 0 && selectedSecondIndex != index) { // 重置掉上次选中的 FragmentSecondArea
                            MallListSecondAreaFragment secondFragment = secondAreaFragments.get(selectedSecondIndex);
                            secondFragment.resetSelection();
                            selectedSecondIndex = -1;
                        }
                        // 记录选择的区域（用于"取消"时恢复）
                        selectedSecondPosition = position;
                        selectedSecondIndex = index;  // 使用 area 的索引
                        // Committing the current first-level position here is what lets
                        // restoreSelectedArea reselect it after a later dismiss.
                        pendingFirstIndex = selectedFirstIndex;  // 确保一级区域也被保存
                        collapse();
                        if (onSelectAreaListener == null) {
                            return;
                        }
                        // The second-level item is reported if it has an id; otherwise the parent
                        // area itself is reported.
                        if (item != null && !TextUtils.isEmpty(item.getId())) {
                            onSelectAreaListener.onSelect(item);
                        } else {
                            onSelectAreaListener.onSelect(area);
                        }
                    });
                    secondAreaFragments.add(fragment);
                }
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_mall_list_area_expand, this);

        View root = findView(view, ViewIds.root);
        // A tap on the root puts back the last committed selection before the dismiss listener is
        // told, so abandoned taps are discarded.
        root.setOnClickListener(v -> {
            // 恢复之前选中的状态（如果有的话）
            restoreSelectedArea();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });

        layoutArea = (ViewGroup) findView(view, ViewIds.layout_area);

        viewBg = findView(view, ViewIds.view_bg);

        recyclerFirstArea = (RecyclerView) findView(view, ViewIds.recycler_first_area);
        recyclerFirstArea.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.0F));
        builder.setShowLastDivider(true);
        HorizontalDividerItemDecoration divider = builder.build();
        recyclerFirstArea.addItemDecoration(divider);

        firstAreaAdapter = new MallListFirstAreaAdapter(context, false);
        recyclerFirstArea.setAdapter(firstAreaAdapter);
        firstAreaAdapter.setClickListener((position, preItem, item) -> {
            // Entries with an empty id have no second level, so their container is hidden.
            secondAreaContainer.setVisibility(TextUtils.isEmpty(item.getId()) ? View.GONE : View.VISIBLE);
            selectedArea = item;
            selectedFirstIndex = position;  // 记录一级区域的索引
            // The size check covers taps made before the server list arrives, when only the one or
            // two local fragments exist.
            if (possessActivity != null && secondAreaFragments.size() > position) {
                possessActivity.getSupportFragmentManager().beginTransaction()
                        .replace(ViewIds.frameLayout_second_area_in_store_offers, secondAreaFragments.get(position))
                        .commitAllowingStateLoss();
            }
            // An empty-id entry finishes the selection at once. This branch runs only when a
            // select listener is set; without one the tap just updates selectedArea and
            // selectedFirstIndex.
            if (onSelectAreaListener != null && TextUtils.isEmpty(item.getId())) {
                // 选中 id 为空的区域时直接收起并回调
                selectedSecondPosition = 0;
                // Both first-level indices are set to the tapped position, so a later restore
                // reselects that entry.
                pendingFirstIndex = position;  // 记录为当前点击的索引
                selectedFirstIndex = position;  // 同时更新 selectedFirstIndex
                collapse();
                // Clearing the previous second-level fragment's highlight and setting
                // selectedSecondIndex to -1 makes a later restore take the no-second-level branch.
                if (selectedSecondIndex >= 0) { // 重置掉上次选中的 FragmentSecondArea
                    MallListSecondAreaFragment secondFragment = secondAreaFragments.get(selectedSecondIndex);
                    secondFragment.resetSelection();
                    selectedSecondIndex = -1;
                }
                onSelectAreaListener.onSelect(selectedArea);
            }
        });

        secondAreaContainer = (ViewGroup) findView(view, ViewIds.frameLayout_second_area_in_store_offers);

        // The client is created before initAreas because loadAreas and every second-level
        // fragment need it (BaseView runs initView before initData).
        areaClient = new ShopApiClient(context);
        initAreas();
    }

    /**
     * Rebuilds both lists and the fragments from scratch and fetches the server areas again; the
     * first-level highlight and selectedArea are cleared first.
     */
    public void resetAreas() {
        selectedArea = null;
        selectedSecondIndex = -1;
        selectedSecondPosition = 0;
        pendingFirstIndex = 0;
        selectedFirstIndex = 0;
        firstAreaAdapter.resetSelection();
        loadAreas();
    }

    /**
     * possessActivity must be set before this is called, since both branches use it without a
     * check.
     */
    public void restoreSelectedArea() {
        collapse();
        // 恢复 selectedFirstIndex，这样下次展开时能记住之前选中的一级区域
        selectedFirstIndex = pendingFirstIndex;
        if (selectedSecondIndex >= 0) {
            // 恢复之前选中的一级区域
            if (pendingFirstIndex >= 0) {
                firstAreaAdapter.selectPosition(pendingFirstIndex);
            } else {
                // 没有选中的一级区域时重置选中状态
                firstAreaAdapter.resetAndRefresh();
            }
            MallListSecondAreaFragment secondFragment = secondAreaFragments.get(selectedSecondIndex);
            secondFragment.setSelectedPosition(selectedSecondPosition);
            possessActivity.getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.frameLayout_second_area_in_store_offers, secondFragment)
                    .commitAllowingStateLoss();
        } else {
            // 恢复已确认的无二级区域的一级区域，否则重置选中状态并显示第一个二级区域
            if (pendingFirstIndex > 0) {
                firstAreaAdapter.selectPosition(pendingFirstIndex);
            } else {
                firstAreaAdapter.resetAndRefresh();
            }
            possessActivity.getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.frameLayout_second_area_in_store_offers, secondAreaFragments.get(pendingFirstIndex))
                    .commitAllowingStateLoss();
        }
    }

    public void expand() {
        // The view is made visible before animating, since collapse left it GONE.
        if (hideAnimator != null) {
            AnimatorSet running = hideAnimator;
            hideAnimator = null;
            running.cancel();
        }
        setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtil.dp2px(context, 320f));
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = layoutArea.getLayoutParams();
            layoutParams.height = value;
            layoutArea.setLayoutParams(layoutParams);
        });
        animator.setTarget(layoutArea);
        animator.setDuration(200);

        // The backdrop fades to half opacity, the same value that collapse starts from.
        ValueAnimator animatorAlpha = ValueAnimator.ofFloat(0f, 0.5f);
        animatorAlpha.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            viewBg.setAlpha(value);
        });
        animatorAlpha.setTarget(viewBg);
        animatorAlpha.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animatorAlpha);
        animatorSet.start();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnSelectAreaListener(OnSelectAreaListener onSelectAreaListener) {
        this.onSelectAreaListener = onSelectAreaListener;
    }

    public void setPossessActivity(BaseActivity possessActivity) {
        this.possessActivity = possessActivity;
    }

    /**
     * Receives either a second-level item with an id or the first-level area it belongs to.
     */
    public interface OnSelectAreaListener {
        void onSelect(AreaParamResp item);
    }

    /**
     * Fired only by a tap on the root, after the committed selection has been restored.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
