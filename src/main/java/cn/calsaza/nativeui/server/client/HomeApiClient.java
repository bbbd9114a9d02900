/*
 * Wraps the home-template HTTP endpoints behind callback methods that deliver typed response
 * models. Each public method enqueues one asynchronous Retrofit call on the shared service and
 * returns at once. The outcome arrives later through the caller's ResultCallback. Most handlers
 * check the HTTP status, the body, a numeric "state" of 100 and then the nested "info" payload. At
 * each check that fails, they report an ApiException through onFail and stop. On success they
 * convert the JSON with Gson into one model, a list of models or a single count, and pass it to
 * onSuccess. Methods share only the service field, so they can be called in any order and as often
 * as needed.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.HomeTemplateApi;
import cn.calsaza.nativeui.server.resp.BusinessChannelResp;
import cn.calsaza.nativeui.server.resp.BusinessResp;
import cn.calsaza.nativeui.server.resp.CityActivityResp;
import cn.calsaza.nativeui.server.resp.DatingMatcherResp;
import cn.calsaza.nativeui.server.resp.DatingResp;
import cn.calsaza.nativeui.server.resp.EstateResoldResp;
import cn.calsaza.nativeui.server.resp.FlashSaleTimeResp;
import cn.calsaza.nativeui.server.resp.HomeCInfoCountResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.JobApplyHuntingResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PostDetailResp;
import cn.calsaza.nativeui.server.resp.ResoldInfoResp;
import cn.calsaza.nativeui.server.resp.SingleBannerResp;
import cn.calsaza.nativeui.server.resp.TopNewsResp;
import cn.calsaza.nativeui.server.resp.TopicResp;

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
 * Every request method reads the service set in the constructor and keeps no state of its own
 * between calls. Two calls to the same method therefore send two independent requests, and their
 * callbacks may fire in either order.
 */
public class HomeApiClient extends BaseApiClient {

    /**
     * The Retrofit proxy for HomeTemplateApi. It is assigned once in the constructor and never
     * reassigned afterwards. Each call to one of its methods returns a new Call that can be
     * enqueued once.
     */
    private HomeTemplateApi service;

    /**
     * The Context is passed straight to the base class's obtainRetrofit. The annotation only
     * documents that it must be non-null; nothing here checks it at runtime.
     */
    public HomeApiClient(@Nonnull Context context) {
        super();
        // The Retrofit instance, with its base URL and converters, comes from BaseApiClient. This
        // class only turns it into a typed service.
        Retrofit retrofit = obtainRetrofit(context);
        // Retrofit builds a dynamic implementation of the interface here. Every get method below
        // goes through this object, so it must be created before any request is made.
        service = retrofit.create(HomeTemplateApi.class);

    }

    // 批量获取首页banner图
    public void getBannerAds(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // enqueue sends the request in the background and returns immediately, so this method has
        // no result of its own. The list is delivered only through the callback once the response
        // has been parsed.
        service.getTemplateAdFour().enqueue(new Callback<JsonObject>() {
            // Runs once per enqueued call when the server answered at all, even with an error
            // status. Network-level failures go to onFailure instead.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // In Retrofit, isSuccessful covers HTTP 200–299. A 500 reply, for example, becomes
                // ApiException(500, reason phrase) before the body is looked at.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                // Retrofit can give a null body even on a 2xx reply. The -1 code marks client-side
                // failures that carry no real HTTP or server status.
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The server signals success in the body, not in the HTTP status. Only a state of
                // exactly 100 lets parsing continue.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    // On failure, "info" is read as a plain string message, so the same key holds
                    // text on error and an object on success. A reply of
                    // {"state":101,"info":"msg"} ends as onFail with code 101 and message "msg".
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                // On success, "info" is expected to be an object that wraps the array. isJsonNull
                // catches an explicit JSON null there.
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The items sit one level deeper, under info.list. A reply of
                // {"state":100,"info":{"list":[a,b]}} gives a two-element array here.
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // Each element is serialized back to a string and parsed with a new Gson into one
                // ImageAdResp. The server's order is kept and duplicates are not removed. An empty
                // array still counts as success and yields an empty list.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<ImageAdResp> resAdvBannerList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    ImageAdResp resAdvBanner = new Gson().fromJson(json, ImageAdResp.class);
                    resAdvBannerList.add(resAdvBanner);
                }

                // Each earlier branch returns right after onFail, so a single response reaches the
                // callback through exactly one of onFail or onSuccess.
                callback.onSuccess(resAdvBannerList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Retrofit calls onFailure when no usable response was produced, for example on an
                // I/O error or a cancelled call. The Throwable itself is wrapped rather than a
                // status code, since no status exists.
                callback.onFail(new ApiException(t));
            }
        });

    }

    // 获取分行业列表
    public void getBusinessChannels(@NonNull ResultCallback<List<BusinessChannelResp>, ApiError> callback) {
        // Follows the same status, body and state checks as the banner request. The success shape
        // differs, though: "info" is itself the array of channels, with no "list" wrapper.
        service.listBusinessTypes().enqueue(new Callback<JsonObject>() {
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
                    return;
                }
                JsonElement infoJsonElement = body.get("info");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // "info" is taken directly as an array here. Code that expects info.list will not
                // work with this endpoint's reply.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<BusinessChannelResp> businessChannelList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    BusinessChannelResp businessChannel = new Gson().fromJson(json, BusinessChannelResp.class);
                    businessChannelList.add(businessChannel);
                }
                // The list keeps the server's order. An empty "info" array produces an empty list
                // through onSuccess, not a failure.
                callback.onSuccess(businessChannelList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 查询附近的商家
     * 1. typeid 按行业ID查询
     * 2. lat 纬度
     * 3. lng 经度
     */
    public void getBusinesses(String typeid, String lat, String lng, @NonNull ResultCallback<List<BusinessResp>, ApiError> callback) {
        // typeid, lat and lng are passed unchanged as strings to the service method. No range or
        // format check is done here, so any conversion or validation depends on the server.
        service.listNearbyBusinessesByType(typeid, lat, lng)
                .enqueue(new Callback<JsonObject>() {
                    // Uses the same state-100 rule and the same info.list layout as the banner
                    // request, producing BusinessResp items.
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
                            return;
                        }

                        // On success "info" must be an object holding "list". Only an explicit
                        // JSON null there is reported as "info is null".
                        JsonElement listJsonElement = body.get("info");
                        if (listJsonElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                        if (infoJsonElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "list is null"));
                            return;
                        }
                        // Each element of info.list becomes one BusinessResp in server order. For
                        // example, three entries in the array give a three-element list.
                        JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                        List<BusinessResp> businessList = new ArrayList<>();
                        for (JsonElement jsonElement : infoJsonArray) {
                            String json = jsonElement.toString();
                            BusinessResp business = new Gson().fromJson(json, BusinessResp.class);
                            businessList.add(business);
                        }
                        // Delivered only after every element has been parsed, so the callback
                        // always sees the complete list for this reply.
                        callback.onSuccess(businessList);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }
                });
    }


    /**
     * Fetches a list of CityActivityResp from listActivities. It follows the same checks as the
     * other list requests and the same info.list nesting.
     */
    public void getCityActivities(@NonNull ResultCallback<List<CityActivityResp>, ApiError> callback) {
        service.listActivities().enqueue(new Callback<JsonObject>() {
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
                // Any state other than 100 stops here. The server's state value becomes the error
                // code, so callers see server codes, HTTP codes and -1 through the same ApiError
                // channel.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // Items are parsed one by one, so the list length always equals the array length.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<CityActivityResp> cityActivityList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    CityActivityResp cityActivity = new Gson().fromJson(json, CityActivityResp.class);
                    cityActivityList.add(cityActivity);
                }
                callback.onSuccess(cityActivityList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * The callback carries no nullness annotation here, unlike the other methods. Every path still
     * calls it, so callers must pass a non-null one.
     */
    public void getDatingMatchers(ResultCallback<List<DatingMatcherResp>, ApiError> callback) {
        // Requests listHnMembers and converts info.list entries into DatingMatcherResp objects,
        // using the same state and nesting checks as the other list methods.
        service.listHnMembers().enqueue(new Callback<JsonObject>() {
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
                    return;
                }
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // An array with zero entries gives an empty list, which callers must handle as a
                // successful but empty result.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<DatingMatcherResp> datingMatcherList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    DatingMatcherResp datingMatcher = new Gson().fromJson(json, DatingMatcherResp.class);
                    datingMatcherList.add(datingMatcher);
                }
                callback.onSuccess(datingMatcherList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });

    }

    /**
     * Requests listMembersByOrder and builds a list of DatingResp from info.list. The ordering is
     * whatever the server sends; the loop does not sort.
     */
    public void getDatings(@NonNull ResultCallback<List<DatingResp>, ApiError> callback) {
        service.listMembersByOrder().enqueue(new Callback<JsonObject>() {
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
                // As in every list request, a non-100 state is reported with the server's own
                // "info" text as the message.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // A new Gson is created for each element. That is correct but repeats setup work
                // for long lists.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<DatingResp> datingList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    DatingResp dating = new Gson().fromJson(json, DatingResp.class);
                    datingList.add(dating);
                }
                callback.onSuccess(datingList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Parses exactly like the banner request and returns the same ImageAdResp type, but it calls
     * getTemplateAdThree. Both methods can feed the same image-ad views while drawing from
     * different ad slots.
     */
    public void getImageAds(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        service.getTemplateAdThree().enqueue(new Callback<JsonObject>() {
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
                    return;
                }
                // Even for ads, success requires both an "info" object and a "list" inside it. A
                // missing slot cannot be told apart from other parsing failures except by the
                // message.
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<ImageAdResp> resAdvBannerList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    ImageAdResp resAdvBanner = new Gson().fromJson(json, ImageAdResp.class);
                    resAdvBannerList.add(resAdvBanner);
                }
                // Success may carry an empty list when the slot has no ads configured.
                callback.onSuccess(resAdvBannerList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    // 秒杀获取活动时间
    public void getFlashSaleTime(@NonNull ResultCallback<FlashSaleTimeResp, ApiError> callback) {
        // Unlike the other requests, this handler never reads "state" or "info". The whole body is
        // treated as the FlashSaleTimeResp model.
        service.getSystemTime().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An HTTP error still fails with its status code, since that check comes before
                // any parsing.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // The full body, not a nested field, is mapped onto FlashSaleTimeResp. A body
                // carrying a non-100 state is still passed to onSuccess with whatever fields Gson
                // could map.
                FlashSaleTimeResp flashSaleTime = new Gson().fromJson(body.toString(), FlashSaleTimeResp.class);
                callback.onSuccess(flashSaleTime);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    // 话题排行榜
    public void getTopics(@NonNull ResultCallback<List<TopicResp>, ApiError> callback) {
        // Loads TopicResp entries from getTopicRanking using the shared info.list layout. The list
        // order is the order the server returned.
        service.getTopicRanking().enqueue(new Callback<JsonObject>() {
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
                // The state check comes before any use of "info", because on failure "info" is a
                // string and could not be read as an object.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // One TopicResp per array element. An array of five topics produces a list of five
                // in the same order.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<TopicResp> topicList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    TopicResp topic = new Gson().fromJson(json, TopicResp.class);
                    topicList.add(topic);
                }
                callback.onSuccess(topicList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Calls listLiveStreams but returns none of the listed items. Only the total count from
     * info.pageInfo reaches the callback.
     */
    public void getTotalCount2(@NonNull ResultCallback<Integer, ApiError> callback) {
        service.listLiveStreams().enqueue(new Callback<JsonObject>() {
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
                // The usual state check runs first, so a failed reply is never mistaken for a zero
                // count.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // This endpoint is read under "pageInfo" instead of "list". The error message
                // names pageInfo so callers can tell which level was null.
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("pageInfo");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "pageInfo is null"));
                    return;
                }
                // Gson's JsonElement overload parses the tree directly, without the string
                // round-trip used for list items.
                PageInfoResp pageInfoResp = new Gson().fromJson(infoJsonElement, PageInfoResp.class);
                // The int is boxed into Integer for the callback. If the parsed pageInfo total is
                // 7, onSuccess receives 7, and 0 is passed through as a normal success.
                int totalCount = pageInfoResp.getTotalCount();
                callback.onSuccess(totalCount);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    public void getHomeCInfoCount(@NonNull ResultCallback<HomeCInfoCountResp, ApiError> callback) {
        // Requests getStatistics. The whole "info" object is one HomeCInfoCountResp, not a list.
        service.getStatistics().enqueue(new Callback<JsonObject>() {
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
                // A state of 100 is required before "info" is treated as the statistics object.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // "info" is parsed as one object. Fields missing from the JSON keep Gson's
                // defaults in the resulting HomeCInfoCountResp.
                HomeCInfoCountResp infoCount = new Gson().fromJson(listJsonElement, HomeCInfoCountResp.class);
                callback.onSuccess(infoCount);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    // 获取置顶帖子详情
    public void getPostDetails(@NonNull ResultCallback<List<PostDetailResp>, ApiError> callback) {
        // Requests listTopPosts and converts each entry of info.list into a PostDetailResp, using
        // the same checks as the other list methods.
        service.listTopPosts().enqueue(new Callback<JsonObject>() {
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
                    return;
                }
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // Posts are added in array order. No deduplication or limit is applied here, so
                // the caller receives every entry the server sent.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<PostDetailResp> postDetailList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    PostDetailResp postDetail = new Gson().fromJson(json, PostDetailResp.class);
                    postDetailList.add(postDetail);
                }
                callback.onSuccess(postDetailList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    public void getTopNews(@NonNull ResultCallback<List<TopNewsResp>, ApiError> callback) {
        // Requests listFlaggedArticlesPreview and maps info.list entries to TopNewsResp.
        service.listFlaggedArticlesPreview().enqueue(new Callback<JsonObject>() {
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
                    return;
                }
                // The two null checks happen in order: first "info", then "list". The error
                // message shows which level was missing.
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // Produces one TopNewsResp per element. An empty array gives an empty list through
                // onSuccess.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<TopNewsResp> topNewsList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    TopNewsResp topNews = new Gson().fromJson(json, TopNewsResp.class);
                    topNewsList.add(topNews);
                }
                callback.onSuccess(topNewsList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });

    }

    public void getJobApplyHuntings(@NonNull ResultCallback<List<JobApplyHuntingResp>, ApiError> callback) {
        // Requests listJobPostsPreviewTwo and maps info.list entries to JobApplyHuntingResp. It
        // follows the same state-100 and nesting rules as the other list requests.
        service.listJobPostsPreviewTwo().enqueue(new Callback<JsonObject>() {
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
                    return;
                }
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // List size matches the array size one for one. For example, an array of 4 gives 4
                // JobApplyHuntingResp objects in the same order.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<JobApplyHuntingResp> jobApplyHuntingList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    JobApplyHuntingResp jobApplyHunting = new Gson().fromJson(json, JobApplyHuntingResp.class);
                    jobApplyHuntingList.add(jobApplyHunting);
                }
                callback.onSuccess(jobApplyHuntingList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    public void getResoldInfos(@NonNull ResultCallback<List<ResoldInfoResp>, ApiError> callback) {
        // Requests listInfosV2 and builds a list of ResoldInfoResp from info.list.
        service.listInfosV2().enqueue(new Callback<JsonObject>() {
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
                // A failing state reaches the caller with the server's code and text unchanged.
                // Callers can branch on the code to tell server-side rejections from HTTP errors.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // Each entry is parsed on its own. Fields absent from an entry keep Gson's
                // defaults in that object.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<ResoldInfoResp> resoldInfoList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    ResoldInfoResp resoldInfo = new Gson().fromJson(json, ResoldInfoResp.class);
                    resoldInfoList.add(resoldInfo);
                }
                callback.onSuccess(resoldInfoList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    public void getEstateResolds(@NonNull ResultCallback<List<EstateResoldResp>, ApiError> callback) {
        // Requests listSaleHouses and maps info.list entries to EstateResoldResp, using the shared
        // response checks.
        service.listSaleHouses().enqueue(new Callback<JsonObject>() {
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
                    return;
                }
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // Parsing follows the server's order, so the first entry in the array becomes
                // element 0.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<EstateResoldResp> estateResoldList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    EstateResoldResp estateResold = new Gson().fromJson(json, EstateResoldResp.class);
                    estateResoldList.add(estateResold);
                }
                callback.onSuccess(estateResoldList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    public void getAdList(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // A third ad request returning List<ImageAdResp>, this time from getTemplateAdOne. The
        // parsing is identical to the other list-based ad methods; only the endpoint differs.
        service.getTemplateAdOne().enqueue(new Callback<JsonObject>() {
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
                // As with the other ad lists, the state check guards against reading a string
                // "info" as an object.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement listJsonElement = body.get("info");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement infoJsonElement = listJsonElement.getAsJsonObject().get("list");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // An empty "list" array yields an empty list through onSuccess, so an ad slot with
                // nothing configured is not an error.
                JsonArray infoJsonArray = infoJsonElement.getAsJsonArray();
                List<ImageAdResp> imageAdList = new ArrayList<>();
                for (JsonElement jsonElement : infoJsonArray) {
                    String json = jsonElement.toString();
                    ImageAdResp imageAd = new Gson().fromJson(json, ImageAdResp.class);
                    imageAdList.add(imageAd);
                }
                callback.onSuccess(imageAdList);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    public void getSingleBanner(@NonNull ResultCallback<ImageAdResp, ApiError> callback) {
        // Requests getTemplateAdTwo, whose success reply holds one banner object rather than a
        // list. The callback receives a single ImageAdResp.
        service.getTemplateAdTwo().enqueue(new Callback<JsonObject>() {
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
                    return;
                }
                // Here "info" is the banner itself, with no "list" level underneath.
                JsonElement infoJsonElement = body.get("info");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // "info" is read as a single object, unlike the list-based ad methods. The
                // variable holds that object despite its name.
                JsonElement infoJsonArray = infoJsonElement.getAsJsonObject();
                // The object is serialized back to a string and parsed as SingleBannerResp, the
                // model matching this endpoint's fields.
                SingleBannerResp bannerResp = new Gson().fromJson(infoJsonArray.toString(), SingleBannerResp.class);
                // Copy the single banner into the common image ad model
                ImageAdResp imageAd = new ImageAdResp();
                // Only image URL, link and the three mark fields are carried over. Any other
                // ImageAdResp field stays at its default.
                imageAd.setImgUrl(bannerResp.getImgUrl());
                imageAd.setLink(bannerResp.getLink());
                imageAd.setMarkState(bannerResp.getMarkState());
                imageAd.setAdvMarkState(bannerResp.getAdvMarkState());
                imageAd.setAdvMarkPosition(bannerResp.getAdvMarkPosition());
                // Callers get the same ImageAdResp type as from the list-based ad methods, so one
                // display path can handle both.
                callback.onSuccess(imageAd);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A transport failure for the single banner is reported the same way as for the
                // list requests, through an ApiException that wraps the Throwable.
                callback.onFail(new ApiException(t));
            }
        });

    }
}
