/*
 * Wraps the Retrofit ShopStoreService in callback-style methods, each of which fetches one
 * resource and delivers either parsed models or an ApiError to a ResultCallback. The constructor
 * must run first: it sets up the base class parameters and then builds the service that every
 * method shares. Each method enqueues its call and returns at once. Every response then passes the
 * same gates in order: HTTP success, a non-null body, and a state field equal to 100. After that
 * the info field is parsed with Gson, either as an array of models or as a single object. A failed
 * gate calls onFail and stops processing, so a normal reply produces one callback.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.calsaza.AppConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.SpecialShopZoneModel;
import cn.calsaza.nativeui.server.api.ShopStoreService;
import cn.calsaza.nativeui.server.resp.AddridModel;
import cn.calsaza.nativeui.server.resp.ClassidModel;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MegagameDtModel;
import cn.calsaza.nativeui.server.resp.MegagameSchoolModel;
import cn.calsaza.nativeui.server.resp.MegagameShopModel;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.SpecialZoneModel;
import cn.calsaza.nativeui.server.resp.VideoListModel;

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
 * Adds no state beyond the single service proxy. Each request gets its own anonymous Callback, so
 * separate calls on one instance do not share any per-request data.
 */
public class NativeUiApiClient2 extends BaseApiClient {
    /**
     * Assigned only in the constructor and read by every request method. It is created once per
     * client rather than once per call.
     */
    private ShopStoreService apiService;

    public NativeUiApiClient2(@Nonnull Context context) {
        // The base class parameter builder is initialised before obtainRetrofit runs, so it is
        // already in place when the service is built. The version name is read from the given
        // context, and the QQ id and key come from the AppConfig singleton.
        super.initParamBuilder(CommonUtil.getVersionName(context), AppConfig.getInstance().getQqAppId(), AppConfig.getInstance().getQqAppKey());
        // Retrofit generates the ShopStoreService implementation from its annotated interface. The
        // context is passed on unchanged to obtainRetrofit.
        apiService = obtainRetrofit(context).create(ShopStoreService.class);
    }

    /**
     * 门店选择
     */
    public void getAddridList(@NonNull ResultCallback<List<AddridModel>, ApiError> callback) {
        // enqueue runs the request asynchronously and this method returns immediately. The result
        // reaches the caller only through the callback, never as a return value.
        apiService.getShopAddr().enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures such as no network or a timeout arrive here instead of in
                // onResponse. The Throwable is wrapped as-is, with no HTTP code attached.
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx status is reported with the HTTP code and reason phrase before the
                // body is inspected. For example, a 500 reply reaches onFail with code 500.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject data = response.body();
                // Retrofit can report success with a null body, for instance on a 204 reply. That
                // case is reported with code -1 rather than being passed on as an empty result.
                if (data == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.d("getAddridList", data.toString());
                // The envelope's state field decides the outcome: 100 is the only accepted value.
                // If the field is missing, get returns null and this line throws instead of
                // calling onFail.
                int state = data.get("state").getAsInt();
                if (state != 100) {
                    // On a rejected state, the info field holds the error text and is read as a
                    // string. On success the same field holds the payload. The error code is -1,
                    // not the server state.
                    String errMsg = data.get("info").getAsString();
                    callback.onFail(new ApiException(-1, errMsg));
                    return;
                }

                // On success, info must be a JSON array. getAsJsonArray casts the member and
                // throws if info is an object or a string.
                JsonArray addrListJa = data.getAsJsonArray("info");

                List<AddridModel> addridModels =
                        new ArrayList<>();

                // Each element is turned back into text and parsed on its own, so the list keeps
                // the server's order. An empty array gives an empty list, which still goes to
                // onSuccess.
                for (JsonElement jsonElement : addrListJa) {
                    addridModels.add(new Gson().fromJson(jsonElement.toString(),AddridModel.class));
                }
                callback.onSuccess(addridModels);
            }

        });
    }

    /**
     * 分类列表
     */
    public void getClassidList(@NonNull ResultCallback<List<ClassidModel>, ApiError> callback) {
        // Follows the same flow as getAddridList; only the endpoint and the element type differ.
        // The log tag is also the same as in that method.
        apiService.getShopTypes().enqueue(new Callback<JsonObject>() {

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

                JsonObject data = response.body();
                if (data == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.d("getAddridList", data.toString());
                int state = data.get("state").getAsInt();
                if (state != 100) {
                    String errMsg = data.get("info").getAsString();
                    callback.onFail(new ApiException(-1, errMsg));
                    return;
                }

                // Here too info must be a top-level array. For example, an info array of three
                // objects becomes a three-item ClassidModel list.
                JsonArray classidListJa = data.getAsJsonArray("info");

                List<ClassidModel> classidModels =
                        new ArrayList<>();

                for (JsonElement jsonElement : classidListJa) {
                    classidModels.add(new Gson().fromJson(jsonElement.toString(),ClassidModel.class));
                }
                callback.onSuccess(classidModels);
            }

        });
    }

    /**
     * 专区列表
     */
    public void getSpecialZone(int page, String sortType, String serviceType, String priceRange, String areaId, String keyword, @NonNull ResultCallback<SpecialZoneModel, ApiError> callback) {
        // All six arguments are passed to getSlist unchanged and in the order received. How they
        // become request fields is defined by the ShopStoreService annotations.
        apiService.getSlist(page, sortType, serviceType, priceRange, areaId, keyword).enqueue(new Callback<JsonObject>() {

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

                JsonObject data = response.body();
                if (data == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.d("getSpeciaZoneList", data.toString());
                int state = data.get("state").getAsInt();
                if (state != 100) {
                    String errMsg = data.get("info").getAsString();
                    callback.onFail(new ApiException(-1, errMsg));
                    return;
                }

                // In this method info is one object, not a list. The cast throws
                // ClassCastException if info is an array, a string or a JSON null.
                JsonObject info = (JsonObject) data.get("info");

                // The whole info object is serialised back to text and mapped onto
                // SpecialZoneModel in one pass. Fields missing from the JSON keep their Java
                // defaults.
                SpecialZoneModel specialZoneModel = new Gson().fromJson(info.toString(), SpecialZoneModel.class);
                callback.onSuccess(specialZoneModel);
            }

        });
    }


    /**
     * 专区列表 小区
     */
    public void getSpecialShopZone(int page,String orderBy, String serviceFilter, String ratingFilter, String categoryFilter, int cityId, String keyword, @NonNull ResultCallback<SpecialShopZoneModel, ApiError> callback) {
        // page and cityId are sent as ints, and the other five values are passed through as strings
        // without any checks.
        apiService.getStoreList(page, orderBy, serviceFilter, categoryFilter, ratingFilter, cityId, keyword).enqueue(new Callback<JsonObject>() {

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

                JsonObject data = response.body();
                if (data == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.d("getSpeciaZoneList", data.toString());
                int state = data.get("state").getAsInt();
                if (state != 100) {
                    String errMsg = data.get("info").getAsString();
                    callback.onFail(new ApiException(-1, errMsg));
                    return;
                }

                // As in getSpecialZone, info must be a JSON object. The entire object becomes one
                // SpecialShopZoneModel.
                JsonObject info = (JsonObject) data.get("info");

                SpecialShopZoneModel specialShopZoneModel = new Gson().fromJson(info.toString(), SpecialShopZoneModel.class);
                callback.onSuccess(specialShopZoneModel);
            }

        });
    }


    /**
     * Uses the generic getAjaxByCity endpoint with the first two arguments fixed to job and
     * getApplyList. cityId, page and pageSize are passed through unchanged, so paging is entirely up
     * to the caller.
     */
    public void getSchoolMegame(String cityId, int page, int pageSize, @NonNull ResultCallback<MegagameSchoolModel, ApiError> callback) {
        apiService.getAjaxByCity("job", "getApplyList", cityId, page, pageSize).enqueue(new Callback<JsonObject>() {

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

                JsonObject data = response.body();
                if (data == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.d("getSchoolMegame", data.toString());
                int state = data.get("state").getAsInt();
                if (state != 100) {
                    String errMsg = data.get("info").getAsString();
                    callback.onFail(new ApiException(-1, errMsg));
                    return;
                }

                // A successful reply carries one info object, which is mapped whole onto
                // MegagameSchoolModel. An array or a JSON null here makes the cast throw.
                JsonObject info = (JsonObject) data.get("info");

                MegagameSchoolModel megagameSchoolModel = new Gson().fromJson(info.toString(), MegagameSchoolModel.class);
                callback.onSuccess(megagameSchoolModel);
            }

        });
    }

    public void getBottomShop(String cityId, int page, int pageSize, @NonNull ResultCallback<MegagameShopModel, ApiError> callback) {
        // Goes through queryAjax with shop and slist plus two fixed string arguments. Only cityId,
        // page and pageSize change from call to call.
        apiService.queryAjax("shop", "slist", "1075", "250,251", cityId, page, pageSize).enqueue(new Callback<JsonObject>() {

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

                JsonObject data = response.body();
                if (data == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.d("getBottomShop", data.toString());
                int state = data.get("state").getAsInt();
                if (state != 100) {
                    String errMsg = data.get("info").getAsString();
                    callback.onFail(new ApiException(-1, errMsg));
                    return;
                }

                // info is treated as a single object and parsed whole into MegagameShopModel.
                JsonObject info = (JsonObject) data.get("info");

                MegagameShopModel megagameShopModel = new Gson().fromJson(info.toString(), MegagameShopModel.class);
                callback.onSuccess(megagameShopModel);
            }

        });
    }

    /**
     * 获取大动态信息
     */
    public void getMegagameDtList(@NonNull ResultCallback<List<MegagameDtModel>, ApiError> callback) {
        // Every argument is a literal, so each call sends the same request and there is no paging
        // input.
        apiService.getAjaxByType("cydstwo", "news", "1", "1", 4).enqueue(new Callback<JsonObject>() {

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

                JsonObject data = response.body();
                if (data == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.d("MegagameDTData", data.toString());
                int state = data.get("state").getAsInt();
                if (state != 100) {
                    String errMsg = data.get("info").getAsString();
                    callback.onFail(new ApiException(-1, errMsg));
                    return;
                }

                // Unlike getAddridList, the items here sit one level deeper, under info.list. info
                // must be an object with a list array; if list is missing, getAsJsonArray returns
                // null and the loop throws.
                JsonObject info = (JsonObject) data.get("info");

                JsonArray dtListJa = info.getAsJsonArray("list");

                List<MegagameDtModel> megagameDtModels =
                        new ArrayList<>();

                for (JsonElement jsonElement : dtListJa) {
                    // Each list element becomes one MegagameDtModel in server order. For example,
                    // a list of four entries gives four models.
                    megagameDtModels.add(new Gson().fromJson(jsonElement.toString(), MegagameDtModel.class));
                }
                callback.onSuccess(megagameDtModels);
            }

        });
    }

    /**
     * 视频列表
     */
    public void getVideoList(String latitude, String longitude, @NonNull ResultCallback<List<VideoListModel>, ApiError> callback) {
        // The request uses fixed arguments: circle and tlist, the int 1, getviedo and topicdetail,
        // then the caller's location, all, and a count of 20.
        apiService.getAjaxByLocation("circle", "tlist", 1, "getviedo", "topicdetail", latitude, longitude, "all", 20).enqueue(new Callback<JsonObject>() {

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

                JsonObject data = response.body();
                if (data == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.d("VideoData", data.toString());
                int state = data.get("state").getAsInt();
                if (state != 100) {
                    String errMsg = data.get("info").getAsString();
                    callback.onFail(new ApiException(-1, errMsg));
                    return;
                }

                JsonObject info = (JsonObject) data.get("info");

                // Items are read from info.list, the same layout as getMegagameDtList. An empty
                // list still reaches onSuccess as an empty result.
                JsonArray videoListJa = info.getAsJsonArray("list");

                List<VideoListModel> videoListModels = new ArrayList<>();
                for (JsonElement jsonElement : videoListJa) {
                    videoListModels.add(new Gson().fromJson(jsonElement.toString(), VideoListModel.class));
                }
                callback.onSuccess(videoListModels);
            }
        });
    }

    /**
     * 轮播图广告
     */
    public void getTopBanner(String type, @NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // The caller's type is the only variable part of the request. It is passed after the fixed
        // siteConfig, adv and 4.
        apiService.getAjaxWithId("siteConfig", "adv", 4, type).enqueue(new Callback<JsonObject>() {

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

                JsonObject data = response.body();
                if (data == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.d("TopBanner", data.toString());
                int state = data.get("state").getAsInt();
                if (state != 100) {
                    String errMsg = data.get("info").getAsString();
                    callback.onFail(new ApiException(-1, errMsg));
                    return;
                }

                JsonObject info = (JsonObject) data.get("info");

                // The banner entries come from info.list. Each element is mapped to an
                // ImageAdResp, keeping the server's order.
                JsonArray bannerListJa = info.getAsJsonArray("list");

                List<ImageAdResp> imageAdList =
                        new ArrayList<>();

                for (JsonElement jsonElement : bannerListJa) {
                    imageAdList.add(new Gson().fromJson(jsonElement.toString(), ImageAdResp.class));
                }
                callback.onSuccess(imageAdList);
            }

        });
    }

    /**
     * Differs from the other methods in two checks. A rejected state is reported with the server's
     * state as the code rather than -1, and a JSON null info is caught before parsing.
     */
    public void getMoreModuleList(ResultCallback<List<MoreModuleResp>, ApiError> callback) {
        apiService.getTouchAllBlock().enqueue(new Callback<JsonObject>() {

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
                JsonObject data = response.body();
                if (data == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = data.get("state").getAsInt();

                if (state != 100) {
                    String errMsg = data.get("info").getAsString();
                    // Keeping the server state lets callers tell a rejected request apart from the
                    // local failures reported as -1. For example, a state of 101 reaches onFail
                    // with code 101.
                    callback.onFail(new ApiException(state, errMsg));
                    return;
                }
                JsonElement infoJe = data.get("info");
                // isJsonNull covers only an explicit null in the JSON. If the info key is absent,
                // get returns a Java null and this call throws.
                if (infoJe.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // Here info itself must be the array, as in getAddridList. Gson's getAsJsonArray
                // throws IllegalStateException if info is an object or a primitive.
                JsonArray moreModuleJa = infoJe.getAsJsonArray();

                List<MoreModuleResp> moreModules = new ArrayList<>();

                // One MoreModuleResp is built per array element, each with its own Gson instance.
                // An empty array gives an empty list passed to onSuccess.
                for (JsonElement jsonElement : moreModuleJa) {
                    moreModules.add(new Gson().fromJson(jsonElement.toString(), MoreModuleResp.class));
                }
                callback.onSuccess(moreModules);
            }


        });
    }
}
