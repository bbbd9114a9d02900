/*
 * Draws the filter bar above a mall list and reports taps on its filter boxes to a FilterListener.
 * One set of check boxes serves three pages, chosen by pagePosition (0, 1 or 2) through
 * showInStoreOffersMode, showHomeDeliveryMode and setBusinessStyle. Each page keeps its own sort
 * choice and selection count, and switching pages writes that page's stored values back into the
 * shared sort and selection boxes. The area, sort, category and selection boxes behave as one
 * exclusive group through uncheckOthers, while city-buy, in-opening and tuan-gou toggle on their
 * own. After each layout pass, a layout listener sizes the trailing margin and the edge shadow.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.nativeui.server.resp.AreaParamResp;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.model.SelectionParam;

public class MallListParamFilterView extends BaseView {

    private CheckBox cityBuyCheck, sortCheck, inOpeningCheck, tuanGouCheck,
            categoryCheck, selectionCheck, areaCheck;

    private View endMarginView;

    private ViewGroup sortLayout, categoryLayout, areaLayout;

    private ImageView tagShadowView;

    /**
     * 默认是线下优惠的分页
     */
    private int pagePosition = 0;

    private String selectionText, generalSortText;

    /**
     * Number of active selection filters on each page. Any count above zero keeps the selection
     * box highlighted even while it is unchecked.
     */
    private int inStoreOffersSelectCount = 0, homeDeliverySelectCount = 0,
            businessSelectCount = 0;

    /**
     * Sort choice for each page. initData starts each one with an empty first value and the
     * general sort text, and the setters replace it only with a sort that has a non-empty name.
     */
    private SelectionParam inStoreOffersSort, homeDeliverySort, businessSort;

    private FilterListener listener;

    /**
     * Redraws the shared selection box from the count alone. Above zero it gets the highlight
     * colour, the selected icon and the count in brackets, so a count of 3 gives selectionText
     * followed by "(3)". Zero or below restores the plain colour, icon and text. Unlike the
     * checked-change listener set in initView, this ignores the checked state.
     */
    private void updateSelectionState(int count) {
        selectionCheck.setTextColor(Color.parseColor(count > 0 ? "#FFF72A34" :
                "#ff333333"));
        selectionCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, DrawableUtils.getDrawable(context, count > 0 ?
                        DrawableRes2.img_mall_list_filter_selected :
                        DrawableRes2.img_mall_list_filter), null);

        if (count <= 0) {
            this.selectionCheck.setText(selectionText);
        } else {
            this.selectionCheck.setText(selectionText + "(" + count + ")");
        }
    }

    @Override
    public void initData() {
        // Labels come from the site text config when there is one and from string resources
        // otherwise. initView and the mode methods read selectionText and generalSortText, so this
        // must run before them.
        final TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(
                context);
        this.selectionText = siteConfig == null ? context.getString(
                StringResources.selection) : siteConfig.getTextSelection();
        this.generalSortText = siteConfig == null ? context.getString(
                StringResources.general_sort) : siteConfig.getTextGeneralSort();

        this.inStoreOffersSort = new SelectionParam("", generalSortText);
        this.homeDeliverySort = new SelectionParam("", generalSortText);
        this.businessSort = new SelectionParam("", generalSortText);
    }

    @Override
    public void initView() {

        final View inflate = View.inflate(context,
                LayoutRes2.view_mall_list_param_filter, this);

        this.cityBuyCheck = (CheckBox) findView(inflate, ViewIds.cb_city_buy);
        // Only the text colour follows the checked state here. The click listener below reports
        // the new state, because a CheckBox toggles before its click listener runs.
        this.cityBuyCheck.setOnCheckedChangeListener((buttonView, isChecked) -> cityBuyCheck.setTextColor(Color.parseColor(isChecked ? "#FFF72A34" : "#FF222222")));
        this.cityBuyCheck.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCityBuyClick(cityBuyCheck.isChecked());
            }
        });

        this.areaLayout = (ViewGroup) findView(inflate, ViewIds.layout_area);
        // Tapping the surrounding layout goes through performClick, so it toggles the box and runs
        // the same listener as a direct tap. areaCheck is assigned just below, before any tap can
        // arrive.
        this.areaLayout.setOnClickListener(v -> areaCheck.performClick());

        this.areaCheck = (CheckBox) findView(inflate, ViewIds.cb_area);

        // 获取当前城市名称
        String city = CityPreferences.getCityName(context);
        // With no stored city name, the area box keeps the text from its layout.
        if (!TextUtils.isEmpty(city)) {
            areaCheck.setText("全" + city);
        }

        this.areaCheck.setOnClickListener(v -> {
            // Unchecking the other exclusive boxes first means at most one of area, sort, category
            // and selection is checked when the listener is told.
            uncheckOthers(areaCheck);
            if (listener != null) {
                listener.onAreaClick(areaCheck.isChecked());
            }
        });

        this.sortLayout = (ViewGroup) findView(inflate, ViewIds.layout_sort);
        this.sortLayout.setOnClickListener(v -> sortCheck.performClick());
        this.sortCheck = (CheckBox) findView(inflate, ViewIds.cb_sort);
        this.sortCheck.setOnClickListener(v -> {
            uncheckOthers(sortCheck);
            if (listener != null) {
                listener.onSortClick(sortCheck.isChecked());
            }
        });

        this.categoryLayout = (ViewGroup) findView(inflate, ViewIds.layout_category);
        this.categoryLayout.setOnClickListener(v -> categoryCheck.performClick()
        );
        this.categoryCheck = (CheckBox) findView(inflate, ViewIds.cb_category);
        this.categoryCheck.setOnClickListener(v -> {
            uncheckOthers(categoryCheck);
            if (listener != null) {
                listener.onCategoryClick(categoryCheck.isChecked());
            }
        });

        this.inOpeningCheck = (CheckBox) findView(inflate, ViewIds.cb_in_opening);
        this.inOpeningCheck.setOnCheckedChangeListener((buttonView, isChecked) -> inOpeningCheck.setTextColor(Color.parseColor(isChecked ? "#FFF72A34" : "#ff333333")));
        this.inOpeningCheck.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInOpeningClick(inOpeningCheck.isChecked());
            }
        });

        this.tuanGouCheck = (CheckBox) findView(inflate, ViewIds.cb_tuan_gou);
        this.tuanGouCheck.setOnCheckedChangeListener((buttonView, isChecked) -> tuanGouCheck.setTextColor(Color.parseColor(isChecked ? "#FFF72A34" : "#ff333333")));
        this.tuanGouCheck.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTuanGouClick(tuanGouCheck.isChecked());
            }
        });

        this.selectionCheck = (CheckBox) findView(inflate, ViewIds.cb_selection);
        this.selectionCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(null
                , null, DrawableUtils.getDrawable(context, DrawableRes2.img_mall_list_filter), null);

        // The highlight shows when the box is checked or when the current page's count is above
        // zero, so unchecking the box keeps the highlight while filters remain. A pagePosition
        // outside 0 to 2 leaves the box unchanged.
        this.selectionCheck.setOnCheckedChangeListener((buttonView,
                                                        isChecked) -> {
            switch (pagePosition) {
                case 0:
                    selectionCheck.setTextColor(Color.parseColor
                            (inStoreOffersSelectCount > 0 || isChecked ?
                                    "#FFF72A34" : "#ff333333"));
                    selectionCheck.setCompoundDrawablesRelativeWithIntrinsicBounds
                            (null, null, DrawableUtils.getDrawable
                                    (context, inStoreOffersSelectCount > 0 || isChecked ?
                                            DrawableRes2.img_mall_list_filter_selected :
                                            DrawableRes2.img_mall_list_filter), null);
                    break;
                case 1:
                    selectionCheck.setTextColor(Color.parseColor
                            (homeDeliverySelectCount > 0 || isChecked ?
                                    "#FFF72A34" : "#ff333333"));
                    selectionCheck.setCompoundDrawablesRelativeWithIntrinsicBounds
                            (null, null, DrawableUtils.getDrawable
                                    (context, homeDeliverySelectCount > 0 ||
                                            isChecked ?
                                            DrawableRes2.img_mall_list_filter_selected :
                                            DrawableRes2.img_mall_list_filter), null);
                    break;
                case 2:
                    selectionCheck.setTextColor(Color.parseColor
                            (businessSelectCount > 0 || isChecked ?
                                    "#FFF72A34" : "#ff333333"));
                    selectionCheck.setCompoundDrawablesRelativeWithIntrinsicBounds
                            (null, null, DrawableUtils.getDrawable
                                    (context, businessSelectCount > 0 ||
                                            isChecked ?
                                            DrawableRes2.img_mall_list_filter_selected :
                                            DrawableRes2.img_mall_list_filter), null);
                    break;
            }
        });

        this.selectionCheck.setOnClickListener(v -> {
            uncheckOthers(selectionCheck);
            if (listener != null) {
                listener.onSelectionClick(selectionCheck.isChecked());
            }
        });

        this.endMarginView = findView(inflate, ViewIds.view_end_margin);

        final ViewGroup contentLayout = (ViewGroup) findView(inflate,
                ViewIds.layout_content);
        // On pages 0 and 1 the row width is compared with the screen width minus 95 dp. When the
        // row is wider, the shadow shows and the end margin gets a minimum width of 36 + 54 + 19 =
        // 109 dp. Otherwise the shadow hides and the margin drops to 0. Page 2 always keeps the
        // 109 dp margin and leaves the shadow to setBusinessStyle. tagShadowView is assigned
        // further down and is in place before the first layout fires.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (this.pagePosition == 0 ||
                    this.pagePosition == 1) {
                // 判断内容宽度是否超过屏幕宽度
                if (contentLayout.getMeasuredWidth() > BaseActivity
                        .screenWidth - DensityUtil.dpToPx(context, 95)) {
                    // 显示阴影
                    tagShadowView.setVisibility(VISIBLE);
                    updateEndMargin(DensityUtil.dpToPx(context,
                            36 + 54 + 19));
                } else {
                    // 隐藏阴影
                    tagShadowView.setVisibility(GONE);
                    updateEndMargin(DensityUtil.dpToPx(context,
                            0));
                }
            } else {
                updateEndMargin(DensityUtil.dpToPx(context,
                        36 + 54 + 19));
            }
        });

        this.tagShadowView = (ImageView) findView(inflate, ViewIds.iv_tag_shadow);

        // Starting on page 0 makes visibility, sort text and count match the default pagePosition.
        showInStoreOffersMode();

    }

    /**
     * 将其它的状态设置为false
     *
     * @param who 谁不要设置
     */
    public void uncheckOthers(CheckBox who) {
        // setChecked fires only each box's checked-change listener, not its click listener, so the
        // FilterListener hears nothing about boxes cleared here. For the selection box this
        // re-runs the highlight logic, which keeps the colour while its page count is above zero.
        if (areaCheck.isChecked() && areaCheck != who) {
            areaCheck.setChecked(false);
        }
        if (sortCheck.isChecked() && sortCheck != who) {
            sortCheck.setChecked(false);
        }
        if (categoryCheck.isChecked() && categoryCheck != who) {
            categoryCheck.setChecked(false);
        }
        if (selectionCheck.isChecked() && selectionCheck != who) {
            selectionCheck.setChecked(false);
        }
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setArea(AreaParamResp areaParamResp) {
        // A null response or an empty type name is ignored, leaving area and the label as they
        // were. Once area is stored, setBusinessStyle keeps the area layout visible.
        if (areaParamResp != null && !TextUtils.isEmpty(areaParamResp.getTypename())) {
            this.area = areaParamResp;
            areaCheck.setText(areaParamResp.getTypename());
        }

    }

    public void setAreaVisible(boolean visible) {
        areaLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBusinessSelectCount(int businessSelectCount) {
        this.businessSelectCount = businessSelectCount;

        updateSelectionState(businessSelectCount);
    }

    public void setBusinessSort(SelectionParam sort) {

        // Sorts that are null or have no name are ignored. Passing the stored businessSort simply
        // rewrites its name into the shared sort box, which is how setBusinessStyle restores it.
        if (sort != null && !TextUtils.isEmpty(sort.getName())) {
            this.businessSort = sort;
            this.sortCheck.setText(sort.getName());
        }

    }

    private AreaParamResp area;

    /**
     * 商家模式
     */
    public void setBusinessStyle(boolean hasLocation) {

        // Page 2 shows the in-opening, tuan-gou and shadow views and hides city-buy. The area
        // layout shows when an area was set through setArea, and otherwise only when hasLocation
        // is true.
        this.pagePosition = 2;

        this.inOpeningCheck.setVisibility(VISIBLE);
        this.tuanGouCheck.setVisibility(VISIBLE);
        this.tagShadowView.setVisibility(VISIBLE);

        if (area == null) {
            areaLayout.setVisibility(hasLocation ? VISIBLE : GONE);
        } else {
            areaLayout.setVisibility(VISIBLE);
        }

        cityBuyCheck.setVisibility(GONE);

        // The stored sort and count for this page are applied again, because the sort and
        // selection boxes are shared with the other pages.
        setBusinessSort(businessSort);
        setBusinessSelectCount(businessSelectCount);
    }

    public void setCategory(MallLowerCategoryResp category) {

        // Only the label changes; the category itself is not stored. A null or nameless category
        // leaves the label as it is.
        if (category != null && !TextUtils.isEmpty(category.getName())) {
            this.categoryCheck.setText(category.getName());
        }

    }

    public void setHomeDeliverySelectCount(int homeDeliverySelectCount) {
        this.homeDeliverySelectCount = homeDeliverySelectCount;

        updateSelectionState(homeDeliverySelectCount);
    }

    public void setHomeDeliverySort(SelectionParam sort) {
        if (sort != null && !TextUtils.isEmpty(sort.getName())) {
            this.homeDeliverySort = sort;
            sortCheck.setText(sort.getName());
        }
    }

    public void setInOpeningSelectStatus(boolean isChecked) {
        // setChecked runs the colour listener but not the click listener, so the FilterListener is
        // not called. setTuanSelectStatus works the same way.
        this.inOpeningCheck.setChecked(isChecked);
    }

    public void setInStoreOffersSelectCount(int inStoreOffersSelectCount) {
        this.inStoreOffersSelectCount = inStoreOffersSelectCount;

        updateSelectionState(inStoreOffersSelectCount);
    }

    public void setInStoreOffersSort(SelectionParam sort) {
        if (sort != null && !TextUtils.isEmpty(sort.getName())) {
            this.inStoreOffersSort = sort;
            this.sortCheck.setText(sort.getName());
        }
    }

    public void setOnClickParamFunctionListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setTuanSelectStatus(boolean isChecked) {
        this.tuanGouCheck.setChecked(isChecked);
    }

    public void applyTextConfig(TextSiteConfigResp textSiteConfigResp){

        // A null config does nothing. Otherwise every box label is overwritten: the sort box gets
        // the general sort text and the selection box gets the bare selection text. Any sort name
        // or count shown earlier stays replaced until the next setter or mode switch.
        if(textSiteConfigResp == null){
            return;
        }

        cityBuyCheck.setText(textSiteConfigResp.getTextCityBuy());
        areaCheck.setText(textSiteConfigResp.getTextArea());
        sortCheck.setText(textSiteConfigResp.getTextGeneralSort());
        categoryCheck.setText(textSiteConfigResp.getTextCategory());
        inOpeningCheck.setText(textSiteConfigResp.getTextInOpening());
        tuanGouCheck.setText(textSiteConfigResp.getTextTuanGou());
        selectionCheck.setText(textSiteConfigResp.getTextSelection());

    }

    /**
     * 到家配送模式
     */
    public void showHomeDeliveryMode() {

        // Page 1 shows city-buy, hides area, in-opening, tuan-gou and the shadow, then restores
        // this page's sort and count.
        this.pagePosition = 1;

        cityBuyCheck.setVisibility(VISIBLE);
        areaLayout.setVisibility(GONE);
        this.inOpeningCheck.setVisibility(GONE);
        this.tuanGouCheck.setVisibility(GONE);
        this.tagShadowView.setVisibility(GONE);

        setHomeDeliverySort(homeDeliverySort);
        setHomeDeliverySelectCount(homeDeliverySelectCount);

    }

    /**
     * 线下优惠模式
     */
    public void showInStoreOffersMode() {

        // Page 0 shows the area layout, hides city-buy, in-opening, tuan-gou and the shadow, then
        // restores this page's sort and count.
        this.pagePosition = 0;

        areaLayout.setVisibility(VISIBLE);
        cityBuyCheck.setVisibility(GONE);
        this.inOpeningCheck.setVisibility(GONE);
        this.tuanGouCheck.setVisibility(GONE);
        this.tagShadowView.setVisibility(GONE);

        setInStoreOffersSort(inStoreOffersSort);
        setInStoreOffersSelectCount(inStoreOffersSelectCount);

    }

    /**
     * Callbacks for taps on the filter boxes. Each receives the box's checked state after the tap
     * has toggled it.
     */
    public interface FilterListener {

        void onAreaClick(boolean isSelect);

        void onSortClick(boolean isSelect);

        void onCityBuyClick(boolean isSelect);

        void onCategoryClick(boolean isSelect);

        void onInOpeningClick(boolean isSelect);

        void onTuanGouClick(boolean isSelect);

        void onSelectionClick(boolean isSelect);

    }

    public MallListParamFilterView(@NonNull Context context) {
        super(context);
    }

    public MallListParamFilterView(@NonNull Context context,
                                   @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallListParamFilterView(@NonNull Context context,
                                   @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * setMinimumWidth always requests a new layout, which runs the global-layout listener again;
     * so the width is set only when it changes.
     */
    private void updateEndMargin(int width) {
        if (endMarginView.getMinimumWidth() != width) {
            endMarginView.setMinimumWidth(width);
        }
    }
}
