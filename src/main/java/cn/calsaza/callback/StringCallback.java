/*
 * Callback that receives one string on success.
 */
package cn.calsaza.callback;

public interface StringCallback {
    void onSuccess(String data);
}
