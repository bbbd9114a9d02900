/*
 * Inflates a one-TextView label layout into this FrameLayout and keeps a reference to the text
 * view. The single setter shows the given text, or hides the whole tag when there is none, so
 * callers can bind optional labels without checking them first.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class FullReductionTag extends FrameLayout {

    private TextView tagText;

    public FullReductionTag(Context context) {
        this(context,null);
    }

    public FullReductionTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullReductionTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context cxt){
        View view = LayoutInflater.from(cxt).inflate(LayoutRes2.view_flow_item_full_reduction,this);
        tagText = view.findViewById(ViewIds.tv_full_reduction_tag);
    }

    //设置标签文字
    public void setFullReduction(String tag){
        // TextUtils.isEmpty is true for both null and "", and GONE also gives up the tag's space
        // in its parent; the old text is left in place.
        if(TextUtils.isEmpty(tag)){
            setVisibility(GONE);
            return;
        }
        // Visibility is set back each time because a tag hidden by an earlier empty value would
        // otherwise stay GONE when it is reused.
        setVisibility(VISIBLE);
        tagText.setText(tag);
    }
}
