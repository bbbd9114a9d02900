/*
 * Sends files to the media upload endpoint either whole or split into 2 MB pieces. The chunked
 * path reads the file with RandomAccessFile on the calling thread. It enqueues one asynchronous
 * uploadVideoChunk call per piece carrying its index and the total piece count, and reports
 * progress itself as each piece is read. Replies share a SparseIntArray that records which pieces
 * have answered and which of them failed. Only the reply that completes that set decides the single
 * callback, from its own HTTP status, body and state and any failure recorded by earlier replies.
 * The whole-file path mirrors the single-image upload, with progress
 * coming from ProgressRequestBody.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.MediaUploadApi;
import cn.calsaza.nativeui.server.progress.ProgressListener;
import cn.calsaza.nativeui.server.progress.ProgressRequestBody;
import cn.calsaza.nativeui.server.resp.UploadResp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.annotation.Nonnull;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分片上传客户端
 */
public class ChunkedUploadClient extends BaseApiClient {
    /**
     * Prefix for the per-piece log lines written during chunked upload.
     */
    public final String TAG = ChunkedUploadClient.class.getSimpleName();

    private MediaUploadApi api;

    protected ChunkedUploadClient(@Nonnull Context context) {
        api = obtainRetrofit(context).create(MediaUploadApi.class);
    }

    /**
     * Reads the file at filePath piece by piece and sends each piece as it is read. fileName is
     * the name given to every piece's part, and module is passed through to each request.
     */
    protected void uploadFileInChunks(String module, String fileName, String filePath, @NonNull ResultCallback<UploadResp, ApiError> callback, ProgressListener progressListener) {
        File file = new File(filePath);
        long fileLength = file.length();
        int chunkSize = 2*1024*1024;// 2MB
        //分片总数
        final int totalCount;
        {
            // Example: a 5,242,880-byte file gives 5,242,880 / 2,097,152 = 2.5, rounded up to 3
            // pieces with indexes 0, 1 and 2, the last holding 1,048,576 bytes. An empty file
            // gives 0, the first read returns -1, no request is sent and the callback reports a failure.
            double chunks = Math.ceil((double) fileLength / chunkSize);
            totalCount = (int) chunks;
        }

        //等待队列
        final SparseIntArray queue = new SparseIntArray();

        // An IOException while opening or reading stops the loop; it is printed and reported to
        // the callback.
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            byte[] buffer = new byte[chunkSize];
            int bytesRead;
            long readSize = 0;
            int index = 0;

            while (true) {
                // Seeking to readSize on every pass starts each read at the first byte not yet
                // sent.
                raf.seek(readSize);
                // A read can return fewer than chunkSize bytes, notably for the final piece; only
                // bytesRead bytes are copied, sent and added to readSize.
                bytesRead = raf.read(buffer);
                if(bytesRead==-1){
                    break;
                }
                //创建一个 ByteArrayOutputStream：
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                //将读取的字节数据添加到 ByteArrayOutputStream：
                baos.write(buffer, 0, bytesRead);
                //获取读取的字节数据：
                byte[] byteData = baos.toByteArray();
                //关闭ByteArrayOutputStream：
                baos.close();

                //构建上传对象
                //原始数据
                final int cIndex = index;
                // byteData is a fresh copy of just the bytes read, so reusing buffer on the next
                // pass cannot change a piece still waiting to be sent.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), byteData);
                //分块对象
                MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", fileName, requestBody);
                //开始上传
                api.uploadVideoChunk(part, module, cIndex, totalCount).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // Every reply, good or bad, stores its own index as key; keys are
                        // distinct, so the size reaches totalCount only once every piece has
                        // answered.
                        queue.put(cIndex, cIndex);
                        if (!response.isSuccessful()) {
                            queue.put(cIndex, -1);
                            //当队列全部完成，则视为失败
                            if(queue.size()==totalCount){
                                // Only the last reply to arrive reports. Earlier failing replies
                                // record their failure as -1, so the last reply can take them into
                                // account.
                                callback.onFail(new ApiException(response.code(), response.message()));
                            }
                            return;
                        }

                        JsonObject jsonObject = response.body();
                        if(jsonObject==null || jsonObject.isJsonNull()) {
                            queue.put(cIndex, -1);
                            //当队列全部完成，则视为失败
                            if(queue.size()==totalCount) {
                                callback.onFail(new ApiException(-1, "body is null"));
                            }
                            return;
                        }

                        UploadResp uploadResp = new Gson().fromJson(jsonObject, UploadResp.class);
                        //上传状态
                        String state = uploadResp.getState();
                        if (!"SUCCESS".equals(state)) {
                            queue.put(cIndex, -1);
                        }
                        //当队列全部完成，则按上传状态回调
                        if(queue.size()==totalCount) {
                            // The last reply's UploadResp is the one handed to onSuccess.
                            if (!"SUCCESS".equals(state)) {
                                callback.onFail(new ApiException(-1, state));
                            } else if (queue.indexOfValue(-1) >= 0) {
                                callback.onFail(new ApiException(-1, "chunk upload failed"));
                            } else {
                                callback.onSuccess(uploadResp);
                            }
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        // A network failure also marks its index, so it counts toward completion
                        // like any reply, and records it as a failure.
                        queue.put(cIndex, -1);
                        //当队列全部完成，则视为失败
                        if(queue.size()==totalCount) {
                            callback.onFail(new ApiException(t));
                        }
                    }
                });

                //上传进度
                if (progressListener != null) {
                    // Reports the bytes read up to and including this piece; for the
                    // 5,242,880-byte file the calls report 2,097,152, 4,194,304 and 5,242,880
                    // (done). It tracks reading, not network transfer, since the piece has only
                    // been enqueued.
                    long totalLength = fileLength;
                    boolean isComplete = readSize+bytesRead==totalLength;
                    progressListener.onProgress(totalLength, readSize+bytesRead, isComplete);
                }

                Logger.i(TAG+"，index="+index+" readSize="+bytesRead+" offset="+readSize+" totalLength="+fileLength);

                // readSize is advanced after the log line, which therefore shows this piece's
                // starting offset.
                readSize+=bytesRead;
                index+=1;
            }

            // Runs once the loop ends with -1; replies may still be arriving afterwards because
            // all calls are asynchronous.
            raf.close();
            if (index == 0) {
                callback.onFail(new ApiException(-1, "file is empty"));
            }

        } catch (IOException e) {
            //异常处理
            e.printStackTrace();
            callback.onFail(new ApiException(e));
        }
    }

    /**
     * Uploads the whole file in one uploadVideo request, without index or count; progress comes
     * from ProgressRequestBody as the body is written.
     */
    protected void uploadFile(String module, String fileName, @NonNull byte[] fileData, @NonNull ResultCallback<UploadResp, ApiError> callback, ProgressListener progressListener) {
        //构建上传对象
        MultipartBody.Part part;
        {
            //原始数据
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileData);
            //带有上传进度的代理
            RequestBody progressRequestBody = new ProgressRequestBody(requestBody, progressListener);
            //构建上传对象
            part = MultipartBody.Part.createFormData("Filedata", fileName, progressRequestBody);
        }

        api.uploadVideo(part, module).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if(jsonObject==null || jsonObject.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                UploadResp uploadResp = new Gson().fromJson(jsonObject, UploadResp.class);
                //上传状态
                String state = uploadResp.getState();
                // As with the image uploads, only the literal SUCCESS counts, and any other or
                // missing state becomes the failure message.
                if ("SUCCESS".equals(state)) {
                    callback.onSuccess(uploadResp);
                }else {
                    callback.onFail(new ApiException(-1, state));
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

}
