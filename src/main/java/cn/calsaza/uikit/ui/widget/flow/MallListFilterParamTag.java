/*
 * A selectable filter chip for the mall list page. It inflates a text view plus an overlay image,
 * and keeps its own selected flag, which it mirrors into the bound SelectionParam. bindData must
 * run first: it stores the param and wires the click to the listener set with
 * setOnClickParamListener. The tag does not toggle itself when clicked; the listener receives the
 * index, and the caller decides the new state through setSelectStatus.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.model.SelectionParam;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 商城-列表页筛选条件tag
 */
public class MallListFilterParamTag extends BaseView {

    private ImageView selectedBgView;
    private TextView textView;
    /**
     * This flag lives in the view, not in the data. bindData pushes it into a newly bound param,
     * so a reused view carries its previous selection onto the new item.
     */
    private boolean selected = false;
    private SelectionParam selectionParam;


    public MallListFilterParamTag(@NonNull Context context) {
        super(context);
    }

    public MallListFilterParamTag(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallListFilterParamTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_flow_item_mall_list_filter_param, this);
        // findView and context are provided by BaseView; the two fields below are used by every
        // later method.
        textView = (TextView) findView(view, ViewIds.tv_param);
        selectedBgView = (ImageView) findView(view,ViewIds.iv_selected_bg);
    }

    public boolean isParamSelected(){
        return selected;
    }

    public void clearState() {

    }

    public void bindData(int index, SelectionParam selectionParam) {
        this.selectionParam = selectionParam;
        // Overwrites the param's own selected value with this view's flag, instead of reading the
        // flag from the param.
        selectionParam.setSelected(selected);
        textView.setText(selectionParam == null ? "" : selectionParam.getName());
        setSelectStatus(selected);
        // Clicks report only the index, passed as the first argument with 0 and null for the rest;
        // the listener is read at click time, so it may be set before or after bindData.
        textView.setOnClickListener(v->{
            if (clickListener != null){
                clickListener.onProgress(index,0,null);
            }
        });
    }

    private OnProgressListener<String> clickListener;

    public SelectionParam getSelectionParam() {
        return this.selectionParam;
    }

    /**
     * Guards against textView being null, which is the case if this is called before initView has
     * inflated the layout.
     */
    public void setMinWidth(int minWidth){
        if (textView != null){
            textView.setMinWidth(minWidth);
        }
    }

    public void setOnClickParamListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    //设置选中状态
    public void setSelectStatus(boolean selected) {
        // Dereferences selectionParam, so this must not be called before bindData has stored a
        // param.
        selectionParam.setSelected(selected);
        this.selected = selected;
        if (selected) {
            textView.setTextColor(Color.parseColor("#FFF72A34"));
            textView.setBackgroundResource(DrawableRes2.shape_mall_list_filter_param_selected_bg);
            textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            selectedBgView.setVisibility(View.VISIBLE);
            // The overlay image is loaded again on every selection with a radius of 4 and only the
            // bottom-right corner rounded; unselecting only hides the image view.
            GlideLoader.loadResId(context,DrawableRes2.img_mall_list_filter_param_selected,4.0f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT,20,-1,selectedBgView);
        } else {
            textView.setTextColor(Color.parseColor("#FF333333"));
            textView.setBackgroundResource(DrawableRes2.shape_mall_list_filter_param_unselected_bg);
            textView.getPaint().setTypeface(Typeface.DEFAULT);
            selectedBgView.setVisibility(View.GONE);
        }
    }
}
