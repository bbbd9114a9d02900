/*
 * 接口请求回调：与 ResultCallback 相同，成功交回数据，失败交回错误。
 */
package cn.calsaza.nativeui.base.callback;

import cn.calsaza.nativeui.callback.ResultCallback;

/**
 * Adds no methods; an ApiCallback fits wherever a ResultCallback with the same type arguments is
 * expected.
 */
public interface ApiCallback<TData, TError> extends ResultCallback<TData, TError> {
}
