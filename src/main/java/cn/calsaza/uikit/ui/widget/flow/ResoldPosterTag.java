/*
 * A poster-style variant of the info tag. It inflates the same layout and text view id as
 * ResoldInfoTag, then overrides height, background, text size, colour and weight in code. Text
 * updates follow the same show-or-hide rule under the same method name.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class ResoldPosterTag extends FrameLayout {
    private TextView posterText;

    public ResoldPosterTag(@NonNull Context context) {
        this(context, null);
    }

    public ResoldPosterTag(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResoldPosterTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        posterText = LayoutInflater.from(context).inflate(LayoutRes2.view_flow_item_resold_info_tag, this).findViewById(ViewIds.tv_special_tag);
        // Height is given in dp and converted to pixels, so it stays 24dp across screen densities.
        // Text size uses the SP unit, so it follows the user's font scale.
        posterText.setHeight(DensityUtil.dp2px(context, 24));
        posterText.setBackgroundResource(DrawableRes2.shape_resold_poster_tag_bg);
        posterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        posterText.setTextColor(Color.parseColor("#FFFA901E"));
        posterText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setResoldInfoTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            // A null or empty tag hides the whole frame, so it takes no space in its parent.
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        posterText.setText(tag);
    }
}
