/*
 * Load-more footer that ends a list with the no-more-data line; the loading / no-more-data line of
 * LoadingTextFooter, whose no-more text applySiteConfig takes from the site's language pack.
 */
package cn.calsaza.uikit.ui.widget.footer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;

public class NoMoreFooter extends LoadingTextFooter {

    public NoMoreFooter(@NonNull Context context) {
        super(context);
    }

    public NoMoreFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoMoreFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applySiteConfig(TextSiteConfigResp config) {
        setSiteConfig(config);
    }
}
