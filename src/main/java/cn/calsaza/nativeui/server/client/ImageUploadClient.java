/*
 * Uploads JPEG image bytes to the media upload endpoint, one request per image, and reports the
 * outcome through a ResultCallback. Each method wraps the bytes in a multipart part named Filedata
 * with a timestamped file name. It then enqueues an asynchronous call on the MediaUploadApi proxy
 * built in the constructor and parses the JSON reply into UploadResp. A reply counts as success
 * only when its state field equals SUCCESS. HTTP errors, empty bodies and network failures become
 * ApiException failures. The batch method keeps per-image results in a SparseArray keyed by list
 * position and answers once every image has a recorded response.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;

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

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 图片上传客户端
 */
public class ImageUploadClient extends BaseApiClient {
    /**
     * Retrofit proxy for the upload endpoints, created once per client and shared by all three
     * upload methods.
     */
    private MediaUploadApi api;

    protected ImageUploadClient(@Nonnull Context context) {
        api = obtainRetrofit(context).create(MediaUploadApi.class);
    }

    /**
     * Starts every upload at once without waiting on the others, so replies can arrive in any
     * order; the index captured in each iteration ties a reply back to its position in images.
     */
    protected void uploadImages(String module, String type, @NonNull List<byte[]> images, @NonNull ResultCallback<List<UploadResp>, ApiError> callback) {
        // Keyed by image position; its size counts how many replies have been recorded and is
        // compared with images.size() to spot the last one.
        SparseArray<UploadResp> resultArray = new SparseArray<>();
        if (images.isEmpty()) {
            callback.onSuccess(new ArrayList<>());
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            byte[] bytes = images.get(i);
            final int index = i;
            // The file name comes from the current millisecond, so images sent in the same loop
            // can carry the same name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", "image_"+System.currentTimeMillis()+".jpg", RequestBody.create(MediaType.parse("multipart/form-data"), bytes));
            api.uploadImage(part, module, type).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                    // The slot is recorded first so an unsuccessful or empty reply still counts
                    // toward completion; a parsed result then overwrites it under the same key.
                    resultArray.put(index, null);//未成功数据占位
                    if (response.isSuccessful()) {
                        JsonObject jsonObject = response.body();
                        if(jsonObject!=null) {
                            UploadResp uploadResp = new Gson().fromJson(jsonObject, UploadResp.class);
                            resultArray.put(index, uploadResp);
                        }
                    }

                    //结果回显，把资源没有响应的过滤出来
                    if(resultArray.size()==images.size()){
                        // Runs only on the reply that fills the last slot. Example: with three
                        // images, whichever reply arrives third sees size 3 and builds the list.
                        // Entries left null are skipped; the first entry whose state is not SUCCESS
                        // goes to onFail and ends the batch without onSuccess.
                        List<UploadResp> respList = new ArrayList<>();
                        for (int j = 0; j < resultArray.size(); j++) {
                            // Looks up by key j, which matches the positions 0 to n-1 used when
                            // storing, so results come out in image order rather than arrival
                            // order.
                            UploadResp item = resultArray.get(j);
                            if(item!=null){
                                if(!"SUCCESS".equals(item.getState())){
                                    callback.onFail(new ApiException(-1, item.getState()));
                                    return;
                                }else{
                                    respList.add(item);
                                }
                            }
                        }
                        callback.onSuccess(respList);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // A transport failure is reported at once for that one image and writes
                    // nothing into resultArray.
                    callback.onFail(new ApiException(t));
                }
            });
        }
    }

    /**
     * Checks the reply in a fixed order: HTTP status, then a missing or JSON-null body, then the
     * state field; the first check that fails ends with onFail.
     */
    protected void uploadImage(String module, String type, @NonNull byte[] imageData, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", "image_"+System.currentTimeMillis()+".jpg", RequestBody.create(MediaType.parse("multipart/form-data"), imageData));
        api.uploadImage(part, module, type).enqueue(new Callback<JsonObject>() {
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
                // Putting the literal first keeps a missing state from throwing; null falls into
                // the failure branch and becomes the error message.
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

    /**
     * Same request and reply handling as uploadImage, but the body is wrapped in
     * ProgressRequestBody so progressListener is fed as the bytes are written out.
     */
    protected void uploadImageWithProgress(String module, String type, @NonNull byte[] imageData, @NonNull ResultCallback<UploadResp, ApiError> callback, ProgressListener progressListener) {
        //构建上传对象
        MultipartBody.Part part;
        {
            //原始数据
            String filename = "image_"+System.currentTimeMillis()+".jpg";
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageData);
            //带有上传进度的代理
            RequestBody progressRequestBody = new ProgressRequestBody(requestBody, progressListener);
            //构建上传对象
            part = MultipartBody.Part.createFormData("Filedata", filename, progressRequestBody);
        }

        api.uploadImage(part, module, type).enqueue(new Callback<JsonObject>() {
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
