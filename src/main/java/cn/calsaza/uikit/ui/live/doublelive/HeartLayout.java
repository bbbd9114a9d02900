/*
 * Layer over the live video where likes show: each addHeart puts a heart of a random colour at the
 * bottom centre and lets it float up and vanish.
 */
package cn.calsaza.uikit.ui.live.doublelive;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

public class HeartLayout extends FrameLayout {
    private static final int[] COLORS = {0xFFFF4081, 0xFFFF5252, 0xFFFFAB40, 0xFF7C4DFF, 0xFF40C4FF, 0xFF69F0AE};
    private final Random random = new Random();
    private final HeartAnimator animator = new HeartAnimator();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(28);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setShadowLayer(2f, 0f, 0f, Color.WHITE);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        animator.start(heart, this);
    }
}
