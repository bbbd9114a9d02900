/*
 * Holds one image cell. The item view itself must be an ImageView, because the constructor casts
 * it directly and would throw ClassCastException otherwise.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageViewHolder(@NonNull View itemView) {
        super(itemView);
        this.imageView = (ImageView) itemView;
    }
}
