/*
 * A small tag chip for mall list items: it inflates a layout with one TextView, and bindTag sets
 * the label text, a text color given as a color string, and a background drawable.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

/**
 * 商城列表商品标签视图
 */
public class MallListHomeDeliveryTagView extends BaseView {

        private TextView tagView;

    public MallListHomeDeliveryTagView(@NonNull Context context) {
        super(context);
    }

    public MallListHomeDeliveryTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallListHomeDeliveryTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {

        View view = View.inflate(context, LayoutRes2.view_mall_list_home_delivery_tag, this);

        tagView = (TextView) findView(view, ViewIds.tv_tag);

    }

        /**
         * The color string goes through Color.parseColor, which throws IllegalArgumentException
         * for text it cannot parse. The background replaces any drawable set earlier.
         */
        public void bindTag(String text, String textColor, @DrawableRes int resId){
            tagView.setText(text);
            tagView.setTextColor(Color.parseColor(textColor));
        tagView.setBackgroundResource(resId);
    }
}
