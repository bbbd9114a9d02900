/*
 * A single text tag that inflates its layout into this frame when constructed and shows one
 * string, hiding itself entirely when that string is null or empty. SFCSpecialFlowLayout creates
 * one per entry and skips hidden ones when measuring and placing.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.widget.NoSpaceTextView;

public class SFCSpecialTag extends FrameLayout {
    private NoSpaceTextView specialText;

    public SFCSpecialTag(Context context) {
        this(context, null);
    }

    public SFCSpecialTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SFCSpecialTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        specialText = LayoutInflater.from(context).inflate(LayoutRes2.view_flow_item_sfc_special, this).findViewById(ViewIds.tv_sfc_special);
    }

    public void setSpecial(String special) {
        if (TextUtils.isEmpty(special)) {
            // GONE leaves no gap in the flow layout, whose measure and layout passes skip such
            // children.
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        specialText.setText(special);
    }
}
