/*
 * Callback that receives a list of strings on success.
 */
package cn.calsaza.callback;

import java.util.List;

public interface ListCallback {
    void onSuccess(List<String> data);
}
