/*
 * Inflates a one-TextView tag and offers two setters that show the same view in two styles: a
 * door-time style and a booking-type style. Each setter applies text, background and text color
 * together, so one view instance can switch between styles without leftover styling. An empty
 * value hides the tag and leaves the current style unchanged.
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

public class HomeMakingServiceTag extends FrameLayout {

    private TextView tagText;

    public HomeMakingServiceTag(Context context) {
        this(context,null);
    }

    public HomeMakingServiceTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMakingServiceTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context cxt){
        View view = LayoutInflater.from(cxt).inflate(LayoutRes2.view_flow_item_homemaking_service_tag,this);
        tagText = view.findViewById(ViewIds.tv_homemaking_service_tag);
    }

    //设置标签文字
    public void setDoorTimeTag(String tag){
        // Null or "" hides the tag and returns before any styling is applied, so the view keeps
        // whatever style it had last.
        if(TextUtils.isEmpty(tag)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tagText.setText(tag);
        // Background and color are set on every call, not once in initView, because the other
        // setter may have restyled this same TextView.
        tagText.setBackgroundResource(DrawableRes2.shape_homemaking_doortime_tag_bg);
        tagText.setTextColor(Color.parseColor("#FFFF4B19"));
    }

    public void setHomeMakingTypeTag(String tag){
        if(TextUtils.isEmpty(tag)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tagText.setText(tag);
        tagText.setBackgroundResource(DrawableRes2.shape_homemaking_booktype_tag_bg);
        // Same pattern as setDoorTimeTag with the booktype background; the three calls fully
        // replace the door-time styling if this view was used that way before.
        tagText.setTextColor(Color.parseColor("#FFFFFFFF"));
    }
}
