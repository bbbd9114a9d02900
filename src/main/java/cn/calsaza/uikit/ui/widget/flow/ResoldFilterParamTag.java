/*
 * A selectable filter-parameter chip. initViews inflates the chip layout into this view and keeps
 * its text view, bindParam sets the label and click handler, and setSelectStatus switches text
 * colour, background and weight between two styles. The selected flag is kept in a field so that
 * bindParam can re-apply the last state when the chip is rebound. bindParam and setSelectStatus
 * use paramText without a null check, so initViews must have run before either is called.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseView;

/**
 * 二手筛选参数标签
 */
public class ResoldFilterParamTag extends BaseView {
    private TextView paramText;
    private OnProgressListener<String> clickListener;
    /**
     * Last value passed to setSelectStatus; a new chip starts unselected.
     */
    private boolean selected = false;

    public ResoldFilterParamTag(@NonNull Context context) {
        super(context);
    }

    public ResoldFilterParamTag(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldFilterParamTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        paramText = (TextView) findView(View.inflate(context, LayoutRes2.view_flow_item_resold_filter_param, this), ViewIds.tv_param);
    }

    @Override
    public void initData() {

    }

    public void bindParam(int index, String param) {
        paramText.setText(param);

        // Re-applies the stored state, so a chip rebound with a new label keeps the highlighted or
        // plain look it already had.
        setSelectStatus(selected);

        paramText.setOnClickListener(v -> {
            if (clickListener != null) {
                // Reports only the position; the string payload is always null. The listener is
                // read when the click happens, so it may be set before or after bindParam.
                clickListener.onProgress(index, 0, null);
            }
        });
    }

    public void setMinWidth(int min) {
        // Guarded because paramText stays null until initViews has run.
        if (paramText != null) {
            paramText.setMinWidth(min);
        }
    }

    public void setOnClickParamListener(OnProgressListener<String> listener) {
        clickListener = listener;
    }

    public void setSelectStatus(boolean selected) {
        this.selected = selected;
        if (selected) {
            paramText.setTextColor(Color.parseColor("#FFF27B0C"));
            paramText.setBackgroundResource(DrawableRes2.shape_resold_param_selected_bg);
            // The typeface is set on the text view's paint directly, switching between bold and
            // normal weight along with the colour and background.
            paramText.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paramText.setTextColor(Color.parseColor("#FF17171A"));
            paramText.setBackgroundResource(DrawableRes2.shape_resold_param_unselected_bg);
            paramText.getPaint().setTypeface(Typeface.DEFAULT);
        }
    }
}
