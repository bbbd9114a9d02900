/*
 * Keeps the signed-in user and the message count in Realm, and keeps the push switch and the last
 * message total in the default SharedPreferences. UserInfo and MessageCount are each stored as a
 * single row: the save methods delete every existing row before copying the new object in, and the
 * readers return the first row or null. saveMessageInfo writes to both stores, keeping the
 * msgCount preference in line with the Realm total.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.calsaza.nativeui.realm.MessageCount;
import cn.calsaza.nativeui.realm.RealmProvider;
import cn.calsaza.nativeui.realm.UserInfo;

import io.realm.Realm;

/**
 * realm数据库
 */
public class RealmHelper {

    //***************************User Info************************************/

    /**
     * 删除用户信息
     */
    public static void clearUser() {
        RealmProvider.getRealm().executeTransaction(realm -> realm.delete(UserInfo.class));
    }

    /**
     * 获取用户
     */
    public static UserInfo getUser() {
        // Opens the default Realm rather than RealmProvider's. It returns an unmanaged copy of the
        // result of findFirst, which is null when no user is saved, and closes the Realm instance
        // before returning.
        UserInfo userInfo;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        userInfo = realm.where(UserInfo.class).findFirst();
        if (userInfo != null) {
            userInfo = realm.copyFromRealm(userInfo);
        }
        realm.commitTransaction();
        realm.close();
        return userInfo;
    }

    private static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 消息推送状态
     */
    public static boolean isPushEnabled(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = getPreferences(context);
        // Push is on by default when the pushStatus key has never been written.
        return preferences != null && preferences.getBoolean("pushStatus", true);
    }

    public static MessageCount getMessageInfo() {
        MessageCount messageCount;
        RealmProvider.getRealm().beginTransaction();
        messageCount = RealmProvider.getRealm().where(MessageCount.class).findFirst();
        RealmProvider.getRealm().commitTransaction();
        return messageCount;
    }

    public static int getMessageCount(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences preferences = getPreferences(context);
        return preferences != null ? preferences.getInt("msgCount", 0) : 0;
    }

    /**
     * 保存用户信息
     */
    public static void saveUser(UserInfo user) {
        if (user == null) {
            return;
        }
        RealmProvider.getRealm().executeTransaction(realm -> {
            // Deleting every UserInfo first keeps the table to one row, so getUser's findFirst
            // always returns the most recently saved user.
            realm.delete(UserInfo.class);
            realm.copyToRealm(user);
        });
    }

    /**
     * 设置推送状态
     */
    public static void setPushEnabled(Context context, boolean pushStatus) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            preferences.edit().putBoolean("pushStatus", pushStatus).apply();
        }
    }

    /**
     * 更新聊天的token
     */
    public static void updateChatToken(String chatToken) {
        RealmProvider.getRealm().executeTransaction(realm -> {
            // Does nothing when no user is stored. The token change is made inside the transaction
            // so that Realm persists it.
            UserInfo userInfo = realm.where(UserInfo.class).findFirst();
            if (userInfo != null) {
                userInfo.setChatToken(chatToken);
                realm.copyToRealm(userInfo);
            }
        });
    }

    /**
     * 保存消息
     */
    public static void saveMessageInfo(Context context, MessageCount message) {
        if (message == null) {
            return;
        }
        RealmProvider.getRealm().executeTransaction(realm -> {
            realm.delete(MessageCount.class);
            realm.copyToRealm(message);
        });
        // The Realm write happens even without a context; only the preference update is skipped.
        // That update is also skipped when the stored total already equals message.getTotal().
        if (context == null) {
            return;
        }
        if (getMessageCount(context) == message.getTotal()) {
            return;
        }
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            preferences.edit().putInt("msgCount", message.getTotal()).apply();
        }
    }
}
