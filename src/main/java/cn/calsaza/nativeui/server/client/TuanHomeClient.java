/*
 * Wraps the TuanApi Retrofit service so each public method fetches one group-buy home screen
 * resource asynchronously and delivers a typed result through a ResultCallback. Every method
 * enqueues its call and then applies the same check chain in onResponse: HTTP success, a non-null
 * body, a "state" of 100, and a non-null "info" element. The list endpoints also require a
 * non-null "info.list" before mapping each element with Gson. A failure at any step calls onFail
 * once and returns, so onSuccess is reached only after every check has passed. The only shared
 * state is the service proxy built in the constructor.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.TuanApi;
import cn.calsaza.nativeui.server.resp.FlashSaleTimeResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MallCategoryResp;
import cn.calsaza.nativeui.server.resp.PageRecTuanInfoResp;
import cn.calsaza.nativeui.server.resp.SingleBannerResp;
import cn.calsaza.nativeui.server.resp.TuanBusinessResp;
import cn.calsaza.nativeui.server.resp.TuanCommodityItemResp;

import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;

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
 * Extends BaseApiClient only to obtain a configured Retrofit instance through obtainRetrofit; it
 * adds no request state of its own, so one instance can serve any number of fetches.
 */
public class TuanHomeClient extends BaseApiClient {

    /**
     * Assigned once in the constructor and reused by every fetch method; each method asks it for a
     * fresh Call, so separate fetches do not share a Call object.
     */
    private TuanApi service;

    public TuanHomeClient(@Nonnull Context context) {
        // Creates the TuanApi proxy from whatever Retrofit instance obtainRetrofit returns for
        // this context; every fetch method depends on this assignment.
        service = obtainRetrofit(context).create(TuanApi.class);
    }

    /**
     * Sends lastTimestamp unchanged to listHourlyTuan and returns info.list as a list in server
     * order; an empty JSON array gives an empty list through onSuccess, not onFail.
     */
    public void fetchTuanCommodities(long lastTimestamp, @NonNull ResultCallback<List<TuanCommodityItemResp>, ApiError> callback) {
        service.listHourlyTuan(lastTimestamp).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport-level failures such as no connection or a timeout arrive here, with no
                // HTTP response, and are wrapped whole into an ApiException.
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx HTTP status is reported with that status code and reason phrase; the
                // JSON body is not inspected in that case.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    // The code -1 marks reply-shape problems found on the client side; here
                    // Retrofit produced no body, for example when a successful response carries no
                    // content.
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // The body must contain a numeric "state" field; if the key is absent, body.get
                // returns null and getAsInt throws instead of calling the callback.
                int state = body.get("state").getAsInt();
                // Only state 100 counts as success; for any other value "info" is read as a string
                // message, so a reply of state 101 with info "no data" becomes ApiException(101,
                // "no data").
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement infoElement = body.get("info");
                // isJsonNull matches only an explicit JSON null; it does not test for a missing
                // "info" key.
                if (infoElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // On success "info" must be a JSON object that holds the "list" array;
                // getAsJsonObject throws if info is an array or a primitive.
                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                if (listElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray list = listElement.getAsJsonArray();
                List<TuanCommodityItemResp> tuanList = new ArrayList<>();
                for (JsonElement jsonElement : list) {
                    // Each element is serialized back to a string and parsed by a new Gson
                    // instance; fields missing from the JSON keep their Java defaults in
                    // TuanCommodityItemResp.
                    TuanCommodityItemResp itemResp = new Gson().fromJson(jsonElement.toString(), TuanCommodityItemResp.class);
                    tuanList.add(itemResp);
                }
                callback.onSuccess(tuanList);
            }
        });

    }

    /**
     * Calls getSystemTime and combines two parts of the reply: the server clock from info.nowTime
     * and the first entry of info.list, mapped to a FlashSaleTimeResp.
     */
    public void fetchFlashSaleTime(@NonNull ResultCallback<FlashSaleTimeResp, ApiError> callback) {
        service.getSystemTime().enqueue(new Callback<JsonObject>() {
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

                // The same state rule applies: any value other than 100 fails with the server's
                // info string as the message.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement infoElement = body.get("info");
                if (infoElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // nowTime is read before the list check, so info must carry a numeric nowTime even
                // when the list is null.
                long nowTime = infoElement.getAsJsonObject().get("nowTime").getAsLong();

                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                if (listElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // Unlike the list methods, this one does not map every element; later entries in
                // the array are ignored.
                JsonArray list = listElement.getAsJsonArray();
                // The array must hold at least one entry; an empty array is reported through
                // onFail.
                if (list.size() == 0) {
                    callback.onFail(new ApiException(-1, "list is empty"));
                    return;
                }
                JsonElement jsonElement = list.get(0);
                // Parses the JsonElement directly, without the string round trip the other methods
                // use; the result is the same object mapping.
                FlashSaleTimeResp timeResp = new Gson().fromJson(jsonElement, FlashSaleTimeResp.class);
                // Stamps the server's nowTime onto the parsed slot, so the returned object carries
                // the server clock together with the slot data.
                timeResp.setCurrentTime(nowTime);
                callback.onSuccess(timeResp);
            }
        });
    }

    /**
     * Takes no paging input and parses listPinnedTuan exactly as fetchTuanCommodities parses its
     * reply, giving a list of TuanCommodityItemResp in server order.
     */
    public void fetchHotTuanCommodities(@NonNull ResultCallback<List<TuanCommodityItemResp>, ApiError> callback) {
        service.listPinnedTuan().enqueue(new Callback<JsonObject>() {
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
                    return;
                }

                JsonElement infoElement = body.get("info");
                if (infoElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                if (listElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray list = listElement.getAsJsonArray();
                List<TuanCommodityItemResp> tuanList = new ArrayList<>();
                for (JsonElement jsonElement : list) {
                    TuanCommodityItemResp itemResp = new Gson().fromJson(jsonElement.toString(), TuanCommodityItemResp.class);
                    tuanList.add(itemResp);
                }
                callback.onSuccess(tuanList);
            }
        });
    }

    /**
     * Passes lng and lat to listNearbyStores as strings, with no parsing or range checks, so the
     * caller decides their format and precision.
     */
    public void fetchTuanBusinesses(String lng, String lat, @NonNull ResultCallback<List<TuanBusinessResp>, ApiError> callback) {
        service.listNearbyStores(lng, lat).enqueue(new Callback<JsonObject>() {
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
                    return;
                }

                JsonElement infoElement = body.get("info");
                if (infoElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                if (listElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray list = listElement.getAsJsonArray();
                List<TuanBusinessResp> businessResps = new ArrayList<>();
                for (JsonElement jsonElement : list) {
                    // Each store entry maps to a TuanBusinessResp; the list keeps the server's
                    // order, and no distance sorting is done here.
                    TuanBusinessResp businessResp = new Gson().fromJson(jsonElement.toString(), TuanBusinessResp.class);
                    businessResps.add(businessResp);
                }
                callback.onSuccess(businessResps);
            }
        });
    }

    /**
     * Sends the page number to listTuanProducts and maps the whole info object to one
     * PageRecTuanInfoResp, so the inner list and any paging fields are left to that class.
     */
    public void fetchPageRecTuanInfo(int page, @NonNull ResultCallback<PageRecTuanInfoResp, ApiError> callback) {
        service.listTuanProducts(page).enqueue(new Callback<JsonObject>() {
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
                    return;
                }

                // No "list" check is made for this endpoint; only an explicit null info fails, and
                // any JSON object in info is handed to Gson.
                JsonElement infoElement = body.get("info");
                if (infoElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // An info value that cannot map to PageRecTuanInfoResp, such as an array, makes
                // Gson throw here instead of calling onFail.
                PageRecTuanInfoResp tuanInfoResp = new Gson().fromJson(infoElement.toString(), PageRecTuanInfoResp.class);
                callback.onSuccess(tuanInfoResp);
            }
        });
    }

    /**
     * Reads the getTuanAdThird slot as a list of ImageAdResp; it is parsed the same way as
     * fetchHomeAds and fetchCarouselAds, and the three differ only in the endpoint called.
     */
    public void fetchBannerAds(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        service.getTuanAdThird().enqueue(new Callback<JsonObject>() {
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
                    return;
                }

                JsonElement infoElement = body.get("info");
                if (infoElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                if (listElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray list = listElement.getAsJsonArray();
                List<ImageAdResp> imageAdRespList = new ArrayList<>();
                for (JsonElement jsonElement : list) {
                    ImageAdResp adResp = new Gson().fromJson(jsonElement.toString(), ImageAdResp.class);
                    imageAdRespList.add(adResp);
                }
                callback.onSuccess(imageAdRespList);
            }
        });
    }

    /**
     * Reads the getTuanAdFourth slot; an empty info.list gives an empty list through onSuccess, so
     * the caller must handle having no ads.
     */
    public void fetchHomeAds(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        service.getTuanAdFourth().enqueue(new Callback<JsonObject>() {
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
                    return;
                }

                JsonElement infoElement = body.get("info");
                if (infoElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                if (listElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray list = listElement.getAsJsonArray();
                List<ImageAdResp> imageAdRespList = new ArrayList<>();
                for (JsonElement jsonElement : list) {
                    ImageAdResp adResp = new Gson().fromJson(jsonElement.toString(), ImageAdResp.class);
                    imageAdRespList.add(adResp);
                }
                callback.onSuccess(imageAdRespList);
            }
        });
    }

    /**
     * Reads the getTuanAdFirst slot; the list keeps the server's order, which becomes the order in
     * which the ads are shown.
     */
    public void fetchCarouselAds(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        service.getTuanAdFirst().enqueue(new Callback<JsonObject>() {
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
                    return;
                }

                JsonElement infoElement = body.get("info");
                if (infoElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                if (listElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray list = listElement.getAsJsonArray();
                List<ImageAdResp> imageAdRespList = new ArrayList<>();
                for (JsonElement jsonElement : list) {
                    ImageAdResp adResp = new Gson().fromJson(jsonElement.toString(), ImageAdResp.class);
                    imageAdRespList.add(adResp);
                }
                callback.onSuccess(imageAdRespList);
            }
        });
    }

    /**
     * Reads the getTuanAdSecond slot, where info is a single object rather than a list, and
     * converts it into the same ImageAdResp type the other ad methods return.
     */
    public void fetchSingleBanner(@NonNull ResultCallback<ImageAdResp, ApiError> callback) {
        service.getTuanAdSecond().enqueue(new Callback<JsonObject>() {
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
                    return;
                }

                JsonElement infoElement = body.get("info");
                if (infoElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // getAsJsonObject requires info to be an object here; an array in this slot would
                // throw instead of calling onFail.
                JsonElement data = infoElement.getAsJsonObject();
                // SingleBannerResp first receives the raw fields from the JSON text; the values it
                // exposes are then copied into the shared ad type.
                SingleBannerResp bannerResp = new Gson().fromJson(data.toString(), SingleBannerResp.class);
                // Only image URL, link, mark state, ad mark state and ad mark position are copied;
                // any other ImageAdResp field keeps its default value.
                ImageAdResp imageAdResp = new ImageAdResp();
                imageAdResp.setImgUrl(bannerResp.getImgUrl());
                imageAdResp.setLink(bannerResp.getLink());
                imageAdResp.setMarkState(bannerResp.getMarkState());
                imageAdResp.setAdvMarkState(bannerResp.getAdvMarkState());
                imageAdResp.setAdvMarkPosition(bannerResp.getAdvMarkPosition());

                callback.onSuccess(imageAdResp);
            }
        });
    }

    /**
     * Calls getTuanTypes, where the success payload differs from the other list methods: info
     * itself is the array, with no "list" wrapper.
     */
    public void fetchMallCategories(@NonNull ResultCallback<List<MallCategoryResp>, ApiError> callback) {
        service.getTuanTypes().enqueue(new Callback<JsonObject>() {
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
                    return;
                }

                JsonElement infoElement = body.get("info");
                if (infoElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // getAsJsonArray throws if info is an object, so this method cannot read replies
                // shaped like the other list endpoints.
                JsonArray list = infoElement.getAsJsonArray();
                List<MallCategoryResp> imageAdRespList = new ArrayList<>();
                for (JsonElement jsonElement : list) {
                    // Each category entry is parsed on its own; an empty array gives an empty list
                    // through onSuccess.
                    MallCategoryResp mallCategoryResp = new Gson().fromJson(jsonElement.toString(), MallCategoryResp.class);
                    imageAdRespList.add(mallCategoryResp);
                }
                callback.onSuccess(imageAdRespList);
            }
        });
    }
}
