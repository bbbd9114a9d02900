/*
 * Builds asynchronous calls to one generic query endpoint and turns the JSON replies into typed
 * results: home-page ads, flash-sale sessions and items, hot search words and paged article lists.
 * Every method builds a list of KeyValue pairs that pick a service and action, converts it with
 * toParamMap, and enqueues it on the shared AjaxQueryApi, so each method returns before its reply
 * arrives. Each reply then goes through the same checks in order: HTTP success, a non-null body, a
 * state field equal to 100, and a non-null info element. After that, info is unpacked as an
 * object, an array, or an object holding a list. Any failed check ends in exactly one onFail call
 * carrying an ApiException, and a transport error is wrapped from its Throwable.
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
import cn.calsaza.nativeui.server.KeyValue;
import cn.calsaza.nativeui.server.api.AjaxQueryApi;
import cn.calsaza.nativeui.server.resp.FlashSaleChangCiResp;
import cn.calsaza.nativeui.server.resp.FlashSaleCommodityResp;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.PageMultiOKNewsResp;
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
import retrofit2.Retrofit;

/**
 * Holds one Retrofit service built in the constructor and shared by every query method. Each
 * method is fire-and-forget, and its outcome is delivered only through the callback passed in.
 */
public class ContentApiClient extends BaseApiClient {
    /**
     * Created once in the constructor and reused by every request. All queries go through its
     * queryAjax method with a map of form parameters.
     */
    private AjaxQueryApi service;

    public ContentApiClient(@Nonnull Context context) {
        // Seeds the base class's parameter builder with the app version name and the QQ app id and
        // key from AppConfig. It runs first so the builder is in place before any method calls
        // toParamMap.
        super.initParamBuilder(CommonUtil.getVersionName(context), AppConfig.getInstance().getQqAppId(), AppConfig.getInstance().getQqAppKey());
        Retrofit retrofit = obtainRetrofit(context);
        // Retrofit generates the AjaxQueryApi implementation from the interface, and this client
        // keeps it for its whole lifetime.
        service = retrofit.create(AjaxQueryApi.class);
    }

    /**
     * 获取首页频道广告列表
     *
     * @param callback
     */
    public void getHomeChannelAds(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // service, action and model select the site ad query, and title picks which ad slot is
        // read. getAppHomeAds, getSingleAd and getCarouselAds send the same shape with a different
        // title.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "siteConfig"));
        params.add(new KeyValue("action", "adv"));
        params.add(new KeyValue("model", "siteConfig"));
        params.add(new KeyValue("title", "首页_模板八_移动端_频道广告"));
        // enqueue returns at once. On Android, Retrofit by default runs the callback below on the
        // main thread once the reply or error arrives.
        service.queryAjax(toParamMap(params)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx reply is reported with its HTTP status and message, and nothing is
                // parsed; for example, a 404 gives ApiException(404, message).
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    // The code -1 marks failures found on the client side rather than codes sent
                    // back by the server.
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The server reports its own result in state, and only 100 counts as success. Any
                // other value is passed to the caller as the error code, with info read as a
                // string message.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement infoEle = body.get("info");
                    // Even with state 100, an info set to JSON null fails, so the caller never
                    // gets a list built from a null payload.
                    if (infoEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonObject infoObj = infoEle.getAsJsonObject();
                    JsonElement listEle = infoObj.get("list");
                    // The ads sit in info.list. A JSON null list is a failure, while an empty
                    // array reaches onSuccess as an empty list.
                    if (listEle == null || listEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = listEle.getAsJsonArray();
                    List<ImageAdResp> images = new ArrayList<>();
                    // Each element is turned back into a string and mapped to ImageAdResp with a
                    // new Gson, keeping server order; three entries in list give a three-item
                    // result.
                    for (JsonElement ele : listArray) {
                        ImageAdResp image = new Gson().fromJson(ele.toString(), ImageAdResp.class);
                        images.add(image);
                    }
                    callback.onSuccess(images);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport errors, such as no connection or a timeout, arrive here instead of
                // onResponse and are wrapped whole, so the caller still gets exactly one callback.
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取秒杀的当前场次
     *
     * @param callback
     */
    public void getFlashSaleSession(@NonNull ResultCallback<FlashSaleChangCiResp, ApiError> callback) {
        // gettype is fixed to 1. The reply's info is an array of sessions, and only its first
        // entry is used.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "shop"));
        params.add(new KeyValue("action", "getConfigtime"));
        params.add(new KeyValue("gettype", "1"));
        service.queryAjax(toParamMap(params)).enqueue(new Callback<JsonObject>() {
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
                    JsonElement infoEle = body.get("info");
                    if (infoEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonArray infoArray = infoEle.getAsJsonArray();

                    // An empty array fails with the same message as a null info, so the caller
                    // cannot tell the two apart. With two sessions in the array, only info[0]
                    // becomes the result.
                    if (infoArray.size() <= 0) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // Gson maps the JsonElement directly here, without the toString round trip
                    // that the list methods use.
                    FlashSaleChangCiResp resp = new Gson().fromJson(infoArray.get(0), FlashSaleChangCiResp.class);
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取秒杀商品列表
     *
     * @param changCi
     * @param callback
     */
    public void getFlashSaleCommodities(String changCi, ResultCallback<List<FlashSaleCommodityResp>, ApiError> callback) {
        // changCi is sent as given, with no null or format check, and pageSize is fixed at 2 for
        // every call.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "shop"));
        params.add(new KeyValue("action", "proHuodongList"));
        params.add(new KeyValue("huodongtype", "1"));
        params.add(new KeyValue("changci", changCi));
        params.add(new KeyValue("pageSize", "2"));
        service.queryAjax(toParamMap(params)).enqueue(new Callback<JsonObject>() {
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
                    JsonElement infoEle = body.get("info");
                    if (infoEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // Uses the same info.list layout as the ad lists: a null list fails, and an
                    // empty one succeeds with no commodities.
                    JsonObject infoObj = infoEle.getAsJsonObject();
                    JsonElement listEle = infoObj.get("list");
                    if (listEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = listEle.getAsJsonArray();
                    List<FlashSaleCommodityResp> commodities = new ArrayList<>();
                    for (JsonElement ele : listArray) {
                        FlashSaleCommodityResp commodity = new Gson().fromJson(ele.toString(), FlashSaleCommodityResp.class);
                        commodities.add(commodity);
                    }
                    callback.onSuccess(commodities);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取首页的广告一
     *
     * @param callback
     */
    public void getAppHomeAds(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Same request as getHomeChannelAds apart from the title, which selects another ad slot.
        // The reply is parsed identically.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "siteConfig"));
        params.add(new KeyValue("action", "adv"));
        params.add(new KeyValue("model", "siteConfig"));
        params.add(new KeyValue("title", "APP_首页_模板六_移动端_广告一"));
        service.queryAjax(toParamMap(params)).enqueue(new Callback<JsonObject>() {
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
                    JsonElement infoEle = body.get("info");
                    if (infoEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonObject infoObj = infoEle.getAsJsonObject();
                    JsonElement listEle = infoObj.get("list");
                    if (listEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = listEle.getAsJsonArray();
                    List<ImageAdResp> images = new ArrayList<>();
                    for (JsonElement ele : listArray) {
                        ImageAdResp image = new Gson().fromJson(ele.toString(), ImageAdResp.class);
                        images.add(image);
                    }
                    callback.onSuccess(images);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 搜索关键字列表
     *
     * @param callback
     */
    public void getHotSearchWords(ResultCallback<List<HotSearchResp>, ApiError> callback) {
        // module index selects the keyword set. Unlike the ad queries, info here is itself the
        // array of entries, not an object holding list.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "siteConfig"));
        params.add(new KeyValue("action", "hotkeywords"));
        params.add(new KeyValue("module", "index"));
        service.queryAjax(toParamMap(params)).enqueue(new Callback<JsonObject>() {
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
                    JsonElement infoEle = body.get("info");
                    if (infoEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // An empty info array reaches onSuccess as an empty list; only a JSON null
                    // info fails.
                    JsonArray infoArray = infoEle.getAsJsonArray();
                    List<HotSearchResp> infoList = new ArrayList<>();
                    for (JsonElement ele : infoArray) {
                        HotSearchResp item = new Gson().fromJson(ele.toString(), HotSearchResp.class);
                        infoList.add(item);
                    }
                    callback.onSuccess(infoList);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取贴吧的文章列表
     *
     * @param page     分页
     * @param callback
     */
    public void getTiebaPageNews(int page, ResultCallback<PageMultiOKNewsResp, ApiError> callback) {
        // page is sent as a decimal string (3 becomes "3") with pageSize fixed at 10. page is not
        // checked, so zero or negative values go to the server unchanged.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "tieba"));
        params.add(new KeyValue("action", "alist_index8"));
        params.add(new KeyValue("page", String.valueOf(page)));
        params.add(new KeyValue("pageSize", "10"));
        service.queryAjax(toParamMap(params)).enqueue(new Callback<JsonObject>() {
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
                    JsonElement infoEle = body.get("info");
                    if (infoEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // The whole info object, paging data and items together, is mapped in one step
                    // to PageMultiOKNewsResp.
                    PageMultiOKNewsResp resp = new Gson().fromJson(infoEle.toString(), PageMultiOKNewsResp.class);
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
     * 获取文章的文章列表
     *
     * @param page     分页
     * @param callback
     */
    public void getArticlePageNews(int page, ResultCallback<PageMultiOKNewsResp, ApiError> callback) {
        // Identical to getTiebaPageNews except that service is article; both use the same action
        // and reply type.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "article"));
        params.add(new KeyValue("action", "alist_index8"));
        params.add(new KeyValue("page", String.valueOf(page)));
        params.add(new KeyValue("pageSize", "10"));
        service.queryAjax(toParamMap(params)).enqueue(new Callback<JsonObject>() {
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
                    JsonElement infoEle = body.get("info");
                    if (infoEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    PageMultiOKNewsResp resp = new Gson().fromJson(infoEle.toString(), PageMultiOKNewsResp.class);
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
     * 获取单个广告位的信息
     *
     * @param callback
     */
    public void getSingleAd(@NonNull ResultCallback<ImageAdResp, ApiError> callback) {
        // Same ad query as the list methods, but for a slot whose info is a single object rather
        // than an object holding list.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "siteConfig"));
        params.add(new KeyValue("action", "adv"));
        params.add(new KeyValue("model", "siteConfig"));
        params.add(new KeyValue("title", "APP_首页_模板六_移动端_广告二"));
        service.queryAjax(toParamMap(params)).enqueue(new Callback<JsonObject>() {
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
                    JsonElement infoEle = body.get("info");
                    if (infoEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonObject infoObj = infoEle.getAsJsonObject();
                    // info is read as SingleBannerResp, and its image, link and mark fields are
                    // copied into a new ImageAdResp, so callers get the same type the list methods
                    // return. Fields not copied keep ImageAdResp's defaults.
                    SingleBannerResp banner = new Gson().fromJson(infoObj.toString(), SingleBannerResp.class);
                    ImageAdResp result = new ImageAdResp();
                    result.setImgUrl(banner.getImgUrl());
                    result.setLink(banner.getLink());
                    result.setMarkState(banner.getMarkState());
                    result.setAdvMarkState(banner.getAdvMarkState());
                    result.setAdvMarkPosition(banner.getAdvMarkPosition());
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }


    /**
     * 获取首页轮显的广告
     *
     * @param callback
     */
    public void getCarouselAds(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Same ad-list flow as getHomeChannelAds, using this slot's own title.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "siteConfig"));
        params.add(new KeyValue("action", "adv"));
        params.add(new KeyValue("model", "siteConfig"));
        params.add(new KeyValue("title", "APP_首页_模板六_移动端_幻灯片"));
        service.queryAjax(toParamMap(params)).enqueue(new Callback<JsonObject>() {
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
                    JsonElement infoEle = body.get("info");
                    if (infoEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonObject infoObj = infoEle.getAsJsonObject();
                    JsonElement listEle = infoObj.get("list");
                    if (listEle.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }
                    JsonArray listArray = listEle.getAsJsonArray();
                    List<ImageAdResp> images = new ArrayList<>();
                    for (JsonElement ele : listArray) {
                        // Each list entry becomes one ImageAdResp in server order. An empty list
                        // succeeds with no ads.
                        ImageAdResp image = new Gson().fromJson(ele.toString(), ImageAdResp.class);
                        images.add(image);
                    }
                    callback.onSuccess(images);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
}
