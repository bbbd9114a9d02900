/*
 * Turns raw sensor angles into one of four screen orientations (0, 90, 180, 270) and calls a
 * callback only when that value changes. It can also read the default display's current rotation
 * through DisplayManager. initDeviceDetector must run first: it creates and enables the
 * OrientationEventListener and stores the context and callback. Until it runs,
 * getDisplayOrientation returns 0. destroyOrientationListener disables and drops the listener.
 */
package com.aliyun.animoji.utils

import android.content.Context
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.OrientationEventListener
import android.view.Surface

class DeviceOrientationDetector {
    private var mOrientationListener: OrientationEventListener? = null
    private var mCallback: DeviceOrientationCallback? = null
    private var mContext: Context? = null
    /**
     * Last reported orientation; it starts at 0, so an upright first reading produces no callback.
     */
    private var mDeviceOrientation = 0
    companion object {
        private const val TAG = "DeviceOrientationDetector"
    }
    private fun initOrientationListener(context: Context) {
        mOrientationListener = object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                /**
                 * The parameter orientation of the method means:
                 * 0: The device screen is vertically placed in front of the user and the user is facing it      [0, 10)U(340, 360)
                 * 90: The device screen is horizontally placed in front of the user, rotation 90               [81, 99]
                 * 270:The device screen is horizontally placed in front of the user, rotated 270 degrees       [261, 279]
                 * 180:The device screen is vertically placed in front of the user, upside down                 [171, 189]
                 * -1: The screen faces the sky or the front of the device screen faces the ground
                 */
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return
                // Angles outside the bands, e.g. 45 or 130, return early and keep the previous
                // value, which avoids flicker near the boundaries; 350 or 5 fall outside 10..340
                // and map to 0.
                val currentOrientation: Int = when(orientation) {
                    in 81..99 -> 90
                    in 261..279 -> 270
                    in 171..189 -> 180
                    !in 10..340 -> 0
                    else -> return
                }
                // Repeated readings in the same band are not reported again.
                if (mDeviceOrientation == currentOrientation) {
                    return
                }
                LogUtils.d(TAG, "Orientation Changed! $mDeviceOrientation->$currentOrientation")
                mDeviceOrientation = currentOrientation
                mCallback?.onDeviceOrientationChanged(currentOrientation)
            }
        }
        // Without a usable sensor the listener stays disabled and no changes are ever reported.
        if (mOrientationListener?.canDetectOrientation() == true) {
            LogUtils.d(TAG, "Can detect orientation")
            mOrientationListener?.enable()
        } else {
            LogUtils.e(TAG, "Cannot detect orientation")
            mOrientationListener?.disable()
        }
    }

    fun destroyOrientationListener() {
        mOrientationListener?.disable()
        mOrientationListener = null
    }

    fun getDisplayOrientation(): Int {
        // A null context, a missing service or a missing display leaves the rotation null, which
        // maps to 0 below.
        val displayRotation = (mContext?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)
            ?.getDisplay(Display.DEFAULT_DISPLAY)?.rotation
        return when (displayRotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }

    interface DeviceOrientationCallback {
        fun onDeviceOrientationChanged(orientation: Int)
    }

    fun initDeviceDetector(context: Context, callback: DeviceOrientationCallback?) {
        initOrientationListener(context)
        this.mContext = context
        this.mCallback = callback
    }
}
