/*
 * 读取系统媒体库中的图片（及视频），按拍摄时间从新到旧排列，在后台线程查询，结果回到主线程。
 */
package cn.calsaza.resource.common.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.uikit.ui.post.video.Album;

public final class AlbumLoader {

    /**
     * Created on the main looper, so every callback from the worker thread runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AlbumLoader() {
    }

    /**
     * Uses the application context so the worker thread does not hold the calling page; a null
     * context fails here, on the caller's thread.
     */
    public static void loadImages(Context context, ResultCallback<List<Album>, ApiError> callback) {
        load(context.getApplicationContext(), false, callback);
    }

    /**
     * Loads pictures only, the same as loadImages.
     */
    public static void loadAlbums(Context context, ResultCallback<List<Album>, ApiError> callback) { loadImages(context, callback); }

    public static void loadImagesAndVideos(Context context, ResultCallback<List<Album>, ApiError> callback) {
        load(context.getApplicationContext(), true, callback);
    }

    /** 去掉路径为空、文件已不存在或为空文件的项。 */
    public static List<Album> filterAlbums(List<Album> albums) {
        List<Album> result = new ArrayList<>();
        if (albums == null) {
            return result;
        }
        for (Album album : albums) {
            if (album == null || TextUtils.isEmpty(album.getPath())) {
                continue;
            }
            File file = new File(album.getPath());
            if (file.isFile() && file.length() > 0) {
                result.add(album);
            }
        }
        return result;
    }

    private static void load(Context context, boolean withVideos, ResultCallback<List<Album>, ApiError> callback) {
        // Each call starts a new thread and none is cancelled, so the callback still fires after
        // the calling page has closed.
        new Thread(() -> {
            try {
                List<Entry> entries = query(context, false);
                if (withVideos) {
                    // Videos are appended after the images; the sort below merges the two lists.
                    entries.addAll(query(context, true));
                }
                // Newest first. Example: images at 300 and 100 and a video at 200 give 300, 200,
                // 100. Long.compare avoids the overflow that subtracting two longs could cause.
                // The sort is stable, so items with equal times keep the order images first, then
                // videos.
                entries.sort((a, b) -> Long.compare(b.takeTime, a.takeTime));
                List<Album> albums = new ArrayList<>();
                for (Entry entry : entries) {
                    albums.add(entry.album);
                }
                MAIN.post(() -> callback.onSuccess(albums));
            } catch (RuntimeException e) {
                MAIN.post(() -> callback.onFail(new ApiException(e)));
            }
        }, "AlbumLoader").start();
    }

    /**
     * Keeps each album's sort key beside it, so load can sort without reading it back from Album.
     */
    private static final class Entry {
        final Album album;
        final long takeTime;

        Entry(Album album, long takeTime) {
            this.album = album;
            this.takeTime = takeTime;
        }
    }

    /**
     * The query passes no selection and no sort order: every row is returned, and load does the
     * sorting.
     */
    private static List<Entry> query(Context context, boolean video) {
        List<Entry> albums = new ArrayList<>();
        String[] projection = video
                ? new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = context.getContentResolver().query(
                video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // A null cursor gives an empty list instead of an error.
        if (cursor == null) {
            return albums;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is the path, 1 the size, 2 the
                // date taken and 3 the duration, which only the video query has.
                String path = cursor.getString(0);
                // Rows with no path, or with a path that has no parent directory, are skipped,
                // because the album's directory name comes from that parent.
                File parent = path == null ? null : new File(path).getParentFile();
                if (parent == null) {
                    continue;
                }
                Album album = new Album();
                album.setPath(path);
                album.setDirectory(parent.getName());
                album.setSize(cursor.getLong(1));
                album.setTakeTime(cursor.getLong(2));
                if (video) {
                    album.setType(Album.VIDEO);
                    album.setVideoDuration(cursor.getLong(3));
                    // The thumbnail path is set to the video file's own path, column 0.
                    album.setVideoThumbnailPath(cursor.getString(0));
                } else {
                    album.setType(Album.PICTURE);
                }
                albums.add(new Entry(album, cursor.getLong(2)));
            }
        } finally {
            // Closed in finally, so the cursor is released even if building an album throws.
            cursor.close();
        }
        return albums;
    }
}
