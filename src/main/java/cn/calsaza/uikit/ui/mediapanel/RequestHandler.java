/*
 * Contract for asynchronously loading panel items through an API client, reporting to a callback.
 */
package cn.calsaza.uikit.ui.mediapanel;

import cn.calsaza.nativeui.server.client.NativeUiApiClient;

public abstract class RequestHandler {

    public abstract void handleRequest(NativeUiApiClient apiClient, ResultCallback callback);

}
