/*
 * Downloads raw content at a given uri and passes the unparsed response body to the caller. The
 * Retrofit instance comes from createLoggingRetrofit with an optional progress listener, and the
 * AppApi proxy built from it is kept for all later fetches. No JSON envelope is read, so only
 * transport failures, non-2xx codes and a missing body count as errors.
 */
package cn.calsaza.nativeui.server.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.AppApi;
import cn.calsaza.nativeui.server.progress.ProgressListener;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 内容客户端
 *
 */
public class ContentClient extends BaseApiClient{

    private AppApi api;

    /**
     * The listener may be null; it is passed to createLoggingRetrofit unchanged.
     */
    public ContentClient(@Nullable ProgressListener progressListener) {
        Retrofit retrofit = createLoggingRetrofit(progressListener);
        api = retrofit.create(AppApi.class);
    }


    public void fetchContent(String uri, @NonNull final ResultCallback<ResponseBody, ApiError> callback) {

        Call<ResponseBody> call = api.downloadStream(uri);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    ResponseBody body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    // The open body is passed to the callback without being read, so the callback
                    // owns it and must consume and close it.
                    callback.onSuccess(body);
                }
            }
        });
    }
}
