/*
 * 接口请求回调：与 ResultCallback 相同，成功交回数据，失败交回错误。
 */
package cn.calsaza.nativeui.api.callback;

import cn.calsaza.nativeui.callback.ResultCallback;

/**
 * Adds no methods; a RequestCallback fits wherever a ResultCallback with the same type arguments
 * is expected.
 */
public interface RequestCallback<TData, TError> extends ResultCallback<TData, TError> {
}
