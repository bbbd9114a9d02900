/*
 * Load-more footer of the wedding, mall and takeout lists: the loading / no-more-data line of LoadingTextFooter.
 */
package cn.calsaza.uikit.ui.widget.footer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MarriageFooter extends LoadingTextFooter {

    public MarriageFooter(@NonNull Context context) {
        super(context);
    }

    public MarriageFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarriageFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
