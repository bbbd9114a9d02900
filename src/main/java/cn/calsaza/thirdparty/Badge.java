/*
 * Sets the app icon badge count from a numeric string and only prints the stack trace on devices
 * that do not support badges.
 */
package cn.calsaza.thirdparty;

import android.app.Activity;
import android.text.TextUtils;

import cn.calsaza.function.command.base.CommandArgs;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;

public class Badge extends CommandArgs {

    public void updateBadge(Activity activity, String number) {
        if (activity == null) return;

        // 设置红点角标
        if (number != null && !TextUtils.isEmpty(number)) {
            try {
                Badges.setBadge(activity, Integer.parseInt(number));
            } catch (BadgesNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}
