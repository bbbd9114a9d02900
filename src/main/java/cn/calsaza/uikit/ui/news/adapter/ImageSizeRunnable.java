/*
 * Runs after a single-image ad bitmap arrives, on the view's UI thread: it sets the ImageView's
 * height from the bitmap's aspect ratio at the view's current width, then shows the bitmap.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;

class ImageSizeRunnable implements Runnable {

    final GlideBitmapTarget target;
    final Bitmap bitmap;

    ImageSizeRunnable(GlideBitmapTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }


    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = target.holder.image.getLayoutParams();
        layoutParams.width = target.holder.image.getWidth();
        // Height is the view width times bitmap height over width; a 600x300 bitmap in a
        // 1080-pixel-wide view gives 0.5 times 1080, so 540. A view not yet laid out has width 0
        // and gets height 0.
        layoutParams.height = (int) ((1.0f * this.bitmap.getHeight() / this.bitmap.getWidth())
                * target.holder.image.getWidth());
        target.holder.image.setLayoutParams(layoutParams);
        target.holder.image.setImageBitmap(this.bitmap);
    }
}
