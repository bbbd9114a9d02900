/*
 * Draws the takeout sort bar with four check boxes: sort category, sales, distance and a selection
 * toggle. Sales, distance and selection restyle themselves in their checked-change listeners, so
 * any setChecked call keeps their look in step, whether it comes from a tap, resetSelection or
 * setSelectionStatus. The sort category box is styled only by explicit calls to
 * highlightSortCategory and resetSortCategory. Each click runs its local change first and then
 * goes to OnSortSelectionListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

public class TakeoutSortSelectionView extends BaseView {

    private CheckBox sortCategoryCheckBox;
    private CheckBox salesCheckBox;
    private CheckBox distanceCheckBox;
    private CheckBox selectionCheckBox;
    private OnSortSelectionListener sortListener;

    public TakeoutSortSelectionView(@NonNull Context context) {
        super(context);
    }

    public TakeoutSortSelectionView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeoutSortSelectionView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_takeout_sort_selection,this);
        sortCategoryCheckBox = view.findViewById(ViewIds.cb_sort_category);
        // A click always highlights the category box and never unhighlights it; only
        // resetSortCategory does that.
        sortCategoryCheckBox.setOnClickListener(v -> {
            highlightSortCategory();
            if(sortListener != null){
                sortListener.onSortCategoryClick(sortCategoryCheckBox);
            }
        });
        // The bar starts with the category box in its highlighted style.
        highlightSortCategory();
        salesCheckBox = view.findViewById(ViewIds.cb_sales);
        salesCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            // Checked uses colour "#FFFFA800" in bold; unchecked uses "#FF636466" in the default
            // weight. This fires on every change of checked state, not just on taps.
            compoundButton.setTextColor(Color.parseColor(checked ? "#FFFFA800" : "#FF636466"));
            compoundButton.getPaint().setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        });
        salesCheckBox.setOnClickListener(v -> {
            // The listener below gets the box after this setChecked call, so it can read the
            // resulting state.
            salesCheckBox.setChecked(!salesCheckBox.isChecked());
            if(sortListener != null){
                sortListener.onSalesClick(salesCheckBox);
            }
        });
        distanceCheckBox = view.findViewById(ViewIds.cb_distance);
        distanceCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            compoundButton.setTextColor(Color.parseColor(checked ? "#FFFFA800" : "#FF636466"));
            compoundButton.getPaint().setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        });
        distanceCheckBox.setOnClickListener(v -> {
            distanceCheckBox.setChecked(!distanceCheckBox.isChecked());
            if(sortListener != null){
                sortListener.onDistanceClick(distanceCheckBox);
            }
        });
        selectionCheckBox = findView(view,ViewIds.cb_selection);
        selectionCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            compoundButton.setTextColor(Color.parseColor(checked ? "#FFFFA800" : "#FF636466"));
            compoundButton.getPaint().setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        });
        selectionCheckBox.setOnClickListener(v -> {
            selectionCheckBox.setChecked(!selectionCheckBox.isChecked());
            if(sortListener != null){
                sortListener.onSelectionClick(selectionCheckBox);
            }
        });
    }

    public CheckBox getSortCategoryCB(){
        return sortCategoryCheckBox;
    }

    /**
     * Unchecks sales and distance, which restyles them through their listeners, and leaves the
     * selection box as it is. The category box returns to the default label and the highlighted
     * style.
     */
    public void resetSelection(){
        salesCheckBox.setChecked(false);
        distanceCheckBox.setChecked(false);
        setSortCategoryText("综合排序");
        highlightSortCategory();
    }

    /**
     * Also marks the box checked. Its colour and arrow stay unchanged until highlight or reset is
     * called.
     */
    public void setSortCategoryText(String text){
        sortCategoryCheckBox.setText(text);
        sortCategoryCheckBox.setChecked(true);
    }

    /**
     * Sets "#FF222222" text, normal weight, the default label and the unselected arrow. The
     * checked state is left untouched.
     */
    public void resetSortCategory(){
        sortCategoryCheckBox.setTextColor(Color.parseColor("#FF222222"));
        sortCategoryCheckBox.getPaint().setTypeface(Typeface.DEFAULT);
        sortCategoryCheckBox.setText("综合排序");
        sortCategoryCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, DrawableUtils.getDrawable(context, DrawableRes2.img_takeout_sort_down_unselected),null);
    }

    /**
     * Only colour, weight and arrow change; the label stays as it was.
     */
    public void highlightSortCategory(){
        sortCategoryCheckBox.setTextColor(Color.parseColor("#FFFFA800"));
        sortCategoryCheckBox.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        sortCategoryCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,DrawableUtils.getDrawable(context, DrawableRes2.img_takeout_sort_down_selected),null);
    }

    public void setOnClickSortSelectionBarListener(OnSortSelectionListener listener){
        sortListener = listener;
    }

    /**
     * 设置筛选按钮的选中状态
     * @param isSelected 是否选中
     */
    public void setSelectionStatus(boolean isSelected){
        // Restyles through the box's checked-change listener but does not call sortListener.
        selectionCheckBox.setChecked(isSelected);
    }

    /**
     * Each callback receives the box that was clicked, so the caller can read or change its state.
     */
    public interface OnSortSelectionListener{
        void onSalesClick(CheckBox checkBox);
        void onSortCategoryClick(CheckBox checkBox);
        void onDistanceClick(CheckBox checkBox);
        void onSelectionClick(CheckBox checkBox);
    }
}
