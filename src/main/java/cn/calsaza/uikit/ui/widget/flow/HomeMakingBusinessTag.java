/*
 * Inflates a one-TextView label layout as a child of this FrameLayout and binds a string to it. An
 * empty or null string hides the tag instead of showing a blank label.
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

public class HomeMakingBusinessTag extends FrameLayout {

    private TextView tagText;

    public HomeMakingBusinessTag(Context context) {
        this(context,null);
    }

    public HomeMakingBusinessTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMakingBusinessTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context cxt){
        View view = LayoutInflater.from(cxt).inflate(LayoutRes2.view_flow_item_homemaking_business_tag,this);
        // tagText is the only reference kept, so the setter below depends on this lookup finding
        // the view in the inflated layout.
        tagText = view.findViewById(ViewIds.tv_homemaking_business_tag);
    }

    //设置标签文字
    public void setHomeMakingBusinessTag(String tag){
        // Both null and "" take this branch; the earlier text stays in the hidden view, and the
        // next non-empty value makes the tag visible again.
        if(TextUtils.isEmpty(tag)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tagText.setText(tag);
    }
}
