/*
 * Sends one audio file as a multipart form upload and reports the server's parsed reply through a
 * ResultCallback. The constructor builds MediaUploadApi from the base class's Retrofit. uploadFile
 * enqueues the request and then checks, in order, HTTP success, a non-null body, and a state
 * string equal to SUCCESS before calling onSuccess.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.MediaUploadApi;
import cn.calsaza.nativeui.server.resp.UploadResp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AudioUploader extends BaseApiClient {
    private MediaUploadApi uploadService;


    /**
     * Protected, so only subclasses or classes in this package can create one. Unlike
     * ContentApiClient, it does not seed the parameter builder.
     */
    protected AudioUploader(@Nonnull Context context) {
        super();
        Retrofit retrofit = obtainRetrofit(context);
        uploadService = retrofit.create(MediaUploadApi.class);
    }

    protected void uploadFile(String uploadBaseUrl, String fileName, @NonNull byte[] fileBytes, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        // The bytes go into a form part named Filedata, with fileName as its file name. The part
        // is typed multipart/form-data rather than an audio type.
        MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), fileBytes));
        // uploadBaseUrl is passed to the API method alongside the part, so the upload target can
        // differ from call to call.
        uploadService.uploadAudio(part, uploadBaseUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null || body.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                UploadResp uploadResp = new Gson().fromJson(body, UploadResp.class);
                String state = uploadResp.getState();

                // Only the exact string SUCCESS counts. Any other state fails with code -1 and the
                // state text as the message, and a missing state gives a null message.
                if ("SUCCESS".equals(state)) {
                    callback.onSuccess(uploadResp);
                } else {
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
