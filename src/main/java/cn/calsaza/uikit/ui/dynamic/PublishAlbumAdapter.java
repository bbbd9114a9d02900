/*
 * Holds the grid of chosen media and keeps one rule: either photos followed by an add tile, which
 * is dropped at nine items, or video items with no tile. View type 100 is a photo, 101 a video and
 * 102 the add tile; album type 2 is an image and 1 a video. New photos are compressed and
 * uploaded, videos uploaded directly, and each success writes the online URL onto the album.
 * Deletes edit the list, tell the server about items that already have a URL, and fire
 * OnDataChangedListener so the activity can update its publish button. addPosition tracks the list
 * size after each change and drives how many more items the add tile allows.
 */
package cn.calsaza.uikit.ui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.UploadClient;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.nativeui.util.FileUtils2;
import cn.calsaza.nativeui.util.GlideUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.post.video.Album;
import cn.calsaza.uikit.model.PublishAlbum;

import com.zxy.tiny.Tiny;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 发表相册选择适配器，支持两种，一种为图片，另一种为视频
 */
class PublishAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so UploadImageCallback can prefix its log lines with it.
     */
    final String TAG = PublishAlbumAdapter.class.getSimpleName();

    /**
     * Package-visible so UploadImageCallback can show its failure toast with it.
     */
    final Context context;
    /**
     * Order matters: media first, and at most one trailing add tile.
     */
    private List<PublishAlbum> albums;
    private OnDataChangedListener dataChangedListener;
    /**
     * List size right after the last change; when the add tile is last it equals the tile index +
     * 1, so 1 means only the tile is left.
     */
    private int addPosition;
    private OnAddClickListener addClickListener;
    private OnVideoClickListener videoClickListener;
    /**
     * Used only to tell the server about removed uploads.
     */
    private NativeApiClient albumClient;
    private UploadClient uploadClient;

    // 回调接口，新增后会走回调
    interface OnDataChangedListener {
        /**
         * Fired after items are added, replaced or deleted.
         */
        void onDataChanged();
    }

    interface OnAddClickListener {
        /**
         * The two flags say which media kinds may be picked; the count is how many more.
         */
        void onAddClick(boolean photo, boolean video, int allowSelectCount);
    }

    interface OnVideoClickListener {
        void onVideoClick(String path);
    }

    PublishAlbumAdapter(Activity activity) {
        albums = new ArrayList<>();
        this.context = activity;
        albumClient = new NativeApiClient(activity);
        uploadClient = new UploadClient(activity);
    }

    /**
     * Example: from an empty grid, adding 3 photos gives [p,p,p,tile] and addPosition 4. Adding 2
     * more removes the tile at index 3, appends to [p,p,p,p,p] and re-adds the tile, so
     * addPosition is 6. At 9 photos no tile is added and addPosition is 9.
     */
    void addAlbums(List<PublishAlbum> selectedAlbums) {
        if (this.addPosition == 0) {
            this.albums.addAll(selectedAlbums);
            if (this.albums.size() < 9) {
                this.albums.add(new PublishAlbum(102, new Album()));
            }
            notifyDataSetChanged();
            this.addPosition = this.albums.size();
        } else {
            // Drops the trailing add tile so new photos go before it and the tile can be
            // re-appended last.
            this.albums.remove(addPosition - 1);
            this.albums.addAll(selectedAlbums);
            if (this.albums.size() < 9) {
                this.albums.add(new PublishAlbum(102, new Album()));
            }
            notifyDataSetChanged();
            this.addPosition = this.albums.size();
        }
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }

        // 开始上传数据
        for (final PublishAlbum album : selectedAlbums) {
            compressAndUploadImage(album);
        }
    }

    private void compressAndUploadImage(PublishAlbum album) {
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(album.getAlbum().getPath()).asFile().withOptions(options).compress((boolean isSuccess, String outPath, Throwable t) -> {
            // If compression fails, the original file is uploaded instead.
            String filePath = isSuccess ? outPath : album.getAlbum().getPath();
            byte[] imageBytes = FileUtils2.readBytes(filePath);
            // An unreadable file is skipped; its album never gets an online URL.
            if (imageBytes == null) {
                return;
            }
            uploadClient.uploadDatingImage(imageBytes, new UploadImageCallback(this, album));
        });
    }

    /**
     * Replaces everything with the video items and adds no add tile; addPosition is left as it
     * was.
     */
    void setAlbums(List<PublishAlbum> selectedAlbums) {
        this.albums.clear();
        this.albums.addAll(selectedAlbums);
        notifyDataSetChanged();
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }

        // 开始上传数据
        for (final PublishAlbum album : selectedAlbums) {
            uploadVideo(album);
        }
    }

    /**
     * Sends a removed video's URL to the server through albumClient.markAsRead; the result is only
     * logged on failure.
     */
    private void deleteVideo(String onlineUrl) {
        if (TextUtils.isEmpty(onlineUrl)) {
            return;
        }
        albumClient.markAsRead(onlineUrl, new ResultCallback<Void, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                Logger.i(TAG + ", deleteDynamicSingleVideo failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
            }

            @Override
            public void onSuccess(Void data) {

            }
        });
    }

    /**
     * Uploads the file at the local path; on success the URL is stored on the album, on failure
     * logged and shown.
     */
    private void uploadVideo(PublishAlbum album) {
        String videoPath = album.getAlbum().getPath();
        uploadClient.uploadDatingVideo(videoPath, new ResultCallback<UploadResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                Logger.i(TAG + ", uploadDynamicSingleVideo failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
                Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(UploadResp result) {
                album.setOnlineUrl(result.getTurl());
            }
        });
    }

    /**
     * Clears and drops the list when it has items.
     */
    void release() {
        if (albums != null && !albums.isEmpty()) {
            albums.clear();
            albums = null;
        }
    }

    /**
     * Sends a removed photo's URL to the server through albumClient.cancelFavorite; the result is
     * only logged on failure.
     */
    private void deleteImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        albumClient.cancelFavorite(url, new ResultCallback<Void, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                Logger.i(TAG + ", deleteDynamicSingleImage failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
            }

            @Override
            public void onSuccess(Void data) {

            }
        });
    }

    int getPhotoCount() {
        // Counts every selected item, videos included, and is 0 when there is no selection.
        return getSelectedAlbums() == null || getSelectedAlbums().isEmpty() ? 0 : getSelectedAlbums().size();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        return albums.get(position).getViewType();
    }

    /**
     * Returns the media without the add tile, or null when the list is empty or holds only the
     * tile. The first item's view type decides the case.
     */
    List<PublishAlbum> getSelectedAlbums() {
        if (albums != null && !albums.isEmpty()) {
            switch (albums.get(0).getViewType()) {
                case 100:
                    // 最后一项不是添加按钮时，列表中全是图片
                    if (102 != albums.get(albums.size() - 1).getViewType()) {
                        return albums;
                    }
                    List<PublishAlbum> images = new ArrayList<>();
                    for (int i = 0; i < albums.size() - 1; ++i) {
                        images.add(albums.get(i));
                    }
                    return images;
                case 101:
                    return albums;
                case 102:
                    // A leading add tile means there is no media.
                    return null;
                default:
                    return albums;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 102:
                view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_add_album, parent, false);
                viewHolder = new AddViewHolder(view);
                break;
            case 100:
                view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_publish_photo, parent, false);
                viewHolder = new PhotoViewHolder(view);
                break;
            case 101:
                view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_publish_video, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 100:
                PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
                final PublishAlbum album = albums.get(position);
                String photoPath = album.getAlbum().getPath();
                GlideLoader.loadUrl(context, photoPath, 0f, RoundedCornersTransformation.CornerType.ALL, 22, -1, photoHolder.photoImage);
                photoHolder.deleteButton.setOnClickListener(v -> {
                    // Reads the position at click time, because later removals shift items without
                    // rebinding this holder.
                    int clickedPosition = holder.getAdapterPosition();
                    if (clickedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    removeItem(clickedPosition);
                    if (dataChangedListener != null) {
                        dataChangedListener.onDataChanged();
                    }
                    // Only items whose upload already finished are removed on the server.
                    if (!TextUtils.isEmpty(album.getOnlineUrl())) {
                        Logger.i(TAG + "  url=" + album.getOnlineUrl());
                        deleteImage(album.getOnlineUrl());
                    }
                });
                break;
            case 101:
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                final PublishAlbum videoAlbum = albums.get(position);
                String videoPath = videoAlbum.getAlbum().getPath();
                GlideUtil.loadImage(context, videoHolder.thumbnailView, videoPath);
                videoHolder.itemView.setOnClickListener(u -> {
                    if (videoClickListener != null) {
                        videoClickListener.onVideoClick(videoPath); // 开始播放视频
                    }
                });
                videoHolder.deleteButton.setOnClickListener(p -> {
                    // Deleting the video empties the grid to the add tile alone, so the next add
                    // allows both photos and video.
                    resetAlbums();
                    if (dataChangedListener != null) {
                        dataChangedListener.onDataChanged();
                    }
                    if (!TextUtils.isEmpty(videoAlbum.getOnlineUrl())) {
                        Logger.i(TAG + "  url=" + videoAlbum.getOnlineUrl());
                        deleteVideo(videoAlbum.getOnlineUrl());
                    }
                });
                break;
            case 102:
                AddViewHolder addHolder = (AddViewHolder) holder;
                addHolder.addImage.setOnClickListener(v -> {
                    // Only the tile is left, so either kind may be picked, up to 9.
                    if (addPosition == 1) {
                        if (addClickListener != null) {
                            addClickListener.onAddClick(true, true, 9);
                        }
                    } else {
                        int viewType = albums.get(0).getAlbum().getType();
                        if (2 == viewType) {
                            // Example: 3 photos plus the tile give addPosition 4, so 9 - 3 = 6
                            // more photos may be chosen.
                            int maxSelect = 9 - (addPosition - 1);
                            if (addClickListener != null) {
                                addClickListener.onAddClick(true, false, maxSelect);
                            }
                        } else if (1 == viewType) {
                            if (addClickListener != null) {
                                // A video slot allows only one more video.
                                addClickListener.onAddClick(false, true, 1);
                            }
                        }
                    }
                });
                break;
        }
    }

    private void resetAlbums() {
        this.albums.clear();
        this.albums.add(new PublishAlbum(102, new Album()));
        // Becomes 1, which the add-tile click reads as an empty grid.
        addPosition = albums.size();
        this.notifyDataSetChanged();
    }

    /**
     * Removes one photo and keeps exactly one add tile at the end.
     */
    private void removeItem(final int position) {
        this.albums.remove(position);
        if (102 == this.albums.get(this.albums.size() - 1).getViewType()) {
            addPosition = this.albums.size();
            notifyItemRemoved(position);
        } else {
            notifyItemRemoved(position);
            // The list was full at nine with no tile; after the removal there is room again, so
            // the tile comes back last.
            this.albums.add(new PublishAlbum(102, new Album()));
            addPosition = this.albums.size();
            notifyItemInserted(addPosition - 1);
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    void setOnAddClickListener(OnAddClickListener listener) {
        this.addClickListener = listener;
    }

    void setOnVideoClickListener(OnVideoClickListener listener) {
        this.videoClickListener = listener;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnailView;
        private final ImageView deleteButton;
        private final View itemView;

        VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.thumbnailView = (ImageView) itemView.findViewById(ViewIds.iv_video_thumbnail);
            this.deleteButton = (ImageView) this.itemView.findViewById(ViewIds.iv_delete);
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photoImage;
        private final ImageView deleteButton;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(ViewIds.iv_album);
            deleteButton = (ImageView) itemView.findViewById(ViewIds.iv_delete);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {

        private final ImageView addImage;

        AddViewHolder(View itemView) {
            super(itemView);
            addImage = (ImageView) itemView.findViewById(ViewIds.iv_add_album);
        }
    }
}
