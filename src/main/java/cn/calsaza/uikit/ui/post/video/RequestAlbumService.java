/*
 * Queries MediaStore for videos on the IntentService worker thread and hands the list to the UI as
 * an EventOnRequestVideoSuccess on the default EventBus. startRequest sends an Intent carrying a
 * fixed action string; onHandleIntent acts only on that action and calls queryAlbums. The list
 * holds one Album per video at least one second long, newest capture first. If the query returns
 * no cursor, nothing is posted, so subscribers then receive no event at all.
 */
package cn.calsaza.uikit.ui.post.video;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.calsaza.uikit.common.event.EventOnRequestVideoSuccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RequestAlbumService extends IntentService {

    public RequestAlbumService() {
        super("RequestAlbumService");
    }

    private void queryAlbums() {
        final List<Album> videoAlbumList = new ArrayList<>();

        Context context = getApplicationContext();
        // Sorted by DATE_TAKEN with no direction, which SQL treats as ascending; the list is
        // reversed further down.
        Cursor videoCursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                MediaStore.Video.VideoColumns.DATE_TAKEN
        );

        // No cursor means no event, leaving any subscriber with whatever it showed before.
        if (videoCursor == null) {
            return;
        }

        while (videoCursor.moveToNext()) {
            final String videoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            final String videoThumbnailPath =
                    videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            final long size = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            final long videoDuration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            final long takeTime = videoCursor.getLong(
                    videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN));

            // Duration is in milliseconds: a 999 ms clip is skipped, a 1000 ms clip is kept.
            if (videoDuration < 1000) {
                continue;
            }

            Album videoAlbum = new Album();
            videoAlbum.setType(Album.VIDEO);
            videoAlbum.setSize(size);
            videoAlbum.setVideoDuration(videoDuration);
            videoAlbum.setPath(videoPath);
            videoAlbum.setVideoThumbnailPath(videoThumbnailPath);
            videoAlbum.setTakeTime(takeTime);
            videoAlbumList.add(videoAlbum);
        }

        // Closed only after the loop has copied every row into Album objects.
        if (!videoCursor.isClosed()) {
            videoCursor.close();
        }

        // Turns ascending capture time into newest first, e.g. takes at 100, 200, 300 become 300,
        // 200, 100.
        Collections.reverse(videoAlbumList);

        // Posted from the worker thread; each subscriber's thread mode decides where it is
        // handled.
        EventBus.getDefault().post(new EventOnRequestVideoSuccess(videoAlbumList));
    }

    public static void startRequest(Context context) {
        Intent intent = new Intent(context, RequestAlbumService.class);
        // Must equal the string compared in onHandleIntent, or the service starts and does
        // nothing.
        intent.setAction("cn.calsaza.nativeui.post.video.actionRequestVideo");
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Guards against the service being handed no Intent.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if ("cn.calsaza.nativeui.post.video.actionRequestVideo".equals(action)) {
            queryAlbums();
        }
    }
}
