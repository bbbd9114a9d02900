/*
 * Loads the homemaking screen's data: three image-ad lists, hot and paged service lists, store
 * lists, navigation types and module configuration. Each result is handed to a ResultCallback.
 * Every method enqueues an asynchronous Retrofit call on the proxy built in the constructor and
 * unwraps the same JSON envelope. The checks are transport failure, non-2xx status, null body,
 * "state" not 100 and JSON-null "info", each ending in one onFail with an ApiException. The
 * methods differ only in where the payload sits: list methods read info.list, loadNavFuncs reads
 * info as the array itself, and the page and config methods map all of info to one object.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.resp.HomeMakingBusinessResp;
import cn.calsaza.nativeui.server.resp.HomeMakingServiceResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageHomeMakingBusinessResp;
import cn.calsaza.nativeui.server.resp.PageHomeMakingServiceResp;
import cn.calsaza.nativeui.server.api.HomemakingService;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import retrofit2.Call;
import retrofit2.Response;

public class HomeMakingApiClient extends BaseApiClient {

    /**
     * Retrofit proxy shared by all load methods; it is set only in the constructor.
     */
    private HomemakingService service;

    /**
     * Builds the proxy eagerly, so any load method may be called right after construction; the
     * context is passed to obtainRetrofit and not kept.
     */
    public HomeMakingApiClient(@Nonnull Context context) {
        service = obtainRetrofit(context).create(HomemakingService.class);
    }

    /**
     * 图片广告列表
     * @param callback  回调
     */
    public void loadHomeAds(ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Enqueues the getHomemakingAdThree request and returns at once; the callback fires later
        // from whichever branch ends the response handling, each branch making one onFail or
        // onSuccess call.
        service.getHomemakingAdThree().enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Any HTTP status outside 200..299 fails with that status code and reason phrase;
                // the JSON body is not read in that case.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // Only "state" 100 means success. Otherwise "info" carries a message string, e.g.
                // {"state":102,"info":"x"} becomes ApiException(102, "x"), and the server's state
                // is kept as the error code.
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
                    // A successful payload nests the array under info.list; a JSON null for info
                    // or list fails with code -1 instead of giving an empty list.
                    JsonElement list = info.getAsJsonObject().get("list");
                    if (list.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = list.getAsJsonArray();
                    List<ImageAdResp> result = new ArrayList<>();
                    // Each element is re-serialised to text and mapped with a new Gson, keeping
                    // server order. An empty "list" array reaches onSuccess as an empty list, not
                    // as a failure.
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
     * GET 家政服务列表
     */
    public void loadHomeMakingServices(ResultCallback<List<HomeMakingServiceResp>, ApiError> callback) {
        // Same envelope handling as loadHomeAds, against getHotHomemakingList, with list elements
        // mapped to HomeMakingServiceResp.
        service.getHotHomemakingList().enqueue(new retrofit2.Callback<JsonObject>() {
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
                // A state of 100 with {"info":{"list":[a,b,c]}} yields three HomeMakingServiceResp
                // in that order; any other state fails with the server's info text.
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
                    List<HomeMakingServiceResp> result = new ArrayList<>();
                    for (JsonElement element : listArray) {
                        // This local named service shadows the class field only inside the loop;
                        // the proxy field is not read or changed here.
                        HomeMakingServiceResp service = new Gson().fromJson(element.toString(), HomeMakingServiceResp.class);
                        result.add(service);
                    }

                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * GET 模块信息
     */
    public void loadModuleInfo(ResultCallback<ModuleInfoResp, ApiError> callback) {
        // Fetches the homemaking configuration. There is no "list" lookup: once state and info
        // pass, the whole info object is mapped.
        service.getHomemakingConfig().enqueue(new retrofit2.Callback<JsonObject>() {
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
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // For example {"state":100,"info":{...}} maps every field of that object that
                    // ModuleInfoResp declares; a JSON-null info has already failed with code -1
                    // above.
                    ModuleInfoResp result = new Gson().fromJson(info.toString(), ModuleInfoResp.class);
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * GET 导航栏数据
     */
    public void loadNavFuncs(ResultCallback<List<NavFuncResp>, ApiError> callback) {
        // Fetches the navigation types. Unlike the ad and store lists, the payload array sits
        // directly in "info" with no "list" wrapper.
        service.getHomemakingTypes().enqueue(new retrofit2.Callback<JsonObject>() {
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
                    // info must itself be the array. {"state":100,"info":[a,b]} gives two
                    // NavFuncResp, and an empty array gives an empty list through onSuccess.
                    JsonArray infoArray = info.getAsJsonArray();
                    List<NavFuncResp> result = new ArrayList<>();
                    for (JsonElement element : infoArray) {
                        NavFuncResp classify = new Gson().fromJson(element.toString(), NavFuncResp.class);
                        result.add(classify);
                    }

                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * GET 分页家政服务列表
     */
    public void loadPageHomeMakingServices(int page,
                                           ResultCallback<PageHomeMakingServiceResp, ApiError> callback) {
        // page is forwarded unchanged to getHomemakingList; no bounds check is made, so the server
        // decides what each page number returns.
        service.getHomemakingList(page).enqueue(new retrofit2.Callback<JsonObject>() {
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
                    // The whole info object becomes one PageHomeMakingServiceResp, unlike
                    // loadHomeMakingServices, which reads only info.list.
                    PageHomeMakingServiceResp result = new Gson().fromJson(info.toString(), PageHomeMakingServiceResp.class);
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * GET 家政商家列表
     */
    public void loadHomeMakingBusinesses(ResultCallback<List<HomeMakingBusinessResp>, ApiError> callback) {
        // Fetches the store list from getStoreListByOrder with the same envelope handling as
        // loadHomeAds, reading the array from info.list.
        service.getStoreListByOrder().enqueue(new retrofit2.Callback<JsonObject>() {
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
                    // A JSON-null list fails with code -1, while an empty array falls through and
                    // succeeds with no stores.
                    if (list.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = list.getAsJsonArray();
                    List<HomeMakingBusinessResp> result = new ArrayList<>();
                    for (JsonElement element : listArray) {
                        // Each store element is re-serialised and mapped to HomeMakingBusinessResp
                        // with a new Gson, in the order the server sent them.
                        HomeMakingBusinessResp business = new Gson().fromJson(element.toString(), HomeMakingBusinessResp.class);
                        result.add(business);
                    }

                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * GET 分页家政商家列表
     */
    public void loadPageHomeMakingBusinesses(int page, ResultCallback<PageHomeMakingBusinessResp, ApiError> callback) {
        // Paged counterpart of loadHomeMakingBusinesses: page goes unchanged to getStoreList, and
        // the full info object is returned rather than info.list.
        service.getStoreList(page).enqueue(new retrofit2.Callback<JsonObject>() {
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
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // All of info maps to PageHomeMakingBusinessResp, so any field that type
                    // declares at the info level reaches the caller alongside the items.
                    PageHomeMakingBusinessResp result = new Gson().fromJson(info.toString(), PageHomeMakingBusinessResp.class);
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * GET 图片广告列表
     */
    public void loadTopAds(ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Same envelope and info.list handling as loadHomeAds, against getHomemakingAdOne; each of
        // the three ad methods has its own copy of this parsing.
        service.getHomemakingAdOne().enqueue(new retrofit2.Callback<JsonObject>() {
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
                    // The result is built fresh for each response, so the list passed to onSuccess
                    // is not reused by later calls.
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
     * 图片广告列表
     * @param callback  回调
     */
    public void loadBottomAds(ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Bottom-ad variant using getHomemakingAdTwo; the parsing matches loadHomeAds and
        // loadTopAds line for line, so a change to the envelope must be repeated in all three.
        service.getHomemakingAdTwo().enqueue(new retrofit2.Callback<JsonObject>() {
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
                        // Elements map to ImageAdResp one by one;
                        // {"state":100,"info":{"list":[a]}} yields a one-item list.
                        ImageAdResp imageAd = new Gson().fromJson(element.toString(), ImageAdResp.class);
                        result.add(imageAd);
                    }

                    callback.onSuccess(result);
                }
            }
        });
    }

}
