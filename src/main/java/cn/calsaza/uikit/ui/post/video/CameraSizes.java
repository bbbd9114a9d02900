/*
 * Picks a camera size close to a target view size so it can be used for both preview and
 * recording. The first pass keeps only sizes whose width-to-height ratio is within 0.1 of w/h, and
 * takes the one whose height is nearest h. If nothing passes, a second pass drops the ratio rule.
 * Both passes accept only sizes that are also in the preview list, and the method returns null
 * when no size qualifies.
 */
package cn.calsaza.uikit.ui.post.video;

import android.hardware.Camera;

import java.util.List;

class CameraSizes {

    public static Camera.Size chooseOptimalSize(List<Camera.Size> supportedVideoSizes,
                                                List<Camera.Size> supportedPreviewSizes,
                                                int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;

        // Fall back to the preview sizes when no video sizes are reported
        List<Camera.Size> sizes = supportedPreviewSizes;
        if (supportedVideoSizes != null) {
            sizes = supportedVideoSizes;
        }

        Camera.Size optimalSize = null;

        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // Example: w=1280 and h=720 give a target ratio of 1.778. A 1280x720 size has the same
            // ratio and a height difference of 0, so it is kept, while 640x480 (ratio 1.333) is
            // skipped. The strict less-than keeps the first of several sizes with equally close
            // heights.
            if (Math.abs(size.height - targetHeight) < minDiff && supportedPreviewSizes.contains(size)) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff && supportedPreviewSizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        return optimalSize;
    }
}
