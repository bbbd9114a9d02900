/*
 * Loads shop data from a backend asynchronously: each public method builds its request, enqueues
 * one Retrofit call and reports the result through a ResultCallback. Most methods put ordered
 * KeyValue pairs into a list, convert it with the inherited toParamMap and send it to the generic
 * AjaxQueryApi endpoint. A few methods call dedicated ShopCouponService methods instead. Almost
 * every response passes the same checks in the same order: HTTP success, a non-null body, a
 * "state" of 100 and a non-null "info", before Gson maps "info", its "list" array or one of its
 * elements into response types. The two service proxies are created once in the constructor and
 * shared by every call.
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
import cn.calsaza.nativeui.server.api.ShopCouponService;
import cn.calsaza.nativeui.server.resp.AreaParamResp;
import cn.calsaza.nativeui.server.resp.FlashSaleChangCiResp;
import cn.calsaza.nativeui.server.resp.FlashSaleTimeResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MallCellModuleInfoResp;
import cn.calsaza.nativeui.server.resp.MallCouponResp;
import cn.calsaza.nativeui.server.resp.MallFlashSaleResp;
import cn.calsaza.nativeui.server.resp.MallListBrandResp;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.MallMapStoreResp;
import cn.calsaza.nativeui.server.resp.MallModuleConfigResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageMallListBusinessResp;
import cn.calsaza.nativeui.server.resp.PageMallListCommodityResp;
import cn.calsaza.nativeui.server.resp.PageMallLocalTuanResp;
import cn.calsaza.nativeui.server.resp.PageMallSelectionCommodityResp;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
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
 * Holds no per-request state apart from the two proxies. Each load method builds its own parameter
 * list and its own anonymous Callback, so one instance can have several calls in flight, and each
 * result goes only to the callback passed with that call.
 */
public class ShopApiClient extends BaseApiClient {

    /**
     * Typed service used by loadInfoText, loadFlashSaleTime, loadCoupons and loadNearbyStores.
     * Those requests are shaped by the ShopCouponService method signatures rather than by a
     * KeyValue list.
     */
    private ShopCouponService mallApi;
    /**
     * Generic endpoint that takes a parameter map. The "service" and "action" pairs in each list
     * choose which backend operation runs, which is why most load methods can share this single
     * proxy.
     */
    private AjaxQueryApi genericApi;

    /**
     * Both proxies come from the inherited obtainRetrofit(context). The context is used only
     * during construction and is not stored in any field here.
     */
    public ShopApiClient(@Nonnull Context context) {
        mallApi = obtainRetrofit(context).create(ShopCouponService.class);
        // Configures the inherited parameter builder with the app version name and the QQ app id
        // and key read from the AppConfig singleton. This runs inside the constructor, so it has
        // already happened before any load method calls toParamMap.
        super.initParamBuilder(CommonUtil.getVersionName(context),
                AppConfig.getInstance().getQqAppId(),
                AppConfig.getInstance().getQqAppKey());
        // The second proxy is created from obtainRetrofit(context) in the same way as mallApi.
        // From here on both fields are fixed for the life of the instance.
        genericApi = obtainRetrofit(context).create(AjaxQueryApi.class);
    }

    /**
     * 查询精选商品列表
     */
    public void loadSelectionCommodities(int page, String userLatitude, String userLongitude,
                                         ResultCallback<PageMallSelectionCommodityResp, ApiError> callback) {
        // Asks for selection commodities with moduletype 2 and ten items per page, together with
        // the caller's coordinates as userlat and userlng. The page is sent as its decimal string,
        // so page 3 becomes "3". The coordinate strings are passed through unchanged, without
        // parsing or range checks.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "slist"));
        queryMap.add(new KeyValue("moduletype", "2"));
        queryMap.add(new KeyValue("pageSize", "10"));
        queryMap.add(new KeyValue("userlat", userLatitude));
        queryMap.add(new KeyValue("userlng", userLongitude));
        queryMap.add(new KeyValue("page", String.valueOf(page)));
        // enqueue returns at once and onResponse or onFailure runs later. This method therefore
        // returns before any result exists, and the caller must wait for the callback.
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any non-2xx HTTP status fails with the HTTP code and reason phrase, so a 404
                // becomes ApiException(404, message). The body is not inspected in that case.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    // A successful status that yields no parsed body is still a failure. It is
                    // reported with code -1, which keeps it apart from real HTTP codes and server
                    // state codes.
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        // The backend envelope marks success with state 100. Any other state is
                        // passed through as the error code, with "info" read as a plain string for
                        // the message, so state 101 becomes ApiException(101, info).
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            // Under state 100, a JSON null "info" is a failure with code -1 rather
                            // than an empty page.
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // Gson maps the info object straight from the parsed tree. Fields
                                // of PageMallSelectionCommodityResp that have no matching key in
                                // the JSON keep whatever Gson leaves them as.
                                PageMallSelectionCommodityResp resp = new Gson().fromJson(infoElement, PageMallSelectionCommodityResp.class);
                                callback.onSuccess(resp);
                            }
                        }
                    }
                }
            }

            // Retrofit calls this for network errors, cancellation and body conversion errors. The
            // Throwable is wrapped whole in ApiException, so the cause is kept for the caller.
            @Override
            public void onFailure(@NonNull  Call<JsonObject> call, @NonNull  Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches the second home-page ad slot from service siteConfig, action adv and model shop. The
     * "title" value picks the ad position, and the whole info object becomes one ImageAdResp
     * rather than a list.
     */
    public void loadHomeBannerTwo(@NonNull ResultCallback<ImageAdResp, ApiError> callback) {
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "siteConfig"));
        queryMap.add(new KeyValue("action", "adv"));
        queryMap.add(new KeyValue("model", "shop"));
        queryMap.add(new KeyValue("title", "APP_在线商城_首页_广告二"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            // Uses the same envelope checks as the other methods; only the final mapping step
            // differs.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // info is turned back into JSON text and parsed again. This gives
                                // the same mapping as parsing the element directly, only by way of
                                // a string.
                                ImageAdResp resp = new Gson().fromJson(infoElement.toString(), ImageAdResp.class);
                                callback.onSuccess(resp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches the first home-page ad slot with the same siteConfig/adv query as the second slot
     * but a different title. It returns every ad found under info.list, in server order.
     */
    public void loadHomeBannerOneList(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "siteConfig"));
        queryMap.add(new KeyValue("action", "adv"));
        queryMap.add(new KeyValue("model", "shop"));
        queryMap.add(new KeyValue("title", "APP_在线商城_首页_广告一"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // info must be a JSON object here so that "list" can be read from
                                // it. A JSON null list fails with "list is null", while an empty
                                // array reaches onSuccess as an empty list.
                                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                                if (listElement.isJsonNull()) {
                                    callback.onFail(new ApiException(-1, "list is null"));
                                } else {
                                    JsonArray paramsArray = listElement.getAsJsonArray();
                                    List<ImageAdResp> resList = new ArrayList<>();
                                    // Each array element is parsed on its own into an ImageAdResp
                                    // and appended, so the returned list has the same length and
                                    // order as the JSON array. For example, three ads give a
                                    // three-item list.
                                    for (JsonElement element : paramsArray) {
                                        ImageAdResp resp = new Gson().fromJson(element.toString(), ImageAdResp.class);
                                        resList.add(resp);
                                    }
                                    callback.onSuccess(resList);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 查询并返回 info 字段的文本
     */
    public void loadInfoText(String infoKey, final ResultCallback<String,ApiError> callback) {
        // infoKey is passed unchanged to getQuan. Nothing is mapped with Gson: on state 100 the
        // "info" field is returned as its raw text. On any other state the same field becomes the
        // failure message, so both branches read "info" the same way and differ only in which
        // callback receives it.
        mallApi.getQuan(infoKey).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            // The text is handed over exactly as sent, with no trimming or
                            // parsing. The caller decides what it means.
                            String info = jsonBody.get("info").getAsString();
                            callback.onSuccess(info);
                        }
                    }
                }
            }

            // A transport failure here is reported in the same way as in every other load method.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取区域参数列表
     */
    public void loadAreaParams(String typeId,@NonNull ResultCallback<List<AreaParamResp>,ApiError> callback) {
        // Sends typeId as the "type" parameter to the shop addr action. Here info is a JSON array
        // at the top level, with no "list" wrapper, and each element becomes one AreaParamResp. An
        // empty array gives an empty list.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "addr"));
        queryMap.add(new KeyValue("type", typeId));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                JsonArray paramsArray = infoElement.getAsJsonArray();
                                List<AreaParamResp> resList = new ArrayList<>();
                                for (JsonElement element : paramsArray) {
                                    AreaParamResp resp = new Gson().fromJson(element.toString(), AreaParamResp.class);
                                    resList.add(resp);
                                }
                                callback.onSuccess(resList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取限时抢购场次
     */
    public void loadFlashSaleSession(@NonNull ResultCallback<FlashSaleChangCiResp,ApiError> callback) {
        // Requests the flash-sale session configuration with gettype 1. info comes back as an
        // array, but only its first entry is used.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "getConfigtime"));
        queryMap.add(new KeyValue("gettype", "1"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                JsonArray paramsArray = infoElement.getAsJsonArray();
                                // An empty array is reported with the same "info is null" message
                                // as a JSON null, so callers see a single failure for both. An
                                // info of [] fails with -1, while [{…},{…}] succeeds with only the
                                // first object mapped.
                                if (paramsArray.size() < 1) {
                                    callback.onFail(new ApiException(-1, "info is null"));
                                } else {
                                    // The element is mapped straight from the tree, without going
                                    // through a string.
                                    FlashSaleChangCiResp resp = new Gson().fromJson(paramsArray.get(0), FlashSaleChangCiResp.class);
                                    callback.onSuccess(resp);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 查询限时抢购商品
     */
    public void loadFlashSaleProducts(String changCiId,final ResultCallback<List<MallFlashSaleResp>,ApiError> callback) {
        // Lists flash-sale products for one session: huodongtype 1, the caller's changCiId under
        // "changci", and ten items per page. No page parameter is added here.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "proHuodongList"));
        queryMap.add(new KeyValue("huodongtype", "1"));
        queryMap.add(new KeyValue("changci", changCiId));
        queryMap.add(new KeyValue("pageSize", "10"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // Uses the same info.list extraction as the banner lists. Each
                                // element becomes a MallFlashSaleResp in server order, and an
                                // empty array gives an empty list.
                                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                                if (listElement.isJsonNull()) {
                                    callback.onFail(new ApiException(-1, "list is null"));
                                } else {
                                    JsonArray paramsArray = listElement.getAsJsonArray();
                                    List<MallFlashSaleResp> resList = new ArrayList<>();
                                    for (JsonElement element : paramsArray) {
                                        MallFlashSaleResp resp = new Gson().fromJson(element.toString(), MallFlashSaleResp.class);
                                        resList.add(resp);
                                    }
                                    callback.onSuccess(resList);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取系统当前时间
     */
    public void loadFlashSaleTime(@NonNull ResultCallback<FlashSaleTimeResp,ApiError> callback) {
        // Unlike the other methods, this one checks neither "state" nor "info". The whole body is
        // handed to Gson as FlashSaleTimeResp, and any non-null body that maps reaches onSuccess.
        mallApi.getSystemTime().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        // The entire top-level JSON object, including any envelope fields, is
                        // mapped onto FlashSaleTimeResp. Keys with no matching field are ignored.
                        FlashSaleTimeResp resp = new Gson().fromJson(jsonBody.toString(), FlashSaleTimeResp.class);
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 查询团购信息
     */
    public void loadLocalTuanPage(int page, String userLatitude, String userLongitude,
                                  final ResultCallback<PageMallLocalTuanResp, ApiError> callback) {
        // Requests a page of tuan items with moduletype 1, rec 1 and fifteen items per page, plus
        // the user coordinates and page number. It uses the same userlat/userlng keys as the
        // selection query, and the info object maps to one page object.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "tuanSlist"));
        queryMap.add(new KeyValue("moduletype", "1"));
        queryMap.add(new KeyValue("rec", "1"));
        queryMap.add(new KeyValue("pageSize", "15"));
        queryMap.add(new KeyValue("userlat", userLatitude));
        queryMap.add(new KeyValue("userlng", userLongitude));
        queryMap.add(new KeyValue("page", String.valueOf(page)));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // The info element is mapped directly into PageMallLocalTuanResp.
                                // Paging fields and items both come from this single object.
                                PageMallLocalTuanResp resp = new Gson().fromJson(infoElement, PageMallLocalTuanResp.class);
                                callback.onSuccess(resp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 查询砍价成功列表
     */
    public void loadBargainSuccessNames(final ResultCallback<List<String>, ApiError> callback) {
        // Sends only service shop and action kanSuccessList. From the reply it keeps just the
        // "nickname" string of each entry, so the callback receives plain names rather than
        // response objects.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "kanSuccessList"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            // This method is stricter than the others about the shape of "info".
                            // Both a JSON null and any non-array value, such as an object or a
                            // string, fail with "info is null".
                            if (infoElement.isJsonNull() || !infoElement.isJsonArray()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                JsonArray paramsArray = infoElement.getAsJsonArray();
                                List<String> resList = new ArrayList<>();
                                for (JsonElement element : paramsArray) {
                                    // Null, JSON-null and non-object entries are skipped instead
                                    // of failing the whole call. An info of [{"nickname":"a"},
                                    // null, 5] gives ["a"], and an array with no object entries
                                    // gives an empty list.
                                    if (element != null && !element.isJsonNull() && element.isJsonObject()) {
                                        resList.add(element.getAsJsonObject().get("nickname").getAsString());
                                    }
                                }
                                callback.onSuccess(resList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 查询品牌列表
     */
    public void loadBrandList(final ResultCallback<List<MallListBrandResp>, ApiError> callback) {
        // Requests the brand list with no paging or filter parameters. info.list is mapped entry
        // by entry into MallListBrandResp, keeping server order.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "probrand"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                                if (listElement.isJsonNull()) {
                                    callback.onFail(new ApiException(-1, "list is null"));
                                } else {
                                    // An empty array reaches onSuccess as an empty list. Only a
                                    // JSON null list is treated as a failure.
                                    JsonArray paramsArray = listElement.getAsJsonArray();
                                    List<MallListBrandResp> resList = new ArrayList<>();
                                    for (JsonElement element : paramsArray) {
                                        MallListBrandResp resp = new Gson().fromJson(element.toString(), MallListBrandResp.class);
                                        resList.add(resp);
                                    }
                                    callback.onSuccess(resList);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取分类页广告图
     */
    public void loadCategoryBanner(@NonNull ResultCallback<ImageAdResp, ApiError> callback) {
        // Fetches the category-list ad with the same siteConfig/adv/shop query as the home banners
        // but a different title. The whole info object becomes a single ImageAdResp.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "siteConfig"));
        queryMap.add(new KeyValue("action", "adv"));
        queryMap.add(new KeyValue("model", "shop"));
        queryMap.add(new KeyValue("title", "APP_在线商城_分类列表_广告一"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // Maps info by way of its JSON text, like loadHomeBannerTwo, so
                                // both single-ad methods produce their result the same way.
                                ImageAdResp resp = new Gson().fromJson(infoElement.toString(), ImageAdResp.class);
                                callback.onSuccess(resp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 查询活动模块开启状态
     */
    public void loadActivityModuleInfo(@NonNull ResultCallback<MallCellModuleInfoResp,ApiError> callback) {
        // Requests the activity module switches and their item counts. The switches come from
        // info.list and the counts from info.pageinfo, and both are merged into one response
        // object.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "huodongOpen"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                                // Here "list" must be a JSON object, not an array. A missing key,
                                // a JSON null or any other kind of value fails with "list is
                                // null", so only an object reaches the mapping step.
                                if (listElement == null || listElement.isJsonNull() || !listElement.isJsonObject()) {
                                    callback.onFail(new ApiException(-1, "list is null"));
                                } else {
                                    // Gson fills whatever fields of MallCellModuleInfoResp match
                                    // keys in the list object. The counts are written afterwards
                                    // from pageinfo, so a pageinfo value replaces any count that
                                    // the list mapping also set.
                                    MallCellModuleInfoResp resp = new Gson().fromJson(listElement.toString(), MallCellModuleInfoResp.class);

                                    // pageinfo is optional. If it is absent or JSON null, the
                                    // counts stay as the list mapping left them and onSuccess
                                    // still fires. If it is present, all five keys are read as
                                    // ints, so {"kanCount":3,"tehuiCount":0,…} sets the bargain
                                    // count to 3 and the pintuan count to 0.
                                    JsonElement pageInfoElement = infoElement.getAsJsonObject().get("pageinfo");
                                    if (pageInfoElement != null && !pageInfoElement.isJsonNull()) {
                                        JsonObject pageInfoJson = pageInfoElement.getAsJsonObject();
                                        resp.setBargainCount(pageInfoJson.get("kanCount").getAsInt());
                                        resp.setPintuanCount(pageInfoJson.get("tehuiCount").getAsInt());
                                        resp.setFlashSaleCount(pageInfoJson.get("qiangCount").getAsInt());
                                        resp.setHotTuanCount(pageInfoJson.get("tuangouCount").getAsInt());
                                        resp.setSecondKillCount(pageInfoJson.get("miaoCount").getAsInt());
                                    }
                                    callback.onSuccess(resp);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 查询优惠券列表
     */
    public void loadCoupons(final ResultCallback<List<MallCouponResp>,ApiError> callback) {
        // Fetches coupons through getQuanList, which takes no arguments here. info.list is mapped
        // entry by entry into MallCouponResp, and an empty array gives an empty list.
        mallApi.getQuanList().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                                if (listElement.isJsonNull()) {
                                    callback.onFail(new ApiException(-1, "list is null"));
                                } else {
                                    JsonArray paramsArray = listElement.getAsJsonArray();
                                    List<MallCouponResp> resList = new ArrayList<>();
                                    for (JsonElement element : paramsArray) {
                                        MallCouponResp resp = new Gson().fromJson(element.toString(), MallCouponResp.class);
                                        resList.add(resp);
                                    }
                                    callback.onSuccess(resList);
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 查询全部分类内容
     */
    public void loadLowerCategories(@NonNull ResultCallback<List<MallLowerCategoryResp>,ApiError> callback) {
        // Requests every category with action type and gettype all. info is a top-level array,
        // mapped in order into MallLowerCategoryResp. loadNavFunctions sends the same action
        // without gettype and maps into NavFuncResp instead.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "type"));
        queryMap.add(new KeyValue("gettype", "all"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // There is no "list" wrapper here, so info itself must be the
                                // array.
                                JsonArray paramsArray = infoElement.getAsJsonArray();
                                List<MallLowerCategoryResp> resList = new ArrayList<>();
                                for (JsonElement element : paramsArray) {
                                    MallLowerCategoryResp resp = new Gson().fromJson(element.toString(), MallLowerCategoryResp.class);
                                    resList.add(resp);
                                }
                                callback.onSuccess(resList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 商家列表
     */
    public void loadBusinessStorePage(int page, String userLat, String userLng,
                                      String orderby, String addId, boolean isShowTc,
                                      String tcTypeId, String discount, String openTime, String titleStr,
                           final ResultCallback<PageMallListBusinessResp,ApiError> callback) {
        // Requests a page of stores at twenty per page. Coordinates go under lat and lng here, not
        // the userlat/userlng keys the commodity and tuan queries use. The fixed parameters are
        // added first and optional filters after them.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "store"));

        queryMap.add(new KeyValue("pageSize", "20"));
        queryMap.add(new KeyValue("lat", userLat));
        queryMap.add(new KeyValue("lng", userLng));
        queryMap.add(new KeyValue("page", String.valueOf(page)));

        // Each optional filter is added only when TextUtils.isEmpty is false, so both null and ""
        // leave the key out entirely rather than sending an empty value. For example, orderby null
        // with addId "12" adds only addrid=12.
        if (!TextUtils.isEmpty(addId)) {
            queryMap.add(new KeyValue("addrid", addId));
        }
        if (!TextUtils.isEmpty(orderby)) {
            queryMap.add(new KeyValue("orderby", orderby));
        }
        // isShowTc only ever adds tc=1. false leaves the key out rather than sending 0.
        if (isShowTc) {
            queryMap.add(new KeyValue("tc", "1"));
        }
        // The store filter sends tcTypeId under the key "industry". The commodity method instead
        // sends its type id under "typeid".
        if (!TextUtils.isEmpty(tcTypeId)) {
            queryMap.add(new KeyValue("industry", tcTypeId));
        }

        if (!TextUtils.isEmpty(discount)) {
            queryMap.add(new KeyValue("discount", discount));
        }

        if (!TextUtils.isEmpty(openTime)) {
            queryMap.add(new KeyValue("opentime", openTime));
        }

        // titleStr is sent as given, with no trimming, so a single space is not empty and is still
        // sent.
        if (!TextUtils.isEmpty(titleStr)) {
            queryMap.add(new KeyValue("title", titleStr));
        }
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // The info object is mapped directly into
                                // PageMallListBusinessResp, which holds both the page data and the
                                // store entries.
                                PageMallListBusinessResp resp = new Gson().fromJson(infoElement, PageMallListBusinessResp.class);
                                callback.onSuccess(resp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 商品列表
     */
    public void loadCommodityPage(int page, String userLat, String userLng,
                                            int moduleId, String addrId, String orderby,
                                            boolean isIndustry, String typeid, String discount,
                                            String feature, String price, String brandStr, String titleStr,
                           final ResultCallback<PageMallListCommodityResp,ApiError> callback) {

        // Requests a page of commodities: moduleId becomes the moduletype string, with ten items
        // per page and userlat/userlng coordinates. The filters follow the same rule as the store
        // list, where a null or empty value leaves the key out.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "slist"));
        queryMap.add(new KeyValue("moduletype", String.valueOf(moduleId)));
        queryMap.add(new KeyValue("pageSize", "10"));
        queryMap.add(new KeyValue("userlat", userLat));
        queryMap.add(new KeyValue("userlng", userLng));
        queryMap.add(new KeyValue("page", String.valueOf(page)));
        if (!TextUtils.isEmpty(addrId)) {
            queryMap.add(new KeyValue("addrid", addrId));
        }
        if (!TextUtils.isEmpty(orderby)) {
            queryMap.add(new KeyValue("orderby", orderby));
        }
        // isIndustry maps to tc=1, the same key that isShowTc uses in the store list. false leaves
        // it out.
        if (isIndustry) {
            queryMap.add(new KeyValue("tc", "1"));
        }
        if (!TextUtils.isEmpty(typeid)) {
            queryMap.add(new KeyValue("typeid", typeid));
        }
        if (!TextUtils.isEmpty(discount)) {
            queryMap.add(new KeyValue("discount", discount));
        }
        if (!TextUtils.isEmpty(feature)) {
            queryMap.add(new KeyValue("feature", feature));
        }
        // price, brandStr and the other filter strings are passed through as the caller built
        // them. This method does not split, validate or join them.
        if (!TextUtils.isEmpty(price)) {
            queryMap.add(new KeyValue("price", price));
        }
        if (!TextUtils.isEmpty(brandStr)) {
            queryMap.add(new KeyValue("brand", brandStr));
        }
        if (!TextUtils.isEmpty(titleStr)) {
            queryMap.add(new KeyValue("title", titleStr));
        }
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // Maps the info object directly. It is the same step as the
                                // selection query, which also uses action slist but with
                                // moduletype fixed at 2.
                                PageMallListCommodityResp resp = new Gson().fromJson(infoElement, PageMallListCommodityResp.class);
                                callback.onSuccess(resp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取配置信息
     */
    public void loadModuleConfig(@NonNull ResultCallback<MallModuleConfigResp,ApiError> callback) {
        // Requests the shop module configuration with only service shop and action config. The
        // info object maps into a single MallModuleConfigResp.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("action", "config"));
        queryMap.add(new KeyValue("service", "shop"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                MallModuleConfigResp resp = new Gson().fromJson(infoElement, MallModuleConfigResp.class);
                                callback.onSuccess(resp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 导航功能
     */
    public void loadNavFunctions(@NonNull ResultCallback<List<NavFuncResp>,ApiError> callback) {
        // Requests navigation entries with action type and no gettype. info must be a top-level
        // array, and each element becomes one NavFuncResp in order.
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "shop"));
        queryMap.add(new KeyValue("action", "type"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // An empty array reaches onSuccess as an empty list. A JSON null
                                // info has already failed above.
                                JsonArray jsonArray = infoElement.getAsJsonArray();
                                List<NavFuncResp> resList = new ArrayList<>();
                                for (JsonElement element : jsonArray) {
                                    NavFuncResp resp = new Gson().fromJson(element.toString(), NavFuncResp.class);
                                    resList.add(resp);
                                }
                                callback.onSuccess(resList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 查询地图内商家位置，并计算与用户位置的距离
     */
    public void loadNearbyStores(String longiTude, String latiTude,
                                 String areaCode, String showCate, String showTc ,LatLng user,
                                 @NonNull ResultCallback<List<MallMapStoreResp>,ApiError> callback) {
        // The five strings are passed to getStoreMap in the order received, with longitude first,
        // then latitude, area code and the two display flags. user is not sent to the server; it
        // is used only for the client-side distance worked out for each store.
        mallApi.getStoreMap(longiTude, latiTude, areaCode, showCate, showTc).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                                if (listElement.isJsonNull()) {
                                    callback.onFail(new ApiException(-1, "list is null"));
                                } else {
                                    JsonArray paramsArray = listElement.getAsJsonArray();
                                    List<MallMapStoreResp> resList = new ArrayList<>();
                                    for (JsonElement element : paramsArray) {
                                        MallMapStoreResp resp = new Gson().fromJson(element.toString(), MallMapStoreResp.class);
                                        // Builds the store's point from the latitude and longitude
                                        // values that Gson parsed, then measures from the user's
                                        // point with the Baidu map SDK's DistanceUtil. The result
                                        // is treated as metres.
                                        LatLng destination = new LatLng(resp.getLatitudeValue(), resp.getLongitudeValue());
                                        double distance = DistanceUtil.getDistance(user, destination);
                                        // The raw distance is stored next to the display text, so
                                        // callers can compare or sort by the number without
                                        // parsing the label.
                                        resp.setDistanceValue(distance);
                                        // Distances over 1000 are shown in km, and everything else
                                        // in metres. An exact 1000 goes to the metre branch and
                                        // shows "1000m".
                                        if (distance > 1000) {
                                            // Anything over 500000 shows ">500km". Otherwise the
                                            // value is divided by 1000 and formatted to one
                                            // decimal in the default locale with half-up rounding:
                                            // 1250 gives "1.3km", 1000.5 gives "1.0km" and 499999
                                            // gives "500.0km".
                                            resp.setDistance(distance > 500000 ? ">500km" : String.format("%.1f", distance / 1000) + "km");
                                        } else {
                                            // Below 100 the label is "<100m". Otherwise the double
                                            // is cast to int, which truncates rather than rounds,
                                            // so 350.7 gives "350m" and 999.9 gives "999m".
                                            resp.setDistance(distance < 100 ? "<100m" : (int) distance + "m");
                                        }
                                        resList.add(resp);
                                    }
                                    // onSuccess runs once, after every store has both its distance
                                    // value and its label set.
                                    callback.onSuccess(resList);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches the third home-page ad slot with the same siteConfig/adv/shop query and a different
     * title. It returns every ad under info.list as a list, in server order, like
     * loadHomeBannerOneList.
     */
    public void loadHomeBannerThreeList(@NonNull ResultCallback<List<ImageAdResp>,ApiError> callback) {
        List<KeyValue> queryMap = new ArrayList<>();
        queryMap.add(new KeyValue("service", "siteConfig"));
        queryMap.add(new KeyValue("action", "adv"));
        queryMap.add(new KeyValue("model", "shop"));
        queryMap.add(new KeyValue("title", "APP_在线商城_首页_广告三"));
        genericApi.queryAjax(toParamMap(queryMap)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject jsonBody = response.body();
                    if (jsonBody == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = jsonBody.get("state").getAsInt();
                        if (state != 100) {
                            String info = jsonBody.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement infoElement = jsonBody.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                            } else {
                                // info must be an object that holds "list". A JSON null list
                                // fails, and an empty array succeeds with no ads.
                                JsonElement listElement = infoElement.getAsJsonObject().get("list");
                                if (listElement.isJsonNull()) {
                                    callback.onFail(new ApiException(-1, "list is null"));
                                } else {
                                    JsonArray paramsArray = listElement.getAsJsonArray();
                                    List<ImageAdResp> resList = new ArrayList<>();
                                    for (JsonElement element : paramsArray) {
                                        ImageAdResp resp = new Gson().fromJson(element.toString(), ImageAdResp.class);
                                        resList.add(resp);
                                    }
                                    // The full list goes to onSuccess only after the loop, so
                                    // callers never see it half-built.
                                    callback.onSuccess(resList);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
}
