/*
 * Stand-in for app-icon badges (com.github.arturogutierrez:badges), not served: the launcher's
 * icon badge is a device feature; this keeps the count the app sets (what a launcher would show).
 */
package com.github.arturogutierrez;

import android.content.Context;

public final class Badges {

    private static int sBadgeCount;

    private Badges() {
    }

    public static void setBadge(Context context, int badgeCount) throws BadgesNotSupportedException {
        sBadgeCount = badgeCount;
    }
}
