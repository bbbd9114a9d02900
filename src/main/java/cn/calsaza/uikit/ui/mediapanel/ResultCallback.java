/*
 * Receives either the loaded item list or an error message from a request.
 */
package cn.calsaza.uikit.ui.mediapanel;

import java.util.List;

public interface ResultCallback {

    void onItemsLoaded(List<ItemInfo> items);

    void onError(String message);

}
