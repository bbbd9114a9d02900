/*
 * Shows a list of video albums in a RecyclerView, each row with a rounded thumbnail and a mm:ss
 * duration label. setAlbums replaces the held list and redraws every row. onCreateViewHolder
 * inflates a row, and its holder caches the two child views. onBindViewHolder fills those views
 * and sets a click handler that passes the row view, position and album to the listener registered
 * through setOnItemClickListener.
 */
package cn.calsaza.uikit.ui.post.video;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private final Context context;
    private OnItemClickListener itemClickListener;
    /**
     * The adapter's own list. setAlbums copies elements into it, so later adds or removes on the
     * caller's list do not change what is shown.
     */
    private final List<Album> albums = new ArrayList<>();

    VideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, int position) {
        // The click handler reports the position the row had when it was last bound, not a value
        // read at click time.
        final int adapterPosition = position;

        final Album album = albums.get(adapterPosition);
        GlideLoader.loadUrl(context, album.getVideoThumbnailPath(), 0.0f, RoundedCornersTransformation.CornerType.ALL, 22, Color.WHITE, holder.thumbnail);
        // Converts milliseconds to whole seconds, rounding half up. For example, 75500 ms gives
        // 75.5, which rounds to 76 seconds, so minute is "1" and second is "16".
        int duration = (int) Math.round(album.getVideoDuration() / 1000d);
        String minute = String.valueOf(duration / 60);
        String second = String.valueOf(duration % 60);
        // Pads one-digit values to two digits, so the 76-second example is shown as "01" and "16".
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        if (second.length() != 2) {
            second = "0" + second;
        }
        holder.duration.setText(context.getString(StringResources.video_duration, minute, second));

        // Each bind sets a new handler, and the listener is read at click time, so a listener set
        // after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, adapterPosition, album);
            }
        });
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_video, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Clearing before adding means the call replaces the list rather than extending it.
     * notifyDataSetChanged then rebinds all visible rows.
     */
    public void setAlbums(List<Album> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    interface OnItemClickListener {
        void onItemClick(View itemView, int position, Album album);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView thumbnail;
        private final TextView duration;

        VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = itemView.findViewById(ViewIds.iv_video_thumbnail);
            duration = itemView.findViewById(ViewIds.tv_video_duration);
        }
    }
}
