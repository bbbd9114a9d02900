// Stand-in for Umeng share: the sign-in listener the app implements.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    /** action: getPlatformInfo */
    int ACTION_GET_PROFILE = 2;
    /** action: deleteOauth */
    int ACTION_DELETE = 1;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
