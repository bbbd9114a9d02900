/*
 * Stand-in for Tiny (com.zxy.tiny), not served: an image compressor. It decodes the source (a file
 * path or a bitmap), writes it with Bitmap.compress as JPEG at COMPRESS_QUALITY into a new file under
 * the app's cache directory (or back into a bitmap), and answers the callback on the calling thread.
 */
package com.zxy.tiny;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compression only re-encodes the decoded image as JPEG at its decoded size. A failure reaches the
 * callback as isSuccess false with a null result and the IOException.
 */
public class Tiny {

    /** The JPEG quality every compression writes with. */
    private static final int COMPRESS_QUALITY = 76;

    private static final Tiny INSTANCE = new Tiny();

    private Context mContext;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** Keeps the application, whose cache directory receives the compressed files. */
    public void init(Application application) {
        mContext = application;
    }

    public FileSource source(String path) {
        return new FileSource(new String[]{path});
    }

    public FileSource source(String[] paths) {
        return new FileSource(paths);
    }

    public BitmapSource source(Bitmap bitmap) {
        return new BitmapSource(bitmap);
    }

    /** Options of a compression; the stand-in writes every image at COMPRESS_QUALITY. */
    public static class FileCompressOptions {
    }

    public class FileSource {
        private final String[] paths;

        FileSource(String[] paths) {
            this.paths = paths;
        }

        public FileCompressor asFile() {
            return new FileCompressor(paths);
        }

        public FileCompressor batchAsFile() {
            return new FileCompressor(paths);
        }
    }

    public class BitmapSource {
        private final Bitmap bitmap;

        BitmapSource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public BitmapCompressor asBitmap() {
            return new BitmapCompressor(bitmap);
        }
    }

    public class FileCompressor {
        private final String[] paths;

        FileCompressor(String[] paths) {
            this.paths = paths;
        }

        /**
         * The options are discarded and the builder itself is returned, while Tiny applies the
         * options it is given.
         */
        public FileCompressor withOptions(FileCompressOptions options) {
            return this;
        }

        public void compress(FileCallback callback) {
            try {
                // Only the first path is compressed, so asFile on a source of several paths yields
                // one file.
                callback.callback(true, compressFile(paths[0]), null);
            } catch (IOException e) {
                callback.callback(false, null, e);
            }
        }

        public void batchCompress(FileBatchCallback callback) {
            String[] out = new String[paths.length];
            try {
                for (int i = 0; i < paths.length; i++) {
                    out[i] = compressFile(paths[i]);
                }
            } catch (IOException e) {
                // A failing path ends the batch with a null array, and files already written for
                // earlier paths stay in the cache directory.
                callback.callback(false, null, e);
                return;
            }
            callback.callback(true, out, null);
        }
    }

    public class BitmapCompressor {
        private final Bitmap bitmap;

        BitmapCompressor(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * As with files, the options are discarded and the bitmap is re-encoded at
         * COMPRESS_QUALITY.
         */
        public BitmapCompressor withOptions(FileCompressOptions options) {
            return this;
        }

        public void compress(BitmapCallback callback) {
            if (bitmap == null) {
                callback.callback(false, null, new IOException("no bitmap to compress"));
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
            byte[] data = out.toByteArray();
            Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (result == null) {
                callback.callback(false, null, new IOException("compressed bitmap does not decode"));
            } else {
                callback.callback(true, result, null);
            }
        }
    }

    /** Decodes the image at path and writes it as JPEG at COMPRESS_QUALITY into a new cache file. */
    private String compressFile(String path) throws IOException {
        if (path == null) {
            throw new IOException("no source path");
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        if (mContext == null) {
            throw new IOException("Tiny.init was not called");
        }
        File dir = new File(mContext.getCacheDir(), "tiny");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        File outFile = File.createTempFile("tiny_", ".jpg", dir);
        try (OutputStream out = new FileOutputStream(outFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out)) {
                throw new IOException("compress failed: " + path);
            }
        }
        return outFile.getAbsolutePath();
    }
}
