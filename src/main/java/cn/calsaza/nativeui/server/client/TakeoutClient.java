/*
 * Wraps the takeout backend's JSON endpoints as asynchronous calls, each ending in exactly one
 * onSuccess or onFail on the given ResultCallback. Every method enqueues a Retrofit call and then
 * checks the same envelope in the same order: an HTTP failure, then a null body, then a "state"
 * other than 100 (with "info" read as the error text). Only after that is "info" unpacked, as a
 * bare array, an object holding a "list" array, a single object or a plain string, depending on
 * the endpoint. Two API proxies are built once in the constructor and shared by all methods.
 * getShopList and getMemberAddresses build key/value lists and send them through toParamMap to the
 * AjaxQueryApi proxy; every other method calls the WaimaiApi proxy directly.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.calsaza.AppConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.KeyValue;
import cn.calsaza.nativeui.server.api.AjaxQueryApi;
import cn.calsaza.nativeui.server.api.WaimaiApi;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageTakeOutBusinessResp;
import cn.calsaza.nativeui.server.resp.TakeoutCouponResp;
import cn.calsaza.nativeui.server.resp.TakeoutSelectionBrandInfoResp;
import cn.calsaza.nativeui.server.resp.TakeoutSpecialOfferInfoResp;
import cn.calsaza.nativeui.server.resp.UserTakeoutAddressResp;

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
 * The token parameter is read only in the constructor and is not kept in a field of this class.
 */
public class TakeoutClient extends BaseApiClient {

    /**
     * WaimaiApi proxy built from the Retrofit instance obtained with the token; every endpoint
     * method except getShopList and getMemberAddresses goes through it.
     */
    private final WaimaiApi takeoutApi;
    /**
     * AjaxQueryApi proxy built from obtainRetrofit without the token. getShopList uses it through
     * queryAjax, and getMemberAddresses through queryAjaxWithToken; both pass a map from
     * toParamMap.
     */
    private final AjaxQueryApi waimaiApi;

    public TakeoutClient(@Nonnull Context context, String token) {
        // Both proxies are final, so they are created exactly once here; this one is created
        // before initParamBuilder runs and the other after it.
        takeoutApi = this.obtainRetrofitWithToken(context, token).create(WaimaiApi.class);

        // Hands the app version name plus the QQ app id and key from AppConfig to the base class
        // before the second proxy is obtained; toParamMap, used later by the ajax methods, belongs
        // to the same base class.
        super.initParamBuilder(CommonUtil.getVersionName(context), AppConfig.getInstance().getQqAppId(), AppConfig.getInstance().getQqAppKey());
        waimaiApi = this.obtainRetrofit(context).create(AjaxQueryApi.class);
    }

    /**
     * Loads navigation entries from getShopTypes. Here "info" is itself the array, so each element
     * becomes one NavFuncResp in server order; for example, an info array of three objects yields
     * a list of three.
     */
    public void getNavFuncs(final ResultCallback<List<NavFuncResp>, ApiError> callback) {

        takeoutApi.getShopTypes().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // A non-2xx HTTP status stops here with the HTTP code and message as the error,
                // and no JSON is read.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                // A 2xx response without a body fails with code -1, the local code this class uses
                // for every shape check it makes itself.
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // Only state 100 counts as success. Any other value becomes the ApiException code
                // with "info" as its message; for example, state 101 with info "no data" fails as
                // (101, "no data").
                int state = obj.get("state").getAsInt();
                if (state != 100) { // 如果状态码不为100，则处理请求失败的情况
                    String errMsg = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, errMsg));
                } else { // 如果状态码为100，则处理请求成功的情况
                    JsonElement infoElement = obj.get("info");
                    // An explicit JSON null for "info" on success is reported as a failure rather
                    // than as an empty list.
                    if (infoElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonArray infoArray = infoElement.getAsJsonArray();
                    List<NavFuncResp> list = new ArrayList<>();
                    // Each element is turned back into a JSON string and parsed on its own; an
                    // empty array gives an empty list and still reaches onSuccess.
                    for (JsonElement aCookList : infoArray) {
                        NavFuncResp resp = new Gson().fromJson(aCookList.toString(), NavFuncResp.class);
                        list.add(resp);
                    }
                    callback.onSuccess(list);
                }
            }

            // Network and conversion errors arrive here instead of onResponse and are wrapped
            // whole, so the callback sees them through the same ApiError type.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches ads from getAdBanner2. Unlike getNavFuncs, "info" is an object whose items sit in
     * its "list" array, so there is one null check per level.
     */
    public void getImageAds(final ResultCallback<List<ImageAdResp>, ApiError> callback) {

        takeoutApi.getAdBanner2().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = obj.get("state").getAsInt();
                if (state != 100) { // 如果状态码不为100，则处理请求失败的情况
                    String errMsg = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, errMsg));
                } else { // 如果状态码为100，则处理请求成功的情况
                    JsonElement infoElement = obj.get("info");
                    if (infoElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // "info" and "list" must both be non-null. An explicit null at either level
                    // fails with -1 and a message naming that level, so the caller can tell which
                    // layer was empty.
                    JsonElement listElement = infoElement.getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<ImageAdResp> list = new ArrayList<>();
                    for (JsonElement listArrayData : listArray) {
                        ImageAdResp resp = new Gson().fromJson(listArrayData.toString(), ImageAdResp.class);
                        list.add(resp);
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Requests one page of shops from the generic ajax endpoint, which is selected by the
     * "service" and "action" pairs. The whole "info" object is returned as one
     * PageTakeOutBusinessResp instead of as a list.
     */
    public void getShopList(
            int page,
            String lat,
            String lng,
            int orderby,
            String filter,
            String deliver,
            String keywords,
            String typeid,
            final ResultCallback<PageTakeOutBusinessResp, ApiError> callback
    ) {
        // Pairs are added in a fixed order: routing keys first, then paging and location, then
        // optional filters. lat, lng, page and orderby are always included.
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("service", "waimai"));
        list.add(new KeyValue("action", "shopList"));
        // The page size is fixed at 10 and callers cannot change it, so any paging arithmetic on
        // the caller side must assume ten shops per page.
        list.add(new KeyValue("pageSize", "10"));
        list.add(new KeyValue("page", String.valueOf(page)));
        list.add(new KeyValue("lat", lat));
        list.add(new KeyValue("lng", lng));
        list.add(new KeyValue("orderby", String.valueOf(orderby)));
        // Optional filters are sent only when non-null and non-empty, since TextUtils.isEmpty
        // covers both. Example: page 2, orderby 1, filter "", keywords "noodle" and the rest null
        // gives service, action, pageSize=10, page=2, lat, lng, orderby=1 and keywords=noodle.
        if (!TextUtils.isEmpty(filter)) {
            list.add(new KeyValue("filter", filter));
        }
        if (!TextUtils.isEmpty(deliver)) {
            list.add(new KeyValue("deliver", deliver));
        }
        if (!TextUtils.isEmpty(keywords)) {
            list.add(new KeyValue("keywords", keywords));
        }
        if (!TextUtils.isEmpty(typeid)) {
            list.add(new KeyValue("typeid", typeid));
        }

        // This list goes through queryAjax, whereas getMemberAddresses sends its list through
        // queryAjaxWithToken.
        waimaiApi.queryAjax(toParamMap(list)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = obj.get("state").getAsInt();
                if (state != 100) { // 如果状态码不为100，则处理请求失败的情况
                    String errMsg = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, errMsg));
                } else { // 如果状态码为100，则处理请求成功的情况
                    JsonElement infoElement = obj.get("info");
                    if (infoElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // The full "info" object is mapped in one step, so everything it holds beside
                    // any item array reaches the model together.
                    PageTakeOutBusinessResp businessResp = new Gson().fromJson(infoElement.toString(), PageTakeOutBusinessResp.class);
                    callback.onSuccess(businessResp);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Lists coupons from getQuanList, dropping every coupon the model reports as already received.
     * The result can therefore be shorter than the server's list, and it can be empty even when
     * the server sent items.
     */
    public void getCoupons(final ResultCallback<List<TakeoutCouponResp>, ApiError> callback) {

        takeoutApi.getQuanList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = obj.get("state").getAsInt();
                if (state != 100) { // 如果状态码不为100，则处理请求失败的情况
                    String errMsg = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, errMsg));
                } else { // 如果状态码为100，则处理请求成功的情况
                    JsonElement infoElement = obj.get("info");
                    if (infoElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonElement listElement = infoElement.getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<TakeoutCouponResp> list = new ArrayList<>();
                    for (JsonElement listArrayData : listArray) {
                        TakeoutCouponResp resp = new Gson().fromJson(listArrayData.toString(), TakeoutCouponResp.class);
                        // Gson yields null for a JSON null element, so null entries are skipped
                        // along with those where isReceived() is true. Example: three items where
                        // only the second is received give a list of two.
                        if (resp != null && !resp.isReceived()) {
                            list.add(resp);
                        }
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads module configuration from getConfig, mapping the whole "info" object into a single
     * ModuleInfoResp with no list step.
     */
    public void getModuleInfo(final ResultCallback<ModuleInfoResp, ApiError> callback) {

        takeoutApi.getConfig().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = obj.get("state").getAsInt();
                if (state != 100) { // 如果状态码不为100，则处理请求失败的情况
                    String errMsg = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, errMsg));
                } else { // 如果状态码为100，则处理请求成功的情况
                    JsonElement infoElement = obj.get("info");
                    if (infoElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    ModuleInfoResp resp = new Gson().fromJson(infoElement.toString(), ModuleInfoResp.class);
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads brand entries for one region and category from the WaimaiApi getShopList call, which
     * is a different request from this class's own ajax-based getShopList.
     */
    public void getBrandInfos(
            final String regionId,
            final String categoryId,
            final ResultCallback<List<TakeoutSelectionBrandInfoResp>, ApiError> callback
    ) {

        // categoryId is passed as the first argument and regionId as the second, the reverse of
        // this method's own parameter order; keep both in step when changing either signature.
        takeoutApi.getShopList(categoryId, regionId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = obj.get("state").getAsInt();
                if (state != 100) { // 如果状态码不为100，则处理请求失败的情况
                    String errMsg = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, errMsg));
                } else { // 如果状态码为100，则处理请求成功的情况
                    JsonElement infoElement = obj.get("info");
                    if (infoElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonElement listElement = infoElement.getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<TakeoutSelectionBrandInfoResp> list = new ArrayList<>();
                    for (JsonElement listArrayData : listArray) {
                        TakeoutSelectionBrandInfoResp resp = new Gson().fromJson(listArrayData.toString(), TakeoutSelectionBrandInfoResp.class);
                        list.add(resp);
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads entries from getSaleRecords, reading the same info.list shape as the ad and coupon
     * calls but keeping every element without filtering.
     */
    public void getSpecialOffers(final ResultCallback<List<TakeoutSpecialOfferInfoResp>, ApiError> callback) {

        takeoutApi.getSaleRecords().enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = obj.get("state").getAsInt();
                if (state != 100) { // 如果状态码不为100，则处理请求失败的情况
                    String errMsg = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, errMsg));
                } else { // 如果状态码为100，则处理请求成功的情况
                    JsonElement infoElement = obj.get("info");
                    if (infoElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonElement listElement = infoElement.getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<TakeoutSpecialOfferInfoResp> list = new ArrayList<>();
                    for (JsonElement listArrayData : listArray) {
                        TakeoutSpecialOfferInfoResp resp = new Gson().fromJson(listArrayData.toString(), TakeoutSpecialOfferInfoResp.class);
                        list.add(resp);
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Same parsing as getImageAds; the only difference is that it calls getAdBanner1 instead of
     * getAdBanner2.
     */
    public void getHomeAds(final ResultCallback<List<ImageAdResp>, ApiError> callback) {

        takeoutApi.getAdBanner1().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = obj.get("state").getAsInt();
                if (state != 100) { // 如果状态码不为100，则处理请求失败的情况
                    String errMsg = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, errMsg));
                } else { // 如果状态码为100，则处理请求成功的情况
                    JsonElement infoElement = obj.get("info");
                    if (infoElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonElement listElement = infoElement.getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = listElement.getAsJsonArray();
                    List<ImageAdResp> list = new ArrayList<>();
                    for (JsonElement listArrayData : listArray) {
                        ImageAdResp resp = new Gson().fromJson(listArrayData.toString(), ImageAdResp.class);
                        list.add(resp);
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches member addresses by sending the pairs service=waimai and action=getMemberAddress
     * through queryAjaxWithToken. It is the only method here that uses that variant.
     */
    public void getMemberAddresses(final ResultCallback<List<UserTakeoutAddressResp>, ApiError> callback) {
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("service", "waimai"));
        list.add(new KeyValue("action", "getMemberAddress"));
        waimaiApi.queryAjaxWithToken(toParamMap(list)).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = obj.get("state").getAsInt();
                if (state != 100) { // 如果状态码不为100，则处理请求失败的情况
                    String errMsg = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, errMsg));
                } else { // 如果状态码为100，则处理请求成功的情况
                    JsonElement infoElement = obj.get("info");
                    if (infoElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // As in getNavFuncs, "info" is a bare array here rather than an object with a
                    // "list" field.
                    JsonArray infoArray = infoElement.getAsJsonArray();
                    List<UserTakeoutAddressResp> list = new ArrayList<>();
                    for (JsonElement aCookList : infoArray) {
                        UserTakeoutAddressResp resp = new Gson().fromJson(aCookList.toString(), UserTakeoutAddressResp.class);
                        list.add(resp);
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Reads one text value for infoKey through getQuan. On success "info" is handed back as a
     * string, with none of the null or list checks the other methods make.
     */
    public void getInfoText(final String infoKey, final ResultCallback<String, ApiError> callback) {

        takeoutApi.getQuan(infoKey).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = obj.get("state").getAsInt();
                if (state != 100) { // 如果状态码不为100，则处理请求失败的情况
                    String errMsg = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, errMsg));
                } else { // 如果状态码为100，则处理请求成功的情况
                    // getAsString also accepts a JSON number or boolean, returning its text form,
                    // so a numeric "info" still reaches onSuccess as a string.
                    String infoElement = obj.get("info").getAsString();
                    callback.onSuccess(infoElement);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
}
