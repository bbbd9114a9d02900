/*
 * Wraps the CityApi endpoints that return site cities. Four methods return a list and one returns
 * a single city; each enqueues one asynchronous call and reports through its ResultCallback
 * exactly once. Every response passes the same checks in the same order: a transport failure, then
 * a non-2xx HTTP status, then an empty body, then the server's own "state" field. Only state 100
 * counts as success, and in that case the "info" field is converted into SiteCityResp objects with
 * Gson. Every failure reaches the caller as an ApiException.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.AppConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.CityApi;
import cn.calsaza.nativeui.server.resp.SiteCityResp;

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

public class SiteCityClient extends BaseApiClient {

    /**
     * Retrofit proxy for CityApi. It is created once in the constructor and shared by every load
     * method, and each method issues a fresh call on it.
     */
    private CityApi siteService;

    /**
     * Builds the CityApi proxy from the base class's Retrofit instance. It then gives the base
     * class's parameter builder the app's version name and the app id and key held by AppConfig.
     */
    public SiteCityClient(@Nonnull Context context) {
        siteService = obtainRetrofit(context).create(CityApi.class);
        super.initParamBuilder(CommonUtil.getVersionName(context), AppConfig.getInstance().getQqAppId(), AppConfig.getInstance().getQqAppKey());
    }

    /**
     * Returns the text of a non-100 "info" field: primitives as their string value, other
     * elements as JSON text, and null when the key is absent.
     */
    private static String infoMessage(JsonElement info) {
        if (info == null) {
            return null;
        }
        return info.isJsonPrimitive() ? info.getAsString() : info.toString();
    }

    /**
     * Loads the full city list with no arguments. On success, the list keeps the order of the
     * "info" array.
     */
    public void loadAllCities(@NonNull ResultCallback<List<SiteCityResp>, ApiError> callback) {
        siteService.getFirstCity().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network or conversion errors never produce a response, so the throwable itself
                // is wrapped as the error.
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any non-2xx HTTP status fails with that status code and the HTTP reason message;
                // the body is not inspected.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                // A successful HTTP response with no parsed body fails with code -1.
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // "state" is the server's result code, and 100 is the only value treated as
                // success.
                int state = body.get("state").getAsInt();

                // For any other state, "info" is read as a text message and the state itself
                // becomes the error code. For example, {"state":101,"info":"x"} fails with code
                // 101 and message "x".
                if (state != 100) {
                    String info = infoMessage(body.get("info"));
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    // A JSON null "info" under state 100 is still reported as a failure with code
                    // -1, not as an empty list. An empty array instead gives onSuccess with an
                    // empty list.
                    if (info == null || info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonArray asJsonArray = info.getAsJsonArray();
                    List<SiteCityResp> list = new ArrayList<>();
                    // Each array element is written back to text and parsed on its own into
                    // SiteCityResp, so the list has one entry per element. For example, an array
                    // of three objects yields a three-item list.
                    for (JsonElement obj : asJsonArray) {
                        SiteCityResp siteCityResp = new Gson().fromJson(obj.toString(), SiteCityResp.class);
                        list.add(siteCityResp);
                    }
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * Same pipeline as loadAllCities, but the given cityId is passed to getSiteCity and the result
     * list comes from that call.
     */
    public void loadCities(String cityId, @NonNull ResultCallback<List<SiteCityResp>, ApiError> callback) {
        siteService.getSiteCity(cityId).enqueue(new Callback<JsonObject>() {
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

                // A non-100 state fails with that state as the code and "info" as the message.
                if (state != 100) {
                    String info = infoMessage(body.get("info"));
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    // Under state 100, a null "info" fails with code -1, while an empty array
                    // succeeds with an empty list.
                    if (info == null || info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    JsonArray asJsonArray = info.getAsJsonArray();

                    List<SiteCityResp> list = new ArrayList<>();
                    // Elements are converted one by one in array order.
                    for (JsonElement obj : asJsonArray) {
                        SiteCityResp siteCityResp = new Gson().fromJson(obj.toString(), SiteCityResp.class);
                        list.add(siteCityResp);
                    }
                    callback.onSuccess(list);

                }
            }
        });
    }

    /**
     * Forwards the three query strings unchanged to getNearbyCity. The response is handled exactly
     * like the other list loaders, so a search with no matches succeeds with an empty list when
     * "info" is an empty array.
     */
    public void searchCities(String search, String pinyin, String parentids, @NonNull ResultCallback<List<SiteCityResp>, ApiError> callback) {
        siteService.getNearbyCity(search, pinyin, parentids).enqueue(new Callback<JsonObject>() {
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

                // Non-100 states become errors that carry the server's state and text.
                if (state != 100) {
                    String info = infoMessage(body.get("info"));
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info == null || info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonArray asJsonArray = info.getAsJsonArray();

                    List<SiteCityResp> list = new ArrayList<>();
                    for (JsonElement obj : asJsonArray) {
                        SiteCityResp siteCityResp = new Gson().fromJson(obj.toString(), SiteCityResp.class);
                        list.add(siteCityResp);
                    }
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * Returns a single city rather than a list and sends no arguments with the request.
     */
    public void loadCurrentCity(ResultCallback<SiteCityResp, ApiError> callback) {
        siteService.getCityByIp().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }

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
                    String info = infoMessage(body.get("info"));
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    // Here a missing "info" key is handled the same way as a JSON null, and both
                    // fail with code -1.
                    if (info == null || info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // The element is parsed straight into one SiteCityResp, so under state 100
                    // "info" is expected to be a JSON object, not an array.
                    SiteCityResp siteCityResp = new Gson().fromJson(info, SiteCityResp.class);
                    callback.onSuccess(siteCityResp);
                }
            }
        });
    }


    /**
     * Fetches the cities under parentId through getCityById. Parsing and error reporting follow
     * the same order as loadCities.
     */
    public void loadSubCities(String parentId, @NonNull ResultCallback<List<SiteCityResp>, ApiError> callback) {
        siteService.getCityById(parentId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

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

                // A non-100 state fails with that state as the code and "info" as the message.
                if (state != 100) {
                    String info = infoMessage(body.get("info"));
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info == null || info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    JsonArray asJsonArray = info.getAsJsonArray();

                    List<SiteCityResp> list = new ArrayList<>();
                    // Each element becomes one SiteCityResp in array order.
                    for (JsonElement obj : asJsonArray) {
                        SiteCityResp siteCityResp = new Gson().fromJson(obj.toString(), SiteCityResp.class);
                        list.add(siteCityResp);
                    }
                    callback.onSuccess(list);

                }
            }
        });
    }
}
