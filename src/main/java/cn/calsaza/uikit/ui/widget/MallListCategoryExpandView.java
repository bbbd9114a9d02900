/*
 * Drop-down category picker with a left list of category rows and a right pane that hosts one
 * MallListSecondCategoryFragment per row, shown over a half-transparent backdrop. loadCategories
 * fetches the category tree through ShopApiClient. resolveSelection decides which level of the
 * tree fills the left list and which row is marked for a given id, and showSecondCategories then
 * builds the matching fragments and attaches the one for the marked row. Taps on rows or on
 * fragment items update the shared index fields, collapse the panel and report through
 * CategorySelectListener. setPossessActivity must be called before any fragment can be attached,
 * and expand and collapse animate the panel height between 0 and 320dp.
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

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.mall.MallListSecondCategoryFragment;
import cn.calsaza.uikit.ui.mall.adapter.MallListCategoryAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * displayedCategories and secondFragments are only assigned in loadCategories, so they stay null
 * until the first load runs.
 */
public class MallListCategoryExpandView extends BaseView {

    private ViewGroup layoutContainer; // 左右分类布局容器
    /**
     * Kept as a field so scrollToItem can ask which rows of the first-level list are visible.
     */
    private LinearLayoutManager layoutManager;
    private ViewGroup secondCategoryContainer; // 二级分类容器
    private View backgroundView; //背景灰色半透明背景
    private AnimatorSet hideAnimator;
    private RecyclerView firstCategoryList; // 一级分类列表
    private MallListCategoryAdapter categoryAdapter; // 分类列表适配器
    private CategorySelectListener selectListener; // 分类选择监听
    private DismissListener dismissListener; // 收起监听
    /**
     * Created in initData, and loadCategories depends on it, so initData must run before any load.
     */
    private ShopApiClient categoryClient;
    private String allText; // 键入{全部}选项文本
    private String unlimitedText; // 键入{不限_分类}选项文本
    private int selectedFirstIndex = 0; // 选中的一级分类索引
    /**
     * A value of -1 means no fragment item is currently picked. Every non-negative value is an
     * index into secondFragments.
     */
    private int selectedFragmentIndex = -1; // 选中的二级分类对应的Fragment索引
    private int selectedItemIndex = 0; // 选中的二级分类索引
    /**
     * It receives selectedFirstIndex when a fragment item is picked, and restoreSelection copies
     * it back.
     */
    private int savedItemIndex = 0; // 保存的一级分类索引，用于恢复选中项
    private BaseActivity activity; //所属Activity
    /**
     * Set by showSecondCategories. expand consumes it once its animation ends, then clears it.
     */
    private MallListSecondCategoryFragment currentFragment; // 当前正在展示的二级分类Fragment
    /**
     * Rebuilt on every load with one fragment per displayed row, so index i matches row i of
     * displayedCategories.
     */
    private List<MallListSecondCategoryFragment> secondFragments; // 二级分类
    private MallLowerCategoryResp selectedCategory = null; // 当前选中的分类
    private List<MallLowerCategoryResp> displayedCategories; // 一级分类列表

    public MallListCategoryExpandView(@NonNull Context context) {
        super(context);
    }

    public MallListCategoryExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallListCategoryExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        categoryClient = new ShopApiClient(context);
        allText = context.getString(StringResources.all);
        unlimitedText = context.getString(StringResources.unlimited_category);
    }

    @Override
    public void initView() {
        // Passing this as the parent attaches the inflated layout directly to this view.
        View root = View.inflate(context, LayoutRes2.view_mall_list_category_expand, this);
        // restoreSelection runs before onDismiss, so the listener sees the panel already reverted
        // to the last confirmed choice.
        findView(root, ViewIds.root).setOnClickListener(view -> {
            // 点击空白处,则恢复选中项
            restoreSelection();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });

        layoutContainer = (ViewGroup) findView(root, ViewIds.layout_category);
        backgroundView = findView(root, ViewIds.view_bg);
        firstCategoryList = (RecyclerView) findView(root, ViewIds.recycler_first_category);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        firstCategoryList.setLayoutManager(layoutManager);
        // Both paints use the transparent color, so the decoration only spaces the rows.
        // setShowLastDivider also adds that spacing after the final row.
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F))
                .setLinePaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.0F))
                .setShowLastDivider(true)
                .build();
        firstCategoryList.addItemDecoration(divider);
        categoryAdapter = new MallListCategoryAdapter(context, false);
        firstCategoryList.setAdapter(categoryAdapter);
        // The row handler opens the row's fragment when the row has an id and children. Otherwise
        // it treats the row as a final choice: it resets the indices, hides the right pane,
        // collapses and reports it.
        categoryAdapter.setClickListener((firstPosition, categorySize, category) -> {
            selectedCategory = category;
            selectedFirstIndex = firstPosition;
            // 如果有父分类并且是{全部}选项，去掉前面的{全部}
            if (category.getName().startsWith(allText)){
                selectedCategory = new MallLowerCategoryResp();
                selectedCategory.setName(category.getName().substring(allText.length()));
                selectedCategory.setId(category.getId());
            }

            // Rows added by addUnlimitedOption have an empty id, so they always take the else
            // branch.
            if (!TextUtils.isEmpty(category.getId()) && category.hasLower()) { // 还有子分类
                secondCategoryContainer.setVisibility(VISIBLE);
                // 展示二级分类
                if (activity != null && secondFragments.size() > firstPosition) {
                    // commitAllowingStateLoss lets the swap go ahead even if the activity state
                    // has already been saved.
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(ViewIds.frameLayout_second_category_in_store_offers, secondFragments.get(firstPosition))
                            .commitAllowingStateLoss();
                }
            } else { // 没有子分类或者点击"全部"
                // All indices return to 0, so a later restoreSelection brings back the first row
                // rather than an outdated pick.
                selectedItemIndex = 0;
                selectedFirstIndex = 0;
                savedItemIndex = 0;
                secondCategoryContainer.setVisibility(GONE);
                collapse();
                // Clears the highlight in the fragment where an item was last picked, so no stale
                // second-level choice remains.
                if (selectedFragmentIndex >= 0) {
                    secondFragments.get(selectedFragmentIndex).resetSelection();
                    selectedFragmentIndex = -1;
                }

                if (selectListener != null) {
                    // false tells the listener that the choice holds no second-level item.
                    selectListener.onCategorySelected(selectedCategory, false);
                }
            }
        });

        // The click handler above only reads this container when a tap happens, so assigning it
        // after the handler is set is fine.
        secondCategoryContainer = (ViewGroup) findView(root, ViewIds.frameLayout_second_category_in_store_offers);
    }

    /**
     * Passing null as the id sends resolveSelection down its no-selection path, which marks the
     * first row again.
     */
    public void clearSelection() {
        selectedCategory = null;
        categoryAdapter.resetSelection();
        // 重新加载数据
        loadCategories(null);
    }

    /**
     * Does nothing only when the row is strictly between the first and last visible rows, so a row
     * on either edge still scrolls. The first and last rows scroll exactly. Any other row scrolls
     * one step further in its direction so a neighbour shows too: with rows 3 to 8 visible, index
     * 8 scrolls to 9 and index 2 scrolls to 1.
     */
    private void scrollToItem(int index) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (index < lastVisibleItemPosition && index > firstVisibleItemPosition) {
            return;
        }
        if (index == 0 || index == categoryAdapter.getItemCount() - 1) {
            layoutManager.scrollToPosition(index);
            return;
        }
        if (index >= lastVisibleItemPosition) {
            layoutManager.scrollToPosition(index + 1);
        } else {
            layoutManager.scrollToPosition(index - 1);
        }
    }

    /**
     * Fills displayedCategories, hands it to the adapter, marks a row, reports it through
     * onCategoryChanged and builds the fragments. Every path that finds a match returns at once.
     * If the id matches nothing at any of the three levels, the list stays empty and the adapter
     * is not updated.
     */
    private void resolveSelection(List<MallLowerCategoryResp> categories, String selectedLowerCategoryId) {
        MallLowerCategoryResp category;
        List<MallLowerCategoryResp> lowerCategories;
        // With no id, the rows are the unlimited row followed by every first-level category, and
        // row 0, the unlimited row, is marked.
        if (TextUtils.isEmpty(selectedLowerCategoryId)) { // 未选中分类，则直接设置二级分类，显示第一个一级分类的二级分类
            addUnlimitedOption();
            displayedCategories.addAll(categories);
            categoryAdapter.setCategories(displayedCategories);
            if (selectListener != null) {
                selectListener.onCategoryChanged(displayedCategories.get(0));
            }
            categoryAdapter.selectPosition(0);
            showSecondCategories(displayedCategories, 0, -1);
            return;
        }

        // 已经选中分类
        for (int i = 0; i < categories.size(); i++) {
            category = categories.get(i);
            if (category == null) {
                continue;
            }
            lowerCategories = category.getLowerCategoryList(); // 二级数据
            // 当前一级分类被选中
            if (selectedLowerCategoryId.equals(category.getId())){
                if (lowerCategories == null || lowerCategories.isEmpty()){ // 无二级分类，则直接设置
                    addUnlimitedOption();
                    displayedCategories.addAll(categories);
                    categoryAdapter.setCategories(displayedCategories);
                    // The id cannot be empty here, so this is always index + 1. With categories
                    // [A, B, C] and the id of a childless B, the rows are [unlimited, A, B, C] and
                    // position 1 + 1 = 2 marks B.
                    int selectedPosition = selectedLowerCategoryId.isEmpty() ? 0 : categories.indexOf(category) + 1; // +1是索引后移一位
                    if (selectListener != null) {
                        selectListener.onCategoryChanged(category);
                    }
                    categoryAdapter.selectPosition(selectedPosition);
                    showSecondCategories(displayedCategories, selectedPosition, -1);
                    return;
                }

                // A first level with children is replaced by a row carrying allText plus its name
                // and its own id, followed by its children. Row 0 therefore chooses the parent
                // itself.
                addAllOption(category); // 拼接"全部"键入制定位置
                displayedCategories.addAll(lowerCategories);
                categoryAdapter.setCategories(displayedCategories);
                // 默认展示该一级分类下的第一个二级分类
                if (selectListener != null) {
                    selectListener.onCategoryChanged(category);
                }
                categoryAdapter.selectPosition(0);
                showSecondCategories(displayedCategories, 0, -1);
                return;
            }

            // 不属于当前一级分类，获取该分类下的二级分类
            if (lowerCategories == null || lowerCategories.isEmpty()){ // 无二级分类，则跳过
                continue;
            }
            // 当前二级分类被选中
            for (int j = 0; j < lowerCategories.size(); j++) {
                MallLowerCategoryResp secondCategory = lowerCategories.get(j);
                if (secondCategory == null) {
                    continue;
                }
                // 二级分类选中
                if (selectedLowerCategoryId.equals(secondCategory.getId())) {
                    // For a second level with children, the left list holds only its siblings and
                    // has no extra row, so its index in lowerCategories is also its row position.
                    if (secondCategory.hasLower()) { // 拥有子分类
                        displayedCategories.addAll(lowerCategories);
                        categoryAdapter.setCategories(displayedCategories);
                        int indexOf = lowerCategories.indexOf(secondCategory);
                        if (selectListener != null) {
                            selectListener.onCategoryChanged(secondCategory);
                        }
                        categoryAdapter.selectPosition(indexOf);
                        showSecondCategories(displayedCategories, indexOf, -1);
                        return;
                    }

                    // 没有子分类，则显示一级分类并选中该二级分类
                    addUnlimitedOption();
                    displayedCategories.addAll(categories);
                    categoryAdapter.setCategories(displayedCategories);
                    int selectedPosition = categories.indexOf(category) + 1;
                    if (selectListener != null) {
                        selectListener.onCategoryChanged(secondCategory);
                    }
                    categoryAdapter.selectPosition(selectedPosition);
                    showSecondCategories(displayedCategories, selectedPosition, lowerCategories.indexOf(secondCategory));
                    return;
                }

                List<MallLowerCategoryResp> lowerCategories3 = secondCategory.getLowerCategoryList(); // 三级数据
                if (lowerCategories3 == null || lowerCategories3.isEmpty()) { // 无三级分类，则跳过
                    continue;
                }
                // 三级分类选中
                for (int k = 0; k < lowerCategories3.size(); k++) {
                    MallLowerCategoryResp thirdCategory = lowerCategories3.get(k);
                    if (thirdCategory == null) {
                        continue;
                    }
                    if (selectedLowerCategoryId.equals(thirdCategory.getId())) {
                        // 判断三级分类是否带lowerCategoryList
                        if (thirdCategory.hasLower()) { // 拥有子分类，则只显示第三级数据
                            displayedCategories.addAll(lowerCategories3);
                            categoryAdapter.setCategories(displayedCategories);
                            int indexOf = lowerCategories3.indexOf(thirdCategory);
                            if (selectListener != null) {
                                selectListener.onCategoryChanged(thirdCategory);
                            }
                            categoryAdapter.selectPosition(indexOf);
                            showSecondCategories(displayedCategories, indexOf, -1);
                            return;
                        }

                        // 无子分类，则需要显示第二级和第三级数据
                        displayedCategories.addAll(lowerCategories);
                        categoryAdapter.setCategories(displayedCategories);
                        int indexOf = lowerCategories.indexOf(secondCategory);
                        if (selectListener != null) {
                            selectListener.onCategoryChanged(thirdCategory);
                        }
                        categoryAdapter.selectPosition(indexOf);
                        showSecondCategories(displayedCategories, indexOf, lowerCategories3.indexOf(thirdCategory));
                        return;
                    }
                }
            }
        }
    }

    /**
     * 设置二级分类
     * @param categories 分类
     * @param selectedIndex 选中的一级分类索引
     * @param secondIndex 选中的二级分类索引
     */
    private void showSecondCategories(List<MallLowerCategoryResp> categories, int selectedIndex, int secondIndex) {
        // Only the fragment at selectedIndex receives secondIndex as its initial pick, and all
        // others receive -1. A null row still gets a fragment, with an empty name, a null list and
        // 0, so the indices stay aligned with the rows.
        for (int i = 0; i < categories.size(); i++) {
            MallLowerCategoryResp category = categories.get(i);
            MallListSecondCategoryFragment fragment;
            // Copied because the lambda below can only capture an effectively final value.
            int finalI = i;
            fragment = MallListSecondCategoryFragment.newInstance(category == null ? "" : category.getName(), category == null ? null : category.getLowerCategoryList(), category == null ? 0 : i == selectedIndex ? secondIndex : -1);
            // When an item is picked in a fragment, the handler clears the highlight in any other
            // fragment, records which fragment and item were picked, collapses the panel and
            // reports the choice.
            fragment.setSelectListener((position, category12) -> {
                // 清除之前选中的二级分类Fragment的选中状态
                if (selectedFragmentIndex >= 0 && finalI != selectedFragmentIndex) {
                    secondFragments.get(selectedFragmentIndex).resetSelection();
                    selectedFragmentIndex = -1;
                }
                // 更新当前选中的二级分类信息
                selectedItemIndex = position;
                selectedFragmentIndex = finalI;
                // Records the row that is open at the moment of the pick, so restoreSelection can
                // return to it after the user browses other rows without choosing.
                savedItemIndex = finalI;
                // 收起分类视图
                collapse();

                if (selectListener == null) {
                    return;
                }
                // A null item or one with an empty id stands for the fragment's own entry, so the
                // parent row's category is reported with false.
                if (category12 == null || TextUtils.isEmpty(category12.getId())) { // 当前选中的二级分类被取消，也就是二级分类自身被选中，则返回一级分类即可
                    selectListener.onCategorySelected(selectedCategory, false);
                    return;
                }
                // true tells the listener that an item below the first-level row was chosen.
                selectListener.onCategorySelected(category12, true);
            });

            secondFragments.add(fragment);
            // 加载默认选中的二级分类
            if (i == selectedIndex && category != null) {
                selectedCategory = category;
                currentFragment = fragment;
                if (!category.hasLower()) {
                    secondCategoryContainer.setVisibility(GONE);
                    continue;
                }

                secondCategoryContainer.setVisibility(VISIBLE);
                if (activity != null) {
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(ViewIds.frameLayout_second_category_in_store_offers, fragment)
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * The empty id makes the row handler treat this row as a final choice. It is also why
     * resolveSelection adds 1 to first-level positions.
     */
    private void addUnlimitedOption() {
        MallLowerCategoryResp option = new MallLowerCategoryResp();
        option.setName(unlimitedText);
        option.setId("");
        displayedCategories.add(option);
    }

    /**
     * The row keeps the parent's id, so choosing it chooses the parent. The row handler strips the
     * allText prefix again when it is tapped.
     */
    private void addAllOption(MallLowerCategoryResp category) {
        if (category == null) {
            return;
        }
        MallLowerCategoryResp option = new MallLowerCategoryResp();
        option.setName(allText + category.getName());
        option.setId(category.getId());
        displayedCategories.add(option);
    }

    /**
     * Always animates from the full 320dp down to 0 and fades the backdrop from 0.5 to 0, both
     * over 200ms, whatever the current height is. Each frame sets the height through the layout
     * params so the layout is redone.
     */
    public void collapse() {
        ValueAnimator heightAnimator = ValueAnimator.ofInt(DensityUtil.dp2px(context, 320.0F), 0);
        heightAnimator.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = layoutContainer.getLayoutParams();
            lp.height = height;
            layoutContainer.setLayoutParams(lp);
        });
        heightAnimator.setTarget(layoutContainer);
        heightAnimator.setDuration(200);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.5f, 0f);
        alphaAnimator.addUpdateListener(animation -> backgroundView.setAlpha((float) animation.getAnimatedValue()));
        alphaAnimator.setTarget(backgroundView);
        alphaAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(heightAnimator, alphaAnimator);
        hideAnimator = animatorSet;
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the whole view at the end means expand must make it visible again before
                // animating; an expand in between cancels the collapse.
                if (animation == hideAnimator) {
                    hideAnimator = null;
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * activity is used here without a null check, so setPossessActivity must have been called
     * first. If a fragment item was recorded, the saved row is marked again and its fragment is
     * reattached and shown. Otherwise the adapter is reset and the right pane hidden.
     */
    public void restoreSelection() {
        collapse();
        selectedFirstIndex = savedItemIndex;
        if (secondFragments == null || secondFragments.isEmpty()) {
            return;
        }
        if (selectedFragmentIndex >= 0 && savedItemIndex >= 0) {
            categoryAdapter.selectPosition(savedItemIndex);
            MallListSecondCategoryFragment current = secondFragments.get(selectedFragmentIndex);
            current.setSelectedPos(selectedItemIndex - 1);
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.frameLayout_second_category_in_store_offers, current)
                    .commitAllowingStateLoss();
            secondCategoryContainer.setVisibility(VISIBLE);
            return;
        }

        // 重置一级分类和二级分类
        categoryAdapter.resetAndRefresh();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.frameLayout_second_category_in_store_offers, secondFragments.get(0))
                .commitAllowingStateLoss();
        // 重置二级分类
        secondCategoryContainer.setVisibility(GONE);
    }

    /**
     * The view becomes visible first, then the panel grows from 0 to 320dp while the backdrop
     * fades in to 0.5.
     */
    public void expand() {
        if (hideAnimator != null) {
            AnimatorSet running = hideAnimator;
            hideAnimator = null;
            running.cancel();
        }
        setVisibility(VISIBLE);
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, DensityUtil.dp2px(context, 320.0F));
        heightAnimator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams lp = layoutContainer.getLayoutParams();
            lp.height = (int) animation.getAnimatedValue();
            layoutContainer.setLayoutParams(lp);
        });
        heightAnimator.setTarget(layoutContainer);
        heightAnimator.setDuration(200);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 0.5f);
        alphaAnimator.addUpdateListener(animation -> backgroundView.setAlpha((float) animation.getAnimatedValue()));
        alphaAnimator.setTarget(backgroundView);
        alphaAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(heightAnimator, alphaAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Scrolling waits for the end of the animation, when the list container has its
                // full height and the visible range is meaningful.
                scrollToItem(categoryAdapter.getSelectedPosition());
                if (currentFragment != null) {
                    currentFragment.scrollToSelected();
                    // Cleared so that later expands do not scroll again until a new load sets
                    // another fragment.
                    currentFragment = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnSelectCategoryListener(CategorySelectListener categorySelectListener) {
        this.selectListener = categorySelectListener;
    }

    /**
     * Every fragment transaction goes through this activity. While it is null, the row handler and
     * showSecondCategories skip attaching fragments.
     */
    public void setPossessActivity(BaseActivity possessActivity) {
        this.activity = possessActivity;
    }

    /**
     * 加载一级分类，根据选中的分类ID自动展示其二级分类
     * @param selectedLowerCategoryId 可选，选中的分类ID，如果未传，则以第一个分类为"选中状态"
     */
    public void loadCategories(String selectedLowerCategoryId) {
        displayedCategories = new ArrayList<>(); // 一级分类列表
        secondFragments = new ArrayList<>(); // 二级分类数据，用来存储展示的二级分类
        selectedFragmentIndex = -1;
        List<MallListSecondCategoryFragment> loadFragments = secondFragments;
        categoryClient.loadLowerCategories(new ResultCallback<List<MallLowerCategoryResp>, ApiError>() {
            @Override
            public void onSuccess(List<MallLowerCategoryResp> result) {
                if (result == null || result.isEmpty() || loadFragments != secondFragments) {
                    return;
                }
                resolveSelection(result, selectedLowerCategoryId);
            }

            @Override
            public void onFail(ApiError error) {}
        });
    }

    /**
     * A null config is ignored. Otherwise the adapter applies the texts to the rows.
     */
    public void applySiteConfig(TextSiteConfigResp siteConfigResp){
        if (siteConfigResp == null) {
            return;
        }
        categoryAdapter.applyTextConfig(siteConfigResp);
    }

    /**
     * Fired only when the root is tapped, after restoreSelection has already started collapsing
     * the panel.
     */
    public interface DismissListener {

        void onDismiss();
    }

    /**
     * onCategoryChanged fires while a load resolves the preselected id, and onCategorySelected
     * fires when the user makes a choice. Its flag is false for a row or parent choice and true
     * for an item below it.
     */
    public interface CategorySelectListener {

        /**
         * 当分类被选中
         * @param selectedCategory 选中的分类
         */
        void onCategorySelected(MallLowerCategoryResp selectedCategory, boolean secondCategoryExist);

        /**
         * 当前一级分类被选中，二级分类发生变化
         * @param currentSelectedCategory 当前选中的分类
         */
        void onCategoryChanged(MallLowerCategoryResp currentSelectedCategory);
    }
}
