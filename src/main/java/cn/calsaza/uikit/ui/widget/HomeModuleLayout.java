/*
 * Base of the home page's module blocks (top news, classifieds, estates, jobs ...): a FrameLayout
 * the block inflates its content into. getModuleType names the site module the block shows; the
 * home templates compare it with the module codes of the server's function list and hide the
 * blocks whose module the site does not run.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HomeModuleLayout extends FrameLayout {

    public HomeModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The module code of this block; a block that names none matches no module.
     */
    public String getModuleType() {
        return "";
    }
}
