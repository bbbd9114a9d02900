package cn.calsaza.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device's media store for a test: rows inserted as a camera app would, listed to the queries the album runs. */
public class Pictures extends ContentProvider {
    /**
     * Parallel lists: tables.get(i) is the URI that rows.get(i) was inserted under, and query
     * relies on the two staying the same length.
     */
    private final List<Uri> tables = new ArrayList<>();
    private final List<ContentValues> rows = new ArrayList<>();

    /** The application (one a test) whose store is registered. */
    private static android.app.Application storeOf;

    /** Registers the store (once: later pictures join the earlier ones) and puts a {@code w}x{@code h} JPEG into it; returns the picture's path. */
    static String takePicture(String name, int w, int h) throws Exception {
        // Each test gets a new application, so the first picture of a test registers a new
        // provider, while later pictures in that test go to the same instance and add to its rows,
        // as the two-picture preview test needs.
        if (storeOf != RuntimeEnvironment.getApplication()) Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        storeOf = RuntimeEnvironment.getApplication();
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap compressed at quality 90 still decodes to w by h, so a 200x150
            // picture is reported 200 wide to the page.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getPath());
        v.put(MediaStore.Images.Media.SIZE, file.length());
        v.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // Going through the resolver reaches the provider registered above, so insert below is
        // what stores the row.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The cursor's columns are exactly the caller's projection, and a projected column that
        // the row's values lack comes back as null.
        MatrixCursor c = new MatrixCursor(projection);
        for (int i = 0; i < rows.size(); i++) {
            // Only rows inserted under exactly the queried URI are listed, so a query on another
            // table, or on an item URI with an id, gets an empty cursor.
            if (!tables.get(i).equals(uri)) continue;
            Object[] row = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) row[k] = rows.get(i).get(projection[k]);
            c.addRow(row);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        tables.add(uri);
        rows.add(values);
        // The id is the running row count, so the first insert returns .../1 and the second .../2.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
