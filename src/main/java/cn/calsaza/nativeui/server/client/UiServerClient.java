/*
 * Wraps a Retrofit-generated BusinessApi proxy and turns each asynchronous JSON call into a typed
 * result delivered through a ResultCallback. Every public method follows the same pipeline:
 * enqueue the call, reject non-2xx HTTP replies and empty bodies, require the envelope's "state"
 * to equal 100, then read "info" (or "info.list") and map it with Gson into response objects.
 * Exactly one of onSuccess or onFail is invoked per request, from the Retrofit callback, so
 * callers must not expect the result before the method returns. The client holds no per-request
 * state, so its methods can be called in any order and repeatedly.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.BusinessApi;
import cn.calsaza.nativeui.server.resp.BusinessInfoResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageBusinessInfoResp;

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

/**
 * 定义各种后台调用
 */
public class UiServerClient extends BaseApiClient {
    /**
     * Built once in the constructor and shared by every request method; each method asks it for a
     * fresh Call, so one client can run many requests at the same time.
     */
    private BusinessApi api;

    /**
     * The Context is only handed to obtainRetrofit from the base class, and the returned Retrofit
     * instance turns the BusinessApi interface into a working proxy. The client must therefore be
     * constructed before any request method is used.
     */
    public UiServerClient(@Nonnull Context context) {
        api = obtainRetrofit(context).create(BusinessApi.class);
    }


    /**
     * Fetches the list behind getAdBanner4 and delivers every entry of info.list as an
     * ImageAdResp, in server order; an empty array yields an empty list, not a failure.
     */
    public void getImageAds(ResultCallback<List<ImageAdResp>, ApiError> resultCallback) {
        api.getAdBanner4().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // HTTP-level failures (for example a 404 or 500) are reported with the HTTP status
                // code and reason phrase, before the body is ever looked at.
                if (!response.isSuccessful()) {
                    resultCallback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                // A successful status can still carry no parsed body; that case is reported with
                // the local code -1 so it is never mistaken for an HTTP or server state code.
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    resultCallback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // The envelope's "state" decides how "info" is read: on any value other than 100,
                // "info" holds an error message string, so it is read as text and passed on
                // together with the state as the error code. Checking state first is what allows
                // "info" to be treated as an object further down.
                final int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String msg = jsonObject.get("info").getAsString();
                    resultCallback.onFail(new ApiException(state, msg));
                    return;
                }

                // Only reached with state 100; an explicit JSON null here means success without
                // payload, which is still surfaced as a failure with code -1.
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // For this endpoint the payload sits one level deeper, at info.list, so "info"
                // must be a JSON object here.
                jsonElement = jsonElement.getAsJsonObject().get("list");
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray jsonArray = jsonElement.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                // Each element is written back to JSON text and parsed into its own ImageAdResp
                // with a new Gson instance; fields the class does not declare are ignored by Gson,
                // and fields absent from the element keep their Java defaults.
                for (JsonElement element : jsonArray) {
                    list.add(new Gson().fromJson(element.toString(), ImageAdResp.class));
                }
                resultCallback.onSuccess(list);
            }

            // Transport-level problems (no network, timeout, cancelled call) end up here instead
            // of onResponse, and the Throwable is wrapped so the caller still receives an
            // ApiError.
            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                resultCallback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches the getConfig endpoint and maps the whole "info" object into a single
     * ModuleInfoResp, without any "list" level.
     */
    public void getModuleInfo(ResultCallback<ModuleInfoResp, ApiError> resultCallback) {
        api.getConfig().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    resultCallback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    resultCallback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                final int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String msg = jsonObject.get("info").getAsString();
                    resultCallback.onFail(new ApiException(state, msg));
                    return;
                }
                // Same envelope rules as the list methods: HTTP status first, then body presence,
                // then state 100, and only then the payload.
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The entire info object is handed to Gson in one step, so every field of
                // ModuleInfoResp comes from the top level of "info".
                ModuleInfoResp moduleInfoResp = new Gson().fromJson(jsonElement.toString(), ModuleInfoResp.class);
                resultCallback.onSuccess(moduleInfoResp);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                resultCallback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches getTypes and, unlike the banner methods, expects "info" itself to be the JSON array
     * of NavFuncResp entries rather than an object wrapping a "list".
     */
    public void getNavFuncs(ResultCallback<List<NavFuncResp>, ApiError> resultCallback) {
        api.getTypes().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    resultCallback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    resultCallback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                final int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String msg = jsonObject.get("info").getAsString();
                    resultCallback.onFail(new ApiException(state, msg));
                    return;
                }

                // A null "info" fails with -1; an empty array passes through and gives an empty
                // list.
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // Converts "info" directly to an array; the order of the array is kept in the
                // resulting list.
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                List<NavFuncResp> list = new ArrayList<>();
                for (JsonElement element : jsonArray) {
                    list.add(new Gson().fromJson(element.toString(), NavFuncResp.class));
                }
                resultCallback.onSuccess(list);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                resultCallback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches getBusinessList and delivers at most the first six entries of info.list as
     * BusinessInfoResp objects.
     */
    public void getBusinessInfos(ResultCallback<List<BusinessInfoResp>, ApiError> callback) {
        api.getBusinessList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                final int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String msg = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, msg));
                    return;
                }

                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                jsonElement = jsonElement.getAsJsonObject().get("list");
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray jsonArray = jsonElement.getAsJsonArray();
                List<BusinessInfoResp> list = new ArrayList<>();
                // Upper bound on how many entries are delivered; anything past it in the server's
                // list is dropped.
                int count = 6;
                // Iterates up to the smaller of the cap and the array size, so no index past the
                // end is read. Example: 10 entries give indices 0 to 5 (six items), 4 entries give
                // all four, and 0 entries give an empty list through onSuccess.
                for (int i = 0; i < Math.min(count, jsonArray.size()); i++) {
                    JsonElement element = jsonArray.get(i);
                    list.add(new Gson().fromJson(element.toString(), BusinessInfoResp.class));
                }
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Requests one page of getNearbyBusinessList; page, latitude and longitude are forwarded
     * unchanged to the API call, so their format and the paging base are whatever the endpoint
     * expects.
     */
    public void getPageBusinessInfo(int page, String latitude, String longitude, ResultCallback<PageBusinessInfoResp, ApiError> resultCallback) {
        // A new Call is created per invocation, so loading several pages issues independent
        // requests whose callbacks may arrive in any order.
        api.getNearbyBusinessList(page, latitude, longitude).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    resultCallback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    resultCallback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                final int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String msg = jsonObject.get("info").getAsString();
                    resultCallback.onFail(new ApiException(state, msg));
                    return;
                }

                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // The whole "info" object becomes one PageBusinessInfoResp, so any paging data and
                // the business entries are read together from that object.
                PageBusinessInfoResp resp = new Gson().fromJson(jsonElement.toString(), PageBusinessInfoResp.class);
                resultCallback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                resultCallback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Same flow as getImageAds but against getAdBanner3: every entry of info.list becomes an
     * ImageAdResp, and an empty array is reported as success with an empty list.
     */
    public void getBanners(ResultCallback<List<ImageAdResp>, ApiError> resultCallback) {
        api.getAdBanner3().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    resultCallback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    resultCallback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                final int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String msg = jsonObject.get("info").getAsString();
                    resultCallback.onFail(new ApiException(state, msg));
                    return;
                }

                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                jsonElement = jsonElement.getAsJsonObject().get("list");
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray jsonArray = jsonElement.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                for (JsonElement element : jsonArray) {
                    list.add(new Gson().fromJson(element.toString(), ImageAdResp.class));
                }
                resultCallback.onSuccess(list);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                resultCallback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches getAdBanner5 and reduces info.list to its first entry; the whole array is still
     * parsed before that entry is picked.
     */
    public void getFirstImageAd(ResultCallback<ImageAdResp, ApiError> resultCallback) {
        api.getAdBanner5().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    resultCallback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    resultCallback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                final int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String msg = jsonObject.get("info").getAsString();
                    resultCallback.onFail(new ApiException(state, msg));
                    return;
                }

                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                jsonElement = jsonElement.getAsJsonObject().get("list");
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray jsonArray = jsonElement.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                for (JsonElement element : jsonArray) {
                    list.add(new Gson().fromJson(element.toString(), ImageAdResp.class));
                }

                // Starts as null so that an empty list still leads to onSuccess instead of onFail.
                ImageAdResp resp = null;
                if (!list.isEmpty()) {
                    resp = list.get(0);
                }

                // Callers must handle a null result: an empty info.list arrives here as
                // onSuccess(null), while a missing or null list has already gone to onFail with
                // -1.
                resultCallback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                resultCallback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Same flow as getImageAds but against getAdBanner1, returning every entry of info.list in
     * server order.
     */
    public void getImageAdList(ResultCallback<List<ImageAdResp>, ApiError> resultCallback) {
        api.getAdBanner1().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    resultCallback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    resultCallback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                final int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String msg = jsonObject.get("info").getAsString();
                    resultCallback.onFail(new ApiException(state, msg));
                    return;
                }

                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                jsonElement = jsonElement.getAsJsonObject().get("list");
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray jsonArray = jsonElement.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                for (JsonElement element : jsonArray) {
                    list.add(new Gson().fromJson(element.toString(), ImageAdResp.class));
                }
                resultCallback.onSuccess(list);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                resultCallback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Same as getFirstImageAd but against getAdBanner2: only the first entry of info.list is
     * returned, or null when the list is empty.
     */
    public void getTopImageAd(ResultCallback<ImageAdResp, ApiError> resultCallback) {
        api.getAdBanner2().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    resultCallback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    resultCallback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                final int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String msg = jsonObject.get("info").getAsString();
                    resultCallback.onFail(new ApiException(state, msg));
                    return;
                }

                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                jsonElement = jsonElement.getAsJsonObject().get("list");
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    resultCallback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray jsonArray = jsonElement.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                for (JsonElement element : jsonArray) {
                    list.add(new Gson().fromJson(element.toString(), ImageAdResp.class));
                }

                // Index 0 is read only after the emptiness check, so an empty array never leads to
                // an out-of-range read.
                ImageAdResp resp = null;
                if (!list.isEmpty()) {
                    resp = list.get(0);
                }

                resultCallback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                resultCallback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches getCollectedBusinessList and, unlike getBusinessInfos, returns every entry of
     * info.list with no cap on the count.
     */
    public void getBusinessInfoList(ResultCallback<List<BusinessInfoResp>, ApiError> callback) {
        api.getCollectedBusinessList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                final int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String msg = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, msg));
                    return;
                }

                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                jsonElement = jsonElement.getAsJsonObject().get("list");
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray jsonArray = jsonElement.getAsJsonArray();
                List<BusinessInfoResp> list = new ArrayList<>();
                // Every element is mapped, so the size of the delivered list equals the size of
                // the server's array, including zero.
                for (JsonElement element : jsonArray) {
                    list.add(new Gson().fromJson(element.toString(), BusinessInfoResp.class));
                }
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
}
