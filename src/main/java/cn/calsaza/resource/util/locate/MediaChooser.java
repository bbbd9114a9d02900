/*
 * 选择与拍摄媒体：打开系统相册或文件选择器选一个文件；调起相机拍照或录像，输出到应用的图片目录，
 * 先把输出路径交给回调，结果按请求码回到 onActivityResult。
 */
package cn.calsaza.resource.util.locate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import cn.calsaza.function.util.Logger;

/**
 * Each chooser only starts an activity; the picked or captured result comes back to the caller's
 * onActivityResult under the requestCode it passed.
 */
public final class MediaChooser {

    /** 收到拍摄输出文件的路径。 */
    public interface OnOutputPathListener {
        void onOutputPath(String path);
    }

    private MediaChooser() {
    }

    /** 从相册选一张图片。 */
    public static void chooseSingleImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startForResult(activity, intent, requestCode);
    }

    /** 从相册选一个图片或视频。 */
    public static void chooseFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        startForResult(activity, intent, requestCode);
    }

    /** 从文件中选一张图片。 */
    public static void chooseImageFromFiles(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startForResult(activity, intent, requestCode);
    }

    /** 从文件中选任意一个文件。 */
    public static void chooseFromFiles(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startForResult(activity, intent, requestCode);
    }

    /** 拍照，照片写入应用图片目录下的新文件。 */
    public static void captureImage(Activity activity, int requestCode, OnOutputPathListener listener) {
        capture(activity, MediaStore.ACTION_IMAGE_CAPTURE, Environment.DIRECTORY_PICTURES, ".jpg", requestCode, listener);
    }

    /**
     * Takes a photo only, the same as captureImage.
     */
    public static void captureMedia(Activity activity, int requestCode, OnOutputPathListener listener) { captureImage(activity, requestCode, listener); }

    /** 录像，视频写入应用视频目录下的新文件。 */
    public static void captureVideo(Activity activity, int requestCode, OnOutputPathListener listener) {
        capture(activity, MediaStore.ACTION_VIDEO_CAPTURE, Environment.DIRECTORY_MOVIES, ".mp4", requestCode, listener);
    }

    private static void capture(Activity activity, String action, String dirType, String suffix,
                                int requestCode, OnOutputPathListener listener) {
        // The app's own external directory for this type is null when external storage is
        // unavailable; in that case the cache directory is used instead.
        File dir = activity.getExternalFilesDir(dirType);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        // If the directory cannot be created, the method logs and returns: the listener is not
        // called and no camera is started.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.e("MediaChooser: cannot create " + dir);
            return;
        }
        // The name is "capture_" followed by the current time in milliseconds and the suffix, for
        // example "capture_<millis>.jpg", so successive captures do not overwrite each other.
        File output = new File(dir, "capture_" + System.currentTimeMillis() + suffix);
        // The authority must match a FileProvider declared in the manifest; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", output);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These flags give the camera app read and write access to the content URI, so it can
        // write the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (listener != null) {
            // The path is reported before the launch because the caller needs it to find the file
            // in onActivityResult. It is reported even if no camera app is then found, in which
            // case the file may never exist.
            listener.onOutputPath(output.getAbsolutePath());
        }
        startForResult(activity, intent, requestCode);
    }

    /**
     * If no activity can handle the intent, the error is only logged; the caller gets no result
     * and no callback.
     */
    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            Logger.e("MediaChooser: no activity for " + intent.getAction());
        }
    }
}
