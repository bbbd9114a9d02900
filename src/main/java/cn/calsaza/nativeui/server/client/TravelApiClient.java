/*
 * Wraps the travel endpoints of TravelApi so that each public method starts one asynchronous
 * Retrofit call and reports its outcome through a ResultCallback. Every response goes through the
 * same checks in the same order: HTTP success, a non-null body, a state of 100, a non-null "info",
 * and for list endpoints a non-null "info.list". The elements that pass are turned into response
 * objects with Gson. Failures become ApiException values carrying the HTTP status, the server
 * state, or -1 for a problem the client detects. All methods share the one api proxy built in the
 * constructor, and they need no particular call order.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.TravelApi;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.PageTravelVideoResp;
import cn.calsaza.nativeui.server.resp.TravelHotRecommendInfoResp;
import cn.calsaza.nativeui.server.resp.TravelModuleInfoResp;
import cn.calsaza.nativeui.server.resp.TravelSelectionHotelResp;
import cn.calsaza.nativeui.server.resp.TravelStrategyInfoResp;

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
 * Each public method follows the same contract: it returns at once, and later exactly one of
 * callback.onSuccess or callback.onFail is reached on each path through the handlers, because
 * every failure branch returns right after calling onFail.
 */
public class TravelApiClient extends BaseApiClient {

    /**
     * Set once in the constructor and never reassigned, so every request from this instance goes
     * through the same Retrofit-created TravelApi proxy.
     */
    private TravelApi api;

    public TravelApiClient(@Nonnull Context context){
        super();
        // Retrofit's create builds an implementation of the TravelApi interface; the Context is
        // only passed to obtainRetrofit and is not kept by this class.
        api = obtainRetrofit(context).create(TravelApi.class);
    }

    /**
     * Loads the ads from getAdBanner2 and delivers them as a list; getHomeImageAds runs the same
     * parsing against getAdBanner1.
     */
    public void getImageAds(ResultCallback<List<ImageAdResp>, ApiError> callback) {
        api.getAdBanner2().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx HTTP status is reported with the HTTP code and message, before the
                // body is looked at, so a 500 reaches the caller as ApiException(500, message).
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                // A successful HTTP response can still have an empty body; -1 marks this as a
                // client-side check, not a server state or an HTTP code.
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                // The server reports success with state 100; otherwise "info" holds the error message
                int state = body.get("state").getAsInt();
                // When the state is not 100, "info" is read as a plain string and used as the
                // message, so for example state 101 with info "no data" becomes ApiException(101,
                // "no data").
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoElem = body.get("info");
                // The state was 100 but "info" is an explicit JSON null, so there is nothing to
                // parse; this is reported as a failure with -1 rather than as an empty result.
                if (infoElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"info is null"));
                    return;
                }
                JsonElement listElem = infoElem.getAsJsonObject().get("list");
                // The list is read from inside the "info" object, so the success shape expected
                // here is {"state":100,"info":{"list":[...]}}; an explicit null list fails with
                // -1.
                if (listElem == null || listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"list is null"));
                    return;
                }
                // An empty array is not an error: the loop below adds nothing and onSuccess
                // receives an empty list.
                JsonArray jsonArray = listElem.getAsJsonArray();
                List<ImageAdResp> imageAds = new ArrayList<>();
                for (JsonElement item : jsonArray) {
                    // Each element is re-serialised to a string and mapped to ImageAdResp
                    // separately, so the list keeps the server's order and has one entry per array
                    // element.
                    ImageAdResp ad = new Gson().fromJson(item.toString(), ImageAdResp.class);
                    imageAds.add(ad);
                }
                callback.onSuccess(imageAds);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network or transport errors, where no HTTP response was received, are wrapped
                // whole in an ApiException built from the Throwable.
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Same request as getHotRecommendAll except that getTicketList is called with 1 instead of 0;
     * the parsing is identical, so any difference in the results comes only from the server.
     */
    public void getHotRecommendList(ResultCallback<List<TravelHotRecommendInfoResp>, ApiError> callback) {
        api.getTicketList(1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoElem = body.get("info");
                if (infoElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"info is null"));
                    return;
                }
                JsonElement listElem = infoElem.getAsJsonObject().get("list");
                if (listElem == null || listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"list is null"));
                    return;
                }
                JsonArray jsonArray = listElem.getAsJsonArray();
                List<TravelHotRecommendInfoResp> resps = new ArrayList<>();
                for (JsonElement item : jsonArray) {
                    TravelHotRecommendInfoResp resp = new Gson().fromJson(item.toString(), TravelHotRecommendInfoResp.class);
                    resps.add(resp);
                }
                callback.onSuccess(resps);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Unlike the list methods, this one treats the whole "info" value as a single object and maps
     * it to TravelModuleInfoResp, so there is no "list" check.
     */
    public void getModuleInfo(ResultCallback<TravelModuleInfoResp, ApiError> callback) {
        api.getConfig().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoElem = body.get("info");
                if (infoElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"info is null"));
                    return;
                }
                // Gson fills only the fields of TravelModuleInfoResp that match keys in "info";
                // extra keys in the response are ignored by the mapping.
                TravelModuleInfoResp resp = new Gson().fromJson(infoElem.toString(), TravelModuleInfoResp.class);
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    public void getHotRecommendAll(ResultCallback<List<TravelHotRecommendInfoResp>, ApiError> callback) {
        // Passes 0 to getTicketList, where getHotRecommendList passes 1; everything after the
        // request matches getHotRecommendList.
        api.getTicketList(0).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoElem = body.get("info");
                if (infoElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"info is null"));
                    return;
                }
                JsonElement listElem = infoElem.getAsJsonObject().get("list");
                if (listElem == null || listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"list is null"));
                    return;
                }
                JsonArray jsonArray = listElem.getAsJsonArray();
                List<TravelHotRecommendInfoResp> resps = new ArrayList<>();
                for (JsonElement item : jsonArray) {
                    TravelHotRecommendInfoResp resp = new Gson().fromJson(item.toString(), TravelHotRecommendInfoResp.class);
                    resps.add(resp);
                }
                callback.onSuccess(resps);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches getHotelList and maps each element of "info.list" to TravelSelectionHotelResp, with
     * the same failure codes as the other list methods.
     */
    public void getSelectionHotels(ResultCallback<List<TravelSelectionHotelResp>, ApiError> callback) {
        api.getHotelList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoElem = body.get("info");
                if (infoElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"info is null"));
                    return;
                }
                JsonElement listElem = infoElem.getAsJsonObject().get("list");
                if (listElem == null || listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"list is null"));
                    return;
                }
                JsonArray jsonArray = listElem.getAsJsonArray();
                List<TravelSelectionHotelResp> hotels = new ArrayList<>();
                for (JsonElement item : jsonArray) {
                    TravelSelectionHotelResp hotel = new Gson().fromJson(item.toString(), TravelSelectionHotelResp.class);
                    hotels.add(hotel);
                }
                // The list holds every array element in server order, with no cap, unlike
                // getTopStrategies.
                callback.onSuccess(hotels);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Same handling as getImageAds; only the endpoint differs, getAdBanner1 instead of
     * getAdBanner2.
     */
    public void getHomeImageAds(ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Because both ad methods parse ImageAdResp the same way, a change to the ad response
        // format must be made in both handlers.
        api.getAdBanner1().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoElem = body.get("info");
                if (infoElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"info is null"));
                    return;
                }
                JsonElement listElem = infoElem.getAsJsonObject().get("list");
                if (listElem == null || listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"list is null"));
                    return;
                }
                JsonArray jsonArray = listElem.getAsJsonArray();
                List<ImageAdResp> imageAds = new ArrayList<>();
                for (JsonElement item : jsonArray) {
                    ImageAdResp ad = new Gson().fromJson(item.toString(), ImageAdResp.class);
                    imageAds.add(ad);
                }
                callback.onSuccess(imageAds);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches the strategy list and passes on only its head, capped at 12 items, so the callback
     * never gets more than 12 entries.
     */
    public void getTopStrategies(ResultCallback<List<TravelStrategyInfoResp>, ApiError> callback) {
        api.getStrategyList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoElem = body.get("info");
                if (infoElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"info is null"));
                    return;
                }
                JsonElement listElem = infoElem.getAsJsonObject().get("list");
                if (listElem == null || listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"list is null"));
                    return;
                }
                JsonArray jsonArray = listElem.getAsJsonArray();
                // Keep at most the first 12 entries
                int count = Math.min(jsonArray.size(), 12);
                List<TravelStrategyInfoResp> strategies = new ArrayList<>();
                // Indexed access is used instead of a for-each loop so the loop can stop at count.
                // With 20 elements count is 12 and indices 0 to 11 are mapped; with 5 elements all
                // 5 are mapped; with 0 the loop body never runs.
                for (int i =0; i< count; i++) {
                    JsonElement item = jsonArray.get(i);
                    TravelStrategyInfoResp resp = new Gson().fromJson(item.toString(), TravelStrategyInfoResp.class);
                    strategies.add(resp);
                }
                // The list may be shorter than 12 or empty; the caller gets exactly min(size, 12)
                // entries in server order.
                callback.onSuccess(strategies);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * The page number goes to getVideoList unchanged; this method neither checks nor adjusts it,
     * so paging rules such as the first page number and the range are whatever the server accepts.
     */
    public void getTravelVideoPage(int page, ResultCallback<PageTravelVideoResp, ApiError> callback) {
        // Each call creates its own Call object, so requests for several pages can be in flight at
        // once, and their callbacks may arrive in any order.
        api.getVideoList(page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoElem = body.get("info");
                if (infoElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1,"info is null"));
                    return;
                }
                // The whole "info" object maps to PageTravelVideoResp rather than a bare list, so
                // any paging data inside "info" is kept with the items for the caller.
                PageTravelVideoResp resp = new Gson().fromJson(infoElem.toString(), PageTravelVideoResp.class);
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // As in the other methods, a transport failure reaches the callback as
                // ApiException(t), whose code and message come from that constructor, not from the
                // server.
                callback.onFail(new ApiException(t));
            }
        });
    }
}
