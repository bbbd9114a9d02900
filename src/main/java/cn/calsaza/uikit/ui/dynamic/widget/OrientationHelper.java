/*
 * 设备方向监听：记住传感器给出的最近一次角度（0~359），每次角度变化时通知监听者；
 * 无法判断方向（ORIENTATION_UNKNOWN）时保留上一次的值。
 */
package cn.calsaza.uikit.ui.dynamic.widget;

import android.app.Activity;
import android.view.OrientationEventListener;

public class OrientationHelper extends OrientationEventListener {

    public interface OnOrientationChangeListener {
        void onOrientationChange();
    }

    private int orientation = 0;
    private OnOrientationChangeListener listener;

    public OrientationHelper(Activity activity) {
        super(activity.getApplicationContext());
    }

    public void setOnOrientationChangeListener(OnOrientationChangeListener listener) {
        this.listener = listener;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || orientation == this.orientation) {
            return;
        }
        this.orientation = orientation;
        if (listener != null) {
            listener.onOrientationChange();
        }
    }
}
