/*
 * 后台准备短视频滤镜目录：在录制 SDK 的缓存目录下建立 HNVideo/，并把应用资源里 HNVideo/ 下的文件
 * （滤镜等）原样复制进去，已存在的文件不再复制。完成后在主线程回调 onSuccess，出错回调 onFail。
 */
package cn.calsaza.uikit.ui.dynamic.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The result is null on success or the IOException that stopped the copy, and onPostExecute turns
 * it into the callback.
 */
public class CacheDirTask extends AsyncTask<Void, Void, IOException> {

    /**
     * Used both as the asset folder to copy and as the name of the target folder.
     */
    private static final String DIR_NAME = "HNVideo";

    private final Context context;
    private final ResultCallback<Void, ApiError> callback;

    public CacheDirTask(Context context, ResultCallback<Void, ApiError> callback) {
        // Holds the application context, so a running task does not keep the caller alive.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected IOException doInBackground(Void... voids) {
        File target = new File(StorageUtils.getCacheDirectory(context), DIR_NAME);
        try {
            // mkdirs is tried only when the target is not already a directory; a failure is
            // reported like any other copy error.
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("cannot create " + target);
            }
            copyAssets(context.getAssets(), DIR_NAME, target);
            return null;
        } catch (IOException e) {
            // The exception is returned rather than thrown, so the failure reaches the callback on
            // the main thread.
            return e;
        }
    }

    @Override
    protected void onPostExecute(IOException error) {
        // With no callback, the result is dropped.
        if (callback == null) return;
        if (error == null) {
            callback.onSuccess(null);
        } else {
            // Failures are reported with code -1 and the exception's message.
            callback.onFail(new ApiError(-1, error.getMessage()));
        }
    }

    /**
     * 资源里的目录递归复制；没有该目录时什么也不复制。
     */
    private static void copyAssets(AssetManager assets, String assetPath, File target) throws IOException {
        // list gives the entries under a path. A file lists no children, which is how files are
        // told apart from folders below.
        String[] names = assets.list(assetPath);
        if (names == null) return;
        for (String name : names) {
            String childPath = assetPath + "/" + name;
            File childFile = new File(target, name);
            String[] grandChildren = assets.list(childPath);
            // An entry with children is handled as a folder and copied recursively; anything else
            // is copied as a file.
            if (grandChildren != null && grandChildren.length > 0) {
                if (!childFile.isDirectory() && !childFile.mkdirs()) {
                    throw new IOException("cannot create " + childFile);
                }
                copyAssets(assets, childPath, childFile);
            } else if (!childFile.exists()) {
                // Both streams are closed when the block ends, even when a read or write fails.
                try (InputStream in = assets.open(childPath); OutputStream out = new FileOutputStream(childFile)) {
                    // Copies in 8 KB chunks and writes only the bytes actually read in each pass.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
