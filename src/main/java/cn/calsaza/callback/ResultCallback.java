/*
 * Generic callback that hands back one result of type TResult.
 */
package cn.calsaza.callback;

public interface ResultCallback<TResult> {
    void onResult(TResult result);
}
