/*
 * Inflates a one-TextView wedding package tag with two ways to style it. bindTag cycles through
 * three color schemes by list position. setSingleMarriageSetTag always applies one fixed scheme,
 * the same as position 2 of the cycle. Either method hides the tag when the text is null or empty.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

/**
 * 婚嘉-套餐标签
 */
public class MarriageSetTag extends FrameLayout {

    private TextView tagText;


    public MarriageSetTag(Context context) {
        this(context,null);
    }

    public MarriageSetTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarriageSetTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context cxt){
        View view = LayoutInflater.from(cxt).inflate(LayoutRes2.view_flow_item_marriage_set_tag,this);
        tagText = view.findViewById(ViewIds.tv_tag);
    }

    //设置标签文字
    public void bindTag(int index,String tag){
        // Both setters hide on null or "" without restyling, so a reused view keeps its previous
        // colors while hidden.
        if(TextUtils.isEmpty(tag)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tagText.setText(tag);
        // Cases 0 and 1 share the white text color and differ only in background; case 2 swaps in
        // a colored text on the plain background. For example, index 5 gives 5 % 3 = 2. A negative
        // index matches no case and leaves both color and background as they were.
        switch (index % 3){
            case 0:
                tagText.setTextColor(Color.parseColor("#FFFFFFFF"));
                tagText.setBackgroundResource(DrawableRes2.shape_marriage_set_tag_red_bg);
                break;
            case 1:
                tagText.setTextColor(Color.parseColor("#FFFFFFFF"));
                tagText.setBackgroundResource(DrawableRes2.shape_marriage_set_tag_green_bg);
                break;
            case 2:
                tagText.setTextColor(Color.parseColor("#FFF93A4D"));
                tagText.setBackgroundResource(DrawableRes2.shape_marriage_set_tag_bg);
                break;
        }
    }

    /**
     * 设置独立的婚嘉套餐标签
     */
    public void setSingleMarriageSetTag(String tag){
        // Used where a tag stands alone rather than in a cycling list; it does not depend on an
        // index.
        if(TextUtils.isEmpty(tag)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tagText.setText(tag);
        // Both text color and background are set, so this fully replaces any styling left by an
        // earlier bindTag call on the same view.
        tagText.setTextColor(Color.parseColor("#FFF93A4D"));
        tagText.setBackgroundResource(DrawableRes2.shape_marriage_set_tag_bg);
    }
}
