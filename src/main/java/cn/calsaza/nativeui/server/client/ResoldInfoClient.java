/*
 * Wraps the server's query endpoints for classified-info listings, details, comments, ads,
 * categories and member actions behind asynchronous, callback-based methods. Each public method
 * builds an ordered list of KeyValue pairs naming a service and an action plus its own arguments,
 * turns it into a map with the inherited toParamMap, and enqueues it on the AjaxQueryApi created
 * once in the constructor. Every reply is a JsonObject envelope whose integer state must be 100,
 * and a non-null info member carries the payload. An HTTP failure, an empty body, another state or
 * a null info ends in exactly one onFail call with an ApiException; otherwise info is parsed with
 * a fresh Gson and passed to onSuccess. No state is shared between calls except apiService, so
 * requests may be issued and may complete in any order.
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
import cn.calsaza.nativeui.server.resp.AreaParamResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageResoldCommentResp;
import cn.calsaza.nativeui.server.resp.PageResoldInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldBusinessInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldLevelTagResp;
import cn.calsaza.nativeui.server.resp.ResoldStaticsResp;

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
 * 同城服务信息客户端
 */
public class ResoldInfoClient extends BaseApiClient {
    /**
     * Retrofit implementation of AjaxQueryApi, assigned once in the constructor and used by every
     * request method below. It is never reassigned, so all calls from one instance share whatever
     * client configuration obtainRetrofit produced.
     */
    private AjaxQueryApi apiService;

    /**
     * Needs a Context for two things: reading the app version name and obtaining the Retrofit
     * instance. Construction sends nothing over the network; no request leaves until one of the
     * request methods is called.
     */
    public ResoldInfoClient(@Nonnull Context context) {
        // Seeds the inherited parameter builder with the version name and the values of getQqAppId
        // and getQqAppKey. It runs before obtainRetrofit and before any toParamMap call, so every
        // request map this instance builds later is made after the builder holds these values.
        super.initParamBuilder(CommonUtil.getVersionName(context), AppConfig.getInstance().getQqAppId(), AppConfig.getInstance().getQqAppKey());
        // create returns a proxy for the AjaxQueryApi interface; queryAjax and queryAjaxWithToken
        // on it return Call objects that are only sent when enqueue is called on them.
        apiService = obtainRetrofit(context).create(AjaxQueryApi.class);
    }

    /**
     * Fetches one page of the main listing. For page 3 the map carries service=info,
     * action=ilist_v2, page=3, pageSize=20, orderby=1 and rec=1, so every page asks for twenty
     * entries. The page number is sent exactly as given, with no local check for zero or negative
     * values. The callback receives the whole info object parsed as PageResoldInfoResp, or a
     * single onFail.
     */
    public void listResoldInfo(int page, @NonNull final ResultCallback<PageResoldInfoResp, ApiError> callback) {
        // Pairs are collected in insertion order in a plain list and only converted into the
        // request map by toParamMap at send time, so the order of the add calls below is the order
        // they are handed over.
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "ilist_v2"));
        // String.valueOf turns the int into its decimal text, so page 1 is sent as "1".
        paramList.add(new KeyValue("page", String.valueOf(page)));
        paramList.add(new KeyValue("pageSize", "20"));
        paramList.add(new KeyValue("orderby", "1"));
        paramList.add(new KeyValue("rec", "1"));

        // enqueue sends the request asynchronously and returns at once; exactly one of the two
        // overrides below runs later, and every path through them ends in one callback call, so
        // the caller hears back once per request.
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx HTTP status is reported with the HTTP status code and reason phrase,
                // and the body is not read at all in that case, so server-side JSON errors never
                // mix with transport status codes.
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                // body() is null when the response converter produced nothing, for example on an
                // empty reply; -1 marks this client-side failure, the same code used by the other
                // local checks below.
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                // The envelope's state decides the outcome: 100 is the only value treated as
                // success. For {"state":101,"info":"not found"} the callback gets onFail with code
                // 101 and message "not found", because on failure info is read as a plain string.
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                // On success the payload lives in the same info member that holds the error text
                // on failure. A JSON null there becomes a -1 failure instead of handing a null
                // result to onSuccess.
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // info is re-serialised with toString and parsed again by a new Gson, so each
                // response is converted independently; fields missing from the JSON keep the
                // default values of PageResoldInfoResp.
                PageResoldInfoResp data = (new Gson()).fromJson(jsonElement.toString(), PageResoldInfoResp.class);
                callback.onSuccess(data);
            }

            // Runs when no HTTP response arrived at all, for example on a network error or a
            // cancelled call; the Throwable is wrapped directly rather than turned into a code and
            // message.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads one entry's detail by id and returns it as ResoldDetailInfoResp. The id is sent
     * exactly as given, with no local validation, and the same envelope rules as the listing
     * apply.
     */
    public void getResoldDetail(String id, final ResultCallback<ResoldDetailInfoResp, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "detail"));
        paramList.add(new KeyValue("id", id));
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                // Unlike the listing calls, detail also rejects an info that is present but not an
                // object, such as a bare string or an array, and reports it with the same -1 "info
                // is null" message.
                if (jsonElement.isJsonNull() || !jsonElement.isJsonObject()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Only reached when info is a JSON object, so the parse always starts from an
                // object literal.
                ResoldDetailInfoResp data = (new Gson()).fromJson(jsonElement.toString(), ResoldDetailInfoResp.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches counters for the info module with no arguments beyond service and action. The
     * payload is expected as an array and only its first element is converted.
     */
    public void getResoldStatics(final ResultCallback<ResoldStaticsResp, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "infoCount"));
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull() ) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // getAsJsonArray converts info to an array view; the check below then decides
                // whether there is anything to parse.
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                // An empty array such as [] is rejected with the same -1 message, so onSuccess is
                // only ever called with a parsed element, never with an empty result.
                if (jsonArray.isJsonNull() || jsonArray.size() <= 0) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Only index 0 is parsed: for info [{"a":1},{"a":2}] the second object is ignored
                // entirely.
                ResoldStaticsResp data = (new Gson()).fromJson(jsonArray.get(0).toString(), ResoldStaticsResp.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads the second home-page ad slot from the siteConfig service, selecting the slot for model
     * info by its exact title string. The result is a list that can be empty when the server sends
     * an empty list.
     */
    public void getHomeAdTwo(final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "siteConfig"));
        paramList.add(new KeyValue("action", "adv"));
        paramList.add(new KeyValue("model", "info"));
        // The title must match the slot name on the server character for character, including the
        // Chinese text, since it is sent unchanged.
        paramList.add(new KeyValue("title", "APP_分类信息_首页_广告二"));
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                // Here failure and success are split by if/else rather than an early return; the
                // effect is the same, one onFail for any state other than 100.
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement jsonElement = jsonObject.get("info");
                    if (jsonElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1,"info is null"));
                        return;
                    }
                    // The ads sit one level deeper than in the other calls, under info.list, so
                    // info must be an object that holds a list member.
                    JsonElement listElement = jsonElement.getAsJsonObject().get("list");
                    // A JSON null list is reported with its own "list is null" message, so the two
                    // missing levels can be told apart in the error.
                    if (listElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1,"list is null"));
                        return;
                    }
                    JsonArray jsonArray = listElement.getAsJsonArray();
                    List<ImageAdResp> adList = new ArrayList<>();
                    // Each element is parsed on its own with a new Gson and appended in reply
                    // order, so adList.get(0) is the first ad the server listed.
                    for (JsonElement itemElement : jsonArray) {
                        ImageAdResp imageAdResp = (new Gson()).fromJson(itemElement.toString(), ImageAdResp.class);
                        adList.add(imageAdResp);
                    }
                    // Handed over as a new ArrayList owned by the caller; with zero ads in the
                    // reply this is an empty list and still counts as success.
                    callback.onSuccess(adList);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Same flow and parsing as getHomeAdTwo; only the title naming the ad slot differs, ending in
     * 广告一 instead of 广告二.
     */
    public void getHomeAdOne(final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "siteConfig"));
        paramList.add(new KeyValue("action", "adv"));
        paramList.add(new KeyValue("model", "info"));
        paramList.add(new KeyValue("title", "APP_分类信息_首页_广告一"));
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement jsonElement = jsonObject.get("info");
                    if (jsonElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1,"info is null"));
                        return;
                    }
                    JsonElement listElement = jsonElement.getAsJsonObject().get("list");
                    if (listElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1,"list is null"));
                        return;
                    }
                    JsonArray jsonArray = listElement.getAsJsonArray();
                    List<ImageAdResp> adList = new ArrayList<>();
                    for (JsonElement itemElement : jsonArray) {
                        ImageAdResp imageAdResp = (new Gson()).fromJson(itemElement.toString(), ImageAdResp.class);
                        adList.add(imageAdResp);
                    }
                    callback.onSuccess(adList);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Requests a red-packet grab for one entry and reports the server's message text. desc, uid
     * and id are passed through as given, and the request goes through queryAjaxWithToken instead
     * of queryAjax.
     */
    public void robRedPacket(String desc, String uid, String id, final ResultCallback<String, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "robHongBao"));
        paramList.add(new KeyValue("desc", desc));
        paramList.add(new KeyValue("uid", uid));
        paramList.add(new KeyValue("id", id));
        apiService.queryAjaxWithToken(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                // The success payload must be an object here; a bare string or a null in info ends
                // in a -1 failure before any nested lookup.
                if (jsonElement.isJsonNull() || !jsonElement.isJsonObject()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonObject dataObject = jsonElement.getAsJsonObject();
                // The text the caller receives sits one level down at info.info. For
                // {"state":100,"info":{"info":"ok"}} onSuccess gets "ok"; an object without that
                // key is reported as a failure instead.
                if (dataObject.has("info")) {
                    String data = dataObject.get("info").getAsString();
                    callback.onSuccess(data);
                } else {
                    callback.onFail(new ApiException(-1, "info is null"));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Posts a top-level comment with the given content on entry aid, with type info-detail,
     * through queryAjaxWithToken. Nothing is trimmed or checked locally, so an empty content
     * string is sent as is.
     */
    public void sendComment(String aid, String content, final ResultCallback<String, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "member"));
        paramList.add(new KeyValue("action", "sendComment"));
        paramList.add(new KeyValue("type", "info-detail"));
        paramList.add(new KeyValue("aid", aid));
        paramList.add(new KeyValue("content", content));
        apiService.queryAjaxWithToken(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // getAsString returns the unquoted text of a string payload, so info "ok" reaches
                // the caller as ok, unlike the methods below that use toString.
                callback.onSuccess(jsonElement.getAsString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Posts a reply to comment id with check=1 through queryAjaxWithToken, sending content
     * unchanged.
     */
    public void replyComment(String id, String content, final ResultCallback<String, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "member"));
        paramList.add(new KeyValue("action", "replyCommenton"));
        paramList.add(new KeyValue("check", "1"));
        paramList.add(new KeyValue("id", id));
        paramList.add(new KeyValue("content", content));
        apiService.queryAjaxWithToken(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                // info is never read on success, so onSuccess always receives an empty string
                // whatever the server put there; only the failure path uses the server's text.
                callback.onSuccess("");
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches share data for entry id. The caller receives info as raw JSON text from toString,
     * not a parsed object, and has to parse it itself.
     */
    public void getShareInfo(String id, final ResultCallback<String, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "shareInfo"));
        paramList.add(new KeyValue("id", id));
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // toString keeps JSON syntax, so an object arrives as its serialised text and a
                // string value abc arrives with its quote characters included, as "abc".
                callback.onSuccess(jsonElement.toString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Adds a like to comment id: action dingComment with type add, through queryAjaxWithToken.
     * unlikeComment sends the same request with type del, so the two differ only in that value.
     */
    public void likeComment(String id, final ResultCallback<String, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "member"));
        paramList.add(new KeyValue("action", "dingComment"));
        paramList.add(new KeyValue("type", "add"));
        paramList.add(new KeyValue("id", id));
        apiService.queryAjaxWithToken(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // As in getShareInfo, the payload goes back as JSON text, so a number or object in
                // info reaches the caller in its serialised form.
                callback.onSuccess(jsonElement.toString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fire-and-forget hit counter for entry id. There is no callback parameter and both outcomes
     * are dropped, so the caller never learns whether the count was recorded or whether the
     * request failed.
     */
    public void recordClick(String id) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "updateClick"));
        paramList.add(new KeyValue("id", id));
        // The call is still enqueued asynchronously; returning from recordClick only means the
        // request was queued, not sent or accepted.
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // ignore
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //ignore
            }
        });
    }

    /**
     * Removes a like from comment id; mirrors likeComment with type del and returns info as JSON
     * text in the same way.
     */
    public void unlikeComment(String id, final ResultCallback<String, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "member"));
        paramList.add(new KeyValue("action", "dingComment"));
        paramList.add(new KeyValue("type", "del"));
        paramList.add(new KeyValue("id", id));
        apiService.queryAjaxWithToken(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                callback.onSuccess(jsonElement.toString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Adds or removes a favourite for entry id in module info with temp detail, through
     * queryAjaxWithToken. The flag alone picks the type: collected true sends add and false sends
     * del.
     */
    public void collectItem(boolean collected, String id, final ResultCallback<String, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "member"));
        paramList.add(new KeyValue("action", "collect"));
        paramList.add(new KeyValue("type", collected ? "add" : "del"));
        paramList.add(new KeyValue("module", "info"));
        paramList.add(new KeyValue("temp", "detail"));
        paramList.add(new KeyValue("id", id));
        apiService.queryAjaxWithToken(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The server's info is returned as JSON text; the caller gets no parsed
                // confirmation of which state now holds.
                callback.onSuccess(jsonElement.toString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Follows the member id through queryAjaxWithToken and returns info as JSON text, using the
     * same envelope checks as the like and collect calls.
     */
    public void followMember(String id, final ResultCallback<String, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "member"));
        paramList.add(new KeyValue("action", "followMember"));
        paramList.add(new KeyValue("id", id));
        apiService.queryAjaxWithToken(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                callback.onSuccess(jsonElement.toString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Asks the siteConfig service for a poster for module info and type detail, built from the
     * entry aid plus the share title, description, image URL and link. All five text values are
     * sent unchanged, with no encoding or checks done here.
     */
    public void getWeixinQrCode(String aid, String title, String description, String imgUrl, String link, final ResultCallback<String, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "siteConfig"));
        paramList.add(new KeyValue("action", "getWeixinQrPost"));
        paramList.add(new KeyValue("module", "info"));
        paramList.add(new KeyValue("type", "detail"));
        paramList.add(new KeyValue("aid", aid));
        paramList.add(new KeyValue("title", title));
        paramList.add(new KeyValue("description", description));
        paramList.add(new KeyValue("imgUrl", imgUrl));
        paramList.add(new KeyValue("link", link));
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                // This call also guards against info being absent entirely, where get returns a
                // Java null, before the JSON null test, so a missing key and a null value both
                // give "info is null".
                if (jsonElement == null  || jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // getAsString yields the unquoted text of info, so the caller receives a plain
                // string rather than JSON.
                callback.onSuccess(jsonElement.getAsString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads a business profile for id and returns it as ResoldBusinessInfoResp, with separate
     * messages for a null and a non-object info.
     */
    public void getStoreDetail(String id, final ResultCallback<ResoldBusinessInfoResp, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "getStoreDetail"));
        paramList.add(new KeyValue("id", id));
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // A non-object info, such as an array or plain string, is reported with its JSON
                // text appended, e.g. "info is not object:[]" for an empty array, which keeps this
                // case distinct from a null info.
                if (!jsonElement.isJsonObject()) {
                    callback.onFail(new ApiException(-1, "info is not object:" + jsonElement.toString()));
                    return;
                }
                ResoldBusinessInfoResp data = (new Gson()).fromJson(jsonElement.toString(), ResoldBusinessInfoResp.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Lists entries for one user: the same action and page size as listResoldInfo, with orderby=1
     * and uid in place of rec=1.
     */
    public void listUserResoldInfo(int page, String uid, @NonNull final ResultCallback<PageResoldInfoResp, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "ilist_v2"));
        paramList.add(new KeyValue("page", String.valueOf(page)));
        paramList.add(new KeyValue("pageSize", "20"));
        paramList.add(new KeyValue("orderby", "1"));
        paramList.add(new KeyValue("uid", uid));

        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Parsed into the same page type as the main listing, so callers can display both
                // with the same code.
                PageResoldInfoResp data = (new Gson()).fromJson(jsonElement.toString(), PageResoldInfoResp.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Lists entries of one category for the given page. Unlike the nearby searches, uid and typeid
     * are always added, even when empty, and neither orderby nor rec is sent.
     */
    public void listResoldInfoByType(int page, String uid, String typeId, @NonNull final ResultCallback<PageResoldInfoResp, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "ilist_v2"));
        paramList.add(new KeyValue("page", String.valueOf(page)));
        paramList.add(new KeyValue("pageSize", "20"));
        paramList.add(new KeyValue("uid", uid));
        paramList.add(new KeyValue("typeid", typeId));

        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                PageResoldInfoResp data = (new Gson()).fromJson(jsonElement.toString(), PageResoldInfoResp.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads one page of top-level comments on entry aid, ten per page, with son=1 and type
     * info-detail. The whole info object becomes PageResoldCommentResp.
     */
    public void getComments(String aid, int page, final ResultCallback<PageResoldCommentResp, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "member"));
        paramList.add(new KeyValue("action", "getComment"));
        paramList.add(new KeyValue("type", "info-detail"));
        paramList.add(new KeyValue("pageSize", "10"));
        paramList.add(new KeyValue("son", "1"));
        paramList.add(new KeyValue("page", String.valueOf(page)));
        paramList.add(new KeyValue("aid", aid));
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                PageResoldCommentResp data = (new Gson()).fromJson(jsonElement.toString(), PageResoldCommentResp.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads area options for the given type with son=once. The reply must be an array; each
     * element becomes one AreaParamResp in server order, and an empty array gives an empty list
     * rather than a failure.
     */
    public void getAreaParams(String type, @NonNull final ResultCallback<List<AreaParamResp>, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "addr"));
        paramList.add(new KeyValue("son", "once"));
        paramList.add(new KeyValue("type", type));

        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonArray dataArray = jsonElement.getAsJsonArray();
                List<AreaParamResp> dataList = new ArrayList<>();
                for (JsonElement dataElement : dataArray) {
                    AreaParamResp data = (new Gson()).fromJson(dataElement.toString(), AreaParamResp.class);
                    dataList.add(data);
                }
                // The list is built fresh for each response, so no data from an earlier call can
                // leak into it.
                callback.onSuccess(dataList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads the category list used for navigation entries, with no filter. Each array element
     * becomes one NavFuncResp in the order the server sent them.
     */
    public void getNavFuncs(final ResultCallback<List<NavFuncResp>, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "type"));

        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonArray dataArray = jsonElement.getAsJsonArray();
                List<NavFuncResp> dataList = new ArrayList<>();
                for (JsonElement dataElement : dataArray) {
                    NavFuncResp data = (new Gson()).fromJson(dataElement.toString(), NavFuncResp.class);
                    dataList.add(data);
                }
                callback.onSuccess(dataList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Same request as getNavFuncs with type=typeId added, and the same array parsing into
     * NavFuncResp items.
     */
    public void getNavFuncsByType(String typeId, final ResultCallback<List<NavFuncResp>, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "type"));
        paramList.add(new KeyValue("type", typeId));
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonArray dataArray = jsonElement.getAsJsonArray();
                List<NavFuncResp> dataList = new ArrayList<>();
                for (JsonElement dataElement : dataArray) {
                    NavFuncResp data = (new Gson()).fromJson(dataElement.toString(), NavFuncResp.class);
                    dataList.add(data);
                }
                callback.onSuccess(dataList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches the tags of category typeId via the typeDetail action. Only the label array of the
     * first object in info is used; for info [{"label":[{},{}]}] the callback gets two
     * ResoldLevelTagResp items.
     */
    public void getLevelTags(String typeId, @NonNull final ResultCallback<List<ResoldLevelTagResp>, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "typeDetail"));
        paramList.add(new KeyValue("id", typeId));

        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                // One combined guard covers an absent key, a JSON null, a non-array and an empty
                // array, all reported as "info is null", so index 0 below always exists.
                if (jsonElement == null || jsonElement.isJsonNull() || !jsonElement.isJsonArray()
                        || jsonElement.getAsJsonArray().size() == 0) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Only the first category object is consulted; any further elements in the array
                // are ignored.
                JsonObject dataObject = jsonElement.getAsJsonArray().get(0).getAsJsonObject();
                if (dataObject.has("label")) {
                    JsonElement dataArrayElement = dataObject.get("label");
                    // label must be a JSON array; an absent, null or non-array label ends in
                    // "label is null", the same message as the missing-key branch below.
                    if (dataArrayElement == null || dataArrayElement.isJsonNull() || !dataArrayElement.isJsonArray()) {
                        callback.onFail(new ApiException(-1, "label is null"));
                        return;
                    }
                    JsonArray dataArray = dataArrayElement.getAsJsonArray();
                    List<ResoldLevelTagResp> dataList = new ArrayList<>();
                    for (JsonElement dataElement : dataArray) {
                        ResoldLevelTagResp data = (new Gson()).fromJson(dataElement.toString(), ResoldLevelTagResp.class);
                        dataList.add(data);
                    }
                    // An empty label array still counts as success and yields an empty list.
                    callback.onSuccess(dataList);
                } else {
                    callback.onFail(new ApiException(-1, "label is null"));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads one page of replies under comment pid, with the same page size of 10 and son=1 as
     * getComments, and parses into the same PageResoldCommentResp type.
     */
    public void getChildComments(String pid, int page, final ResultCallback<PageResoldCommentResp, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "member"));
        paramList.add(new KeyValue("action", "getChildCommenton"));
        paramList.add(new KeyValue("pageSize", "10"));
        paramList.add(new KeyValue("son", "1"));
        paramList.add(new KeyValue("page", String.valueOf(page)));
        paramList.add(new KeyValue("pid", pid));
        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                PageResoldCommentResp data = (new Gson()).fromJson(jsonElement.toString(), PageResoldCommentResp.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Searches entries near lat and lng, twenty per page. Each of typeId, distance, addrId,
     * nature, label and title is sent only when TextUtils.isEmpty is false, so null and "" both
     * leave that filter out entirely rather than sending an empty value.
     */
    public void searchNearbyResoldInfo(int page, String lat, String lng, String typeId,
                                       String distance, String addrId, String nature, String label,
                                       String title,
                                       @NonNull final ResultCallback<PageResoldInfoResp, ApiError> callback) {
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "ilist_v2"));
        paramList.add(new KeyValue("page", String.valueOf(page)));
        paramList.add(new KeyValue("pageSize", "20"));
        paramList.add(new KeyValue("lng", lng));
        paramList.add(new KeyValue("lat", lat));
        // orderby is 9 here, while listNearbyResoldInfo sends 1 with otherwise the same
        // parameters; that value is the only difference between the two methods.
        paramList.add(new KeyValue("orderby", "9"));
        // For typeId "12" and distance null, the map gets typeid=12 and no distance key at all.
        if (!TextUtils.isEmpty(typeId)) {
            paramList.add(new KeyValue("typeid", typeId));
        }
        if (!TextUtils.isEmpty(distance)) {
            paramList.add(new KeyValue("distance", distance));
        }
        if (!TextUtils.isEmpty(addrId)) {
            paramList.add(new KeyValue("addrid", addrId));
        }
        if (!TextUtils.isEmpty(nature)) {
            paramList.add(new KeyValue("nature", nature));
        }
        if (!TextUtils.isEmpty(label)) {
            paramList.add(new KeyValue("label", label));
        }
        if (!TextUtils.isEmpty(title)) {
            paramList.add(new KeyValue("title", title));
        }

        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                PageResoldInfoResp data = (new Gson()).fromJson(jsonElement.toString(), PageResoldInfoResp.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取附近的同城服务信息
     * @param page 页码
     * @param lat 纬度
     * @param lng 经度
     * @param callback 结果回调
     */
    public void listNearbyResoldInfo(int page, String lat, String lng, String typeId,
                                     String distance, String addrId, String nature, String label,
                                     String title,
                                     @NonNull final ResultCallback<PageResoldInfoResp, ApiError> callback) {
        // Same optional-filter rules as searchNearbyResoldInfo: null or empty filters are omitted,
        // while lat and lng are always sent, even when empty.
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "ilist_v2"));
        paramList.add(new KeyValue("page", String.valueOf(page)));
        paramList.add(new KeyValue("pageSize", "20"));
        paramList.add(new KeyValue("lng", lng));
        paramList.add(new KeyValue("lat", lat));
        // orderby=1 matches the main listing's ordering value; the location pair and filters are
        // what set this call apart.
        paramList.add(new KeyValue("orderby", "1"));
        if (!TextUtils.isEmpty(typeId)) {
            paramList.add(new KeyValue("typeid", typeId));
        }
        if (!TextUtils.isEmpty(distance)) {
            paramList.add(new KeyValue("distance", distance));
        }
        if (!TextUtils.isEmpty(addrId)) {
            paramList.add(new KeyValue("addrid", addrId));
        }
        if (!TextUtils.isEmpty(nature)) {
            paramList.add(new KeyValue("nature", nature));
        }
        if (!TextUtils.isEmpty(label)) {
            paramList.add(new KeyValue("label", label));
        }
        if (!TextUtils.isEmpty(title)) {
            paramList.add(new KeyValue("title", title));
        }

        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                PageResoldInfoResp data = (new Gson()).fromJson(jsonElement.toString(), PageResoldInfoResp.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取附近的推荐同城服务信息
     * @param page 页码
     * @param lat 纬度
     * @param lng 经度
     * @param callback 结果回调
     */
    public void listRecommendedNearby(int page, String lat, String lng, String typeId,
                                      String distance, String addrId, String nature, String label,
                                      String title,
                                      @NonNull final ResultCallback<PageResoldInfoResp, ApiError> callback) {
        // Same location and filter handling as the two methods above, but asks for recommended
        // entries.
        List<KeyValue> paramList = new ArrayList<>();
        paramList.add(new KeyValue("service", "info"));
        paramList.add(new KeyValue("action", "ilist_v2"));
        paramList.add(new KeyValue("page", String.valueOf(page)));
        paramList.add(new KeyValue("pageSize", "20"));
        paramList.add(new KeyValue("lng", lng));
        paramList.add(new KeyValue("lat", lat));
        // rec=1 takes the place of orderby, so this is the only nearby variant without an orderby
        // key; the filters and parsing are otherwise unchanged.
        paramList.add(new KeyValue("rec", "1"));
        if (!TextUtils.isEmpty(typeId)) {
            paramList.add(new KeyValue("typeid", typeId));
        }
        if (!TextUtils.isEmpty(distance)) {
            paramList.add(new KeyValue("distance", distance));
        }
        if (!TextUtils.isEmpty(addrId)) {
            paramList.add(new KeyValue("addrid", addrId));
        }
        if (!TextUtils.isEmpty(nature)) {
            paramList.add(new KeyValue("nature", nature));
        }
        if (!TextUtils.isEmpty(label)) {
            paramList.add(new KeyValue("label", label));
        }
        if (!TextUtils.isEmpty(title)) {
            paramList.add(new KeyValue("title", title));
        }

        apiService.queryAjax(toParamMap(paramList)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if(jsonObject == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if(state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement jsonElement = jsonObject.get("info");
                if (jsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Parsing matches the other ilist_v2 calls: the whole info object becomes
                // PageResoldInfoResp, so all listing variants return the same page type.
                PageResoldInfoResp data = (new Gson()).fromJson(jsonElement.toString(), PageResoldInfoResp.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
}
