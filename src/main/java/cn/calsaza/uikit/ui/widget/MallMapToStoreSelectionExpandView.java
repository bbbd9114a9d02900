/*
 * A drop-down panel for filtering stores on a map, with an expandable row of opening-hour tags, a
 * flow of service tags, and reset and confirm buttons. Choices live in two layers: pending ones
 * edited while the panel is open, and saved ones from the last confirm. Confirm copies pending
 * into saved and writes them into the shared MallStoreParams. Reset clears both layers and the
 * params, and tapping the root dismisses the panel and rolls the tags back through
 * restoreSelection. Each exit animates the panel shut before notifying the
 * OnSelectionConfigListener, and setBusinessParams must come before any button is used because
 * every path dereferences businessParams.
 */
package cn.calsaza.uikit.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.model.MallStoreParams;
import cn.calsaza.uikit.model.SelectionParam;
import cn.calsaza.uikit.ui.widget.flow.MallListFilterParamTag;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MallMapToStoreSelectionExpandView extends BaseView {

    private View backgroundView;
    private ViewGroup contentLayout;
    private TextView openingHoursTitle;
    private MultiLineFlowLayout openingHoursFlow;
    private TextView expandAllOpeningHours;
    private TextView serviceTitle;
    private MultiLineFlowLayout serviceFlow;
    private TextView resetText;
    private TextView confirmText;

    /**
     * Service tags from the last confirm. restoreSelection deselects these in serviceFlow before
     * reapplying pendingParams.
     */
    private List<SelectionParam> selectedParams = new ArrayList<>();     // 上次已保存的选中标签（可能为空）
    private List<SelectionParam> pendingParams = new ArrayList<>();      // 本次选中的标签（底部确认后生成）
    /**
     * Index into openingHoursFlow of the opening-hour tag picked since the last confirm, or -1
     * when none is pending. openTimeIndex holds the confirmed index and is also -1 when unset.
     */
    private int pendingOpenTimeIndex = -1;                               // 下拉后还未确认的第x个
    private int openTimeIndex = -1;                                      // 已保存的第x个
    /**
     * selectedCount is what the confirm button shows and what onConfirm receives; in this class it
     * is raised only by the first opening-hour pick. savedCount is its value at the last confirm,
     * and restoreSelection falls back to it.
     */
    private int selectedCount = 0;                                       // 当前选中个数
    private int savedCount = 0;                                          // 已保存的选中个数

    /**
     * Request parameters passed in by the caller. Confirm and reset change this object in place
     * and then hand the same object to onConfirm.
     */
    private MallStoreParams businessParams;

    /**
     * Width in pixels of one opening-hour tag, fitting four per row after 50dp of padding.
     */
    private int tagWidth;
    private String promotionText;
    private String newShopText;
    private String inOpeningText;
    private String open24Text;
    private String parkingText;
    private String certificateText;
    private String finishText;
    private String privateRoomsLabel;
    private List<SelectionParam> selectionParams;

    private OnSelectionConfigListener configListener;

    /**
     * Commits the open panel. It gathers the ids of the selected service tags into the
     * service-discount list and makes those tags the saved set. If an opening-hour tag is pending,
     * it saves that index and writes the tag's id as the open time; otherwise the earlier open
     * time stays. It then clears the pending index and records selectedCount as savedCount.
     */
    private void collectSelections() {
        pendingParams.clear();

        List<String> list = new ArrayList<>();
        List<SelectionParam> selectionParamList = serviceFlow.getMallParamTagList();
        // A missing or empty tag list still passes an empty list to setServiceDiscountList.
        if (selectionParamList != null && !selectionParamList.isEmpty()) {
            for (SelectionParam param : selectionParamList) {
                if (param == null) {
                    continue;
                }

                if (!param.isSelected()) {
                    continue;
                }

                list.add(param.getId());
                pendingParams.add(param);
            }
        }
        businessParams.setServiceDiscountList(list);

        selectedParams.clear();
        selectedParams.addAll(pendingParams);

        if (pendingOpenTimeIndex >= 0) {
            openTimeIndex = pendingOpenTimeIndex;
            // The pending index comes from this flow's own selection callback, so it points into
            // the same tag list.
            SelectionParam param = openingHoursFlow.getMallParamTagList().get(pendingOpenTimeIndex);
            businessParams.setOpenTime(param.getId());
        }

        pendingOpenTimeIndex = -1;
        savedCount = selectedCount;
    }

    /**
     * With a count of 1 the button shows finishText followed by (1); with zero or less it shows
     * finishText alone.
     */
    private void updateConfirmText() {
        if (selectedCount <= 0) {
            confirmText.setText(finishText);
        } else {
            confirmText.setText(finishText + "(" + selectedCount + ")");
        }
    }

    /**
     * Unselects every child. Children are cast to MallListFilterParamTag, so the flow must hold
     * only that type.
     */
    private void clearFlowSelection(MultiLineFlowLayout flowLayout) {
        if (flowLayout == null) {
            return;
        }

        for (int i = 0; i < flowLayout.getChildCount(); ++i) {
            MallListFilterParamTag tag = (MallListFilterParamTag) flowLayout.getChildAt(i);
            if (tag == null) {
                continue;
            }

            tag.setSelectStatus(false);
        }
    }

    /**
     * Single choice: only the child at selectIndex ends up selected, and an index outside the
     * children unselects them all.
     */
    private void selectFlowItem(int selectIndex, MultiLineFlowLayout flowLayout) {
        if (flowLayout == null) {
            return;
        }

        for (int i = 0; i < flowLayout.getChildCount(); ++i) {
            MallListFilterParamTag tag = (MallListFilterParamTag) flowLayout.getChildAt(i);
            if (tag == null) {
                continue;
            }

            if (i == selectIndex) {
                tag.setSelectStatus(true);
            } else {
                tag.setSelectStatus(false);
            }
        }
    }

    private void setFlowSelectStatus(MallListFilterParamTag tag) {
        if (tag == null) {
            return;
        }

        tag.setSelectStatus(!tag.isParamSelected());
    }

    /**
     * onConfirm receives the shared params and the count after a confirm or a reset, and the count
     * is 0 after a reset. onDismiss follows a tap on the root, once the selection has been rolled
     * back.
     */
    public interface OnSelectionConfigListener {
        void onConfirm(MallStoreParams params, int selectedCount);
        void onDismiss();
    }

    public MallMapToStoreSelectionExpandView(@NonNull Context context) {
        super(context);
    }

    public MallMapToStoreSelectionExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallMapToStoreSelectionExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        // For example, a 1080 px screen where 50dp is 150 px gives (1080 - 150) / 4 = 232 px,
        // using integer division.
        tagWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 50f)) / 4;

        // Texts come from the site config when it exists, otherwise from local resources. The
        // promotion, parking and private-room texts always come from local resources.
        TextSiteConfigResp siteConfigResp = LanguageStore.getSiteConfig(context);
        if (siteConfigResp == null) {
            context.getString(StringResources.cancel);
        } else {
            siteConfigResp.getTextCancel();
        }
        if (siteConfigResp == null) {
            context.getString(StringResources.confirm);
        } else {
            siteConfigResp.getTextConfirm();
        }
        finishText = siteConfigResp == null ? context.getString(StringResources.finish) : siteConfigResp.getTextFinish();
        newShopText = siteConfigResp == null ? context.getString(StringResources.new_shop) : siteConfigResp.getTextNewShop();
        certificateText = siteConfigResp == null ? context.getString(StringResources.certificate_business) : siteConfigResp.getTextCertificateBusiness();
        inOpeningText = siteConfigResp == null ? context.getString(StringResources.in_opening) : siteConfigResp.getTextInOpening();
        open24Text = siteConfigResp == null ? context.getString(StringResources.open_for_24_hours) : siteConfigResp.getTextOpenFor24Hours();
        if (siteConfigResp == null) {
            context.getString(StringResources.am_0_to_6);
        } else {
            siteConfigResp.getTextAm0To6();
        }
        if (siteConfigResp == null) {
            context.getString(StringResources.am_6_to_12);
        } else {
            siteConfigResp.getTextAm6To12();
        }
        if (siteConfigResp == null) {
            context.getString(StringResources.pm_12_to_18);
        } else {
            siteConfigResp.getTextPm12To18();
        }
        if (siteConfigResp == null) {
            context.getString(StringResources.pm_18_to_24);
        } else {
            siteConfigResp.getTextPm18To24();
        }
        promotionText = context.getString(StringResources.promotion_in_shop);
        parkingText = context.getString(StringResources.park_available);
        privateRoomsLabel = context.getString(StringResources.private_rooms_available);

        // Service-tag catalogue: ids 1 to 7, each paired with its localised text, laid into
        // serviceFlow, where a tap toggles the tag.
        selectionParams = new ArrayList<>();
        selectionParams.add(new SelectionParam("1", newShopText));
        selectionParams.add(new SelectionParam("2", inOpeningText));
        selectionParams.add(new SelectionParam("3", promotionText));
        selectionParams.add(new SelectionParam("4", parkingText));
        selectionParams.add(new SelectionParam("5", privateRoomsLabel));
        selectionParams.add(new SelectionParam("6", certificateText));
        selectionParams.add(new SelectionParam("7", open24Text));
        serviceFlow.addFilterParamTags(true, selectionParams, tagWidth, null, (index, v, param) -> setFlowSelectStatus((MallListFilterParamTag) serviceFlow.getChildAt(index)));
    }

    @Override
    public void initView() {
        View view = inflate(context, LayoutRes2.view_mall_map_to_store_selection_expand, this);

        View rootView = findView(view, ViewIds.root);

        backgroundView = findView(view, ViewIds.view_bg);
        // A tap on the root view counts as cancel. The panel closes and the edits made since the
        // last confirm are undone.
        rootView.setOnClickListener(v -> {
            hideWithAnimation();
            restoreSelection();

            if (configListener != null) {
                configListener.onDismiss();
            }
        });

        contentLayout = (ViewGroup) findView(view, ViewIds.layout_content);

        openingHoursTitle = (TextView) findView(view, ViewIds.tv_opening_hours);
        openingHoursFlow = (MultiLineFlowLayout) findView(view, ViewIds.flow_opening_hours);
        expandAllOpeningHours = (TextView) findView(view, ViewIds.tv_expand_all_opening_hours);
        // The expand text is sized like one tag, with an end margin of one tag width plus 21dp.
        expandAllOpeningHours.setWidth(tagWidth);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) expandAllOpeningHours.getLayoutParams();
        layoutParams.setMarginEnd(DensityUtil.dp2px(context, 21f) + tagWidth);
        // Runs once, because the expand text hides itself. It then adds the two opening-hour tags,
        // preselected from the open time already stored in businessParams.
        expandAllOpeningHours.setOnClickListener((v) -> {
            expandAllOpeningHours.setVisibility(View.GONE);

            List<SelectionParam> list = new ArrayList<>();
            list.add(new SelectionParam("1", inOpeningText));
            list.add(new SelectionParam("2", open24Text));
            openingHoursFlow.addFilterParamTags(true, list, tagWidth, Arrays.asList(businessParams.getOpenTime()), (selectIndex, filterIsAll, param) -> {

                // Counts the opening-hour filter only when there is neither a saved nor a pending
                // pick, so switching between the two tags keeps the count at one.
                if (openTimeIndex < 0 && pendingOpenTimeIndex < 0) {
                    ++selectedCount;
                    updateConfirmText();
                }

                pendingOpenTimeIndex = selectIndex;
                selectFlowItem(selectIndex, openingHoursFlow);
            });
        });

        serviceTitle = (TextView) findView(view, ViewIds.tv_service);
        serviceFlow = (MultiLineFlowLayout) findView(view, ViewIds.flow_service_tags);

        ViewGroup resetLayout = (ViewGroup) findView(view, ViewIds.layout_reset);
        resetText = (TextView) findView(view, ViewIds.tv_reset);
        // Reset clears everything and reports through onConfirm rather than onDismiss, so the
        // caller receives the emptied params with a count of 0.
        resetLayout.setOnClickListener((v) -> {
            hideWithAnimation();
            reset();

            if (configListener != null) {
                configListener.onConfirm(businessParams, selectedCount);
            }
        });

        ViewGroup confirmLayout = (ViewGroup) findView(view, ViewIds.layout_confirm);
        confirmText = (TextView) findView(view, ViewIds.tv_confirm);
        // collectSelections runs before onConfirm, so the listener sees the updated params and the
        // committed count.
        confirmLayout.setOnClickListener((v) -> {
            hideWithAnimation();
            collectSelections();

            if (configListener != null) {
                configListener.onConfirm(businessParams, selectedCount);
            }
        });
    }

    /**
     * Shrinks the content height from 210dp to 0 while fading the background alpha from 0.5 to 0.
     * Both animations run together over 200 ms, and this view is set to GONE once the set ends.
     */
    public void hideWithAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityUtil.dp2px(context, 210f), 0);
        valueAnimator.addUpdateListener((animation) -> {

            int animatedValue = (int) animation.getAnimatedValue();

            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = animatedValue;
            contentLayout.setLayoutParams(layoutParams);
        });
        valueAnimator.setTarget(contentLayout);
        valueAnimator.setDuration(200);

        ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(0.5f, 0f);
        backgroundAnimator.addUpdateListener((animation) -> {
            float animatedValue = (float) animation.getAnimatedValue();
            backgroundView.setAlpha(animatedValue);
        });
        backgroundAnimator.setTarget(backgroundView);
        backgroundAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, backgroundAnimator);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MallMapToStoreSelectionExpandView.this.setVisibility(View.GONE);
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
     * Zeroes both counts, empties both service-tag lists and unselects every tag in both flows. It
     * also asks businessParams to drop its service discounts and open time.
     */
    public void reset() {
        selectedCount = 0;
        savedCount = 0;

        pendingParams.clear();
        selectedParams.clear();

        openTimeIndex = -1;
        pendingOpenTimeIndex = -1;

        clearFlowSelection(openingHoursFlow);
        clearFlowSelection(serviceFlow);

        businessParams.clearServiceDiscountsAndOpenTime();

        confirmText.setText(finishText);
    }

    /**
     * Rolls the panel back toward the last confirmed state. It deselects every selected service tag,
     * copies pendingParams (the tags gathered at the last confirm) into the saved list, and
     * reselects any of them not marked selected. It then undoes an unconfirmed opening-hour pick.
     * Finally the count is set to savedCount, whatever the branches above changed.
     */
    public void restoreSelection() {
        clearFlowSelection(serviceFlow);

        if (!selectedParams.isEmpty()) {
            for (SelectionParam param : selectedParams) {
                serviceFlow.setSelectStatusByParam(param, false);
            }

            selectedParams.clear();
        }

        selectedParams.addAll(pendingParams);
        if (!pendingParams.isEmpty()) {
            for (SelectionParam param : pendingParams) {
                if (param.isSelected()) {
                    continue;
                }

                serviceFlow.setSelectStatusByParam(param, true);
            }
        }

        // Without a confirmed opening time, a pending pick is unselected and dropped. With a
        // confirmed one, a differing pending pick is dropped and the confirmed tag is reselected.
        if (openTimeIndex < 0) {
            if (pendingOpenTimeIndex >= 0) {
                openingHoursFlow.setChildSelectStatus(pendingOpenTimeIndex, false);
                --selectedCount;

                openTimeIndex = -1;
                pendingOpenTimeIndex = -1;
            }

        } else {
            if (pendingOpenTimeIndex >= 0) {
                if (openTimeIndex != pendingOpenTimeIndex) {
                    openingHoursFlow.setChildSelectStatus(pendingOpenTimeIndex, false);
                    pendingOpenTimeIndex = -1;
                    openingHoursFlow.setChildSelectStatus(openTimeIndex, true);
                }
            }
        }

        selectedCount = savedCount;
        updateConfirmText();
    }

    public void setBusinessParams(MallStoreParams businessParams) {
        this.businessParams = businessParams;
    }

    public void setOnConfigParamListener(OnSelectionConfigListener clickListener) {
        this.configListener = clickListener;
    }
}
