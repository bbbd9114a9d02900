/*
 * One of the two tabs over the mall home's lower list (local deals / selected goods): a title over
 * a subtitle. setSelectStatus shows the chosen tab with a bold title and the subtitle on a red
 * pill, the other in grey.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;

/**
 * 商城首页选项卡
 */
public class MallTabView extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;
    /**
     * One drawable is kept as a field so setSelectStatus can recolour the pill in place instead of
     * making a new background.
     */
    private GradientDrawable subtitleBg;

    public MallTabView(@NonNull Context context) {
        this(context, null);
    }

    public MallTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Title and subtitle are centred horizontally in the vertical column.
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dp2px(context, 8);
        setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        subtitleView.setGravity(Gravity.CENTER);
        int h = DensityUtil.dp2px(context, 8);
        // 8dp at the sides and 1dp above and below give the subtitle its pill shape around the
        // text.
        subtitleView.setPadding(h, DensityUtil.dp2px(context, 1), h, DensityUtil.dp2px(context, 1));
        subtitleBg = new GradientDrawable();
        // The 9dp corner radius rounds off the ends of the pill.
        subtitleBg.setCornerRadius(DensityUtil.dp2px(context, 9));
        subtitleView.setBackground(subtitleBg);
        LayoutParams subParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subParams.topMargin = DensityUtil.dp2px(context, 3);
        addView(subtitleView, subParams);

        // Starts in the unselected grey style; it must run after subtitleBg exists, since
        // setSelectStatus recolours it.
        setSelectStatus(false);
    }

    /**
     * 设置标题与副标题
     */
    public void setTexts(String title, String subtitle) {
        // Changing the texts keeps the current selection style.
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }

    /**
     * 设置选中状态
     */
    public void setSelectStatus(boolean selected) {
        // Every property is set in both branches, so calling this with either value fully replaces
        // the previous style.
        titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        titleView.setTextColor(Color.parseColor(selected ? "#FF333333" : "#FF666666"));
        subtitleView.setTextColor(selected ? Color.WHITE : Color.parseColor("#FF999999"));
        // When unselected the pill turns transparent while its padding stays.
        subtitleBg.setColor(selected ? Color.parseColor("#FFFF3B30") : Color.TRANSPARENT);
    }
}
