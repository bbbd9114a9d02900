/*
 * Holds a RecyclerView row whose whole item view is an ImageView.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageViewHolder(@NonNull View itemView) {
        super(itemView);
        // Any view that is not an ImageView fails this cast with a ClassCastException.
        imageView = (ImageView) itemView;
    }
}
