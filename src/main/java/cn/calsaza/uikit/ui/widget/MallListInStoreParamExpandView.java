/*
 * Runs a dropdown filter panel for an in-store mall list. The panel shows either a sort list or a
 * selection area with service tags, feature tags and a price range. Tag clicks change a working
 * selection and a running count that appears on the confirm button. Confirming, or picking a sort,
 * writes the prices and the selected tag ids into the shared commodityParams and takes a snapshot
 * of the selection. Tapping outside the panel rolls the tags and prices back to that snapshot.
 * Callers must set commodityParams before they populate tags or apply anything, and results go out
 * through the two listener interfaces.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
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
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.flow.MallListFilterParamTag;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MallListInStoreParamExpandView extends BaseView {
    /**
     * Base label of the confirm button; updateConfirmText appends the live count to it.
     */
    private String finishText;
    private String generalSortText;
    private String distanceText;
    private String goodReviewsText;
    private String lowPriceFirstText;
    private String highPriceFirstText;
    private String anytimeReturnText;
    private String promotionText;
    private String newShopText;
    private ConfigParamListener configParamListener;
    private SelectSortListener sortSelectListener;
    private RecyclerView recyclerView;
    private MallListSortAdapter sortAdapter;
    private ViewGroup selectionLayout;
    private ViewGroup contentLayout;
    private View bgView;
    private AnimatorSet hideAnimator;
    private TextView serviceText;
    private TextView environmentText;
    private TextView priceRangeText;
    private MultiLineFlowLayout serviceTagsLayout;
    private MultiLineFlowLayout environmentTagsLayout;
    private EditText lowPriceEdit;
    private EditText highPriceEdit;
    private TextView resetText;
    private TextView confirmText;
    /**
     * Width in pixels of each service tag, taken from a fixed 91dp in loadResources.
     */
    private int tagWidth;
    /**
     * Width in pixels of each feature tag: a quarter of the screen width left after a 50dp margin.
     */
    private int itemWidth;
    /**
     * Shared query object that the sort click, apply and reset write to and that both listeners
     * receive. Every populate, apply and reset path dereferences it, so it must be set first.
     */
    private MallCommodityParams commodityParams;

    /**
     * Working lists: tag clicks add to or remove from them as the user toggles, before anything is
     * confirmed.
     */
    private List<SelectionParam> appliedServiceParams = new ArrayList<>();
    /**
     * Snapshot lists: applySelections refills them with the tags selected at apply time, and
     * restoreSelections re-selects tags from them.
     */
    private List<SelectionParam> pendingServiceParams = new ArrayList<>();
    private List<SelectionParam> appliedFeatureParams = new ArrayList<>();
    private List<SelectionParam> pendingFeatureParams = new ArrayList<>();

    /**
     * selectedCount tracks tag toggles live for the confirm label, and savedSelectedCount holds
     * its value at the last apply. The price fields never count toward either.
     */
    private int selectedCount = 0;
    private int savedSelectedCount = 0;
    /**
     * Price texts captured at the last apply; restoreSelections writes them back into the two
     * edits.
     */
    private String savedLowPrice;
    private String savedHighPrice;

    public MallListInStoreParamExpandView(@NonNull Context context) {
        super(context);
    }

    public MallListInStoreParamExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallListInStoreParamExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Swaps the two price inputs when the low price is greater than the high price.
    private void normalizePriceRange() {
        // An empty field counts as zero when comparing.
        String lowText = lowPriceEdit.getText().toString();
        String highText = highPriceEdit.getText().toString();
        float low = TextUtils.isEmpty(lowText) ? 0.0F : Float.parseFloat(lowText);
        float high = TextUtils.isEmpty(highText) ? 0.0F : Float.parseFloat(highText);
        // Example: low "50" and high "" parse to 50 > 0, so low becomes empty and high becomes
        // "50". Equal values are left in place.
        if (low > high) {
            lowPriceEdit.setText(highText);
            highPriceEdit.setText(lowText);
        }
    }

    /**
     * Reads each tag view's own selection flag instead of the working lists, so the saved state
     * matches what is on screen.
     */
    private void applySelections() {
        savedLowPrice = lowPriceEdit.getText().toString();
        savedHighPrice = highPriceEdit.getText().toString();
        commodityParams.setHighPrice(savedHighPrice);
        commodityParams.setLowPrice(savedLowPrice);

        // Clearing first makes the snapshot hold only this pass's tags; the working list is then
        // given the same contents, so the two agree after an apply.
        pendingServiceParams.clear();
        List<String> serviceList = new ArrayList<>();
        List<SelectionParam> serviceTags = serviceTagsLayout.getMallParamTagList();
        if (serviceTags != null && !serviceTags.isEmpty()) {
            for (SelectionParam param : serviceTags) {
                // Null entries and unselected tags are skipped. A null or empty tag list still
                // sets an empty id list on the params.
                if (param != null && param.isSelected()) {
                    serviceList.add(param.getId());
                    pendingServiceParams.add(param);
                }
            }
        }
        commodityParams.setServiceDiscountList(serviceList);
        appliedServiceParams.clear();
        appliedServiceParams.addAll(pendingServiceParams);

        pendingFeatureParams.clear();
        List<String> featureList = new ArrayList<>();
        List<SelectionParam> featureTags = environmentTagsLayout.getMallParamTagList();
        if (featureTags != null && !featureTags.isEmpty()) {
            for (SelectionParam param : featureTags) {
                if (param != null && param.isSelected()) {
                    featureList.add(param.getId());
                    pendingFeatureParams.add(param);
                }
            }
        }
        commodityParams.setFeatureList(featureList);
        appliedFeatureParams.clear();
        appliedFeatureParams.addAll(pendingFeatureParams);

        // The count snapshot is what restoreSelections falls back to.
        savedSelectedCount = selectedCount;
    }

    /**
     * Flips the tag's current state; a null tag is ignored.
     */
    private void setFlowSelectStatus(MallListFilterParamTag paramTag) {
        if (paramTag == null) {
            return;
        }
        paramTag.setSelectStatus(!paramTag.isParamSelected());
    }

    /**
     * Example: with selectedCount 3 the label reads finishText followed by "(3)"; zero or below
     * shows the bare label.
     */
    private void updateConfirmText() {
        if (selectedCount <= 0) {
            confirmText.setText(finishText);
        } else {
            confirmText.setText(finishText + "(" + selectedCount + ")");
        }
    }

    private void clearFlowSelection(MultiLineFlowLayout layout) {
        if (layout == null) {
            return;
        }
        // Every child is cast to MallListFilterParamTag, so the layout must hold only such tags.
        // Only the views are switched off; the selection lists are left to the caller.
        for (int i = 0; i < layout.getChildCount(); i++) {
            MallListFilterParamTag childAt = (MallListFilterParamTag) layout.getChildAt(i);
            if (childAt != null) {
                childAt.setSelectStatus(false);
            }
        }
    }

    // Reverts prices and tag selections to the state saved by the last apply.
    public void restoreSelections() {
        // Puts back the prices saved at the last apply, dropping any unconfirmed edits.
        lowPriceEdit.setText(savedLowPrice);
        highPriceEdit.setText(savedHighPrice);

        // First switches off every tag in the working list, because some may have been toggled on
        // since the last apply.
        if (!appliedServiceParams.isEmpty()) {
            for (SelectionParam param : appliedServiceParams) {
                serviceTagsLayout.setSelectStatusByParam(param, false);
            }
            appliedServiceParams.clear();
        }
        // The working list then becomes a copy of the snapshot, and any snapshot tag not currently
        // selected is switched back on.
        appliedServiceParams.addAll(pendingServiceParams);
        if (!pendingServiceParams.isEmpty()) {
            for (SelectionParam param : pendingServiceParams) {
                if (!param.isSelected()) {
                    serviceTagsLayout.setSelectStatusByParam(param, true);
                }
            }
        }

        // Same rollback for the feature tags.
        if (!appliedFeatureParams.isEmpty()) {
            for (SelectionParam param : appliedFeatureParams) {
                environmentTagsLayout.setSelectStatusByParam(param, false);
            }
            appliedFeatureParams.clear();
        }
        appliedFeatureParams.addAll(pendingFeatureParams);
        if (!pendingFeatureParams.isEmpty()) {
            for (SelectionParam param : pendingFeatureParams) {
                if (!param.isSelected()) {
                    environmentTagsLayout.setSelectStatusByParam(param, true);
                }
            }
        }

        // Count returns to its snapshot value, and the label is rebuilt to match.
        selectedCount = savedSelectedCount;
        updateConfirmText();
    }

    /**
     * The selection area and the sort list share the content space, so showing one hides the
     * other.
     */
    public void showSelectionPanel() {
        selectionLayout.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }

    public void showSortPanel() {
        recyclerView.setVisibility(VISIBLE);
        selectionLayout.setVisibility(GONE);
    }

    @Override
    public void initData() {
        // Site config texts are used when present, and a null config falls back to string
        // resources. The low price, high price, return and promotion labels always come from
        // resources.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        finishText = siteConfig == null ? context.getString(StringResources.finish) : siteConfig.getTextFinish();
        generalSortText = siteConfig == null ? context.getString(StringResources.general_sort) : siteConfig.getTextGeneralSort();
        distanceText = siteConfig == null ? context.getString(StringResources.distance_to_nearest) : siteConfig.getTextDistanceToNearest();
        goodReviewsText = siteConfig == null ? context.getString(StringResources.good_reviews_first) : siteConfig.getTextGoodReviewsFirst();
        lowPriceFirstText = context.getString(StringResources.low_price_first);
        highPriceFirstText = context.getString(StringResources.high_price_first);
        anytimeReturnText = context.getString(StringResources.return_anytime);
        promotionText = context.getString(StringResources.event_promotions);
        newShopText = siteConfig == null ? context.getString(StringResources.new_shop) : siteConfig.getTextNewShop();
        tagWidth = DensityUtil.dpToPx(context, 91.0F);
        // Example: with screenWidth 1080 and 50dp converting to 150px, each item is 930/4 = 232px
        // after integer division.
        itemWidth = (BaseActivity.screenWidth - DensityUtil.dpToPx(context, 50.0F)) / 4;
    }

    @Override
    public void initView() {
        View rootView = View.inflate(context, LayoutRes2.view_mall_list_in_store_offers_param_expand, this);
        // A tap on the outer root closes the panel and rolls back unconfirmed changes. Listeners
        // hear only onDismiss, and the params are not touched.
        findView(rootView, ViewIds.root).setOnClickListener(v -> {
            dismissWithAnimation();
            restoreSelections();
            if (configParamListener != null) {
                configParamListener.onDismiss();
            }
        });

        bgView = findView(rootView, ViewIds.view_bg);
        contentLayout = (ViewGroup) findView(rootView, ViewIds.layout_content);

        recyclerView = (RecyclerView) findView(rootView, ViewIds.recycler_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context);
        // Both paints are transparent, so the dividers act only as gaps between sort rows,
        // including after the last row.
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F));
        HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) builder;
        horizontalBuilder.setHorizontalPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.0F));
        horizontalBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration itemDecoration = horizontalBuilder.build();
        recyclerView.addItemDecoration(itemDecoration);
        sortAdapter = new MallListSortAdapter(context);
        recyclerView.setAdapter(sortAdapter);
        // The item's id becomes the order value. applySelections then also commits whatever tags
        // and prices are on screen, even though confirm was never pressed.
        sortAdapter.setOnItemClickListener((position, subPosition, item) -> {
            dismissWithAnimation();
            commodityParams.setOrderby(item.getId());
            applySelections();
            if (sortSelectListener != null) {
                sortSelectListener.onSortSelected(item, commodityParams);
            }
        });

        selectionLayout = (ViewGroup) findView(rootView, ViewIds.layout_selection);
        serviceText = (TextView) findView(rootView, ViewIds.tv_service);
        environmentText = (TextView) findView(rootView, ViewIds.tv_environment);
        priceRangeText = (TextView) findView(rootView, ViewIds.tv_price_range);
        serviceTagsLayout = (MultiLineFlowLayout) findView(rootView, ViewIds.flow_service_tags);
        environmentTagsLayout = (MultiLineFlowLayout) findView(rootView, ViewIds.flow_environment_tags);
        lowPriceEdit = (EditText) findView(rootView, ViewIds.et_low_price);
        highPriceEdit = (EditText) findView(rootView, ViewIds.et_high_price);
        resetText = (TextView) findView(rootView, ViewIds.tv_reset);
        ViewGroup resetLayout = (ViewGroup) findView(rootView, ViewIds.layout_reset);
        // Reset clears everything and reports through onConfirm, so the count sent is always 0.
        resetLayout.setOnClickListener(v -> {
            dismissWithAnimation();
            resetSelections();
            if (configParamListener != null) {
                configParamListener.onConfirm(commodityParams, selectedCount);
            }
        });
        confirmText = (TextView) findView(rootView, ViewIds.tv_confirm);
        ViewGroup confirmLayout = (ViewGroup) findView(rootView, ViewIds.layout_confirm);
        // Normalizing before applying means the saved prices and the params always hold low and
        // high in order.
        confirmLayout.setOnClickListener(v -> {
            dismissWithAnimation();
            normalizePriceRange();
            applySelections();
            if (configParamListener != null) {
                configParamListener.onConfirm(commodityParams, selectedCount);
            }
        });
    }

    public void dismissWithAnimation() {
        // Content height shrinks from 350dp to 0 while the backdrop fades from 0.5 alpha to 0,
        // both over 200ms together.
        ValueAnimator contentAnim = ValueAnimator.ofInt(DensityUtil.dpToPx(context, 350.0F), 0);
        contentAnim.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = value;
            contentLayout.setLayoutParams(params);
        });
        contentAnim.setTarget(contentLayout);
        contentAnim.setDuration(200);

        ValueAnimator bgAnim = ValueAnimator.ofFloat(0.5f, 0f);
        bgAnim.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
        bgAnim.setTarget(bgView);
        bgAnim.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(contentAnim, bgAnim);
        hideAnimator = animatorSet;
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The whole view is hidden only once the set ends, so the collapse stays visible
                // while it runs; a show in between cancels the collapse.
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

    public void showWithAnimation() {
        // The view is made visible first so the growth from 0 to 350dp and the backdrop fade-in
        // can be seen.
        if (hideAnimator != null) {
            AnimatorSet running = hideAnimator;
            hideAnimator = null;
            running.cancel();
        }
        setVisibility(VISIBLE);
        ValueAnimator contentAnim = ValueAnimator.ofInt(0, DensityUtil.dpToPx(context, 350.0F));
        contentAnim.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = value;
            contentLayout.setLayoutParams(params);
        });
        contentAnim.setTarget(contentLayout);
        contentAnim.setDuration(200);

        ValueAnimator bgAnim = ValueAnimator.ofFloat(0f, 0.5f);
        bgAnim.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
        bgAnim.setTarget(bgView);
        bgAnim.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(contentAnim, bgAnim);
        animatorSet.start();
    }

    /**
     * Feature tags are not rebuilt here; they arrive through populateFeatureTags.
     */
    public void refreshFilters() {
        populateSortOptions();
        populateServiceTags();
    }

    public void setCommodityParams(MallCommodityParams params) {
        commodityParams = params;
    }

    public void setOnConfigParamListener(ConfigParamListener listener) {
        configParamListener = listener;
    }

    public void setOnSelectSortListener(SelectSortListener listener) {
        sortSelectListener = listener;
    }

    public void populateFeatureTags(List<String> featureList) {
        // A null or empty list hides the feature row and installs no tags or click handler.
        if (featureList == null || featureList.isEmpty()) {
            environmentTagsLayout.setVisibility(GONE);
            return;
        }
        List<SelectionParam> paramList = new ArrayList<>();
        for (String feature : featureList) {
            // Each feature becomes a param with an empty first argument and the feature text as
            // the second.
            paramList.add(new SelectionParam("", feature));
        }
        environmentTagsLayout.addFilterParamTags(true, paramList, itemWidth, commodityParams.getFeatureList(), (position, tag, param) -> {
            MallListFilterParamTag paramTag = (MallListFilterParamTag) environmentTagsLayout.getChildAt(position);
            // The check runs before the toggle, so a selected tag means this click deselects it.
            // Removal lowers the count only when the param is tracked; selecting adds without a
            // duplicate check.
            if (paramTag.isParamSelected()) {
                if (appliedFeatureParams.contains(param)) {
                    appliedFeatureParams.remove(param);
                    selectedCount--;
                }
            } else {
                appliedFeatureParams.add(param);
                selectedCount++;
            }
            updateConfirmText();
            setFlowSelectStatus(paramTag);
        });
    }

    public void populateServiceTags() {
        List<SelectionParam> paramList = new ArrayList<>();
        // Three fixed service tags with ids "1" to "3", laid out at tagWidth.
        paramList.add(new SelectionParam("1", anytimeReturnText));
        paramList.add(new SelectionParam("2", promotionText));
        paramList.add(new SelectionParam("3", newShopText));
        serviceTagsLayout.addFilterParamTags(true, paramList, tagWidth, commodityParams.getServiceDiscountList(), (position, tag, param) -> {
            MallListFilterParamTag paramTag = (MallListFilterParamTag) serviceTagsLayout.getChildAt(position);
            // Same toggle and count logic as the feature tags, applied to the service lists.
            if (paramTag.isParamSelected()) {
                if (appliedServiceParams.contains(param)) {
                    appliedServiceParams.remove(param);
                    selectedCount--;
                }
            } else {
                appliedServiceParams.add(param);
                selectedCount++;
            }
            updateConfirmText();
            setFlowSelectStatus(paramTag);
        });
    }

    public void populateSortOptions() {
        List<SelectionParam> sortList = new ArrayList<>();
        // Each id is what the sort click passes to setOrderby; general sort carries an empty id.
        sortList.add(new SelectionParam("", generalSortText));
        sortList.add(new SelectionParam("11", distanceText));
        sortList.add(new SelectionParam("12", goodReviewsText));
        sortList.add(new SelectionParam("3", lowPriceFirstText));
        sortList.add(new SelectionParam("4", highPriceFirstText));
        sortAdapter.replaceItems(sortList);
    }

    public void applyTextConfig(TextSiteConfigResp config) {
        // A null config leaves every label unchanged. The confirm label set here is replaced by
        // finishText plus the count on the next updateConfirmText.
        if (config == null) {
            return;
        }
        sortAdapter.applyConfig(config);
        serviceText.setText(config.getTextServiceDiscount());
        environmentText.setText(config.getTextEnvironmentSpecial());
        priceRangeText.setText(config.getTextPriceRange());
        lowPriceEdit.setHint(config.getTextLowestPrice());
        highPriceEdit.setHint(config.getTextHighestPrice());
        resetText.setText(config.getTextReset());
        confirmText.setText(config.getTextConfirm());
    }

    public void resetSelections() {
        // Zeroes both counts and all four lists so that a later restoreSelections has nothing to
        // bring back.
        selectedCount = 0;
        savedSelectedCount = 0;
        pendingServiceParams.clear();
        appliedServiceParams.clear();
        pendingFeatureParams.clear();
        appliedFeatureParams.clear();
        clearFlowSelection(serviceTagsLayout);
        clearFlowSelection(environmentTagsLayout);
        // Prices are cleared in place through the editable text, and the params object is cleared
        // as well.
        lowPriceEdit.getEditableText().clear();
        highPriceEdit.getEditableText().clear();
        commodityParams.clear();
        confirmText.setText(finishText);
    }

    /**
     * Receives the picked sort item together with the params already updated by applySelections.
     */
    public interface SelectSortListener {
        void onSortSelected(SelectionParam item, MallCommodityParams params);
    }

    public interface ConfigParamListener {
        /**
         * count is the number of selected tags, not including the price fields.
         */
        void onConfirm(MallCommodityParams params, int count);

        void onDismiss();
    }
}
