/*
 * Receives error codes with their messages; AnimojiEngine delivers them on the main thread.
 */
package com.aliyun.animoji;

import androidx.annotation.Nullable;

public interface IAnimojiCallback {
    /**
     * Animoji 相关错误
     *
     * @param error     错误码
     * @param errorInfo 错误描述信息
     */
    void onError(int error, @Nullable String errorInfo);
}
