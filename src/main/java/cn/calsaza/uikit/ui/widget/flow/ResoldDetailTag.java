/*
 * A text tag for resold item details: the constructor inflates the layout into this FrameLayout,
 * and setResoldInfoTag shows the text or hides the whole tag when the text is empty.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

/**
 * 二手信息详情页的信息标签
 */

public class ResoldDetailTag extends FrameLayout {
    private TextView titleView;

    private void initView(Context context) {
        // Passing this as the root attaches the layout and returns this view, so findViewById
        // searches the inflated children.
        View inflate = LayoutInflater.from(context).inflate(LayoutRes2.view_flow_item_resold_detail_tag, this);
        titleView = inflate.findViewById(ViewIds.tv_special_tag);
    }

    /**
     * 设置信息标签内容，为空时隐藏
     * @param tag 标签内容
     */
    public void setResoldInfoTag(String tag) {
        // Null or empty text sets the tag to GONE, which takes it out of flow measurement and
        // layout. VISIBLE is restored for non-empty text so that a previously hidden tag shows
        // again.
        if(TextUtils.isEmpty(tag)){
            this.setVisibility(GONE); return;
        }
        this.setVisibility(VISIBLE);
        titleView.setText(tag);
    }

    public ResoldDetailTag(@NonNull Context context) {
        this(context, null);
    }

    public ResoldDetailTag(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResoldDetailTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
