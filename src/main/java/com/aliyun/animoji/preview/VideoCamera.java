/*
 * Opens an Android camera by id, configures it for NV21 preview at a fixed size with continuous
 * video focus when available, and reports orientation, size and facing as a CameraConfigInfo.
 * configCameraFromNative is the entry point: it releases any previous camera, clamps the id, runs
 * setUpCamera, and on failure notifies the callback and builds a fallback config. Afterwards
 * setCameraPreviewTexture binds a SurfaceTexture built on a GL texture id and starts preview, and
 * each new frame reaches the callback's notifyFrameAvailable, after which updateTexImage latches
 * it. The size and frame-rate fields are static and so shared by every instance.
 */
package com.aliyun.animoji.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.graphics.SurfaceTexture.OnFrameAvailableListener;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import com.aliyun.animoji.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 用于处理Camera相关,包括设置Camera参数,切换Camera等操作
 * 主要模式是调用{@link #setUpCamera(int)}方法进行初始化
 */
public class VideoCamera {

    private static final String TAG = "VideoCamera";
    /**
     * Null until setUpCamera opens a camera; releaseCamera releases it and sets it back to null.
     */
    private Camera mCamera;
    /**
     * Must be an Activity, because setUpCamera casts it to compute the display orientation; any
     * other Context fails that setup.
     */
    private final Context mContext;
    private VideoCameraCallback mCallback;
    /**
     * Created in setCameraPreviewTexture and released and cleared in releaseCamera.
     */
    private SurfaceTexture mCameraSurfaceTexture;

    /**
     * 默认设置的width和height
     */
    public static int DEFAULT_VIDEO_WIDTH = 640;
    public static int DEFAULT_VIDEO_HEIGHT = 480;

    /**
     * 当前使用的预览宽高和帧率
     */
    public static int VIDEO_WIDTH = 640;
    /**
     * Overwritten by the force methods and by setUpCamera, which writes the size actually chosen
     * back here.
     */
    public static int VIDEO_HEIGHT = 480;
    public static int videoFrameRate = 24;

    /**
     * 设置分辨率为1280 * 720
     */
    public static void forcePreviewSize_1280_720() {
        VIDEO_WIDTH = 1280;
        VIDEO_HEIGHT = 720;
        videoFrameRate = 24;
    }

    /**
     * 设置分辨率为640 * 480
     */
    public static void forcePreviewSize_640_480() {
        VIDEO_WIDTH = 640;
        VIDEO_HEIGHT = 480;
        videoFrameRate = 15;
    }

    /**
     * 保存Context(需要是Activity,用于计算显示旋转角度)
     */
    public VideoCamera(Context context) {
        LogUtils.d(TAG, "VideoCamera: " + context);
        this.mContext = context;
    }

    /**
     * 获取Camera显示旋转的角度
     */
    private static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // Maps the display's rotation constant to degrees; any other value leaves 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera adds the display rotation, e.g. sensor orientation 270 with display at
            // 90 gives (270 + 90) % 360 = 0.
            result = (info.orientation + degrees) % 360;
        } else {
            // Back camera subtracts it, adding 360 to keep the result non-negative, e.g.
            // orientation 90 with display at 270 gives (90 - 270 + 360) % 360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * 获取摄像头的facing,前置或者后置
     */
    private static int getCameraFacing(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int cameraFacing;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Reduces facing to 1 for front and 0 for any other camera.
            cameraFacing = 1;
        } else {
            cameraFacing = 0;
        }
        return cameraFacing;
    }

    /**
     * 根据cameraId获取对应的Camera实例(虽然是一个Camera对象,但是还是和camera的id对应的)
     * @throws CameraParamSettingException 无法打开Camera时抛出
     */
    private Camera getCameraInstance(int cameraId) throws CameraParamSettingException {
        LogUtils.d(TAG, "getCameraInstance id: " + cameraId);

        Camera c = null;
        // Any failure to open, whether the camera is busy or the id does not exist, becomes the
        // same permission message.
        try {
            c = Camera.open(cameraId); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
            throw new CameraParamSettingException("拍摄权限被禁用或被其他程序占用, 请确认后再录制");
        }
        return c;
    }

    /**
     * 判断是否有permission
     */
    private boolean hasPermission() {
        if (mCamera == null) {
            return false;
        }
        try {
            // Reads a private field of the Camera object by reflection; when that field does not
            // exist, the resulting exception lands in the catch below.
            Field mHasPermissionField = mCamera.getClass().getDeclaredField("mHasPermission");
            if (mHasPermissionField == null) {
                return true;
            }

            mHasPermissionField.setAccessible(true);
            return (Boolean) mHasPermissionField.get(mCamera);
        } catch (Exception e) {
            // Any reflection failure is treated as permission granted, so setup continues.
            return true;
        }
    }

    /**
     * 判断目标宽高是否有包含在previewSizes中
     */
    private boolean isSupportPreviewSize(List<Camera.Size> previewSizes, int width, int height) {

        // Requires an exact width and height match; no nearest size is chosen.
        for (Camera.Size size : previewSizes) {
            if (width == size.width && height == size.height) {
                return true;
            }
        }
        return false;
    }

    /**
     * Camera相关设置(主要进行Perview Size/Format等等的设置)
     * @throws CameraParamSettingException 设置失败时抛出
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private CameraConfigInfo setUpCamera(int cameraId) throws CameraParamSettingException {
        CameraConfigInfo configInfo = null;

        LogUtils.d(TAG, "setUpCamera: " + cameraId);

        // Resets the static size to 640x480 at 15 fps on every setup, so an earlier 1280x720
        // request is overwritten before the size check below.
        forcePreviewSize_640_480();

        try {
            /** attempt to get a Camera instance **/
            try {
                mCamera = getCameraInstance(cameraId);
            } catch (CameraParamSettingException e) {
                throw e;
            }

            // Checked after the camera is opened; on failure mCamera stays open, which lets
            // configCameraFromNative read its preview size.
            if (!hasPermission()) {
                throw new CameraParamSettingException("拍摄权限被禁用或被其他程序占用, 请确认后再录制");
            }

            Camera.Parameters parameters = mCamera.getParameters();

            int previewWidth;
            int previewHeight;
            // 判断是否有YUV420sp预览格式
            List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
            // NV21 is required; a camera without it fails setup rather than falling back to
            // another format.
            if (supportedPreviewFormats.contains(ImageFormat.NV21)) {
                parameters.setPreviewFormat(ImageFormat.NV21);
            } else {
                throw new CameraParamSettingException("视频参数设置错误:设置预览图像格式异常");
            }
            // 判断是否有支持预览的视频尺寸,没有则设置default尺寸
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            if (isSupportPreviewSize(supportedPreviewSizes, VIDEO_WIDTH, VIDEO_HEIGHT)) {
                previewWidth = VIDEO_WIDTH;
                previewHeight = VIDEO_HEIGHT;
                parameters.setPreviewSize(previewWidth, previewHeight);
            } else if (isSupportPreviewSize(supportedPreviewSizes, DEFAULT_VIDEO_WIDTH, DEFAULT_VIDEO_HEIGHT)) {
                previewWidth = DEFAULT_VIDEO_WIDTH;
                previewHeight = DEFAULT_VIDEO_HEIGHT;
                // Writes the fallback size back into the static fields so other readers see the
                // size actually in use.
                VIDEO_WIDTH = DEFAULT_VIDEO_WIDTH;
                VIDEO_HEIGHT = DEFAULT_VIDEO_HEIGHT;
                parameters.setPreviewSize(previewWidth, previewHeight);

            } else {
                throw new CameraParamSettingException("视频参数设置错误:设置预览的尺寸异常");
            }
            // 设置对焦模式
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only where supported; otherwise the camera's default
            // focus mode is kept.
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            try {
                mCamera.setParameters(parameters);
            } catch (Exception exception) {
                // 以防万一
                throw new CameraParamSettingException("视频参数设置错误");
            }

            int cameraDisplayOrientation = getCameraDisplayOrientation((Activity) mContext, cameraId);
            int cameraFacing = getCameraFacing(cameraId);
            configInfo = new CameraConfigInfo(cameraDisplayOrientation, previewWidth, previewHeight, cameraFacing);
        } catch (Exception e) {
            // Every failure, including the CameraParamSettingException thrown above, is rewrapped
            // keeping only its message, which may be null for exceptions such as
            // NullPointerException.
            throw new CameraParamSettingException(e.getMessage());
        }
        return configInfo;
    }

    /**
     * 根据camera的id设置Camera配置的参数,失败时通过回调通知并返回默认配置
     */
    public CameraConfigInfo configCameraFromNative(int cameraId) {
        LogUtils.d(TAG, "configCameraFromNative: " + cameraId);

        CameraConfigInfo configInfo;
        // A camera already held by this object is released first, since opening it again while
        // held would fail.
        if (mCamera != null) {
            releaseCamera();
        }
        // Ids past the last camera fall back to camera 0; negative ids are passed through
        // unchanged.
        if (cameraId >= getNumberOfCameras()) {
            cameraId = 0;
        }
        try {
            configInfo = setUpCamera(cameraId);
        } catch (CameraParamSettingException e) {
            // setCallback must have been called before this point, because mCallback is used here
            // without a null check.
            mCallback.onPermissionDismiss(e.getMessage());

            int width = VIDEO_WIDTH;
            int height = VIDEO_HEIGHT;

            // The camera is still open when setup failed after opening it, for example on the
            // permission or format check, so the size actually set on it is reported instead of
            // the static one.
            if (mCamera != null) {
                try {
                    Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
                    width = previewSize.width;
                    height = previewSize.height;
                } catch (Exception err) {
                    // 以防万一
                    err.printStackTrace();
                }
            }

            // Fallback config: orientation fixed at 270, the size found above, and the 0/1 facing
            // value of cameraId in the last position, as setUpCamera passes it.
            int cameraFacing = 0;
            try {
                cameraFacing = getCameraFacing(cameraId);
            } catch (Exception err) {
                // 以防万一
                err.printStackTrace();
            }
            configInfo = new CameraConfigInfo(270, width, height, cameraFacing);
        }
        return configInfo;
    }

    /**
     * 获取可用的Camera个数
     */
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * 释放Camera对象
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void releaseCamera() {
        LogUtils.d(TAG, "releaseCamera");
        try {
            // The texture is released before the camera, and the preview callback is cleared
            // before the camera is released; exceptions are only printed, so this method always
            // returns.
            if (mCameraSurfaceTexture != null) {
                mCameraSurfaceTexture.release();
                mCameraSurfaceTexture = null;
            }
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(VideoCameraCallback callback) {
        LogUtils.d(TAG, "setCallback: " + callback);
        this.mCallback = callback;
    }

    /**
     * Only signals that a frame is ready; the texture itself is updated later through
     * updateTexImage.
     */
    private OnFrameAvailableListener mOnFrameAvailableListener = new OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            if (mCallback != null) {
                mCallback.notifyFrameAvailable();
            }
        }
    };

    /**
     * 用textureReadId对应的纹理创建mCameraSurfaceTexture并作为Camera的预览Texture,
     * 同时设置其OnFrameAvailableListener:一旦获取到了新的Frame就通过回调通知
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setCameraPreviewTexture(int textureReadId) {
        LogUtils.d(TAG, "setCameraPreviewTexture...");

        // A camera must already be open from configCameraFromNative; otherwise the call on mCamera
        // fails inside the try, the error is printed, and the texture stays unbound with no
        // preview started.
        mCameraSurfaceTexture = new SurfaceTexture(textureReadId);
        try {
            // used for opengl es render.
            mCamera.setPreviewTexture(mCameraSurfaceTexture);

            // 一旦Camera获取到了新的Frame就会回调此处
            mCameraSurfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);

            // 开启camera的预览
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新mCameraSurfaceTexture的纹理
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updateTexImage() {
        try {
            // Does nothing before setCameraPreviewTexture or after releaseCamera; SurfaceTexture
            // requires this call on the thread whose GL context owns the texture.
            if(mCameraSurfaceTexture != null)
            mCameraSurfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the owner of this object and passed in through setCallback before
     * configCameraFromNative is used.
     */
    public interface VideoCameraCallback {
        /**
         * 权限dismiss(例如相机被其他程序使用)
         */
        void onPermissionDismiss(String extra);

        /**
         * 通知有新的帧可用
         */
        void notifyFrameAvailable();
    }
}
