/*
 * 交回一个结果的回调，即 ResultCallback。
 */
package cn.calsaza.platform.callback;

import cn.calsaza.callback.ResultCallback;

/**
 * Same as ResultCallback; declares nothing extra.
 */
public interface OnResultCallback<TResult> extends ResultCallback<TResult> {
}
