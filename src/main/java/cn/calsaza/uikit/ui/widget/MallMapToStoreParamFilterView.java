/*
 * A row of three check boxes (area, category and selection) that act as mutually exclusive filter
 * tabs. Clicking one box unchecks the other two and reports the clicked box's new checked state to
 * an OnParamFilterListener. BaseView calls loadStrings and then initViews, which load the default
 * labels and wire up the boxes. After that, the setters rewrite box texts from server responses.
 * The selection box is also styled by businessSelectCount, so it stays highlighted while filters
 * are applied even when it is unchecked, and its text shows that count.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.AreaParamResp;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

public class MallMapToStoreParamFilterView extends BaseView {

    private CheckBox areaCheckBox;
    private CheckBox categoryCheckBox;
    private CheckBox selectionCheckBox;
    /**
     * Default texts that resetLabels and resetAreaLabel put back; selectionLabel is also the
     * prefix that updateSelectionLabel appends the count to.
     */
    private String selectionLabel;
    private String areaLabel;
    private String unlimitedCategoryLabel;
    /**
     * Number of applied selection filters, last set through setBusinessSelectCount. The
     * checked-change listener reads it, so unchecking the selection box keeps the highlight while
     * this is above zero.
     */
    private int businessSelectCount;
    private OnParamFilterListener clickListener;

    /**
     * Each callback receives the box's state after the click has toggled it, so true means that
     * box is now the checked one.
     */
    public interface OnParamFilterListener {
        void onAreaChecked(boolean checked);
        void onCategoryChecked(boolean checked);
        void onSelectionChecked(boolean checked);
    }

    /**
     * Styles the selection box from count alone: a positive count gives the highlighted text
     * colour and the selected icon, while zero or less gives the plain ones. For example, count 2
     * shows the label followed by (2), and count 0 shows the bare label.
     */
    private void updateSelectionLabel(int count) {
        selectionCheckBox.setTextColor(Color.parseColor(count > 0 ? "#FFF72A34" : "#ff333333"));
        selectionCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                DrawableUtils.getDrawable(context, count > 0
                        ? DrawableRes2.img_mall_list_filter_selected
                        : DrawableRes2.img_mall_list_filter
                ),
                null
        );

        if (count <= 0) {
            selectionCheckBox.setText(selectionLabel);
        } else {
            selectionCheckBox.setText(selectionLabel + "(" + count + ")");
        }
    }

    public MallMapToStoreParamFilterView(@NonNull Context context) {
        super(context);
    }

    public MallMapToStoreParamFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallMapToStoreParamFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        selectionLabel = context.getString(StringResources.selection);
        areaLabel = context.getString(StringResources.area);
        unlimitedCategoryLabel = context.getString(StringResources.unlimited_category);
    }

    @Override
    public void initView() {
        View view = inflate(context, LayoutRes2.view_mall_map_to_store_param_filter, this);

        areaCheckBox = (CheckBox) findView(view, ViewIds.cb_area);
        // CompoundButton toggles its state before calling the click listener, so isChecked below
        // already holds the new state. The other boxes are cleared first so that at most one stays
        // checked.
        areaCheckBox.setOnClickListener(v -> {
            clearOtherChecks(areaCheckBox);

            if (clickListener != null) {
                clickListener.onAreaChecked(areaCheckBox.isChecked());
            }
        });

        categoryCheckBox = (CheckBox) findView(view, ViewIds.cb_category);
        categoryCheckBox.setOnClickListener(v -> {
            clearOtherChecks(categoryCheckBox);

            if (clickListener != null) {
                clickListener.onCategoryChecked(categoryCheckBox.isChecked());
            }
        });

        selectionCheckBox = (CheckBox) findView(view, ViewIds.cb_selection);
        // Fires on every checked change, including the programmatic uncheck from clearOtherChecks.
        // It keeps the highlight if either the box is checked or businessSelectCount is positive.
        selectionCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            selectionCheckBox.setTextColor(Color.parseColor(businessSelectCount > 0 || isChecked ? "#FFF72A34" : "#ff333333"));
            selectionCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    DrawableUtils.getDrawable(context, businessSelectCount > 0 || isChecked
                            ? DrawableRes2.img_mall_list_filter_selected
                            : DrawableRes2.img_mall_list_filter
                    ),
                    null
            );
        });
        selectionCheckBox.setOnClickListener(v -> {
            clearOtherChecks(selectionCheckBox);

            if (clickListener != null) {
                clickListener.onSelectionChecked(selectionCheckBox.isChecked());
            }
        });
    }

    /**
     * Restores the default texts and zeroes the selection count, which also resets the selection
     * box style through updateSelectionLabel.
     */
    public void resetLabels() {
        areaCheckBox.setText(areaLabel);
        categoryCheckBox.setText(unlimitedCategoryLabel);
        setBusinessSelectCount(0);
    }

    public void resetAreaLabel() {
        areaCheckBox.setText(areaLabel);
    }

    /**
     * Unchecks every box other than currentCheckBox, comparing by reference. Passing null or any
     * other view unchecks all three.
     */
    public void clearOtherChecks(CheckBox currentCheckBox) {
        if (areaCheckBox.isChecked() && areaCheckBox != currentCheckBox) {
            areaCheckBox.setChecked(false);
        }
        if (categoryCheckBox.isChecked() && categoryCheckBox != currentCheckBox) {
            categoryCheckBox.setChecked(false);
        }
        if (selectionCheckBox.isChecked() && selectionCheckBox != currentCheckBox) {
            selectionCheckBox.setChecked(false);
        }
    }

    /**
     * A null response or an empty type name leaves the current text in place.
     */
    public void setArea(AreaParamResp areaParamResp) {
        if (areaParamResp == null || TextUtils.isEmpty(areaParamResp.getTypename())) {
            return;
        }

        areaCheckBox.setText(areaParamResp.getTypename());
    }

    public void setBusinessSelectCount(int count) {
        this.businessSelectCount = count;

        updateSelectionLabel(count);
    }

    /**
     * A null response or an empty name leaves the current category text unchanged.
     */
    public void setCategory(MallLowerCategoryResp lowerCategoryResp) {
        if (lowerCategoryResp == null || TextUtils.isEmpty(lowerCategoryResp.getName())) {
            return;
        }

        categoryCheckBox.setText(lowerCategoryResp.getName());
    }

    public void setOnClickParamFunctionListener(OnParamFilterListener listener) {
        this.clickListener = listener;
    }
}
