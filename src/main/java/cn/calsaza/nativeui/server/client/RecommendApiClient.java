/*
 * Fetches two image-ad lists and a paged, location-based group-buy listing from the server, and
 * hands each result to a ResultCallback. Every method enqueues an asynchronous Retrofit call on
 * the one service proxy built in the constructor. It then unwraps the JSON envelope in a fixed
 * order: transport failure, non-2xx status, null body, a "state" other than 100, a JSON-null
 * "info", and, for the ad lists, a JSON-null "list". Each of those cases ends in a single onFail
 * with an ApiException. Only a fully unwrapped payload reaches onSuccess.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.PageRecTuanInfoResp;
import cn.calsaza.nativeui.server.api.HomeTemplateFiveService;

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

public class RecommendApiClient extends BaseApiClient {
    /**
     * Retrofit proxy used by every load method; it is assigned once in the constructor and never
     * reassigned.
     */
    private HomeTemplateFiveService service;

    /**
     * The proxy is created eagerly, so requests can be issued right after construction; the
     * context goes only to obtainRetrofit and is not stored here.
     */
    public RecommendApiClient(@Nonnull Context context) {
        service = obtainRetrofit(context).create(HomeTemplateFiveService.class);
    }

    /**
     * GET 图片广告列表
     */
    public void loadImageAds(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Returns as soon as the call is enqueued; the callback runs later, and each branch below
        // ends after one call to onFail or onSuccess.
        service.getTemplateFiveAdTwo().enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // An HTTP status outside 200..299 is reported with its code and reason phrase,
                // before the body is inspected.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The server reports its own outcome in "state", and only 100 counts as success.
                // On any other value "info" is read as a message string, e.g.
                // {"state":101,"info":"x"} yields ApiException(101, "x").
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // On success "info" is an object that wraps the array under "list"; a JSON
                    // null at either level fails with code -1 rather than giving an empty result.
                    JsonElement list = info.getAsJsonObject().get("list");
                    if (list.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = list.getAsJsonArray();
                    List<ImageAdResp> result = new ArrayList<>();
                    // Each element is turned back into JSON text and mapped to ImageAdResp by a
                    // new Gson, in server order. {"state":100,"info":{"list":[]}} succeeds with an
                    // empty list.
                    for (JsonElement element : listArray) {
                        ImageAdResp imageAd = new Gson().fromJson(element.toString(), ImageAdResp.class);
                        result.add(imageAd);
                    }

                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * GET 图片广告列表
     */
    public void loadImageAdsAlt(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Same unwrapping as loadImageAds, against the getTemplateFiveAdOne endpoint; the two
        // bodies are separate copies, so envelope changes must be made in both.
        service.getTemplateFiveAdOne().enqueue(new retrofit2.Callback<JsonObject>() {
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
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonElement list = info.getAsJsonObject().get("list");
                    if (list.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = list.getAsJsonArray();
                    List<ImageAdResp> result = new ArrayList<>();
                    for (JsonElement element : listArray) {
                        ImageAdResp imageAd = new Gson().fromJson(element.toString(), ImageAdResp.class);
                        result.add(imageAd);
                    }

                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * GET 分页推荐团购信息
     */
    public void loadPageRecTuanInfo(int page, int pageSize, String latitude, String longitude, @NonNull ResultCallback<PageRecTuanInfoResp, ApiError> callback) {
        // page, pageSize, latitude and longitude are forwarded unchanged; no range or null checks
        // happen in this method.
        service.getTuanListByLocation(page, pageSize, latitude, longitude).enqueue(new Callback<JsonObject>() {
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
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // The whole "info" object, not a nested "list", is mapped to
                    // PageRecTuanInfoResp.
                    PageRecTuanInfoResp result = new Gson().fromJson(info.toString(), PageRecTuanInfoResp.class);
                    callback.onSuccess(result);
                }
            }
        });
    }
}
