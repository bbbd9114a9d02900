/*
 * Receives the decoded bitmap for a single-image ad and hands it to ImageSizeRunnable by posting
 * to the holder's ImageView, so the resize runs later on the UI thread.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class GlideBitmapTarget extends SimpleTarget<Bitmap> {

    final NewsInfoAdapter.SingleImageAdViewHolder holder;

    GlideBitmapTarget(NewsInfoAdapter adapter, NewsInfoAdapter.SingleImageAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Posting moves the resize to a later message on the view's queue instead of doing it
        // inside this callback.
        this.holder.image.post(new ImageSizeRunnable(this, resource));
    }
}
