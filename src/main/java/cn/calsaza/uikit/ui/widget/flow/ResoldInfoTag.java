/*
 * A read-only text tag. Every constructor chains into the three-argument one, which inflates the
 * tag layout into this frame and keeps its text view. setResoldInfoTag then shows or hides the
 * whole frame depending on whether the text is empty.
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

public class ResoldInfoTag extends FrameLayout {
    private TextView infoText;

    public ResoldInfoTag(@NonNull Context context) {
        this(context, null);
    }

    public ResoldInfoTag(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResoldInfoTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        infoText = LayoutInflater.from(context).inflate(LayoutRes2.view_flow_item_resold_info_tag, this).findViewById(ViewIds.tv_special_tag);
    }

    public void setResoldInfoTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            // GONE rather than INVISIBLE, so an empty tag takes no room in its parent's layout.
            setVisibility(View.GONE);
            return;
        }
        // Visibility is restored on every non-empty call, so a tag hidden by an earlier empty
        // value reappears.
        setVisibility(View.VISIBLE);
        infoText.setText(tag);
    }
}
