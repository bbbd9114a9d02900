/*
 * Glide request listener that, once the poster image has loaded, reveals the poster dialog's
 * controls and wires its close and save actions. It works directly on the fields of the
 * ResoldPosterDialogFragment it is given. On success it hides the loading bar, makes the mask,
 * save text and close button opaque, and installs the two click listeners. On save it draws the
 * long-press hint onto poster.posterBitmap and hands that bitmap to the dialog's listener. A
 * failed load changes nothing.
 */
package cn.calsaza.uikit.ui.resold.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.uikit.base.BaseActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PosterLoadListener implements RequestListener<Drawable> {
    final ResoldPosterDialogFragment poster;
    /**
     * Holds the bitmap that already carries the hint, so repeated save taps on the same bitmap
     * draw the text once; a different posterBitmap object is drawn on again.
     */
    private Bitmap hintedBitmap;

    PosterLoadListener(ResoldPosterDialogFragment poster) {
        this.poster = poster;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

        poster.loadingBar.setVisibility(View.GONE);
        poster.bottomMask.setAlpha(1.0f);
        poster.saveImageText.setAlpha(1.0f);
        poster.closeButton.setAlpha(1.0f);

        // The close and save click listeners are installed only in this callback, so they are set
        // once the poster resource is ready.
        poster.closeButton.setOnClickListener(v -> {
            if (poster.listener != null) {
                poster.listener.onPosterClosed();
            }
        });
        poster.saveImageText.setOnClickListener(v -> {
            // 绘画底部长按二维码提示
            // 新建画布，posterBitmap必须是可变的
            Canvas canvas = new Canvas(poster.posterBitmap);
            // 建立画笔
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // 设置画笔风格
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#80FFFFFF"));
            // 设置字体大小
            paint.setTextSize(DensityUtil.dp2px(poster.context, 12.0f));
            // 计算底部提示语长度，使其居中
            float textWidth = paint.measureText(poster.longPressHint);
            // Centres against the screen width rather than the bitmap width; e.g. screenWidth 1080
            // and textWidth 200 give x = 440, with the baseline 15dp above the bitmap's bottom
            // edge.
            int horizontalPosition = (int) ((BaseActivity.screenWidth - textWidth) / 2);
            int verticalPosition = poster.posterBitmap.getHeight() - DensityUtil.dp2px(poster.context, 15.0f);
            // 将提示语画到画布的底部居中位置
            if (hintedBitmap != poster.posterBitmap) {
                canvas.drawText(poster.longPressHint, horizontalPosition, verticalPosition, paint);
                hintedBitmap = poster.posterBitmap;
            }
            if (poster.listener != null && poster.posterBitmap != null) {
                poster.listener.onPosterReady(poster.posterBitmap);
            }
        });

        // Returning false lets Glide go on to set the drawable on its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide pass the failure on to the target's own handling.
        return false;
    }
}
