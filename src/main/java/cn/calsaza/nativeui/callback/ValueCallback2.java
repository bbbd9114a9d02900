/*
 * Single-method callback that delivers one TData value through onResult.
 */
package cn.calsaza.nativeui.callback;

public interface ValueCallback2<TData> {
    void onResult(TData data);
}
