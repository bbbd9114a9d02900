/*
 * Wraps the home-page content requests of HomeAdApi in callback-style methods. Each method
 * enqueues one asynchronous Retrofit call and later reports either a parsed result through
 * onSuccess or an ApiException through onFail on the caller's ResultCallback. Most methods apply
 * the same envelope check in order: HTTP success, a non-null body, a state of 100, and a non-null
 * info. They then either map an info.list array element by element with Gson, or bind info as one
 * SingleBannerResp and copy it into an ImageAdResp. The flash-sale method skips the envelope and
 * binds the whole body, and the only shared state is the service proxy built once in the
 * constructor.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.HomeAdApi;
import cn.calsaza.nativeui.server.resp.CityActivityResp;
import cn.calsaza.nativeui.server.resp.DatingResp;
import cn.calsaza.nativeui.server.resp.FlashSaleTimeResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.JobApplyHuntingResp;
import cn.calsaza.nativeui.server.resp.SingleBannerResp;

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
 * Each request keeps its Call and its callback local, so the instance holds no per-request state
 * and calls may be issued in any order.
 */
public class HomeContentClient extends BaseApiClient {

    /**
     * Assigned only in the constructor in this class; every request method below starts its call
     * through this proxy.
     */
    private HomeAdApi service;

    /**
     * Builds the HomeAdApi proxy from the Retrofit instance that obtainRetrofit returns for this
     * context; the context is not stored by this class.
     */
    public HomeContentClient(@Nonnull Context context) {
        super();
        service = obtainRetrofit(context).create(HomeAdApi.class);
    }

    /**
     * 获取同城活动列表数据
     *
     * @param adId 广告位的id
     */
    public void getCityActivities(int adId, @NonNull final ResultCallback<List<CityActivityResp>, ApiError> callback) {
        // Nothing is sent until enqueue runs; the method returns at once and the outcome arrives
        // later through exactly one of callback.onFail or callback.onSuccess, because every
        // failing branch returns right after onFail.
        Call<JsonObject> call = service.listHuodong(adId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Retrofit routes network errors and exceptions raised while building the request
                // or converting the response here, and the throwable is wrapped as it is.
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx status fails before the body is read, carrying the status code and
                // reason phrase, so a 404 reply becomes ApiException(404, message).
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                // A 2xx reply can still have no converted body; that case is reported with the
                // local code -1 instead of being passed on.
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The server wraps payloads in a state/info envelope, and 100 is the only state
                // treated as success; the state key must be present and numeric for this read.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    // On any other state, info is read as a message string, so a reply with state
                    // 101 and info "x" becomes ApiException(101, "x").
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");
                // A JSON literal null is a JsonNull element, not a Java null; it is caught here
                // and reported as -1 before getAsJsonObject is attempted below.
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // On success, info must be an object that holds a list array; an explicit null
                // list is also reported with -1.
                JsonElement listElem = info.getAsJsonObject().get("list");
                if (listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // An empty array is not an error: it ends in onSuccess with an empty list.
                JsonArray infos = listElem.getAsJsonArray();
                List<CityActivityResp> list = new ArrayList<>();
                for (JsonElement elem : infos) {
                    // Each element is turned back into JSON text and bound on its own, so the
                    // result keeps the array's order with one CityActivityResp per element.
                    CityActivityResp resp = new Gson().fromJson(elem.toString(), CityActivityResp.class);
                    list.add(resp);
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取同城交友列表数据
     *
     * @param adId 广告位的id
     */
    public void getDatingList(int adId, @NonNull final ResultCallback<List<DatingResp>, ApiError> callback) {
        // Follows the same envelope path as getCityActivities; only the endpoint and the element
        // type, DatingResp, differ.
        Call<JsonObject> call = service.listMembers(adId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // HTTP-level failure is checked first, so the state/info envelope is only read
                // from 2xx replies.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // A state other than 100 stops here, and its info text becomes the error message.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // Parsing reaches this point only when state is 100 and info is a non-null object.
                JsonElement listElem = info.getAsJsonObject().get("list");
                if (listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // For example, a list of three objects gives three DatingResp entries in array
                // order, and a list of zero objects gives an empty list through onSuccess.
                JsonArray infos = listElem.getAsJsonArray();
                List<DatingResp> list = new ArrayList<>();
                for (JsonElement elem : infos) {
                    DatingResp resp = new Gson().fromJson(elem.toString(), DatingResp.class);
                    list.add(resp);
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取单个八图的首页广告位
     *
     * @param adId 广告位的id
     */
    public void getBannerAd(int adId, @NonNull final ResultCallback<ImageAdResp, ApiError> callback) {
        // Unlike the list methods, this request's info is the ad object itself rather than a
        // wrapper around a list.
        Call<JsonObject> call = service.getHomeAdEight(adId);
        call.enqueue(new Callback<JsonObject>() {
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
                // The same state rule applies: only 100 continues to the ad parsing below.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");
                // This is the last envelope check; after it, info is bound directly with no list
                // lookup.
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonObject infos = info.getAsJsonObject();
                // The whole info object is bound to SingleBannerResp in one step.
                SingleBannerResp resp = new Gson().fromJson(infos.toString(), SingleBannerResp.class);
                // Image URL, link, mark state, ad-mark state and ad-mark position are copied into
                // a new ImageAdResp, so callers get the same type as from the list methods; any
                // other fields of SingleBannerResp are not carried over.
                ImageAdResp imageAdResp = new ImageAdResp();
                imageAdResp.setImgUrl(resp.getImgUrl());
                imageAdResp.setLink(resp.getLink());
                imageAdResp.setMarkState(resp.getMarkState());
                imageAdResp.setAdvMarkState(resp.getAdvMarkState());
                imageAdResp.setAdvMarkPosition(resp.getAdvMarkPosition());

                // Exactly one ad is delivered, never a list.
                callback.onSuccess(imageAdResp);
            }
        });
    }

    /**
     * 获取秒杀倒计时信息
     */
    public void getFlashSaleTime(@NonNull final ResultCallback<FlashSaleTimeResp, ApiError> callback) {
        // Takes no ad id; the request goes to getSystemTime and its reply is handled differently
        // from every other method here.
        Call<JsonObject> call = service.getSystemTime();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Only the HTTP status and a missing body are checked; no state or info check
                // follows for this request.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // The entire body, envelope included, is bound to FlashSaleTimeResp and passed to
                // onSuccess, so a reply with a non-100 state still counts as success here and the
                // caller sees whatever the parsed object holds.
                FlashSaleTimeResp resp = new Gson().fromJson(body.toString(), FlashSaleTimeResp.class);
                callback.onSuccess(resp);
            }
        });
    }

    /**
     * 获取六图的首页广告位
     *
     * @param adId 广告位的id
     */
    public void getImageAds(int adId, @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Uses the getHomeAdSix request with the same envelope checks as the other list methods,
        // and yields a list of ImageAdResp.
        Call<JsonObject> call = service.getHomeAdSix(adId);
        call.enqueue(new Callback<JsonObject>() {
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
                // For example, state 100 continues, while state 0 with info "no data" fails as
                // ApiException(0, "no data").
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");
                // A reply of {"state":100,"info":null} ends here with -1 rather than an empty
                // list.
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // A reply of {"state":100,"info":{"list":null}} is reported with -1, while
                // {"list":[]} goes on and succeeds with an empty list.
                JsonElement listElem = info.getAsJsonObject().get("list");
                if (listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray infos = listElem.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                for (JsonElement elem : infos) {
                    // Each array element is bound directly to ImageAdResp, with no
                    // SingleBannerResp step as in the single-banner methods.
                    ImageAdResp resp = new Gson().fromJson(elem.toString(), ImageAdResp.class);
                    list.add(resp);
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取求职招聘列表数据
     *
     * @param adId 广告位id
     */
    public void getJobApplyHuntingList(int adId, @NonNull final ResultCallback<List<JobApplyHuntingResp>, ApiError> callback) {
        // Sends the ad id to listJobPostsPreview and maps info.list to JobApplyHuntingResp
        // entries.
        Call<JsonObject> call = service.listJobPostsPreview(adId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A failed HTTP status is reported with the server's status code rather than -1,
                // so callers can tell HTTP errors from envelope errors.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // Envelope errors keep the server's own state as the error code, while the local
                // checks below all use -1.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonElement listElem = info.getAsJsonObject().get("list");
                if (listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray infos = listElem.getAsJsonArray();
                List<JobApplyHuntingResp> list = new ArrayList<>();
                for (JsonElement elem : infos) {
                    // Elements are bound one by one, so the output list always has the same length
                    // as the array.
                    JobApplyHuntingResp resp = new Gson().fromJson(elem.toString(), JobApplyHuntingResp.class);
                    list.add(resp);
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取七图的首页广告位
     *
     * @param adId 广告位的id
     */
    public void getTopImageAds(int adId, @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Uses the getHomeAdSeven request; the parsing matches getImageAds, and only the endpoint
        // differs.
        Call<JsonObject> call = service.getHomeAdSeven(adId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The checks run in a fixed order of HTTP status, body, state, info and list, and
                // the first failing one decides the error reported.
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

                JsonElement info = body.get("info");
                // An info that is missing or not an object is not checked for here and would fail
                // inside getAsJsonObject instead of reaching onFail.
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonElement listElem = info.getAsJsonObject().get("list");
                if (listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray infos = listElem.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                for (JsonElement elem : infos) {
                    // The resulting list is returned unfiltered, in server order.
                    ImageAdResp resp = new Gson().fromJson(elem.toString(), ImageAdResp.class);
                    list.add(resp);
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取九图的首页广告位
     *
     * @param adId 广告位的id
     */
    public void getMiddleImageAds(int adId, @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Uses the getHomeAdNine request; the result has the same ImageAdResp list shape as the
        // six- and seven-image methods.
        Call<JsonObject> call = service.getHomeAdNine(adId);
        call.enqueue(new Callback<JsonObject>() {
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
                // A numeric state is required before anything else in the envelope is read.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonElement listElem = info.getAsJsonObject().get("list");
                if (listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // The list must be a JSON array for getAsJsonArray; the null case alone was ruled
                // out above.
                JsonArray infos = listElem.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                for (JsonElement elem : infos) {
                    ImageAdResp resp = new Gson().fromJson(elem.toString(), ImageAdResp.class);
                    list.add(resp);
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取单个四图的首页广告位
     *
     * @param adId 广告位的id
     */
    public void getSingleBannerAd(int adId, @NonNull final ResultCallback<ImageAdResp, ApiError> callback) {
        // Handles the four-image slot the same way as getBannerAd: info is one ad object that is
        // converted into an ImageAdResp.
        Call<JsonObject> call = service.getHomeAdFour(adId);
        call.enqueue(new Callback<JsonObject>() {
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
                // A non-100 state is reported as it is, with info as the message, before the ad is
                // parsed.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonObject infos = info.getAsJsonObject();
                // No list lookup here; the info object is the whole ad.
                SingleBannerResp resp = new Gson().fromJson(infos.toString(), SingleBannerResp.class);
                // The same five fields as in getBannerAd are copied, so both single-ad methods
                // deliver identical shapes.
                ImageAdResp imageAdResp = new ImageAdResp();
                imageAdResp.setImgUrl(resp.getImgUrl());
                imageAdResp.setLink(resp.getLink());
                imageAdResp.setMarkState(resp.getMarkState());
                imageAdResp.setAdvMarkState(resp.getAdvMarkState());
                imageAdResp.setAdvMarkPosition(resp.getAdvMarkPosition());

                callback.onSuccess(imageAdResp);
            }
        });
    }

    /**
     * 获取橱窗按广告的首页广告列表
     *
     * @param adId 广告位的id
     */
    public void getBannerImageAds(int adId, @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Uses getHomeButtonGroup and maps info.list to ImageAdResp, following the list path of
        // getImageAds.
        Call<JsonObject> call = service.getHomeButtonGroup(adId);
        call.enqueue(new Callback<JsonObject>() {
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
                // The first failing envelope check ends the call, so onSuccess is reached only
                // when every check passes.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonElement listElem = info.getAsJsonObject().get("list");
                if (listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // Each element becomes one ImageAdResp, and an empty array yields an empty list.
                JsonArray infos = listElem.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                for (JsonElement elem : infos) {
                    ImageAdResp resp = new Gson().fromJson(elem.toString(), ImageAdResp.class);
                    list.add(resp);
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取滚动按广告的首页广告列表
     *
     * @param adId 广告位的id
     */
    public void getPromoImageAds(int adId, @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Uses getHomeAdTwo with the same list path; the callback type matches the other
        // ImageAdResp list methods, so the same handler can serve them.
        Call<JsonObject> call = service.getHomeAdTwo(adId);
        call.enqueue(new Callback<JsonObject>() {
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
                // A reply such as {"state":200,"info":"x"} fails with code 200 and message "x".
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonElement listElem = info.getAsJsonObject().get("list");
                if (listElem.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // When every check passes, the list array is converted one element at a time.
                JsonArray infos = listElem.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                for (JsonElement elem : infos) {
                    ImageAdResp resp = new Gson().fromJson(elem.toString(), ImageAdResp.class);
                    list.add(resp);
                }
                // The list given to onSuccess is newly built on each response and is not kept by
                // this client.
                callback.onSuccess(list);
            }
        });
    }
}
