/*
 * Wraps a native face-animation engine behind IAnimoji. initEngine checks the device tier and
 * unpacks the model bundle before calling nativeInit. setMaterialPath and setParams stage sticker
 * and orientation settings, and process hands each GL texture frame to native code with those
 * settings. Failures are logged, returned as non-zero codes and posted to the optional callback on
 * the main thread. process records its calling thread, and destroy releases native resources only
 * when called on that same thread, so destroy must follow at least one process call on the render
 * thread.
 */
package com.aliyun.animoji;

import android.content.Context;
import android.opengl.GLES30;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.animoji.bean.AIResBean;
import com.aliyun.animoji.evaluator.DeviceLevelChecker;
import com.aliyun.animoji.utils.FileUtils;
import com.aliyun.animoji.utils.LogUtils;

import java.nio.IntBuffer;

public class AnimojiEngine implements IAnimoji {
    public static final String TAG = "AnimojiEngine";

    // native 引擎存储指针资源访问句柄
    private long mHandle = 0;

    // 调用 process 的渲染线程 ID，destroy 时用于校验是否处于同一线程
    private long mRenderThreadId = -1;
    // 输入图像旋转角度
    private int mInputAngle;
    // 输出图像旋转角度
    private int mOutputAngle;
    // 输入图像翻转方向
    private int mFlipAxis;
    // 错误回调
    @Nullable
    private IAnimojiCallback mCallback = null;
    // 切换错误回调到主线程的 Handler
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * True only when the checker's level is SUPER or higher; initEngine refuses with -2001
     * otherwise.
     */
    public static boolean isDeviceSupported(@NonNull Context context) {
        return DeviceLevelChecker.INSTANCE.getDeviceLevel(context).getLevel()
                >= DeviceLevelChecker.DeviceLevel.SUPER.getLevel();
    }

    /**
     * Drops error callbacks still queued on the main handler and resets the staged orientation and
     * thread id, so after destroy another destroy fails the thread check until process runs again.
     */
    private void clean() {
        mHandler.removeCallbacksAndMessages(null);
        mInputAngle = 0;
        mOutputAngle = 0;
        mFlipAxis = 0;
        mRenderThreadId = -1;
    }

    private void doErrorCallback(int errorCode, String msg) {
        LogUtils.e(TAG, "doErrorCallback: code=" + errorCode + ", " + msg);
        // mCallback is read when the message runs, not when posted, so a callback cleared or
        // replaced in between decides whether and where the error is delivered.
        mHandler.post(() -> {
            IAnimojiCallback callback = mCallback;
            if (callback != null) {
                callback.onError(errorCode, msg);
            }
        });
    }

    /**
     * Before any process call mRenderThreadId is -1, so this returns false and logs a warning.
     */
    private boolean isCurrentTextureThread() {
        long nowId = Thread.currentThread().getId();
        if (mRenderThreadId == nowId) {
            return true;
        }

        LogUtils.w(TAG, "now not in render thread " + mRenderThreadId + ", " + nowId);
        return false;
    }

    /**
     * 获取当前版本
     *
     * @return 版本字符串
     */
    @Nullable
    @Override
    public String getVersion() {
        return String.format("%s-%s-%s", "1.2.1", "release", "36a2945");
    }

    /**
     * 释放资源
     */
    @Override
    public void destroy() {
        LogUtils.d(TAG, "destroy");
        // Off the recorded render thread nothing is released or reset; only the warning from the
        // thread check is logged.
        if (isCurrentTextureThread()) {
            nativeDestroy();
            clean();
        }
    }

    /**
     * 设置错误回调
     *
     * @param callback 错误回调（可为空）
     */
    @Override
    public void setCallback(@Nullable IAnimojiCallback callback) {
        LogUtils.d(TAG, "setCallback, " + mCallback + "->" + callback);
        mCallback = callback;
    }

    /**
     * 设置动态贴纸（color.bin、composer.bca、glsl.bca等文件）绝对目录
     *
     * @param path 文件目录（可为空）
     * @return 设置结果
     */
    @Override
    public int setMaterialPath(@Nullable String path) {
        LogUtils.d(TAG, "setAnimojiMaterialPath: " + path);
        // A null or empty path clears the material by passing an empty string to native code and
        // returns 0. A non-empty path that fails the validity check returns -2011 without calling
        // native code, so the previous material stays set.
        if (path != null && !path.isEmpty()) {
            if (FileUtils.INSTANCE.checkResFileValid(path)) {
                nativeSetMaterialPath(path);
                return 0;
            }

            String msg = "set material path error, res not exists!";
            doErrorCallback(-2011, msg);
            return -2011;
        }

        nativeSetMaterialPath("");
        return 0;
    }

    @Override
    public void setWebTrackEnable(boolean isEnable) {
        nativeSetWebTrackEnable(isEnable);
        LogUtils.d(TAG, "setWebTrackEnable, " + isEnable);
    }

    /**
     * 初始化 Animoji 算法模型资源
     *
     * @return 初始化结果
     */
    @Override
    public int initEngine(@NonNull Context ctx) {
        LogUtils.d(TAG, "initEngine");
        // Unsupported devices fail with -2001 before any resources are copied to disk.
        if (!isDeviceSupported(ctx)) {
            String msg = "init error, device level is not high!";
            doErrorCallback(-2001, msg);
            return -2001;
        }

        // 加载 Bundle 到磁盘中
        AnimojiDataFactory.INSTANCE.loadResources(ctx);

        String aiResPath = AnimojiDataFactory.INSTANCE.getResourcePath(ctx, "ai-0e8847bdf.bundle");
        AIResBean resBean = new AIResBean(aiResPath, 1, 0, 0);
        // If the bundle is missing after loading, nativeInit is never called and -2002 is
        // returned; otherwise the native result is returned unchanged.
        if (!FileUtils.INSTANCE.checkResFileValid(aiResPath)) {
            String msg = "init error, ai res not exists!";
            doErrorCallback(-2002, msg);
            return -2002;
        }

        return nativeInit(resBean.getType(), aiResPath, resBean.getStrategy(), resBean.getBackend());
    }

    /**
     * 设置处理的输入输出角度及翻转方向
     *
     * @param inputAngle  输入图像旋转角度
     * @param outputAngle 输出图像旋转角度
     * @param flipAxis    翻转方向
     */
    @Override
    public void setParams(int inputAngle, int outputAngle, int flipAxis) {
        // Each value is stored and logged only when it changes; the stored values are read on
        // every process call, so changes apply from the next frame.
        if (mInputAngle != inputAngle) {
            LogUtils.d(TAG, "inputAngle: {" + mInputAngle + " -> " + inputAngle + "}");
            mInputAngle = inputAngle;
        }
        if (mOutputAngle != outputAngle) {
            LogUtils.d(TAG, "outputAngle: {" + mOutputAngle + " -> " + outputAngle + "}");
            mOutputAngle = outputAngle;
        }
        if (mFlipAxis != flipAxis) {
            LogUtils.d(TAG, "flipAxis: {" + mFlipAxis + " -> " + flipAxis + "}");
            mFlipAxis = flipAxis;
        }
    }

    /**
     * 视频帧送入引擎计算和渲染
     *
     * @param width       输入图像宽
     * @param height      输入图像高
     * @param inTextureId 输入纹理
     * @param textureType 纹理类型
     * @return 处理结果
     */
    @Override
    public int process(int width, int height, int inTextureId, int textureType) {
        // Zero or negative sizes are rejected with -2021 before any GL state is read or the thread
        // is recorded.
        if (width <= 0 || height <= 0) {
            String msg = "process error, resolution invalid!";
            doErrorCallback(-2021, msg);
            return -2021;
        }

        // Recorded on every call so destroy can later check that it runs on this same thread.
        mRenderThreadId = Thread.currentThread().getId();
        IntBuffer framebuffer = IntBuffer.wrap((new int[1]));
        // Saves the caller's framebuffer binding so it can be rebound after native processing,
        // whatever that processing leaves bound.
        GLES30.glGetIntegerv(GLES30.GL_FRAMEBUFFER_BINDING, framebuffer);

        // Uses the orientation staged by setParams; a non-zero result is both posted to the
        // callback and returned.
        int ret = nativeProcess(width, height, inTextureId, textureType, mInputAngle, mOutputAngle, mFlipAxis);

        // 如果失败，抛出错误回调
        if (ret != 0) {
            doErrorCallback(ret, "process error");
        }
        // Runs on success and failure alike, so the caller's binding is always restored before
        // returning.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffer.get(0));

        return ret;
    }

    /**
     * 视频帧送入引擎计算和渲染，不实现
     *
     * @param width       输入图像宽
     * @param height      输入图像高
     * @param inTextureId 输入纹理
     * @param timeStampUs 输入图像时间戳，单位us
     * @param textureType 纹理类型
     * @return 处理结果
     */
    @kotlin.Deprecated(message = "Interface not implemented")
    @Override
    public int process(int width, int height, int inTextureId, long timeStampUs, int textureType) {
        // Applies the same size check, thread recording and framebuffer save and restore as the
        // four-argument process, forwarding the timestamp to native code.
        if (width <= 0 || height <= 0) {
            String msg = "process error, resolution invalid!";
            doErrorCallback(-2021, msg);
            return -2021;
        }
        mRenderThreadId = Thread.currentThread().getId();
        IntBuffer framebuffer = IntBuffer.wrap((new int[1]));
        GLES30.glGetIntegerv(GLES30.GL_FRAMEBUFFER_BINDING, framebuffer);

        int ret = nativeProcess(width, height, inTextureId, timeStampUs, textureType,
                mInputAngle, mOutputAngle, mFlipAxis);

        if (ret != 0) {
            doErrorCallback(ret, "process error");
        }
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffer.get(0));

        return ret;
    }


    /* ============================================== */
    /* ================== native函数 ================= */
    static {
        // Loads the native libraries when the class is first initialized, before any native method
        // here can run.
        AnimojiInstance.INSTANCE.loadLibrariesOnce();
    }

    /**
     * 释放引擎资源
     */
    private native void nativeDestroy();

    /**
     * 初始化引擎
     */
    private native int nativeInit(int processorType, String aiResPath, int strategy, int backend);

    /**
     * Animoji 处理
     */
    private native int nativeProcess(int width, int height, int inTextureId, int textureType,
                                     int inputAngle, int outputAngle, int flipAxis);


    /**
     * 带时间戳的 Animoji 处理，不实现该接口
     */
    private native int nativeProcess(int width, int height, int inTextureId, long timeStampUS, int textureType,
                                     int inputAngle, int outputAngle, int flipAxis);

    /**
     * 设置动态贴纸资源路径
     *
     * @param path 资源文件路径
     */
    private native void nativeSetMaterialPath(String path);

    private native void nativeSetWebTrackEnable(boolean isEnable);
}
