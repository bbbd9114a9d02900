/*
 * Callback that reports a failure as an integer code and a message.
 */
package cn.calsaza.uikit.ui.post.recorder;

public interface ErrorListener {
    void onError(int errCode, String errMessage);
}
