/*
 * Java form of DeviceOrientationDetector.kt (the build compiles Java only): turns raw sensor angles
 * into one of four screen orientations (0, 90, 180, 270) and calls a callback only when that value
 * changes. initDeviceDetector must run first; destroyOrientationListener disables the listener.
 */
package com.aliyun.animoji.utils;

import android.content.Context;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

public class DeviceOrientationDetector {
    private static final String TAG = "DeviceOrientationDetector";

    private OrientationEventListener mOrientationListener;
    private DeviceOrientationCallback mCallback;
    private Context mContext;
    /**
     * Last reported orientation; it starts at 0, so an upright first reading produces no callback.
     */
    private int mDeviceOrientation = 0;

    private void initOrientationListener(Context context) {
        mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                int currentOrientation;
                if (orientation >= 81 && orientation <= 99) {
                    currentOrientation = 90;
                } else if (orientation >= 261 && orientation <= 279) {
                    currentOrientation = 270;
                } else if (orientation >= 171 && orientation <= 189) {
                    currentOrientation = 180;
                } else if (orientation < 10 || orientation > 340) {
                    currentOrientation = 0;
                } else {
                    return;
                }
                if (mDeviceOrientation == currentOrientation) {
                    return;
                }
                LogUtils.d(TAG, "Orientation Changed! " + mDeviceOrientation + "->" + currentOrientation);
                mDeviceOrientation = currentOrientation;
                if (mCallback != null) {
                    mCallback.onDeviceOrientationChanged(currentOrientation);
                }
            }
        };
        if (mOrientationListener.canDetectOrientation()) {
            LogUtils.d(TAG, "Can detect orientation");
            mOrientationListener.enable();
        } else {
            LogUtils.e(TAG, "Cannot detect orientation");
            mOrientationListener.disable();
        }
    }

    public void destroyOrientationListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        mOrientationListener = null;
    }

    public int getDisplayOrientation() {
        Integer displayRotation = null;
        if (mContext != null) {
            Object service = mContext.getSystemService(Context.DISPLAY_SERVICE);
            if (service instanceof DisplayManager) {
                Display display = ((DisplayManager) service).getDisplay(Display.DEFAULT_DISPLAY);
                if (display != null) {
                    displayRotation = display.getRotation();
                }
            }
        }
        if (displayRotation == null) {
            return 0;
        }
        switch (displayRotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public interface DeviceOrientationCallback {
        void onDeviceOrientationChanged(int orientation);
    }

    public void initDeviceDetector(Context context, DeviceOrientationCallback callback) {
        initOrientationListener(context);
        this.mContext = context;
        this.mCallback = callback;
    }
}
