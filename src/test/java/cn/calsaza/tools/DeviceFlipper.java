package cn.calsaza.tools;

import android.widget.ViewAnimator;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * A ViewFlipper (ViewAnimator) with no children does nothing on showNext, as on a device (Robolectric's
 * ShadowViewAnimator divides by the child count). Registered in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class DeviceFlipper extends ShadowViewAnimator {
    @RealObject private ViewAnimator flipper;

    @Implementation
    @Override
    protected void showNext() {
        if (flipper.getChildCount() > 0) super.showNext();
    }
}
