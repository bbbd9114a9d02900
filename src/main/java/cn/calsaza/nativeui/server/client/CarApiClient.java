/*
 * Wraps a set of car-related server endpoints as asynchronous requests that report through a
 * ResultCallback instead of returning values. The constructor builds one Retrofit-backed CarApi
 * proxy. Every public method enqueues one of its calls and then applies the same envelope checks
 * in the same order: HTTP success, a non-null body, a state of 100, and a non-null info element.
 * Only after those pass is info, or the array under its list key, decoded with Gson into response
 * objects. The methods share no state beyond the proxy, so they can be called in any order, and
 * each request reports to its own callback.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.CarApi;
import cn.calsaza.nativeui.server.resp.CarModelInfoResp;
import cn.calsaza.nativeui.server.resp.CarNewsResp;
import cn.calsaza.nativeui.server.resp.CarNumberPlateResp;
import cn.calsaza.nativeui.server.resp.CarOfflineStoreResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.PageCarModelResp;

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

public class CarApiClient extends BaseApiClient {

    /**
     * Assigned once in the constructor and never replaced. Every request method goes through this
     * proxy.
     */
    private CarApi apiService;

    /**
     * The context goes to the base class's obtainRetrofit to build the Retrofit instance. No
     * network request happens here; only the service proxy is created.
     */
    public CarApiClient(@Nonnull Context context) {
        super();
        // Retrofit builds the client; the base class decides its configuration, such as the base
        // URL and converters.
        Retrofit retrofit = obtainRetrofit(context);//构建retrofit
        apiService = retrofit.create(CarApi.class);//生成接口实例
    }

    /**
     * Fetches news items and delivers them as a list in the server's order. A body like
     * {"state":100,"info":{"list":[{...},{...}]}} yields a two-element list. An empty list array
     * yields an empty list through onSuccess rather than a failure.
     */
    public void getCarNews(final ResultCallback<List<CarNewsResp>, ApiError> callback) {
        // enqueue returns at once, and Retrofit later calls exactly one of onResponse or
        // onFailure. Callers must not expect data when this method returns.
        apiService.getNews().enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A status outside 2xx fails with the HTTP code and reason phrase before the body
                // is read.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                // -1 marks failures found on the client side. This keeps them apart from HTTP
                // status codes and from the server's own state codes.
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // state is the server's result code inside the JSON. Every method in this class
                // treats 100 as the only success value.
                int state = body.get("state").getAsInt();

                // On any other state, info holds a message string instead of data, so it is read
                // with getAsString. For example, {"state":101,"info":"msg"} fails with code 101
                // and text msg.
                if (state != 100) {
                    String content = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                // isJsonNull catches an explicit JSON null for info before getAsJsonObject runs on
                // it below.
                if (info == null || info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // 取出list
                JsonElement list = info.getAsJsonObject().get("list");
                // The same explicit-null guard for the nested list, placed before it is read as an
                // array.
                if (list == null || list.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray infoList = list.getAsJsonArray();
                List<CarNewsResp> carNewsResps = new ArrayList<>();
                // One Gson instance serves the whole loop. Each element is written back to a JSON
                // string and parsed into a CarNewsResp, so array entries map one to one and keep
                // their order.
                Gson gson = new Gson();
                for (JsonElement bannerRet : infoList) {
                    CarNewsResp carNewsResp = gson.fromJson(bannerRet.toString(), CarNewsResp.class);
                    carNewsResps.add(carNewsResp);
                }
                callback.onSuccess(carNewsResps);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Reached when no HTTP response arrives, such as on a network error. Wrapping the
                // throwable gives callers the same ApiError type they get for HTTP and
                // server-state failures.
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads image ads from getAdBanner2. getHomeImageAds, getSplashAds and getTopImageAds decode
     * in exactly the same way and differ only in which banner endpoint they call. A change to
     * envelope handling has to be repeated in all four.
     */
    public void getBanners(final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        apiService.getAdBanner2().enqueue(new Callback<JsonObject>() {

            // Declaring onFailure before onResponse has no effect; Retrofit picks the method by
            // outcome, not by order.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Each check depends on the one before it: body is read only after HTTP success,
                // state only from a non-null body, and info only after state is 100.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String content = body.get("info").getAsString();

                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // 取出list
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // The info.list array is unwrapped here. Each entry becomes one ImageAdResp, and
                // JSON fields that match no Java field are ignored by Gson rather than failing the
                // request.
                JsonArray infoList = list.getAsJsonArray();
                List<ImageAdResp> imageAdRespList = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement bannerRet : infoList) {
                    ImageAdResp imageAdResp = gson.fromJson(bannerRet.toString(), ImageAdResp.class);
                    imageAdRespList.add(imageAdResp);
                }
                callback.onSuccess(imageAdRespList);
            }
        });
    }

    /**
     * Requests one page of car models by page number through getCarPageFlagged. Unlike the list
     * methods, it decodes the whole info object into a single PageCarModelResp. Paging data and
     * items must therefore sit directly inside info, because nothing is unwrapped here.
     */
    public void getCarModelPage(int page, final ResultCallback<PageCarModelResp, ApiError> callback) {
        apiService.getCarPageFlagged(page).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();

                if (state != 100) {
                    String content = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");

                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // info is written back to a string and parsed as a whole. A new Gson is created
                // for each response because no instance is kept in a field.
                PageCarModelResp pageCarModelResp = new Gson().fromJson(info.toString(), PageCarModelResp.class);
                callback.onSuccess(pageCarModelResp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Same decoding path as getBanners, but against getAdBanner3. The result is the info.list
     * array mapped to ImageAdResp objects.
     */
    public void getHomeImageAds(final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        apiService.getAdBanner3().enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // HTTP failure is reported before the body is touched, as in the other methods.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String content = body.get("info").getAsString();

                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // 取出list
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // list must be a JSON array at this point. getAsJsonArray does not convert an
                // object or primitive into one.
                JsonArray infoList = list.getAsJsonArray();
                List<ImageAdResp> imageAdRespList = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement bannerRet : infoList) {
                    ImageAdResp imageAdResp = gson.fromJson(bannerRet.toString(), ImageAdResp.class);
                    imageAdRespList.add(imageAdResp);
                }
                callback.onSuccess(imageAdRespList);
            }
        });
    }

    /**
     * Fetches module configuration from getConfig. The whole info object becomes one
     * ModuleInfoResp, with no list unwrapping.
     */
    public void getModuleInfo(final ResultCallback<ModuleInfoResp, ApiError> callback) {
        apiService.getConfig().enqueue(new Callback<JsonObject>() {

            // These overrides lack the NonNull annotations used elsewhere. That changes only
            // static checks, not runtime behaviour.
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
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                // A non-100 state fails the request with the server's code and the message carried
                // in info.
                if (state != 100) {
                    String content = body.get("info").getAsString();

                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // Whatever keys info carries are mapped onto ModuleInfoResp fields by name. Keys
                // with no matching field are dropped.
                ModuleInfoResp moduleInfoResp = new Gson().fromJson(info.toString(), ModuleInfoResp.class);
                callback.onSuccess(moduleInfoResp);
            }
        });
    }

    /**
     * Takes an id instead of a page number and calls getCarPageSorted. It still decodes info as a
     * single PageCarModelResp, the same way as getCarModelPage and getCarModelDetail. The callback
     * parameter is not declared final; the anonymous class can still capture it because it is
     * never reassigned.
     */
    public void getCarModelPageById(int id, ResultCallback<PageCarModelResp, ApiError> callback) {
        apiService.getCarPageSorted(id).enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The same HTTP gate as the other methods; the server's state code is read only
                // after it passes.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String content = body.get("info").getAsString();

                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // The whole info object becomes one page response; there is no list key to unwrap.
                PageCarModelResp pageCarModelResp = new Gson().fromJson(info.toString(), PageCarModelResp.class);
                callback.onSuccess(pageCarModelResp);
            }
        });
    }

    /**
     * Calls getCarTypes and, unlike the other list methods, expects info itself to be the array,
     * as in {"state":100,"info":[{...},{...}]}. There is no list key to unwrap.
     */
    public void getCarNumberPlates(ResultCallback<List<CarNumberPlateResp>, ApiError> callback) {
        apiService.getCarTypes().enqueue(new Callback<JsonObject>() {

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
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String content = body.get("info").getAsString();

                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // info must be a JSON array for this endpoint, because it is read as one directly.
                // An empty array gives an empty list through onSuccess.
                JsonArray jsonArray = info.getAsJsonArray();

                List<CarNumberPlateResp> carNumberPlateRespList = new ArrayList<>();
                Gson gson = new Gson();
                // One CarNumberPlateResp is produced for each array entry, in the same order.
                for (JsonElement itemRet : jsonArray) {
                    CarNumberPlateResp carNumberPlateResp = gson.fromJson(itemRet.toString(), CarNumberPlateResp.class);
                    carNumberPlateRespList.add(carNumberPlateResp);
                }
                callback.onSuccess(carNumberPlateRespList);
            }
        });
    }

    /**
     * Loads offline store entries from getStoreList. They are unwrapped from info.list into
     * CarOfflineStoreResp objects in the server's order.
     */
    public void getOfflineStores(ResultCallback<List<CarOfflineStoreResp>, ApiError> callback) {
        apiService.getStoreList().enqueue(new Callback<JsonObject>() {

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
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // Any state other than 100 ends the request with the server's code and the info
                // text.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String content = body.get("info").getAsString();

                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // 取出list
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // Both info and list were checked for explicit JSON null above, so this step only
                // requires that list is an array.
                JsonArray infoList = list.getAsJsonArray();
                List<CarOfflineStoreResp> carOfflineStoreRespList = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement itemRet : infoList) {
                    CarOfflineStoreResp carOfflineStoreResp = gson.fromJson(itemRet.toString(), CarOfflineStoreResp.class);
                    carOfflineStoreRespList.add(carOfflineStoreResp);
                }
                callback.onSuccess(carOfflineStoreRespList);
            }
        });
    }

    /**
     * Sends no parameters from this side. The info.list array is mapped into CarModelInfoResp
     * objects in the server's order.
     */
    public void getCarModelInfos(ResultCallback<List<CarModelInfoResp>, ApiError> callback) {
        apiService.getCarsByUserType().enqueue(new Callback<JsonObject>() {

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
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // Checks the server result code, as in every method here.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String content = body.get("info").getAsString();

                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // 取出list
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // Each array entry is written back to a string and parsed on its own with the
                // shared Gson created just above.
                JsonArray infoList = list.getAsJsonArray();
                List<CarModelInfoResp> carModelInfoRespList = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement itemRet : infoList) {
                    CarModelInfoResp carModelInfoResp = gson.fromJson(itemRet.toString(), CarModelInfoResp.class);
                    carModelInfoRespList.add(carModelInfoResp);
                }
                callback.onSuccess(carModelInfoRespList);
            }
        });
    }

    /**
     * Fetches a single model by id through getCarPage. Like the other page methods, it delivers
     * info decoded whole as one PageCarModelResp.
     */
    public void getCarModelDetail(int id, ResultCallback<PageCarModelResp, ApiError> callback) {
        apiService.getCarPage(id).enqueue(new Callback<JsonObject>() {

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
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String content = body.get("info").getAsString();

                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                // An explicit JSON null here fails with code -1 before any decoding is tried.
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // Unlike the list methods, there is no per-element loop here; a single fromJson
                // call covers the whole response.
                PageCarModelResp pageCarModelResp = new Gson().fromJson(info.toString(), PageCarModelResp.class);

                callback.onSuccess(pageCarModelResp);
            }
        });
    }

    /**
     * Same decoding as getBanners, but against getAdBanner1. Each info.list entry becomes one
     * ImageAdResp.
     */
    public void getSplashAds(ResultCallback<List<ImageAdResp>, ApiError> callback) {
        apiService.getAdBanner1().enqueue(new Callback<JsonObject>() {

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
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String content = body.get("info").getAsString();

                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // 取出list
                JsonElement list = info.getAsJsonObject().get("list");
                // A JSON null list fails with -1, while an empty array succeeds with an empty
                // list. Callers can use this to tell "no ads" apart from a malformed reply.
                if (list.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray infoList = list.getAsJsonArray();
                List<ImageAdResp> imageAdRespList = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement bannerRet : infoList) {
                    ImageAdResp imageAdResp = gson.fromJson(bannerRet.toString(), ImageAdResp.class);
                    imageAdRespList.add(imageAdResp);
                }
                callback.onSuccess(imageAdRespList);
            }
        });
    }

    /**
     * Same decoding as getBanners, but against getAdBanner4. The result reaches the caller only
     * through onSuccess, or through onFail at the first check that does not pass.
     */
    public void getTopImageAds(ResultCallback<List<ImageAdResp>, ApiError> callback) {
        apiService.getAdBanner4().enqueue(new Callback<JsonObject>() {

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
                if (null == body) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                // The server's failure code and message reach the caller unchanged inside the
                // ApiException.
                if (state != 100) {
                    String content = body.get("info").getAsString();

                    callback.onFail(new ApiException(state, content));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // 取出list
                JsonElement list = info.getAsJsonObject().get("list");
                if (list.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray infoList = list.getAsJsonArray();
                List<ImageAdResp> imageAdRespList = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement bannerRet : infoList) {
                    ImageAdResp imageAdResp = gson.fromJson(bannerRet.toString(), ImageAdResp.class);
                    imageAdRespList.add(imageAdResp);
                }
                // The list is delivered in the same order as the server's array.
                callback.onSuccess(imageAdRespList);
            }
        });
    }
}
