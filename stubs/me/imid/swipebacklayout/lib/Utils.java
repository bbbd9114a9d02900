/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout), not served: turning an activity translucent
 * is a platform-internal switch; here the window background is cleared so that the page sliding out
 * does not paint an opaque backdrop behind itself.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class Utils {

    private Utils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
