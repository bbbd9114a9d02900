/*
 * 通知与角标：发出通知（通知的 number 即角标数）。系统桌面角标随通知显示；
 * 没有通知时（如未读数清零）只取消该 id 的通知，厂商桌面的私有角标接口不在此处理。
 */
package cn.calsaza.app.prefs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class BadgeUtil {

    private BadgeUtil() {
    }

    /**
     * Sets notification.number to badgeCount and posts it under id, which replaces any
     * notification already shown with that id; it returns without posting when the service or the
     * notification is null.
     */
    public static void showNotification(Context context, Notification notification, int id, int badgeCount) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || notification == null) {
            return;
        }
        notification.number = badgeCount;
        manager.notify(id, notification);
    }

    /**
     * With a notification this is the same as showNotification; without one it only cancels
     * notification id, and only when badgeCount is 0 or below and id is not negative, so a
     * positive count with no notification does nothing.
     */
    public static void setBadgeCount(Context context, Notification notification, int id, int badgeCount) {
        if (notification != null) {
            showNotification(context, notification, id, badgeCount);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && badgeCount <= 0 && id >= 0) {
            manager.cancel(id);
        }
    }
}
