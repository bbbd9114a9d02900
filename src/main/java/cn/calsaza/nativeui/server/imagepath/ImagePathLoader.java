/*
 * Resolves a content Uri to a file path on a background thread by querying the media data column
 * through the content resolver, then reports the result on the main thread. doInBackground does
 * the query, and onPostExecute turns a null or empty path into a failure and any other value into
 * a success for the callback. Each instance handles one Uri and, like any AsyncTask, can be
 * executed only once.
 */
package cn.calsaza.nativeui.server.imagepath;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.callback.ResultCallback;

import java.lang.ref.WeakReference;

/**
 * 描述：获取图片本地路径
 */
public class ImagePathLoader extends AsyncTask<Void, Void, String> {

    private WeakReference<Context> contextRef;
    private Uri uri;
    private ResultCallback<String, ApiError> callback;

    public ImagePathLoader(Context context, Uri uri, ResultCallback<String, ApiError> callback) {
        // The task holds only the application context, and only weakly, so an activity passed in
        // is not kept alive while the query runs.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        String path = null;

        // The projection asks for the data column alone, and its name is reused below to look up
        // the column index.
        String[] projection = new String[1];
        projection[0] = MediaStore.Images.Media.DATA;
        Cursor cursor = contextRef.get().getContentResolver().query(uri, projection, null, null, null);
        if(cursor == null){
            return path; // null
        }
        // 查询结果为空时无路径可取
        if(!cursor.moveToFirst()){
            cursor.close();
            return path;
        }
        // Only the first row is read, so a Uri that matches several rows yields the path of the
        // first.
        path = cursor.getString(cursor.getColumnIndex(projection[0]));

        cursor.close();

        return path;
    }

    @Override
    protected void onPostExecute(String imagePath) {
        super.onPostExecute(imagePath);

        // With no callback the result is dropped.
        if(callback == null){
            return;
        }


        // A null result from a failed or empty query and an empty column value both end here,
        // reported with error code -1.
        if(TextUtils.isEmpty(imagePath)){
            callback.onFail(new ApiException(-1, "imagePath is empty"));
            return;
        }

        callback.onSuccess(imagePath);
    }

}
