/*
 * Moves media between Uris, files and the gallery. uriToFile turns a file Uri into its path, and a
 * content Uri into the file named by its DATA column, copying the stream into the cache directory
 * when that file is missing or empty. saveBase64Image decodes to a Bitmap, and saveBitmap writes
 * it through MediaStore, reporting true or false via the callback's onSuccess. downloadImage and
 * downloadVideo fetch a URL with ContentClient into the public Pictures or DCIM folder, and each
 * written or deleted file is announced by a media scanner broadcast.
 */
package cn.calsaza.q.o.locate;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.StreamUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ContentClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class MediaUtil {

    /**
     * Copies a stream into the app cache directory and returns the new file, or null when the
     * stream is null; the caller closes the input stream.
     */
    private static File writeStreamToFile(Context context, InputStream inputStream, String name) throws IOException {
        File target = null;

        if (inputStream != null) {
            byte[] buffer = new byte[8192];
            File cacheDir = context.getCacheDir();
            // Only the last path segment of name is kept, so "a/../b.jpg" becomes cacheDir/b.jpg;
            // a null name throws here.
            target = new File(cacheDir, new File(name).getName());
            // Rejects names that still resolve outside the cache directory, such as "..", whose
            // canonical path is the cache directory's parent.
            if (!target.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + name);
            }
            // A file left by an earlier copy with the same name is removed first, so the result
            // holds only this stream's bytes.
            if (target.exists()) {
                target.delete();
            }
            OutputStream outputStream = new FileOutputStream(target);
            try {
                int bytesRead;
                // read returns -1 at the end of the stream; each round writes only the bytes actually
                // read.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return target;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean deleteFile(Context context, String path) {
        boolean success = true;

        if (TextUtils.isEmpty(path)) {
            return success;
        }

        File file = new File(path);
        if (file.exists()) {
            success = file.delete();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }

        return success;
    }

    private static File getFileFromUri(@NonNull Context context, @NonNull Uri uri) {
        // DATA gives a filesystem path when the provider has one; DISPLAY_NAME names the cache
        // copy if the stream has to be copied.
        String[] dataColumnArr = new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor returnCursor = context.getContentResolver().query(uri, dataColumnArr, null, null, null);

        File file = null;
        // A null cursor means the query failed, and the method returns null.
        if (returnCursor != null) {
            String filePath = null;
            String fileName = null;
            if (returnCursor.moveToFirst()) {
                int dataIndex = returnCursor.getColumnIndex(dataColumnArr[0]);
                int nameIndex = returnCursor.getColumnIndex(dataColumnArr[1]);
                filePath = dataIndex >= 0 ? returnCursor.getString(dataIndex) : null;
                fileName = nameIndex >= 0 ? returnCursor.getString(nameIndex) : null;
            }
            returnCursor.close();

            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }

            // Falls back to copying when there is no path, or the path names a missing or empty
            // file. If the copy fails and DATA held a path, the File for that path is still
            // returned.
            if ((null == file || !file.exists() || file.length() <= 0) || TextUtils.isEmpty(filePath)) {
                // 视为没有获取到文件路径
                filePath = getPathFromStream(context, uri, fileName);
            }

            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }

        return file;
    }

    /**
     * Returns the path of a cache copy of the Uri's content, or null when the Uri has no authority
     * or any step fails. Every exception, including a rejected file name, is logged and swallowed.
     */
    private static String getPathFromStream(Context context, Uri uri, String fileName) {
        String path = null;
        String authority = uri.getAuthority();
        if (null != authority) {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                File copiedFile = writeStreamToFile(context, inputStream, fileName);
                path = copiedFile.getPath();
            } catch (Exception e) {
                Logger.e("getPathFromInputStreamUri err=" + e.toString());
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    Logger.e("getPathFromInputStreamUri err=" + e.toString());
                }
            }
        }

        return path;
    }

    /**
     * Reads the DATA column of the first row; saveBitmap uses it on the Uri returned by
     * insertImage.
     */
    private static String getDataColumnPath(Uri uri, Context context) {
        String[] projection = new String[] {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        String imgPath = cursor.getString(column_index);
        cursor.close();

        return imgPath;
    }

    // 保存base64编码的图片到相册
    public static void saveBase64Image(final Context context,
                                       String imgData,
                                       final String msg,
                                       final ResultCallback<Boolean, ApiError> dataCallback) {
        // Empty input, and bytes that do not decode to a Bitmap, return silently without calling
        // the callback.
        if (null == imgData || TextUtils.isEmpty(imgData)) {
            return;
        }

        byte[] imgByte;
        try {
            imgByte = Base64.decode(imgData, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        if (null == bitmap) {
            return;
        }

        // msg is passed on as the toast text shown after a successful save.
        saveBitmap(context, bitmap, msg, dataCallback);
    }

    private static void saveBitmap(final Context context,
                                   Bitmap bitmap,
                                   final String format,
                                   final ResultCallback<Boolean, ApiError> dataCallback) {
        // Named from the current time in milliseconds, JPEG_<millis>.jpg, used as both display
        // name and title.
        String imageFileName = "JPEG_" + System.currentTimeMillis() + ".jpg";
        // Below Android 10 (Q) the image goes through insertImage, and its file path is looked up
        // for the scanner broadcast. On Q and later it is written into a new MediaStore row placed
        // under Pictures/ by RELATIVE_PATH.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String insertedUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, imageFileName, null);
            if (insertedUri == null) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(false);
                }
                return;
            }
            String path = getDataColumnPath(Uri.parse(insertedUri), context);
            // The callback and the toast depend on finding the path; if none is found, neither
            // happens and the callback is never called.
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                if (dataCallback != null) {
                    dataCallback.onSuccess(true);
                }

                CommonUtil.showCenterToast(context, format);
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DESCRIPTION, "");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.TITLE, imageFileName);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
            // The new row's Uri is opened for writing, and the Bitmap is compressed into it as
            // JPEG at quality 100.
            Uri insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outputStream = null;

            try {
                outputStream = context.getContentResolver().openOutputStream(insertUri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                StreamUtils.close(outputStream);
                if (dataCallback != null) {
                    dataCallback.onSuccess(true);
                }

                CommonUtil.showCenterToast(context, format);
            } catch (Exception e) {
                e.printStackTrace();
                if (dataCallback != null) {
                    dataCallback.onSuccess(false);
                }
            } finally {
                StreamUtils.close(outputStream);
            }
        }
    }

    // 保存 data URI（data:image/...;base64,XXXX）形式的图片到相册：去掉逗号前的头部后按 base64 保存
    public static void saveDataUriImage(final Context context, String dataUri, final String msg) {
        if (null == dataUri || TextUtils.isEmpty(dataUri)) {
            return;
        }
        int comma = dataUri.indexOf(',');
        saveBase64Image(context, comma >= 0 ? dataUri.substring(comma + 1) : dataUri, msg, null);
    }

    public static void downloadImage(final Context context, String url, final String tips) {
        if (null == url || TextUtils.isEmpty(url)) {
            return;
        }

        // The progress listener does nothing; only the finished body is used.
        new ContentClient((bytesRead, contentLength, done) -> {}).fetchContent(url, new ResultCallback<ResponseBody, ApiError>() {
            @Override
            public void onSuccess(ResponseBody result) {
                String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
                // createTempFile puts a unique part between prefix and suffix,
                // JPEG_<millis>_<unique>.jpg, so repeated downloads do not overwrite each other.
                File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
                File image;
                BufferedSink bufferedSink = null;
                try {
                    image = File.createTempFile(imageFileName, ".jpg", storageDir);
                    bufferedSink = Okio.buffer(Okio.sink(image));
                    bufferedSink.writeAll(result.source());
                    bufferedSink.close();

                    // With a null context the file is still saved, but the scanner broadcast and
                    // the toast are skipped.
                    if (context != null) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)));
                        Toast.makeText(context, tips, Toast.LENGTH_SHORT ).show();
                    }
                } catch (Exception e) {
                    // Write errors are only printed, and the user sees no toast.
                    e.printStackTrace();
                } finally {
                    if (bufferedSink != null) {
                        try {
                            bufferedSink.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Download failures are ignored, and nothing is shown to the user.
            @Override
            public void onFail(ApiError error) {

            }
        });

    }

    /**
     * Follows the same steps as downloadImage, but saves the body as VIDEO_<millis>_<unique>.mp4
     * in the public DCIM directory.
     */
    public static void downloadVideo(final Context context, String url, final String tips) {
        if (null == url || TextUtils.isEmpty(url)) {
            return;
        }

        new ContentClient((bytesRead, contentLength, done) -> {}).fetchContent(url, new ResultCallback<ResponseBody, ApiError>() {
            @Override
            public void onSuccess(ResponseBody result) {
                String imageFileName = "VIDEO_" + System.currentTimeMillis() + "_";
                File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
                File image;
                BufferedSink bufferedSink = null;
                try {
                    image = File.createTempFile(imageFileName, ".mp4", storageDir);
                    bufferedSink = Okio.buffer(Okio.sink(image));
                    bufferedSink.writeAll(result.source());
                    bufferedSink.close();

                    if (context != null) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)));
                        Toast.makeText(context, tips, Toast.LENGTH_SHORT ).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedSink != null) {
                        try {
                            bufferedSink.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Download failures are ignored here as well.
            @Override
            public void onFail(ApiError error) {

            }
        });

    }

    /**
     * Returns null for a null Uri, a missing scheme, or any scheme other than content and file,
     * such as http.
     */
    public static File uriToFile(@NonNull Context context, Uri contentUri) {
        if (null == contentUri) {
            return null;
        }

        String scheme = contentUri.getScheme();
        if (null == scheme || TextUtils.isEmpty(scheme)) {
            return null;
        }

        if (scheme.equals("content")) {
            return getFileFromUri(context, contentUri);
        } else if (scheme.equals("file")) {
            // A file Uri carries the path directly, so no query is needed.
            return new File(contentUri.getPath());
        }

        return null;
    }
}
