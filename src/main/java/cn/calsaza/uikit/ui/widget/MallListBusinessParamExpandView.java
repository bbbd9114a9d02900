/*
 * Drop-down panel that shows either a list of sort choices or a filter form of opening-hours and
 * service tags, and writes the chosen values into the MallStoreParams it was given. Tag taps
 * change a live count and a working selection. Confirm and sort picks copy that working state into
 * the committed fields through commitSelection, a tap outside restores the last commit through
 * revertSelection, and reset clears both. Two public setOut methods let outside widgets toggle one
 * tag each, committing at once. Showing and hiding animate the content height between 0 and 290dp
 * and the backdrop alpha between 0 and 0.5.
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
import cn.calsaza.uikit.model.MallStoreParams;
import cn.calsaza.uikit.model.SelectionParam;
import cn.calsaza.uikit.ui.mall.adapter.MallListSortAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.flow.MallListFilterParamTag;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MallListBusinessParamExpandView extends BaseView {

    private ViewGroup layoutContent;
    private View viewBg;
    private AnimatorSet hideAnimator;
    private RecyclerView recyclerView;
    private MallListSortAdapter sortAdapter;
    private ViewGroup layoutSelection;
    private TextView tvOpeningHours;
    private MultiLineFlowLayout flowOpeningHours;
    private TextView tvExpandAllOpeningHours;
    private TextView tvService;
    private MultiLineFlowLayout flowServiceTags;
    private TextView tvReset;
    private TextView tvConfirm;
    private String textFinish;

    private OnConfigParamListener configListener;
    /**
     * Held by reference and mutated in place (order, open time, service ids), then handed to both
     * listeners, so callers see the changes directly; must be set before any panel is filled or
     * any tag is toggled.
     */
    private MallStoreParams businessParams;
    /**
     * Width in pixels of each tag and of the expand button, computed in loadTexts as a quarter of
     * the screen width minus 50dp.
     */
    private int itemWidth;
    /**
     * Service tags toggled on in the working selection; tap handlers add and remove entries here
     * before anything is committed.
     */
    private List<SelectionParam> selectedParams = new ArrayList<>();
    /**
     * Service tags recorded at the last commit; revertSelection rebuilds the working list from
     * this one.
     */
    private List<SelectionParam> pendingParams = new ArrayList<>();
    private List<SelectionParam> serviceSelections;
    /**
     * Opening-hours tag index chosen since the last commit, or -1 when none is waiting.
     */
    private int pendingOpeningIndex = -1;
    /**
     * Opening-hours tag index in force after the last commit, or -1 when no opening time is
     * committed.
     */
    private int selectedOpeningIndex = -1;

    public MallListBusinessParamExpandView(@NonNull Context context) {
        super(context);
    }

    public MallListBusinessParamExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallListBusinessParamExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String textPayOnDelivery;
    private String textTuanGou;
    private String textNewShop;
    private String textCityDelivery;
    private String textCertificateBusiness;
    private String textInOpening;
    private String textOpenFor24Hours;
    private String textAm0To6;
    private String textAm6To12;
    private String textPm12To18;
    private String textPm18To24;
    private String textGeneralSort;
    private String textDistanceToNearest;
    private String textGoodReviewsFirst;
    private String textSalesFirst;

    public interface OnSortSelectListener {
        void onSortSelected(SelectionParam selectionParam, MallStoreParams businessParams);
    }

    private OnSortSelectListener sortListener;

    /**
     * Live number of chosen filters, shown in brackets on the confirm button.
     */
    private int selectedCount = 0;
    /**
     * Value of selectedCount at the last commit or external sync; revertSelection falls back to
     * it.
     */
    private int savedCount = 0;

    /**
     * Makes the flow behave like a radio group that can also be emptied: the tag at index flips
     * and every other tag is turned off. Example: tag 2 on, tap 2 gives no selection; tap 0 gives
     * only 0 on. An index of -1 or past the end just clears all tags.
     */
    private void selectSingleTag(int index, MultiLineFlowLayout flowLayout) {
        if (flowLayout == null) {
            return;
        }
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            MallListFilterParamTag tag = (MallListFilterParamTag) flowLayout.getChildAt(i);
            if (tag != null) {
                if (i == index) {
                    // Flipping instead of forcing true is what lets a second tap on the chosen tag
                    // clear it.
                    tag.setSelectStatus(!tag.isParamSelected());
                } else {
                    tag.setSelectStatus(false);
                }
            }
        }
    }

    /**
     * onConfirm fires after confirm or reset, onCountChanged after an external tag sync, onDismiss
     * after a tap outside the content.
     */
    public interface OnConfigParamListener {
        void onConfirm(MallStoreParams selectionParam, int count);
        void onCountChanged(MallStoreParams selectionParam, int count);
        void onDismiss();
    }

    /**
     * Turns the working selection into the committed one: reads which service tags are marked
     * selected, stores their ids in businessParams, records them as the committed set, and applies
     * any waiting opening-hours choice.
     */
    private void commitSelection() {
        pendingParams.clear();
        List<String> ids = new ArrayList<>();
        List<SelectionParam> paramList = flowServiceTags.getMallParamTagList();
        if (paramList != null && !paramList.isEmpty()) {
            for (SelectionParam selectionParam : paramList) {
                if (selectionParam == null || !selectionParam.isSelected()) {
                    continue;
                }
                ids.add(selectionParam.getId());
                pendingParams.add(selectionParam);
            }
        }
        // The id list is replaced as a whole, so deselected services drop out of the request; with
        // no tags selected it becomes empty.
        businessParams.setServiceDiscountList(ids);
        selectedParams.clear();
        selectedParams.addAll(pendingParams);

        // Open time is written when a new tag is waiting; without one the earlier open time in
        // businessParams stays, unless its committed tag was turned off, which clears it.
        if (pendingOpeningIndex >= 0) {
            selectedOpeningIndex = pendingOpeningIndex;
            List<SelectionParam> openingParams = flowOpeningHours.getMallParamTagList();
            SelectionParam openingParam = openingParams.get(pendingOpeningIndex);
            businessParams.setOpenTime(openingParam.getId());
        } else if (selectedOpeningIndex >= 0) {
            List<SelectionParam> openingParams = flowOpeningHours.getMallParamTagList();
            if (openingParams != null && selectedOpeningIndex < openingParams.size()
                    && !openingParams.get(selectedOpeningIndex).isSelected()) {
                selectedOpeningIndex = -1;
                businessParams.setOpenTime("");
            }
        }
        // Clearing the waiting index after the commit keeps a later revert from treating it as
        // unconfirmed.
        pendingOpeningIndex = -1;

        // Fixes the current count as the value a later revert returns to.
        savedCount = selectedCount;
    }

    private void setFlowSelectStatus(MallListFilterParamTag tag) {
        if (tag == null) {
            return;
        }
        tag.setSelectStatus(!tag.isParamSelected());
    }

    /**
     * Example: with three filters chosen the button reads the finish text followed by "(3)"; zero
     * or below shows the bare text.
     */
    private void refreshConfirmText() {
        if (selectedCount <= 0) {
            tvConfirm.setText(textFinish);
        } else {
            tvConfirm.setText(textFinish + "(" + selectedCount + ")");
        }
    }

    /**
     * Turns every tag in the flow off without touching the lists or counts; used by
     * resetSelection.
     */
    private void clearFlowSelection(MultiLineFlowLayout flowLayout) {
        if (flowLayout == null) {
            return;
        }
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            MallListFilterParamTag tag = (MallListFilterParamTag) flowLayout.getChildAt(i);
            if (tag != null) {
                tag.setSelectStatus(false);
            }
        }
    }

    /**
     * Undoes unconfirmed changes when the panel is closed by a tap outside: working service tags
     * are turned off, then the committed ones are copied back and turned on again.
     */
    public void revertSelection() {
        if (!selectedParams.isEmpty()) {
            for (SelectionParam selectionParam : selectedParams) {
                flowServiceTags.setSelectStatusByParam(selectionParam, false);
            }
            selectedParams.clear();
        }
        // The working list restarts from the committed list so later taps compare against what was
        // last confirmed.
        selectedParams.addAll(pendingParams);
        if (!pendingParams.isEmpty()) {
            for (SelectionParam selectionParam : pendingParams) {
                if (!selectionParam.isSelected()) {
                    flowServiceTags.setSelectStatusByParam(selectionParam, true);
                }
            }
        }
        // Opening-hours handling depends on whether a time was already committed: if so, the
        // committed tag is shown as chosen again; if not, any waiting tag is turned off and both
        // indexes go back to -1.
        if (selectedOpeningIndex >= 0) {
            // 选中了/更换了 营业时间
            if (pendingOpeningIndex >=0) {
                flowOpeningHours.setChildSelectStatus(pendingOpeningIndex, false);
            }
            pendingOpeningIndex = -1;
            flowOpeningHours.setChildSelectStatus(selectedOpeningIndex, true);
        } else {
            // 如果选中了营业时间，但是没有点击确定
            if (pendingOpeningIndex >= 0) {
                flowOpeningHours.setChildSelectStatus(pendingOpeningIndex, false);
                selectedCount --;
                selectedOpeningIndex = -1;
                pendingOpeningIndex = -1;
            }
        }
        // Whatever the branches above did to the count, the badge returns to the value saved at
        // the last commit.
        selectedCount = savedCount;
        refreshConfirmText();
    }

    /**
     * Both tag flows are rebuilt on every show, so the opening-hours list falls back to its short
     * two-tag form with the expand button visible again.
     */
    public void showFilterPanel() {
        fillOpeningHoursTags();
        fillServiceTags();
        tvExpandAllOpeningHours.setVisibility(View.VISIBLE);
        layoutSelection.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The sort list is refilled each time; the filter form is hidden so only one panel shows.
     */
    public void showSortPanel() {
        fillSortItems();
        recyclerView.setVisibility(View.VISIBLE);
        layoutSelection.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Each label falls back to the bundled string resource when no site text config is
        // available, and otherwise takes the config's text.
        TextSiteConfigResp textSiteConfigResp = LanguageStore.getSiteConfig(context);
        textFinish = textSiteConfigResp == null ? context.getString(StringResources.finish) : textSiteConfigResp.getTextFinish();
        textPayOnDelivery = textSiteConfigResp == null ? context.getString(StringResources.pay_on_delivery) : textSiteConfigResp.getTextPayOnDelivery();
        textTuanGou = textSiteConfigResp == null ? context.getString(StringResources.tuangou) : textSiteConfigResp.getTextTuanGou();
        textNewShop = textSiteConfigResp == null ? context.getString(StringResources.new_shop) : textSiteConfigResp.getTextNewShop();
        textCityDelivery = textSiteConfigResp == null ? context.getString(StringResources.city_delivery) : textSiteConfigResp.getTextCityDelivery();
        textCertificateBusiness = textSiteConfigResp == null ? context.getString(StringResources.certificate_business) : textSiteConfigResp.getTextCertificateBusiness();
        textInOpening = textSiteConfigResp == null ? context.getString(StringResources.in_opening) : textSiteConfigResp.getTextInOpening();
        textOpenFor24Hours = textSiteConfigResp == null ? context.getString(StringResources.open_for_24_hours) : textSiteConfigResp.getTextOpenFor24Hours();
        textAm0To6 = textSiteConfigResp == null ? context.getString(StringResources.am_0_to_6) : textSiteConfigResp.getTextAm0To6();
        textAm6To12 = textSiteConfigResp == null ? context.getString(StringResources.am_6_to_12) : textSiteConfigResp.getTextAm6To12();
        textPm12To18 = textSiteConfigResp == null ? context.getString(StringResources.pm_12_to_18) : textSiteConfigResp.getTextPm12To18();
        textPm18To24 = textSiteConfigResp == null ? context.getString(StringResources.pm_18_to_24) : textSiteConfigResp.getTextPm18To24();
        textGeneralSort = textSiteConfigResp == null ? context.getString(StringResources.general_sort) : textSiteConfigResp.getTextGeneralSort();
        textDistanceToNearest = textSiteConfigResp == null ? context.getString(StringResources.distance_to_nearest) : textSiteConfigResp.getTextDistanceToNearest();
        textGoodReviewsFirst = textSiteConfigResp == null ? context.getString(StringResources.good_reviews_first) : textSiteConfigResp.getTextGoodReviewsFirst();
        textSalesFirst = textSiteConfigResp == null ? context.getString(StringResources.sales_first) : textSiteConfigResp.getTextSalesFirst();

        // Service tag ids are what commitSelection writes into the service discount list; index 1
        // (id "2") is the tag mirrored by setOutTuanTagSelectStatus.
        this.serviceSelections = new ArrayList<>();
        serviceSelections.add(new SelectionParam("1", textPayOnDelivery));
        serviceSelections.add(new SelectionParam("2", textTuanGou));
        serviceSelections.add(new SelectionParam("4", textNewShop));
        serviceSelections.add(new SelectionParam("5", textCityDelivery));
        serviceSelections.add(new SelectionParam("7", textCertificateBusiness));

        // Example: a 1080px screen at density 3 gives (1080 - 150) / 4 = 232.5, floored to 232.
        // initViews reads this value for the expand button width, so it has to be set before
        // initViews runs.
        itemWidth = (int) Math.floor((BaseActivity.screenWidth - DensityUtil.dp2px(context, 50f)) / 4f);
    }

    @Override
    public void initView() {
        View rootView = View.inflate(context, LayoutRes2.view_mall_list_business_param_expand, this);
        View rootLayout = findView(rootView, ViewIds.root);
        // A tap on the root outside the content counts as cancel: the panel hides, unconfirmed
        // choices are rolled back, and the listener is told.
        rootLayout.setOnClickListener(view -> {
            hideWithAnimation();
            revertSelection();
            if (configListener != null) {
                configListener.onDismiss();
            }
        });
        viewBg = findView(rootView, ViewIds.view_bg);
        layoutContent = (ViewGroup) findView(rootView, ViewIds.layout_content);
        recyclerView = (RecyclerView) findView(rootView, ViewIds.recycler_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(context)
            .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f))
            .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7f))
            .setShowLastDivider(true)
            .build();
        recyclerView.addItemDecoration(horizontalDividerItemDecoration);
        sortAdapter = new MallListSortAdapter(context);
        recyclerView.setAdapter(sortAdapter);
        // Picking a sort item hides the panel, stores the item's id as the order, and commits, so
        // any filter changes made before switching to the sort panel are also applied.
        sortAdapter.setOnItemClickListener((holder, position, data) -> {
            hideWithAnimation();
            businessParams.setOrderby(data.getId());
            commitSelection();
            if (sortListener != null) {
                sortListener.onSortSelected(data, businessParams);
            }
        });

        layoutSelection = (ViewGroup) findView(rootView, ViewIds.layout_selection);

        tvOpeningHours = (TextView) findView(rootView, ViewIds.tv_opening_hours);

        flowOpeningHours = (MultiLineFlowLayout) findView(rootView, ViewIds.flow_opening_hours);

        tvExpandAllOpeningHours = (TextView) findView(rootView, ViewIds.tv_expand_all_opening_hours);
        // Gives the expand button the same width as one tag; the end margin adds one more tag
        // width plus 21dp.
        tvExpandAllOpeningHours.setWidth(itemWidth);
        ViewGroup.MarginLayoutParams openingMarginLayoutParams = (ViewGroup.MarginLayoutParams) tvExpandAllOpeningHours.getLayoutParams();
        openingMarginLayoutParams.setMarginEnd(DensityUtil.dp2px(context, 21f) + itemWidth);
        // Expanding replaces the two-tag opening-hours list with all six choices; the first two
        // keep the same ids, so a committed index 0 or 1 still points at the same choice.
        tvExpandAllOpeningHours.setOnClickListener(view -> {
            tvExpandAllOpeningHours.setVisibility(View.GONE);
            List<SelectionParam> openingParams = new ArrayList<>();
            openingParams.add(new SelectionParam("1", textInOpening));
            openingParams.add(new SelectionParam("2", textOpenFor24Hours));
            openingParams.add(new SelectionParam("3", textAm0To6));
            openingParams.add(new SelectionParam("4", textAm6To12));
            openingParams.add(new SelectionParam("5", textPm12To18));
            openingParams.add(new SelectionParam("6", textPm18To24));

            // The current open time is passed as the preselected id so the matching tag comes up
            // chosen after expanding.
            flowOpeningHours.addFilterParamTags(true, openingParams, itemWidth, Arrays.asList(businessParams.getOpenTime()), (index1, view1, permissionProduct) -> {
                // First choice with nothing committed or waiting adds one to the count and marks
                // the index as waiting.
                if (selectedOpeningIndex < 0 && pendingOpeningIndex < 0) {
                    selectedCount ++;
                    refreshConfirmText();
                    pendingOpeningIndex = index1;
                } else {
                    // When a choice already exists, the count drops and the waiting index clears
                    // if the tapped param reports itself selected; otherwise the tapped index
                    // becomes the waiting one. In every case the tag highlight is then updated by
                    // selectSingleTag.
                    if (permissionProduct.isSelected()) {
                        selectedCount --;
                        refreshConfirmText();
                        pendingOpeningIndex = -1;
                    } else {
                        pendingOpeningIndex = index1;
                    }
                }
                selectSingleTag(index1, flowOpeningHours);
            });
        });

        // 商家服务
        tvService = (TextView) findView(rootView, ViewIds.tv_service);
        flowServiceTags = (MultiLineFlowLayout) findView(rootView, ViewIds.flow_service_tags);

        tvReset = (TextView) findView(rootView, ViewIds.tv_reset);

        ViewGroup layoutReset = (ViewGroup) findView(rootView, ViewIds.layout_reset);
        // Reset clears all filters, then reports through onConfirm with a count of 0, so the
        // caller reloads with cleared filters just as after a confirm.
        layoutReset.setOnClickListener(view -> {
            hideWithAnimation();
            resetSelection();
            if (configListener != null) {
                configListener.onConfirm(businessParams, selectedCount);
            }
        });

        // 完成
        tvConfirm = (TextView) findView(rootView, ViewIds.tv_confirm);

        ViewGroup layoutConfirm = (ViewGroup) findView(rootView, ViewIds.layout_confirm);
        // Confirm commits the working selection and reports it with the current count.
        layoutConfirm.setOnClickListener(view -> {
            hideWithAnimation();
            commitSelection();
            if (configListener != null) {
                configListener.onConfirm(businessParams, selectedCount);
            }
        });
    }

    /**
     * Runs the height collapse (290dp to 0) and the backdrop fade (0.5 to 0) together for 200ms,
     * then hides the whole view at the end.
     */
    public void hideWithAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(DensityUtil.dp2px(context,290.0f), 0);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
            params.height = value;
            layoutContent.setLayoutParams(params);
        });
        animator.setTarget(layoutContent);
        animator.setDuration(200);

        ValueAnimator animator1 = ValueAnimator.ofFloat(0.5f, 0f);
        animator1.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            viewBg.setAlpha(value);

        });
        animator1.setTarget(viewBg);
        animator1.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator1);
        hideAnimator = set;
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding only after the animations finish keeps the collapse visible; the listener
                // is added after start but still fires, since the set ends on a later frame. A show
                // in between cancels the collapse.
                if (animation == hideAnimator) {
                    hideAnimator = null;
                    setVisibility(View.GONE);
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
        // The view is made visible first so the height and fade animations can be seen from their
        // start values.
        if (hideAnimator != null) {
            AnimatorSet running = hideAnimator;
            hideAnimator = null;
            running.cancel();
        }
        setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtil.dp2px(context,290.0f));
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
            params.height = value;
            layoutContent.setLayoutParams(params);
        });
        animator.setTarget(layoutContent);
        animator.setDuration(200);

        ValueAnimator animator1 = ValueAnimator.ofFloat(0f, 0.5f);
        animator1.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            viewBg.setAlpha(value);
        });
        animator1.setTarget(viewBg);
        animator1.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator1);
        set.start();
    }

    public void setBusinessParams(MallStoreParams businessParams) {
        this.businessParams = businessParams;
    }

    public void setOnConfigParamListener(OnConfigParamListener configListener) {
        this.configListener = configListener;
    }

    public void setOnSelectSortListener(OnSortSelectListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * Syncs the first opening-hours tag (id "1") from an outside control and commits at once: both
     * indexes and the open time change together, and the count moves by one unless selecting
     * while another opening-hours tag is already chosen.
     */
    public void setOutInOpeningTagSelectStatus(boolean selected) {
        if (flowOpeningHours != null) {
            flowOpeningHours.setChildSelectStatus(0, selected);
        }
        if (selected) {
            if (selectedOpeningIndex < 0 && pendingOpeningIndex < 0) {
                selectedCount ++;
            }
            pendingOpeningIndex = 0;
            selectedOpeningIndex = 0;
            // Writing the open time directly means this change takes effect without a confirm tap.
            businessParams.setOpenTime("1");
        } else {
            pendingOpeningIndex = -1;
            selectedOpeningIndex = -1;
            businessParams.setOpenTime("");
            selectedCount --;
        }
        refreshConfirmText();
        // Saving the count here keeps a later revertSelection from undoing the outside change.
        savedCount = selectedCount;
        if (configListener != null) {
            configListener.onCountChanged(businessParams, selectedCount);
        }
    }

    public void setOutTuanTagSelectStatus(boolean selected) {
        // Index 1 of the service list is the tag with id "2", which this method keeps in step with
        // an outside toggle.
        SelectionParam param = serviceSelections.get(1);
        if (flowServiceTags != null) {
            flowServiceTags.setChildSelectStatus(1, selected);
        }
        if (selected) {
            selectedParams.add(param);
            pendingParams.add(param);
            businessParams.addServiceDiscount(param.getId());
            selectedCount ++;
        } else {
            // Deselecting only acts when the tag is in the working list, so the count and id list
            // are not reduced for a tag that was never on.
            if (selectedParams.contains(param)) {
                selectedParams.remove(param);
                pendingParams.remove(param);
                businessParams.removeServiceDiscount(param.getId());
                selectedCount --;
            }
        }
        refreshConfirmText();
        savedCount = selectedCount;
        if (configListener != null) {
            configListener.onCountChanged(businessParams, selectedCount);
        }
    }

    /**
     * Default short opening-hours list with two tags; the six-tag list comes only from the expand
     * button.
     */
    public void fillOpeningHoursTags() {
        List<SelectionParam> openingParams = new ArrayList<>();
        openingParams.add(new SelectionParam("1", textInOpening));
        openingParams.add(new SelectionParam("2", textOpenFor24Hours));
        flowOpeningHours.addFilterParamTags(true, openingParams, itemWidth, Arrays.asList(businessParams.getOpenTime()), (index1, view1, permissionProduct) -> {
            if (selectedOpeningIndex < 0 && pendingOpeningIndex < 0) {
                selectedCount ++;
                refreshConfirmText();
                pendingOpeningIndex = index1;
            } else {
                if (permissionProduct.isSelected()) {
                    selectedCount --;
                    refreshConfirmText();
                    pendingOpeningIndex = -1;
                } else {
                    pendingOpeningIndex = index1;
                }
            }
            selectSingleTag(index1, flowOpeningHours);
        });
    }

    public void fillServiceTags() {
        // Tags whose ids are in the current service discount list are preselected when the flow is
        // built.
        flowServiceTags.addFilterParamTags(true, serviceSelections, itemWidth, businessParams.getServiceDiscountList(), (index1, view1, permissionProduct) -> {
            MallListFilterParamTag multiLineFlowTag = (MallListFilterParamTag) flowServiceTags.getChildAt(index1);
            // Status is read before the toggle below, so true here means the tap is turning the
            // tag off. Example: tag off, tap, count 2 becomes 3 and the tag turns on.
            if (multiLineFlowTag.isParamSelected()) {
                if (selectedParams.contains(permissionProduct)) {
                    selectedParams.remove(permissionProduct);
                    selectedCount --;
                }
            } else {
                selectedParams.add(permissionProduct);
                selectedCount ++;
            }
            refreshConfirmText();
            // The flip has to come after the count update, since that update reads the status
            // before the tap.
            setFlowSelectStatus(multiLineFlowTag);
        });
    }

    /**
     * Each item's id is written as the order value when the item is tapped.
     */
    public void fillSortItems() {
        List<SelectionParam> items = new ArrayList<>();
        items.add(new SelectionParam("", textGeneralSort));
        items.add(new SelectionParam("3", textDistanceToNearest));
        items.add(new SelectionParam("8", textGoodReviewsFirst));
        items.add(new SelectionParam("7", textSalesFirst));
        sortAdapter.replaceItems(items);
    }

    /**
     * A null config is ignored, leaving the labels as they were; the confirm label set here is
     * later replaced by refreshConfirmText with the finish text.
     */
    public void applyConfigTexts(TextSiteConfigResp textSiteConfigResp) {
        if (textSiteConfigResp == null) {
            return;
        }
        sortAdapter.applyConfig(textSiteConfigResp);
        tvOpeningHours.setText(textSiteConfigResp.getTextOpeningTime());
        tvExpandAllOpeningHours.setText(textSiteConfigResp.getTextTimePoint());
        tvService.setText(textSiteConfigResp.getTextServiceDiscount());
        tvReset.setText(textSiteConfigResp.getTextReset());
        tvConfirm.setText(textSiteConfigResp.getTextConfirm());
    }

    /**
     * Clears counts, both service lists, both opening indexes and all tag highlights, and removes
     * services and open time from businessParams; the sort order is left untouched.
     */
    public void resetSelection() {
        selectedCount = 0;
        savedCount = 0;
        pendingParams.clear();
        selectedParams.clear();
        pendingOpeningIndex = -1;
        selectedOpeningIndex = -1;
        clearFlowSelection(flowOpeningHours);
        clearFlowSelection(flowServiceTags);
        businessParams.clearServiceDiscountsAndOpenTime();
        tvConfirm.setText(textFinish);
    }
}
