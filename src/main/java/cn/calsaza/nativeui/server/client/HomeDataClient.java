/*
 * Wraps the HuodongService calls for the home screen, and each public method enqueues one call
 * asynchronously through Retrofit. In the callback, every method checks the response in the same
 * order: HTTP success, a non-null body, a "state" field equal to 100, then a non-null "info"
 * element. A failed check reports an ApiException through ResultCallback.onFail and returns, and
 * transport failures arrive in onFailure and are wrapped the same way. On success, "info" is
 * handed over as raw JSON text, parsed whole into one response type, or, for list endpoints, its
 * "list" array is parsed entry by entry. The only shared state is the service proxy built once in
 * the constructor.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.HuodongService;
import cn.calsaza.nativeui.server.resp.HuoDongOrganizerResp;
import cn.calsaza.nativeui.server.resp.HuoDongResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageHuoDongResp;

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
 * Keeps no per-request state, so several fetches may be in flight at once and their callbacks can
 * arrive in any order.
 */
public class HomeDataClient extends BaseApiClient {

    /**
     * Retrofit proxy created once per client and reused by every fetch method.
     */
    private HuodongService apiService;

    public HomeDataClient(@Nonnull Context context) {
        // The Context is used here only to obtain BaseApiClient's Retrofit instance; unlike
        // ImageTextClient, this constructor does not initialise a parameter builder.
        apiService = obtainRetrofit(context).create(HuodongService.class);
    }

    //通过key获取配置详情
    public void fetchConfigByKey(String key, final ResultCallback<String, ApiError> callback) {
        // The key is sent through followMember, and on success the caller receives "info" as JSON
        // text that it must parse itself.
        apiService.followMember(key).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx HTTP status becomes the error directly, using the HTTP code and reason
                // phrase, for example 404 with its message.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    // -1 marks problems found on the client side, as opposed to HTTP codes or
                    // server state codes.
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The server reports success with state 100, and any other value is forwarded as
                // the error code; for example, state 101 fails with the "info" text as its
                // message.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    // On a failed state, "info" is read as the message text rather than as
                    // payload.
                    String message = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, message));
                    return;
                }
                JsonElement info = body.get("info");
                // isJsonNull catches an "info" key whose value is JSON null.
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // toString re-serialises the element, so an object stays compact JSON while a
                // string value keeps its quotes; for example, info "abc" is delivered as
                // "\"abc\"".
                callback.onSuccess(info.toString());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network and conversion errors are passed to ApiException as the Throwable
                // itself.
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 举办方
     *
     * @param callback 回调
     */
    public void fetchOrganizers(final ResultCallback<List<HuoDongOrganizerResp>, ApiError> callback) {
        // Expects "info" to be an object holding a "list" array, and each entry becomes one
        // HuoDongOrganizerResp.
        apiService.getOrganizers().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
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
                    String message = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, message));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // getAsJsonObject relies on "info" being an object at this point, because the
                // array sits one level below it.
                JsonElement elementList = info.getAsJsonObject().get("list");
                // A JSON-null list fails the call, whereas an empty array succeeds with an empty
                // list.
                if (elementList.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray list = elementList.getAsJsonArray();
                List<HuoDongOrganizerResp> adList = new ArrayList<>();
                // Each entry is serialised back to text and parsed with a fresh Gson instance,
                // keeping the server's order; three entries give a three-item list in the same
                // order.
                for (JsonElement element : list) {
                    adList.add(new Gson().fromJson(element.toString(), HuoDongOrganizerResp.class));
                }
                callback.onSuccess(adList);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 活动导航章节
     *
     * @param callback 回调
     */
    public void fetchNavFuncs(final ResultCallback<List<NavFuncResp>, ApiError> callback) {
        // Unlike the organizer and ad endpoints, here "info" is itself the array of navigation
        // entries, with no "list" wrapper.
        apiService.getHuodongTypes().enqueue(new Callback<JsonObject>() {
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
                    String message = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, message));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // getAsJsonArray relies on "info" being an array at this point.
                JsonArray list = info.getAsJsonArray();
                List<NavFuncResp> adList = new ArrayList<>();
                for (JsonElement element : list) {
                    adList.add(new Gson().fromJson(element.toString(), NavFuncResp.class));
                }
                callback.onSuccess(adList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 分页获取活动列表
     *
     * @param callback 回调
     */
    public void fetchHuoDongPage(int page, final ResultCallback<PageHuoDongResp, ApiError> callback) {
        // The page number goes straight to the service with no range check here, so 0 or negative
        // values reach the server unchanged.
        apiService.getHuodongList(page).enqueue(new Callback<JsonObject>() {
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
                    String message = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, message));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The whole "info" object maps onto PageHuoDongResp; this local shadows the page
                // parameter, which is no longer needed at this point.
                PageHuoDongResp page = new Gson().fromJson(info.toString(), PageHuoDongResp.class);
                callback.onSuccess(page);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 活动模块头图
     *
     * @param callback 回调
     */
    public void fetchImageAds(final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Called through getHuodongAdTwo; the parsing matches fetchImageAdList, which uses
        // getHuodongAdOne, so both yield ImageAdResp lists taken from "info.list".
        apiService.getHuodongAdTwo().enqueue(new Callback<JsonObject>() {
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
                    String message = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, message));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Same unwrapping as the organizer call: "info" must be an object whose "list"
                // holds the ads.
                JsonElement elementList = info.getAsJsonObject().get("list");
                if (elementList.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray list = elementList.getAsJsonArray();
                List<ImageAdResp> adList = new ArrayList<>();
                for (JsonElement element : list) {
                    adList.add(new Gson().fromJson(element.toString(), ImageAdResp.class));
                }
                callback.onSuccess(adList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Parses the whole "info" object into one ModuleInfoResp, with no list unwrapping.
     */
    public void fetchModuleInfo(final ResultCallback<ModuleInfoResp, ApiError> callback) {
        apiService.getHuodongConfig().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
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
                    String message = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, message));
                    return;
                }
                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Fields missing from "info" are left at their Gson defaults rather than failing
                // the call.
                ModuleInfoResp infoResp = new Gson().fromJson(info.toString(), ModuleInfoResp.class);
                callback.onSuccess(infoResp);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 首页活动
     *
     * @param callback 回调
     */
    public void fetchHuoDongs(final ResultCallback<List<HuoDongResp>, ApiError> callback) {
        // Uses getFlaggedHuodongList, takes no page argument, and unwraps "info.list" into
        // HuoDongResp items.
        apiService.getFlaggedHuodongList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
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
                    String message = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, message));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement elementList = info.getAsJsonObject().get("list");
                if (elementList.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray list = elementList.getAsJsonArray();
                List<HuoDongResp> adList = new ArrayList<>();
                // One HuoDongResp is built per array entry, in server order; an empty array yields
                // an empty list passed to onSuccess.
                for (JsonElement element : list) {
                    adList.add(new Gson().fromJson(element.toString(), HuoDongResp.class));
                }
                callback.onSuccess(adList);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 顶部广告
     *
     * @param callback 回调
     */
    public void fetchImageAdList(final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Same flow as fetchImageAds, differing only in the endpoint called.
        apiService.getHuodongAdOne().enqueue(new Callback<JsonObject>() {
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
                    String message = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, message));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement elementList = info.getAsJsonObject().get("list");
                if (elementList.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray list = elementList.getAsJsonArray();
                List<ImageAdResp> adList = new ArrayList<>();
                // Entries are parsed independently, so each ad's fields come from its own JSON
                // object.
                for (JsonElement element : list) {
                    adList.add(new Gson().fromJson(element.toString(), ImageAdResp.class));
                }
                callback.onSuccess(adList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
}
