/*
 * Drives a strip of thumbnails for picked media, with at most one item highlighted by showing its
 * background view. selectedPosition holds the highlighted index, with -1 meaning none.
 * setSelectedPosition refreshes only the old and new rows for a valid index, or every row
 * otherwise. Tapping a row highlights it through setSelectedPosition, then passes its current
 * adapter position, 0 and the item to the listener. Items can be replaced wholesale with
 * setAlbums, or added and removed one at a time with per-item notifications.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.function.util.FileUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.uikit.model.SelectAlbum;
import cn.calsaza.uikit.ui.post.video.Album;

import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AlbumPreviewSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context               context;
    private final List<SelectAlbum>     albums    = new LinkedList<>();
    private       OnProgressListener<SelectAlbum> listener;
    /**
     * Starts at 0, so the first item shows as highlighted as soon as it exists. Bind compares each
     * row's position with this value.
     */
    private       int                   selectedPosition = 0;
    
    public AlbumPreviewSelectAdapter(Context context) {
        this.context = context;
    }

    public void addAlbum(SelectAlbum album) {
        albums.add(album);
        // The item is appended, so after the add its index is size - 1.
        notifyItemInserted(albums.size() - 1);
    }

    public void setAlbums(List<SelectAlbum> selectAlbums) {
        albums.clear();
        albums.addAll(selectAlbums);
        notifyDataSetChanged();
    }
    
    public void setSelectedPosition(int position) {
        // Any index outside the list, such as -1 or albums.size(), clears the highlight and
        // rebinds every row.
        if (position < 0 || position >= albums.size()) {
            selectedPosition = -1;
            notifyDataSetChanged();
        } else {
            //根据当前选中位置更新ui
            notifyItemChanged(selectedPosition);
            // The old and new rows are both notified before the field changes. Rebinding happens
            // on a later layout pass and reads the new value, so the old row loses its background
            // and the new one gains it. Example: moving from 2 to 5 rebinds only rows 2 and 5.
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    public void removeAlbum(SelectAlbum album) {
        // The index is looked up before the remove, because indexOf would no longer find the item
        // afterward.
        notifyItemRemoved(albums.indexOf(album));
        albums.remove(album);
    }
    
    public void setListener(OnProgressListener<SelectAlbum> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Uses the wrapped Album's type, so pictures and videos get their own layouts.
        return albums.get(position).getAlbum().getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectAlbum selectAlbum = albums.get(position);
        final int finalPosition = position;
        if (selectAlbum == null) return;
        int type = getItemViewType(position);
        switch (type) {
            case Album.VIDEO: {
                // Video rows, like picture rows, load only a still image from the local file at
                // the album path, using the no-image drawable as placeholder.
                VideoViewHolder viewHolder = (VideoViewHolder) holder;
                //加载图片
                GlideLoader.loadUri(context, Uri.fromFile(FileUtil.getFile(selectAlbum.getAlbum().getPath())), 5.0F,
                        RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, viewHolder.coverImage);
                //判断当前索引位置外部传递进来的值。
                if (finalPosition == selectedPosition)
                    viewHolder.background.setVisibility(View.VISIBLE);
                else viewHolder.background.setVisibility(View.INVISIBLE);
                // Reads the holder's position at tap time instead of finalPosition, so taps stay
                // correct after inserts or removals shift the row. NO_POSITION, which RecyclerView
                // reports for a row being removed or not yet laid out, drops the tap.
                viewHolder.rootView.setOnClickListener((v) -> {
                    int currentPosition = viewHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    // The highlight moves before the listener runs, so the listener sees the
                    // updated selection.
                    setSelectedPosition(currentPosition);
                    if (listener != null) {
                        listener.onProgress(currentPosition, 0, selectAlbum);
                    }
                });
                break;
            }
            case Album.PICTURE: {
                PictureViewHolder viewHolder = (PictureViewHolder) holder;
                //加载图片
                GlideLoader.loadUri(context, Uri.fromFile(FileUtil.getFile(selectAlbum.getAlbum().getPath())), 5.0F,
                        RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, viewHolder.coverImage);
                // Only the row whose position equals selectedPosition shows its background.
                // INVISIBLE keeps the view's space in the layout, so rows do not change size.
                if (finalPosition == selectedPosition)
                    viewHolder.background.setVisibility(View.VISIBLE);
                else
                    viewHolder.background.setVisibility(View.INVISIBLE);
                // Same position lookup, highlight and callback as the video branch.
                viewHolder.rootView.setOnClickListener((v) -> {
                    int currentPosition = viewHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    setSelectedPosition(currentPosition);
                    if (listener != null) {
                        listener.onProgress(currentPosition, 0, selectAlbum);
                    }
                });
                break;
            }
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for a view type other than PICTURE or VIDEO.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case Album.PICTURE:
                View itemViewPhoto = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_album_preview_select_picture, parent, false);
                holder = new PictureViewHolder(itemViewPhoto);
                break;
            case Album.VIDEO:
                View itemViewVideo = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_album_preview_select_video, parent, false);
                holder = new VideoViewHolder(itemViewVideo);
                break;
        }

        return holder;
    }
    
    /**
     * background is the highlight view that bind shows or hides.
     */
    static class PictureViewHolder extends RecyclerView.ViewHolder {
        private final View      rootView;
        private final ImageView coverImage;
        private final View      background;
        
        PictureViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            background = rootView.findViewById(ViewIds.view_bg);
        }
    }
    
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View      rootView;
        private final ImageView coverImage;
        private final View      background;
        
        VideoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            background = rootView.findViewById(ViewIds.view_bg);
        }
    }
}
