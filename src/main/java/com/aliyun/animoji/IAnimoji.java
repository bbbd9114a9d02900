/*
 * Declares the engine's contract. A caller initializes with a Context, stages a material
 * directory, orientation and an error callback, then submits one GL texture per frame through
 * process. Integer results are status codes, and non-zero results signal errors that are also
 * reported to the callback. Because the implementation records the thread that calls process,
 * destroy must be called on that same thread.
 */
package com.aliyun.animoji;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IAnimoji {

    /**
     * 带时间戳的视频帧送入引擎计算和渲染，暂不实现
     *
     * @param width       输入图像宽
     * @param height      输入图像高
     * @param inTextureId 输入纹理
     * @param timeStampUs 输入图像时间戳，单位us
     * @param textureType 纹理类型
     * @return 处理结果
     */
    @kotlin.Deprecated(message = "Interface not implemented")
    int process(int width, int height, int inTextureId, long timeStampUs, int textureType);

    /**
     * 视频帧送入引擎计算和渲染
     *
     * @param width       输入图像宽
     * @param height      输入图像高
     * @param inTextureId 输入纹理
     * @param textureType 纹理类型
     * @return 处理结果
     */
    int process(int width, int height, int inTextureId, int textureType);

    /**
     * 设置动态贴纸（color.bin、composer.bca、glsl.bca等文件）绝对目录
     *
     * @param path 文件目录（可为空）
     * @return 设置结果
     */
    int setMaterialPath(@Nullable String path);

    /**
     * 设置处理的输入输出角度及翻转方向
     *
     * @param inputAngle  输入图像旋转角度
     * @param outputAngle 输出图像旋转角度
     * @param flipAxis    翻转方向
     */
    void setParams(int inputAngle, int outputAngle, int flipAxis);

    /**
     * 释放资源
     */
    void destroy();

    /**
     * 初始化 Animoji 算法模型资源
     *
     * @return 初始化结果
     */
    int initEngine(@NonNull Context ctx);

    /**
     * 获取当前版本
     *
     * @return 版本字符串
     */
    @Nullable
    String getVersion();

    /**
     * 设置错误回调
     *
     * @param callback 错误回调（可为空）
     */
    void setCallback(@Nullable IAnimojiCallback callback);

    /**
     * The implementation forwards the flag straight to native code, without validation or error
     * reporting.
     */
    void setWebTrackEnable(boolean isEnable);
}
