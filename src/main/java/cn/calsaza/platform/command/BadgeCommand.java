/*
 * Command that updates the app's badge count through the wrapped Badge, using the activity and the
 * badgeCount entry from the info map.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.Badge;

import java.util.Map;

/**
 * 角标更新
 */
public class BadgeCommand extends BaseCommand<Object, Badge> {



    public BadgeCommand(Badge badge) {
        super(badge);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<Object> callback) {
        Activity activity = (Activity) info.get("activity");
        Object countObj = info.get("badgeCount");
        // The count is passed as text: an Integer 5 becomes "5", and a missing entry becomes an
        // empty string.
        String badgeCount = countObj == null ? "" : countObj.toString();
        target.updateBadge(activity, badgeCount);
    }
}
