/*
 * Inflates a one-TextView hotel tag and colors it by its position in a list, cycling through three
 * backgrounds. An empty tag hides the view, and that happens before any background is chosen.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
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
 * 婚嘉-酒店标签
 */
public class MarriageHotelTag extends FrameLayout {

    private TextView tagText;

    public MarriageHotelTag(Context context) {
        this(context,null);
    }

    public MarriageHotelTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarriageHotelTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context cxt){
        View view = LayoutInflater.from(cxt).inflate(LayoutRes2.view_flow_item_marriage_hotel_tag,this);
        tagText = view.findViewById(ViewIds.tv_hotel_tag);
    }

    //设置标签文字
    public void bindTag(int index,String tag){
        // Returns before the switch, so a hidden tag keeps its last background until it is bound
        // again with text.
        if(TextUtils.isEmpty(tag)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tagText.setText(tag);
        // The index picks one of three backgrounds in turn; for example, index 4 gives 4 % 3 = 1
        // and the red background. In Java a negative index gives a negative remainder, so no case
        // matches and the previous background stays.
        switch (index % 3){
            case 0:
                tagText.setBackgroundResource(DrawableRes2.shape_marriage_hotel_tag_yellow_bg);
                break;
            case 1:
                tagText.setBackgroundResource(DrawableRes2.shape_marriage_hotel_tag_red_bg);
                break;
            case 2:
                tagText.setBackgroundResource(DrawableRes2.shape_marriage_hotel_tag_blue_bg);
                break;
        }
    }
}
