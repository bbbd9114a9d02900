/*
 * A drop-down panel for a mall product list that shows either a sort list or a filter form with
 * service tags, a price range and brand tags. It grows its content from zero height over a
 * background that fades in to half opacity. Callers hand in a MallCommodityParams object and then
 * load the options. Sort taps, confirm and reset write the user's choices into that shared object
 * and report it through the listeners. Tag taps change live selection lists, and a snapshot is
 * taken on confirm or sort, so a tap outside the panel can throw away unconfirmed edits. One
 * counter covers service and brand tags together and drives the count shown on the confirm button.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.MallListBrandResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.model.MallCommodityParams;
import cn.calsaza.uikit.model.SelectionParam;
import cn.calsaza.uikit.ui.mall.adapter.MallListSortAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.flow.MallListFilterParamTag;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品列表参数展开视图
 * Expandable view for product list commodity parameter configuration.
 */
public class MallListHomeDeliveryParamExpandView extends BaseView {

        private RecyclerView sortRecycler;
        private MallListSortAdapter sortAdapter;
        private ViewGroup contentLayout, selectionLayout;
    private View backgroundView;
    private AnimatorSet hideAnimator;
    private TextView serviceDiscountView, priceRangeView, resetView, confirmView;
    private EditText highPriceInput, lowPriceInput;
    private MultiLineFlowLayout serviceTagLayout, brandTagLayout;
    private CheckBox brandCheckBox;
    /**
     * Width in pixels given to each filter tag: the screen width minus 50dp, split into four. On a
     * 1080px screen at density 3 this is (1080 - 150) / 4 = 232 after integer division.
     */
    private int itemWidth;
    private ShopApiClient requestClient;
    /**
     * Price text saved by collectSelections; restoreSnapshot puts it back into the inputs when the
     * panel is dismissed without confirming.
     */
    private String lowPriceValue, highPriceValue;
        /**
         * Live service selections, changed on every tag tap; initSelectedParams holds the copy
         * saved at the last confirm or sort.
         */
        private List<SelectionParam> selectedServiceParams = new ArrayList<>() ;
    private List<SelectionParam> initSelectedParams=new ArrayList<>();
    /**
     * Live brand selections, paired with the saved copy in initBrandSelectedParams in the same way
     * as the service lists.
     */
    private List<SelectionParam> selectedBrandParams = new ArrayList<>() ;
    private List<SelectionParam> initBrandSelectedParams=new ArrayList<>();
        /**
         * selectedCount is the live number of selected service and brand tags together;
         * initSelectedCount is its value at the last snapshot, restored on dismiss.
         */
        private int selectedCount = 0, initSelectedCount = 0;
        /**
         * Shared with the caller and changed in place. It must be set through setCommodityParams
         * before options load or any button is tapped, because those paths read it without a null
         * check.
         */
        private MallCommodityParams commodityParams;
    private String finish, general_sort, by_sales, price_ascending, price_descending, pay_on_delivery, special_price, new_shop;
    /**
     * Expanded height of the content area in dp; both animations convert it to pixels.
     */
    private int contentHeight = 350;

        public interface OnSelectSortListener{

            void onSelectSort(SelectionParam param, MallCommodityParams commodityParams);

        }

        public interface OnConfigParamListener{

            void onClickConfirm(MallCommodityParams params, int selectedCount);

            void onDismiss();

        }

        private OnSelectSortListener selectSortListener;
        private OnConfigParamListener configParamListener;

    public MallListHomeDeliveryParamExpandView(@NonNull Context context) {
        super(context);
    }

    public MallListHomeDeliveryParamExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallListHomeDeliveryParamExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

        // Each label below uses the site's text config when one is stored, and otherwise falls
        // back to the bundled string resource.
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);

        finish = null == config ? context.getString(StringResources.finish) : config.getTextFinish();
        general_sort = null == config ? context.getString(StringResources.general_sort) : config.getTextGeneralSort();
        by_sales = null == config ? context.getString(StringResources.by_sales) : config.getTextBySales();
        price_ascending = null == config ? context.getString(StringResources.price_ascending) : config.getTextPriceAscending();
        price_descending = null == config ? context.getString(StringResources.price_descending) : config.getTextPriceDescending();
        pay_on_delivery = null == config ? context.getString(StringResources.pay_on_delivery) : config.getTextPayOnDelivery();
        special_price = null == config ? context.getString(StringResources.special_price) : config.getTextSpecialPrice();
        new_shop = null == config ? context.getString(StringResources.new_shop) : config.getTextNewShop();

        requestClient = new ShopApiClient(context);

        int screenWidth  = BaseActivity.screenWidth - DensityUtil.dpToPx(context, 50.0F);

        itemWidth = screenWidth / 4;

    }

    @Override
    public void initView() {

        // Inflates the layout with this view as parent, so every findView below searches the
        // inflated tree.
        View view = View.inflate(context, LayoutRes2.view_mall_list_home_delivery_param_expand, this);

        // Tapping the area outside the content dismisses the panel. restoreSnapshot rolls tags and
        // prices back to the last confirmed state before the dismiss is reported.
        findView(view, ViewIds.root).setOnClickListener(v -> {
            hideWithAnimation();
            restoreSnapshot();
            if (null != configParamListener) configParamListener.onDismiss();
        });

        // 背景
        backgroundView = findView(view, ViewIds.view_bg);

        // 整体内容布局
        contentLayout = (ViewGroup) findView(view, ViewIds.layout_content);

        // 排序视图
        sortRecycler = (RecyclerView) findView(view, ViewIds.recycler_sort);
        sortRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F));
        dividerBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.0F));
        dividerBuilder.setShowLastDivider(true);
        sortRecycler.addItemDecoration(dividerBuilder.build());
        sortAdapter = new MallListSortAdapter(context);
        sortRecycler.setAdapter(sortAdapter);
        // Choosing a sort closes the panel and stores the sort id. collectSelections then also
        // writes any filter edits still on screen into the params, so the listener receives both.
        sortAdapter.setOnItemClickListener((viewId, position, sort) -> {

            hideWithAnimation();

            commodityParams.setOrderby(sort.getId());

            collectSelections();

            if (null != selectSortListener) selectSortListener.onSelectSort(sort, commodityParams);

        });


        // 筛选
        selectionLayout = (ViewGroup) findView(view, ViewIds.layout_selection);

        // 服务标题
        serviceDiscountView = (TextView) findView(view, ViewIds.tv_service);

        // 服务信息
        serviceTagLayout = (MultiLineFlowLayout) findView(view, ViewIds.flow_service_tags);

        // 价格区间标题
        priceRangeView = (TextView) findView(view, ViewIds.tv_price_range);

        // 最低价、最高价输入框
        lowPriceInput = (EditText) findView(view, ViewIds.et_low_price);
        highPriceInput = (EditText) findView(view, ViewIds.et_high_price);

        // 品牌部分
        brandCheckBox = (CheckBox) findView(view, ViewIds.cb_brand);
        // The lambda reads brandTagLayout when it is clicked, not when it is created, so the field
        // is already assigned by then. Checked lets the brand tags wrap to their full height;
        // unchecked holds them at a fixed 46dp.
        brandCheckBox.setOnClickListener(v -> {
            if (brandCheckBox.isChecked()) {
                brandTagLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                brandTagLayout.requestLayout();
            } else {
                brandTagLayout.getLayoutParams().height = DensityUtil.dpToPx(context, 46.0F);
                brandTagLayout.requestLayout();
            }
        });
        brandTagLayout = (MultiLineFlowLayout) findView(view, ViewIds.flow_brand);

        // 重置
        resetView = (TextView) findView(view, ViewIds.tv_reset);
        ViewGroup resetLayout = (ViewGroup) findView(view, ViewIds.layout_reset);
        // Reset clears every filter and the params, then reports them through onClickConfirm with
        // a count of 0, so the list reloads unfiltered.
        resetLayout.setOnClickListener(v -> {

            hideWithAnimation();
            resetFilters();

            if (null != configParamListener) configParamListener.onClickConfirm(commodityParams, selectedCount);

        });

        // 确定
        confirmView = (TextView) findView(view, ViewIds.tv_confirm);
        ViewGroup confirmLayout = (ViewGroup) findView(view, ViewIds.layout_confirm);
        // Confirm swaps the prices into order first, so the values collected afterward are already
        // ordered.
        confirmLayout.setOnClickListener(v -> {

            hideWithAnimation();

            ensurePriceOrder();

            collectSelections();

            if (null != configParamListener) configParamListener.onClickConfirm(commodityParams, selectedCount);

        });
    }

    /**
     * Copies the on-screen state into commodityParams: both price texts plus the ids of every tag
     * whose isSelected is true. The same pass rebuilds the snapshot lists and makes the live lists
     * equal to them, so confirm and sort both leave live and saved state matching.
     */
    private void collectSelections() {
        lowPriceValue = lowPriceInput.getText().toString();
        highPriceValue = highPriceInput.getText().toString();
        commodityParams.setHighPrice(highPriceValue);
        commodityParams.setLowPrice(lowPriceValue);
        initSelectedParams.clear();
        List<String> serviceFilter = new ArrayList<>();
        List<SelectionParam> serviceParams = serviceTagLayout.getMallParamTagList();
        if (null != serviceParams && !serviceParams.isEmpty()) {
            for (SelectionParam serviceParam : serviceParams) {
                if (null != serviceParam && serviceParam.isSelected()) {
                    serviceFilter.add(serviceParam.getId());
                    initSelectedParams.add(serviceParam);
                }
            }
        }
        commodityParams.setServiceDiscountList(serviceFilter);
        selectedServiceParams.clear();
        selectedServiceParams.addAll(initSelectedParams);

        initBrandSelectedParams.clear();
        List<String> brandFilter = new ArrayList<>();
        List<SelectionParam> brandParams = brandTagLayout.getMallParamTagList();
        if (null != brandParams && !brandParams.isEmpty()) {
            for (SelectionParam brandParam : brandParams) {
                if (null != brandParam && brandParam.isSelected()) {
                    brandFilter.add(brandParam.getId());
                    initBrandSelectedParams.add(brandParam);
                }
            }
        }
        commodityParams.setBrandList(brandFilter);
        selectedBrandParams.clear();
        selectedBrandParams.addAll(initBrandSelectedParams);
        // Marks the current count as the confirmed one, so a later dismiss restores this value.
        initSelectedCount = selectedCount;
    }

        /**
         * Loads brands asynchronously. On a non-empty result it builds tags, skipping null
         * entries, and preselects the ids already in commodityParams. An empty result or a failure
         * hides the brand area.
         */
        public void loadBrandFilter(){

            requestClient.loadBrandList(new ResultCallback<List<MallListBrandResp>, ApiError>() {
                @Override
                public void onSuccess(List<MallListBrandResp> brands) {

                    if (null != brands && !brands.isEmpty()) {
                        brandTagLayout.setVisibility(View.VISIBLE);
                        List<SelectionParam> params = new ArrayList<>();
                        for (MallListBrandResp brand : brands) {
                            if (null == brand) {
                                continue;
                            }
                            params.add(new SelectionParam(brand.getId(), brand.getTitle()));
                        }
                    // The tap handler reads the tag's status before flipping it. A tag that was on
                    // is removed, and the count drops only if it was in the live list. A tag that
                    // was off is added and counted. Then the label updates and the tag toggles.
                    brandTagLayout.addFilterParamTags(true, params, itemWidth, commodityParams.getBrandList(), (position, viewId, object) -> {
                        MallListFilterParamTag view = (MallListFilterParamTag) brandTagLayout.getChildAt(position);
                        if (view.isParamSelected()) {
                            if (selectedBrandParams.contains(object)) {
                                selectedBrandParams.remove(object);
                                selectedCount--;
                            }
                        } else {
                            selectedBrandParams.add(object);
                            selectedCount++;
                        }
                        updateConfirmText();
                        setFlowSelectStatus(view);
                    });
                    syncPreselected(brandTagLayout, selectedBrandParams, initBrandSelectedParams);
                    } else {
                        if (null != brandTagLayout) {
                            brandTagLayout.setVisibility(GONE);
                        }
                    }

                }

                @Override
                public void onFail(ApiError error) {
                    if (null != brandTagLayout) {
                        brandTagLayout.setVisibility(GONE);
                    }
                }

            });

        }

        /**
         * Flips only the tag's visual state; the selection lists and the count are kept by the
         * callers.
         */
        private void setFlowSelectStatus(MallListFilterParamTag tag) {
            if (null == tag) {
                return;
            }
            tag.setSelectStatus(!tag.isParamSelected());
        }

        /**
         * Turns every tag in the layout off visually. Each child is cast to
         * MallListFilterParamTag, so the layout must hold only those.
         */
        private void clearFlowSelection(MultiLineFlowLayout layout) {
            if (null == layout) {
                return;
            }
            for (int index = 0; index < layout.getChildCount(); index++) {
                MallListFilterParamTag tag = (MallListFilterParamTag) layout.getChildAt(index);
                if (null == tag) {
                    continue;
                }
                tag.setSelectStatus(false);
            }
        }

        /**
         * Shows the plain finish text when nothing is selected, or appends the count, for example
         * "(2)" when two tags are on.
         */
        private void updateConfirmText() {
            if (selectedCount <= 0) {
                confirmView.setText(finish);
            } else {
                confirmView.setText(finish + "(" + selectedCount + ")");
            }
        }

        /**
         * Treats an empty low as 0 and an empty high as no limit, and swaps the two texts when low
         * is greater than high. For example, low "50" and high empty stay as they are, while low
         * "50" and high "20" become low "20" and high "50".
         */
        private void ensurePriceOrder() {
            String lowText = lowPriceInput.getText().toString();
            String highText = highPriceInput.getText().toString();
            float low, high;
            try {
                low = TextUtils.isEmpty(lowText) ? 0F : Float.parseFloat(lowText);
                high = TextUtils.isEmpty(highText) ? Float.MAX_VALUE : Float.parseFloat(highText);
            } catch (NumberFormatException e) {
                return;
            }
            if (low > high) {
                lowPriceInput.setText(highText);
                highPriceInput.setText(lowText);
            }
        }

        /**
         * Rebuilds the sort list from scratch each call by replacing the adapter's items; the
         * labels come from initData.
         */
        public void loadSortOptions(){

            List<SelectionParam> params = new ArrayList<>();
            params.add(new SelectionParam("", general_sort));
            params.add(new SelectionParam("1", by_sales));
            params.add(new SelectionParam("3", price_ascending));
            params.add(new SelectionParam("4", price_descending));
            sortAdapter.replaceItems(params);

        }

        /**
         * Builds the fixed service tags and preselects those whose ids are already in the params'
         * service list. Its tap handling matches the brand tags and shares the same counter.
         */
        public void loadServiceFilter(){

            List<SelectionParam> params = new ArrayList<>();
            params.add(new SelectionParam("4", pay_on_delivery));
            params.add(new SelectionParam("5", special_price));
            params.add(new SelectionParam("3", new_shop));
            serviceTagLayout.addFilterParamTags(true, params, itemWidth,commodityParams.getServiceDiscountList(), (position, viewId, object) -> {
                MallListFilterParamTag view = (MallListFilterParamTag) serviceTagLayout.getChildAt(position);
                if (view.isParamSelected()) {
                    if (selectedServiceParams.contains(object)) {
                        selectedServiceParams.remove(object);
                        selectedCount--;
                    }
                } else {
                    selectedServiceParams.add(object);
                    selectedCount++;
                }
                updateConfirmText();
                setFlowSelectStatus(view);
            });
            syncPreselected(serviceTagLayout, selectedServiceParams, initSelectedParams);

        }

        /**
         * Adds tags that start selected to the live and saved lists and counts them.
         */
        private void syncPreselected(MultiLineFlowLayout layout, List<SelectionParam> live, List<SelectionParam> saved) {
            List<SelectionParam> tags = layout.getMallParamTagList();
            if (null == tags) {
                return;
            }
            for (SelectionParam param : tags) {
                if (null != param && param.isSelected() && !live.contains(param)) {
                    live.add(param);
                    saved.add(param);
                    selectedCount++;
                    initSelectedCount++;
                    updateConfirmText();
                }
            }
        }

        /**
         * Clears live and saved selections, both price inputs and the params together, so a later
         * dismiss restores nothing old.
         */
        public void resetFilters(){

        selectedCount = 0;
        initSelectedCount = 0;

        initSelectedParams.clear();
        selectedServiceParams.clear();
        initBrandSelectedParams.clear();
        selectedBrandParams.clear();
        clearFlowSelection(serviceTagLayout);
        clearFlowSelection(brandTagLayout);

        lowPriceInput.getEditableText().clear();
        highPriceInput.getEditableText().clear();
        lowPriceValue = "";
        highPriceValue = "";

        commodityParams.clear();

        confirmView.setText(finish);

        }

    /**
     * Rolls the form back to the last snapshot. It first turns off every tag in the live lists,
     * then copies the saved lists back in and turns on any saved tag that is not already selected.
     * Last it restores the count and the confirm label.
     */
    public void restoreSnapshot() {
        lowPriceInput.setText(lowPriceValue);
        highPriceInput.setText(highPriceValue);

        if (!selectedServiceParams.isEmpty()) {
            for (SelectionParam param : selectedServiceParams) {
                serviceTagLayout.setSelectStatusByParam(param, false);
            }
            selectedServiceParams.clear();
        }

        selectedServiceParams.addAll(initSelectedParams);
        if (!initSelectedParams.isEmpty()) {
            for (SelectionParam param : initSelectedParams) {
                if (!param.isSelected()) {
                    serviceTagLayout.setSelectStatusByParam(param, true);
                }
            }
        }

        if (!selectedBrandParams.isEmpty()) {
            for (SelectionParam param : selectedBrandParams) {
                brandTagLayout.setSelectStatusByParam(param, false);
            }
            selectedBrandParams.clear();
        }

        selectedBrandParams.addAll(initBrandSelectedParams);
        if (!initBrandSelectedParams.isEmpty()) {
            for (SelectionParam param : initBrandSelectedParams) {
                if (!param.isSelected()) {
                    brandTagLayout.setSelectStatusByParam(param, true);
                }
            }
        }

        selectedCount = initSelectedCount;
        updateConfirmText();
    }

    /**
     * The filter form and the sort list share the content area; showing one always hides the
     * other.
     */
    public void showSelectionLayout() {
        selectionLayout.setVisibility(VISIBLE);
        sortRecycler.setVisibility(GONE);
    }

    public void showSortList() {
        sortRecycler.setVisibility(VISIBLE);
        selectionLayout.setVisibility(GONE);
    }

        /**
         * Makes the view visible first so the animation can be seen. The content height then grows
         * from 0 to contentHeight while the background alpha rises to 0.5, both over 200 ms.
         */
        public void showWithAnimation() {
        if (hideAnimator != null) {
            AnimatorSet running = hideAnimator;
            hideAnimator = null;
            running.cancel();
        }
        setVisibility(VISIBLE);
        // 高度动画
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, DensityUtil.dpToPx(context,contentHeight));
            heightAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = animatedValue;
            contentLayout.setLayoutParams(params);
        });
            heightAnimator.setTarget(contentLayout);
            heightAnimator.setDuration(200);
        // 透明度动画
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0F, 0.5F);
            alphaAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            backgroundView.setAlpha(animatedValue);
        });
            alphaAnimator.setTarget(backgroundView);
            alphaAnimator.setDuration(200);
            AnimatorSet animatorSet = new AnimatorSet();
        // 同时播放高度和透明度动画
            animatorSet.playTogether(heightAnimator, alphaAnimator);
            animatorSet.start();
    }

        /**
         * Runs the show animation in reverse. The whole view is set to GONE only when the
         * animation ends, so it stays drawn while it collapses; a show in between cancels it.
         */
        public void hideWithAnimation() {
            ValueAnimator heightAnimator = ValueAnimator.ofInt(DensityUtil.dpToPx(context,contentHeight), 0);
            heightAnimator.addUpdateListener(animation -> {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                params.height = animatedValue;
                contentLayout.setLayoutParams(params);
            });
            heightAnimator.setTarget(contentLayout);
            heightAnimator.setDuration(200);
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.5F, 0.0F);
            alphaAnimator.addUpdateListener(animation -> {
                float animatedValue = (float) animation.getAnimatedValue();
                backgroundView.setAlpha(animatedValue);
            });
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
     * Fills all three sections; the brand section arrives later because its data is requested over
     * the network.
     */
    public void loadFilters() {
        loadSortOptions();
        loadServiceFilter();
        loadBrandFilter();
    }

    public void setCommodityParams(MallCommodityParams commodityParams) {
        this.commodityParams = commodityParams;
    }

        public void setOnConfigParamListener(OnConfigParamListener configParamListener) {
            this.configParamListener = configParamListener;
    }

        public void setOnSelectSortListener(OnSelectSortListener selectSortListener) {
            this.selectSortListener = selectSortListener;
    }

    /**
     * Overrides the labels with site text when a config is given. A later count change replaces
     * the confirm text with the finish text from updateConfirmText.
     */
    public void applyTextConfig(TextSiteConfigResp config) {
        if (null == config) {
            return;
        }
        sortAdapter.applyConfig(config);
        serviceDiscountView.setText(config.getTextServiceDiscount());
        priceRangeView.setText(config.getTextPriceRange());
        lowPriceInput.setHint(config.getTextLowestPrice());
        highPriceInput.setHint(config.getTextHighestPrice());
        brandCheckBox.setText(config.getTextBrand());
        resetView.setText(config.getTextReset());
        confirmView.setText(config.getTextConfirm());
    }
}
