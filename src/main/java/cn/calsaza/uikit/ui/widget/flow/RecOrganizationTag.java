/*
 * A single-line text tag that inflates its layout into itself when constructed, shows a string on
 * a fixed background drawable, and hides itself when the string is empty.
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

public class RecOrganizationTag extends FrameLayout {

    private TextView titleView;

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(LayoutRes2.view_flow_item_edu_rec_organization_tag, this);
        titleView = inflate.findViewById(ViewIds.tv_rec_organization_tag);
    }

    public void setRecOrganizationTag(String tag) {
        // Null or empty text sets the tag to GONE, so a flow layout skips it. Otherwise the tag is
        // made visible again, since a reused tag may have been hidden by an earlier call.
        if(TextUtils.isEmpty(tag)){
            this.setVisibility(GONE); return;
        }
        this.setVisibility(VISIBLE);
        titleView.setText(tag);
        titleView.setBackgroundResource(DrawableRes2.shape_edu_rec_organization_tag_bg);
    }

    public RecOrganizationTag(Context context) {
        this(context, null);
    }

    public RecOrganizationTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecOrganizationTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
