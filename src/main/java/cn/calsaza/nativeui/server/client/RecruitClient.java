/*
 * Wraps the job endpoints of JobApi in asynchronous requests, each of which enqueues one call and
 * turns its outcome into either onFail or onSuccess on the caller's ResultCallback. Every JSON
 * response shares one envelope: a "state" field, where 100 means success, and an "info" field that
 * holds either the error text or the payload. Transport errors, HTTP codes outside 2xx and missing
 * bodies become ApiException before the envelope is read. The only state is the JobApi proxy,
 * built once in the constructor from the Retrofit instance that BaseApiClient provides, so one
 * client instance can serve many calls.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.JobApi;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.PageNewestRecruitPositionResp;
import cn.calsaza.nativeui.server.resp.PageRecruitGaoxiaoPositionResp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 招聘客户端
 *
 */
public class RecruitClient extends BaseApiClient{

    /**
     * Retrofit proxy for JobApi. It is assigned only in the constructor and shared by every
     * request method of this client.
     */
    private JobApi api;

    /**
     * Builds the proxy from obtainRetrofit(context) in BaseApiClient, so every request method can
     * use api as soon as construction returns.
     */
    public RecruitClient(@Nonnull Context context) {
        Retrofit retrofit = obtainRetrofit(context);
        api = retrofit.create(JobApi.class);
    }

    public void getAdList(int adtype, @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // The recruit home passes its city id here.
        enqueueAdList(api.getHomeAdOne(adtype), callback);
    }

    public void getAdBanners(int adtype, @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        enqueueAdList(api.getHomeAdTwo(adtype), callback);
    }

    /**
     * Same envelope handling as getTopBanner: info.list holds one advert per element.
     */
    private void enqueueAdList(Call<JsonObject> call, @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject json = response.body();
                if (json == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = json.get("state").getAsInt();
                if (state != 100) {
                    callback.onFail(new ApiException(-1, json.get("info").getAsString()));
                    return;
                }
                JsonArray listArray = json.getAsJsonObject("info").getAsJsonArray("list");
                List<ImageAdResp> imageAdRespList = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement line : listArray) {
                    imageAdRespList.add(gson.fromJson(line, ImageAdResp.class));
                }
                callback.onSuccess(imageAdRespList);
            }
        });
    }


    /**
     * Fetches one advert by id and wraps it in a single-element list, so callers can treat it like
     * the banner lists. Here "info" must be a single object, unlike getTopBanner, where it holds a
     * "list" array. When state is not 100, the failure carries code -1 rather than the state
     * value.
     */
    public void getCenterBanner(String id, @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        Call<JsonObject> call = api.getAdvById(id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network and conversion failures arrive here without any response; the throwable
                // is wrapped so the caller gets the same ApiError type as for server errors.
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // isSuccessful is true only for HTTP 200–299. For a 404, for example, the code and
                // reason phrase are forwarded and the body is never parsed.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    // A successful status can still arrive without a body. This guard reports that
                    // case before the envelope fields are read.
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }

                    Log.d("CenterBanner", json.toString());
                    // 100 is the only state treated as success. For any other value "info" is read
                    // as a message string and becomes the failure text.
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        String info = json.get("info").getAsString();
                        callback.onFail(new ApiException(-1, info));
                        return;
                    }

                    // On success "info" is cast to an object, serialised back to text and mapped
                    // by Gson onto one ImageAdResp.
                    JsonObject jsonObject = (JsonObject) json.get("info");
                    List<ImageAdResp> imageAdRespList = new ArrayList<>();
                    ImageAdResp imageAdResp = new Gson().fromJson(jsonObject.toString(), ImageAdResp.class);
                    imageAdRespList.add(imageAdResp);

                    // On this path the delivered list always has exactly one element.
                    callback.onSuccess(imageAdRespList);
                }
            }
        });
    }

    /**
     * Uses the same endpoint and envelope handling as getCenterBanner, but the payload is
     * info.list, an array with one advert per element. A non-100 state is again reported with code
     * -1.
     */
    public void getTopBanner(String id, @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        Call<JsonObject> call = api.getAdvById(id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }

                    Log.d("TopBanner", json.toString());
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        String info = json.get("info").getAsString();
                        callback.onFail(new ApiException(-1, info));
                        return;
                    }

                    JsonObject jsonObject = (JsonObject) json.get("info");
                    //解析列表数据
                    JsonArray listArray = jsonObject.getAsJsonArray("list");
                    List<ImageAdResp> imageAdRespList = new ArrayList<>();
                    // Each element is mapped on its own and the server's order is kept. Three
                    // adverts in the array give a three-entry list, and an empty array gives an
                    // empty list that is still delivered through onSuccess.
                    for (JsonElement line : listArray){
                        Gson gsonLine = new Gson();
                        ImageAdResp imageAdResp = gsonLine.fromJson(line.toString(), ImageAdResp.class);
                        imageAdRespList.add(imageAdResp);
                    }

                    callback.onSuccess(imageAdRespList);
                }
            }
        });
    }

    /**
     * Requests the apply list with no parameters and maps the whole "info" object onto
     * PageRecruitGaoxiaoPositionResp in one Gson pass. Unlike the banner methods, a non-100 state
     * is reported with the state itself as the error code, so callers can tell server codes apart.
     */
    public void getGaoxiaoPosition(@NonNull ResultCallback<PageRecruitGaoxiaoPositionResp, ApiError> callback) {
        Call<JsonObject> call = api.getApplyList();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = json.get("state").getAsInt();
                    // The raw body is logged before the state check, so failed envelopes are
                    // logged as well.
                    Log.e("gaoxiao", json.toString());
                    if (state != 100) {
                        String info = json.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                        return;
                    }

                    JsonElement infoJson = json.get("info");

                    // An explicit JSON null in "info" passes the state check but carries no
                    // payload. It is reported as a failure because getAsJsonObject would throw on
                    // JsonNull.
                    if (infoJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    JsonObject infoObj = infoJson.getAsJsonObject();

                    Gson gson = new Gson();
                    // Gson maps the JsonObject tree directly, without converting it to a string
                    // first; fields absent from the JSON are not set by Gson.
                    PageRecruitGaoxiaoPositionResp gaoxiaoPositionResp = gson.fromJson(infoObj,  PageRecruitGaoxiaoPositionResp.class);

                    callback.onSuccess(gaoxiaoPositionResp);
                }
            }
        });
    }

    //最新的人才招聘列表
    public void getNewestRecruitPage(int page, int limit, @NonNull final ResultCallback<PageNewestRecruitPositionResp, ApiError> callback) {
        // page and limit are passed to getJobPosts unchanged, with no range check; for example,
        // page 1 and limit 10 request the first page of ten. After that, the envelope handling
        // matches getGaoxiaoPosition step for step.
        Call<JsonObject> call = api.getJobPosts(page, limit);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        String info = json.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                        return;
                    }

                    JsonElement infoJson = json.get("info");

                    // As elsewhere, a null "info" after state 100 counts as a failure, not as an
                    // empty page.
                    if (infoJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    JsonObject infoObj = infoJson.getAsJsonObject();

                    Gson gson = new Gson();
                    PageNewestRecruitPositionResp newestRecruitPageResp = gson.fromJson(infoObj, PageNewestRecruitPositionResp.class);

                    // The parsed page is handed over as it is; an empty page is whatever the
                    // server's object describes and is still a success.
                    callback.onSuccess(newestRecruitPageResp);
                }
            }
        });
    }

    //最新的人才招聘列表详情
    public void getNewestRecruitDetail(int id, @NonNull final ResultCallback<PageNewestRecruitPositionResp, ApiError> callback) {
        // Fetches by id through getResumeJobPosts and parses "info" into the same
        // PageNewestRecruitPositionResp type as getNewestRecruitPage, so one result handler type
        // on the caller's side serves both methods.
        Call<JsonObject> call = api.getResumeJobPosts(id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        String info = json.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                        return;
                    }

                    JsonElement infoJson = json.get("info");

                    if (infoJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    JsonObject infoObj = infoJson.getAsJsonObject();

                    Gson gson = new Gson();
                    // Like the page method, the tree is mapped without re-serialising; the checks
                    // above guarantee that infoObj is a non-null JSON object at this point.
                    PageNewestRecruitPositionResp newestRecruitPageResp = gson.fromJson(infoObj, PageNewestRecruitPositionResp.class);

                    callback.onSuccess(newestRecruitPageResp);
                }
            }
        });
    }
}
