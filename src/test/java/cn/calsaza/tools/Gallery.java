package cn.calsaza.tools;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * Stand-in for the device's media store (Robolectric has none): the gallery's pictures, files in the
 * Pictures directory, listed by MediaStore queries (the columns asked for, by name; a page of them by the
 * query's "limit offset") and read by their content address; a picture inserted (a saved image) joins them.
 * Videos: one short clip (3 s, 120x90, H.264 as the device's recorder writes it) in the Movies directory, whose duration and
 * size it answers as the device's media reader ({@link Media}) reads them from the clip, listed by its own address or among
 * the files when a query asks for their media type.
 */
public class Gallery extends ContentProvider {
    private static final List<File> pictures = new ArrayList<>();
    private static File video;
    private static Media.Clip clip;

    /** Puts a few small plain pictures in the gallery and answers MediaStore ("media") with them. */
    public static void install() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        pictures.clear();
        int[] colours = {0xffcc4433, 0xff33aa55, 0xff3366cc};
        for (int i = 0; i < colours.length; i++) {
            Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            File f = new File(dir, "IMG_" + (i + 1) + ".jpg");
            try (OutputStream os = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            pictures.add(f);
        }
        video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VID_1.mp4");
        video.getParentFile().mkdirs();
        int[] px = new int[120 * 90];
        java.util.Arrays.fill(px, 0xff2e7d9a);
        Cameras.Recorder.encode(video, px, 120, 90, 30, 90); // 3 s of a plain scene, recorded as the device's recorder does
        clip = Media.read(video.getAbsolutePath()); // what the media store knows of it, as the media reader reads it
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The content address of the gallery's n-th picture (from 1). */
    public static Uri uri(int n) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, n);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        String[] page = (queryArgs == null ? "" : queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT, "")).split(" offset ");
        return query(uri, projection, queryArgs == null ? null : queryArgs.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                page.length > 1 ? Integer.parseInt(page[1]) : 0, page[0].isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(page[0]));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return query(uri, projection, args, 0, Integer.MAX_VALUE);
    }

    /** Videos by their own address, or among the files when the query asks for their media type (media_type=?). */
    private Cursor query(Uri uri, String[] projection, String[] args, int offset, int limit) {
        String[] columns = projection != null ? projection : new String[] {"_id", "_data", "_display_name", "mime_type", "_size", "datetaken", "duration", "width", "height", "bucket_id", "bucket_display_name"};
        MatrixCursor c = new MatrixCursor(columns);
        boolean videos = uri.getPath().contains("/video/") || uri.getPath().endsWith("/file") && args != null
                && java.util.Arrays.asList(args).contains(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        for (int i = 0, n = 0; i < (videos ? 1 : pictures.size()); i++) {
            File f = videos ? video : pictures.get(i);
            if (!uri.getPath().endsWith("/media") && !uri.getPath().endsWith("/file") && !uri.equals(uri(i + 1))) continue;
            if (n++ < offset || c.getCount() == limit) continue;
            Object[] row = new Object[columns.length];
            for (int k = 0; k < columns.length; k++) {
                switch (columns[k]) {
                    case "_id": row[k] = i + 1; break;
                    case "_data": row[k] = f.getAbsolutePath(); break;
                    case "_display_name": case "title": row[k] = f.getName(); break;
                    case "mime_type": row[k] = videos ? "video/mp4" : "image/jpeg"; break;
                    case "duration": row[k] = videos ? clip.millis : null; break;
                    case "_size": row[k] = f.length(); break;
                    case "datetaken": row[k] = f.lastModified(); break;
                    case "date_added": case "date_modified": row[k] = f.lastModified() / 1000; break;
                    case "width": row[k] = videos ? clip.width : 120; break;
                    case "height": row[k] = videos ? clip.height : 90; break;
                    case "bucket_display_name": row[k] = videos ? "Movies" : "Pictures"; break;
                    case "bucket_id": row[k] = f.getParent().toLowerCase().hashCode(); break;
                    default: row[k] = null;
                }
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values == null ? null : values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        pictures.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                (name == null ? "IMG_" + (pictures.size() + 1) : name) + (name != null && name.contains(".") ? "" : ".jpg")));
        return uri(pictures.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int n = (int) ContentUris.parseId(uri);
        if (uri.getPath().contains("/video/") && n == 1) return ParcelFileDescriptor.open(video, ParcelFileDescriptor.parseMode(mode));
        if (n < 1 || n > pictures.size()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(pictures.get(n - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath().contains("/video/") ? "video/mp4" : "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
