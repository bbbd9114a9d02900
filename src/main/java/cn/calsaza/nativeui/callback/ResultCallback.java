/*
 * Two-outcome callback: onSuccess carries a TData result, onFail a TError.
 */
package cn.calsaza.nativeui.callback;

public interface ResultCallback<TData, TError> {
    void onSuccess(TData data);
    void onFail(TError error);
}
