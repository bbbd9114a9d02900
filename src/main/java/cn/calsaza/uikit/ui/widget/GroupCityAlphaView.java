/*
 * Frame that inflates a layout holding one TextView and shows a given label in it.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class GroupCityAlphaView extends FrameLayout {
    private Context context;
    private TextView alphaTextView;

    public GroupCityAlphaView(@NonNull Context context) {
        this(context, null);
    }

    public GroupCityAlphaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupCityAlphaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View root = View.inflate(context, LayoutRes2.view_group_city_alpha, this);
        alphaTextView = root.findViewById(ViewIds.tv_alpha);
    }

    /**
     * Overloads View.setAlpha(float) by parameter type. This version only sets the label text; it
     * does not change the view's transparency.
     */
    public void setAlpha(String text) {
        alphaTextView.setText(text);
    }
}
