/*
 * 按系统滚动物理（与 OverScroller 相同的减速模型）计算给定初速度的惯性滑动持续时间（毫秒）。
 */
package cn.calsaza.q.o.locate;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;

/**
 * Estimates how long a fling lasts in milliseconds from its starting velocity, using screen
 * density and the system scroll friction.
 */
public class FlingDuration {

    private static final float INFLEXION = 0.35f;
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    private final float physicalCoeff;
    private final float friction = ViewConfiguration.getScrollFriction();

    public FlingDuration(Context context) {
        // Pixels per inch from density, with 160 as the 1.0 density baseline.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // 39.37 converts meters to inches, so gravity becomes pixels per second squared for this
        // screen.
        physicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f;
    }

    public int getDuration(int velocity) {
        // Zero velocity short-circuits to 0 before the logarithm is taken.
        if (velocity == 0) {
            return 0;
        }
        // The velocity's sign is dropped, so a fling either way of the same speed gives the same
        // duration.
        double l = Math.log(INFLEXION * Math.abs(velocity) / (friction * physicalCoeff));
        return (int) (1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0)));
    }

    /**
     * Same result as getDuration.
     */
    public int getFlingDuration(int velocity) { return getDuration(velocity); }
}
