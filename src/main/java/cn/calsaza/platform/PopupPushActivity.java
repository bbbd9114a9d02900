/*
 * Handles the tap on a push notification shown through the push SDK's popup activity and sends the
 * user into HomeActivity. The notification's extra map picks the target: type "im" opens a chat
 * between the "to" and "from" users, and anything else opens the "url" extra under the current
 * skin.
 */
package cn.calsaza.platform;

import android.os.Bundle;
import android.text.TextUtils;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.kumanIM.KMUserInfo;
import cn.calsaza.q.o.locate.SkinPreferences;
import cn.calsaza.uikit.ui.home.HomeActivity;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 系统消息打开的回调
     */
    @Override
    protected void onSysNoticeOpened(String title, String content, Map<String, String> map) {
        Logger.i("PopupPushActivity, onSysNoticeOpened title: " + title + ", content: " + content+", extMap: "+map);
        String type = map.get("type");
        // A missing type, a null type or any value other than "im" falls through to the URL
        // branch.
        if (!TextUtils.isEmpty(type) && "im".equals(type)) {
            HomeActivity.startForChat(this,new KMUserInfo(map.get("to"),"",""),new KMUserInfo(map.get("from"),"",""));
        }else {
            HomeActivity.startWithUrl(this, map.get("url"), SkinPreferences.getSkin(getApplicationContext()));
        }

    }
}
