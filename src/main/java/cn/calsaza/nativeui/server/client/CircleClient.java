/*
 * Wraps the circle endpoints of CircleApi in callback-style methods that return as soon as a
 * request is enqueued and report the outcome later through a ResultCallback. Every response goes
 * through the same checks in the same order: HTTP success, a non-null body, a numeric state equal
 * to 100, and a non-null info element. That info is then parsed with Gson into one model, a list
 * of models, or raw JSON text. The seven dynamics getters all funnel into requestDynamics, and the
 * two topic-list getters into requestRelatedTopics; each getter fixes some query values and passes
 * the caller's through. The only shared state is the service proxy built in the constructor.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.CircleApi;
import cn.calsaza.nativeui.server.resp.CircleBusinessResp;
import cn.calsaza.nativeui.server.resp.CircleConfigResp;
import cn.calsaza.nativeui.server.resp.CircleTopicResp;
import cn.calsaza.nativeui.server.resp.PageCircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.PageCircleNearbyPeopleResp;
import cn.calsaza.nativeui.server.resp.PageCircleRelatedTopicsResp;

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
import retrofit2.http.Query;

/**
 * Each public method enqueues one Retrofit call and returns. On every path shown, the callback
 * then receives exactly one onFail or onSuccess, as long as the response envelope has the fields
 * the parsing expects.
 */
public class CircleClient extends BaseApiClient {

    /**
     * Retrofit proxy for CircleApi, created once in the constructor and used by every request
     * below. No method reassigns it.
     */
    private CircleApi service;

    /**
     * The context goes to obtainRetrofit from BaseApiClient, and the Retrofit instance it returns
     * generates the CircleApi proxy. The client cannot issue requests until this has run.
     */
    public CircleClient(@Nonnull Context context) {
        super();
        Retrofit retrofit = obtainRetrofit(context);
        service = retrofit.create(CircleApi.class);
    }

    /**
     * Common body of all dynamics getters. It forwards the seven query values positionally to
     * getTopicList, so their order here must match that method's parameter order. For example,
     * getNearbyDynamics(2, "5", "abc", cb) arrives as page 2, pageSize 10, type "", u "fujin", tid
     * "5", uids "abc", notids "". The result is one page object parsed from info, not a list.
     */
    private void requestDynamics(int page, int pageSize, String type, String u, String tid, String uids, String notids, ResultCallback<PageCircleDynamicInfoResp, ApiError> callback) {
        service.getTopicList(page, pageSize, type, u, tid, uids, notids)
                .enqueue(new Callback<JsonObject>() {
                    // Each check returns early on failure, which keeps the callback to a single
                    // invocation. An HTTP error passes response.code() and message(). A missing
                    // body and a JSON-null info are reported with code -1, which keeps these
                    // client-side checks apart from HTTP and server codes.
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!response.isSuccessful()) {
                            callback.onFail(new ApiException(response.code(), response.message()));
                            return;
                        }
                        JsonObject json = response.body();
                        if (json == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // Only state 100 counts as success; any other value becomes the exception
                        // code. The envelope must contain state: JsonObject.get returns null for a
                        // missing member, and getAsInt would then throw here instead of reaching
                        // onFail.
                        int state = json.get("state").getAsInt();
                        if (state != 100) {
                            // On a failing state, info is read as a string message. If the server
                            // put an object in info, getAsString throws.
                            String info = json.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            // A present but JSON-null info is treated as failure even though state
                            // was 100. If info is absent altogether, get returns null and
                            // isJsonNull throws.
                            if (element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // The element is turned back into JSON text and Gson maps it onto the
                            // page model. Fields missing from that JSON keep whatever value the
                            // model starts with.
                            PageCircleDynamicInfoResp infoResp = new Gson().fromJson(element.toString(), PageCircleDynamicInfoResp.class);
                            callback.onSuccess(infoResp);
                        }
                    }

                    // Transport failures, such as no connection, a timeout or a cancelled call,
                    // land here instead of onResponse. The Throwable is handed to ApiException so
                    // the cause travels with the error.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        callback.onFail(new ApiException(t));
                    }
                });
    }

    /**
     * 获取最新的动态信息
     * @param page
     * @param tid
     * @param userId
     * @param callback
     */
    public void getLatestDynamics(int page, String tid, String userId, ResultCallback<PageCircleDynamicInfoResp, ApiError> callback) {
        // Type "pubdate" with u left empty. As in every variant, tid is sent unchanged and userId as
        // uids, and a page holds 10 items.
        requestDynamics(page, 10, "pubdate", "", tid, userId, "", callback);
    }

    /**
     * 获取社区最热的动态数据
     * @param page
     * @param tid
     * @param userId
     * @param callback
     */
    public void getHotDynamics(int page, String tid, String userId, ResultCallback<PageCircleDynamicInfoResp, ApiError> callback) {
        // Same shape as the latest feed, but with type "hot".
        requestDynamics(page, 10, "hot", "", tid, userId, "", callback);
    }

    /**
     * 获取附近的动态数据
     * @param page
     * @param tid
     * @param userId
     * @param callback
     */
    public void getNearbyDynamics(int page, String tid, String userId, ResultCallback<PageCircleDynamicInfoResp, ApiError> callback) {
        // Here type is empty and the selection is made through u = "fujin" instead.
        requestDynamics(page, 10, "", "fujin", tid, userId, "", callback);
    }

    /**
     * 获取关注圈子的动态数据
     * @param page
     * @param tid
     * @param userId
     * @param callback
     */
    public void getFollowDynamics(int page, String tid, String userId, ResultCallback<PageCircleDynamicInfoResp, ApiError> callback) {
        // Type is empty and u is "follow"; everything else matches the nearby request.
        requestDynamics(page, 10, "", "follow", tid, userId, "", callback);
    }

    /**
     * 获取未关注圈子的动态数据
     * @param page
     * @param tid
     * @param userId
     * @param callback
     */
    public void getUnfollowDynamics(int page, String tid, String userId, ResultCallback<PageCircleDynamicInfoResp, ApiError> callback) {
        // Type is empty and u is "nofollow".
        requestDynamics(page, 10, "", "nofollow", tid, userId, "", callback);
    }

    /**
     * 获取视频的动态数据
     * @param page
     * @param tid
     * @param userId
     * @param callback
     */
    public void getVideoDynamics(int page, String tid, String userId, ResultCallback<PageCircleDynamicInfoResp, ApiError> callback) {
        // The only variant with a page size of 15 and a non-empty notids ("all"). Page numbers
        // therefore step by 15 items, so page 3 starts after item 30.
        requestDynamics(page, 15, "getviedo", "", tid, userId, "all", callback);
    }

    /**
     * 获取某个圈子的动态数据
     * @param page
     * @param tid
     * @param userId
     * @param callback
     */
    public void getTopicDynamics(int page, String tid, String userId, ResultCallback<PageCircleDynamicInfoResp, ApiError> callback) {
        // Type is empty and u is "topicdetail", with tid still passed through.
        requestDynamics(page, 10, "", "topicdetail", tid, userId, "", callback);
    }

    /**
     * 获取圈子的主题信息
     * @param callback
     */
    public void getTopics(ResultCallback<List<CircleTopicResp>, ApiError> callback) {
        // Takes no arguments. Its info must be a JSON array, which is converted element by element
        // into CircleTopicResp objects.
        service.getTopics()
                .enqueue(new Callback<JsonObject>() {
                    // Retrofit calls exactly one of onFailure and onResponse per request, so the
                    // order in which they are declared here has no effect.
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
                        JsonObject json = response.body();
                        if (json == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // Same success rule as the dynamics request: only state 100 continues to
                        // parsing, and any other state fails with info as the message.
                        int state = json.get("state").getAsInt();
                        if (state != 100) {
                            String info = json.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // getAsJsonArray throws if info is an object or a primitive, so this
                            // path relies on the server sending an array whenever state is 100.
                            JsonArray array = element.getAsJsonArray();
                            List<CircleTopicResp> topicResps = new ArrayList<>();
                            // Each element is parsed on its own. An empty array gives an empty
                            // list to onSuccess. A JSON null element becomes a null entry, because
                            // Gson parses the text "null" to null.
                            for (JsonElement item : array) {
                                CircleTopicResp topic = new Gson().fromJson(item.toString(), CircleTopicResp.class);
                                topicResps.add(topic);
                            }
                            callback.onSuccess(topicResps);
                        }
                    }
                });
    }

    /**
     * 推荐主题
     * @param callback
     */
    public void getRecommendedTopics(ResultCallback<List<CircleTopicResp>, ApiError> callback) {
        // Same envelope handling and array conversion as getTopics, but against the
        // recommended-topics endpoint. Both return List<CircleTopicResp>, so one callback type
        // serves either.
        service.getRecommendedTopics()
                .enqueue(new Callback<JsonObject>() {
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
                        JsonObject json = response.body();
                        if (json == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // A failing state is forwarded with its own code, so callers can tell
                        // server refusals from the -1 client-side checks.
                        int state = json.get("state").getAsInt();
                        if (state != 100) {
                            String info = json.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // As in getTopics, info must be an array here; an object would make
                            // this call throw.
                            JsonArray array = element.getAsJsonArray();
                            List<CircleTopicResp> topicResps = new ArrayList<>();
                            for (JsonElement item : array) {
                                CircleTopicResp topic = new Gson().fromJson(item.toString(), CircleTopicResp.class);
                                topicResps.add(topic);
                            }
                            callback.onSuccess(topicResps);
                        }
                    }
                });
    }

    /**
     * 根据页码和类型获取相关圈子的数据
     * @param page 页码
     * @param type 数据类型
     * @param callback
     */
    private void requestRelatedTopics(int page, String type, ResultCallback<PageCircleRelatedTopicsResp, ApiError> callback) {
        // Shared by getCreatedTopics and getJoinedTopics, which differ only in the type string.
        // Here info is a single page object, not an array.
        service.getTopicQuery(page, type)
                .enqueue(new Callback<JsonObject>() {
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
                        JsonObject json = response.body();
                        if (json == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // Only state 100 leads to parsing; any other value is passed on with info
                        // as the message.
                        int state = json.get("state").getAsInt();
                        if (state != 100) {
                            String info = json.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // The whole info object becomes one PageCircleRelatedTopicsResp, so
                            // paging fields and items arrive together.
                            PageCircleRelatedTopicsResp topicsResp = new Gson().fromJson(element.toString(), PageCircleRelatedTopicsResp.class);
                            callback.onSuccess(topicsResp);
                        }
                    }
                });
    }

    /**
     * 获取已创建的主题列表
     * @param page
     * @param callback
     */
    public void getCreatedTopics(int page, ResultCallback<PageCircleRelatedTopicsResp, ApiError> callback) {
        // Type "create" with the caller's page number.
        requestRelatedTopics(page, "create", callback);
    }

    /**
     * 获取已加入的主题列表
     * @param page
     * @param callback
     */
    public void getJoinedTopics(int page, ResultCallback<PageCircleRelatedTopicsResp, ApiError> callback) {
        // Type "join" with the caller's page number.
        requestRelatedTopics(page, "join", callback);
    }

    /**
     * 获取圈子配置
     * @param callback
     */
    public void getCircleConfig(ResultCallback<CircleConfigResp, ApiError> callback) {
        // Parameterless request whose info object is parsed into a single CircleConfigResp.
        service.getConfig()
                .enqueue(new Callback<JsonObject>() {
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
                        JsonObject json = response.body();
                        if (json == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // State 100 is the only success value; anything else fails with the
                        // server's info text.
                        int state = json.get("state").getAsInt();
                        if (state != 100) {
                            String info = json.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // Fields missing from info keep the model's initial values instead of
                            // failing the call.
                            CircleConfigResp configResp = new Gson().fromJson(element.toString(), CircleConfigResp.class);
                            callback.onSuccess(configResp);
                        }
                    }
                });
    }

    /**
     * 关注用户
     * @param userId 关注用户对应的id
     * @param callback
     */
    public void followMember(String userId, ResultCallback<String, ApiError> callback) {
        // Sends userId to followMember. On success the callback receives info re-serialized as
        // JSON text, not a parsed model.
        service.followMember(userId)
                .enqueue(new Callback<JsonObject>() {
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
                        JsonObject json = response.body();
                        if (json == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // Any state other than 100 fails with info read as a string.
                        int state = json.get("state").getAsInt();
                        if (state != 100) {
                            String info = json.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // toString keeps JSON syntax. An info string ok reaches onSuccess as
                            // "ok" with its quotes, and an object arrives as its full JSON text,
                            // unlike getAsString in PhoneClient, which drops the quotes.
                            callback.onSuccess(element.toString());
                        }
                    }
                });
    }

    /**
     * @param page
     * @param sex
     * @param lng
     * @param lat
     * @param callback
     */
    public void getNearbyPeople(@Query("page") int page, @Query("sex") String sex, @Query("lng") String lng, @Query("lat") String lat, ResultCallback<PageCircleNearbyPeopleResp, ApiError> callback) {
        // Passes page, sex, lng and lat straight through in that order. The coordinates are
        // strings, so their formatting is left to the caller.
        service.getNearbyPeople(page, sex, lng, lat)
                .enqueue(new Callback<JsonObject>() {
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
                        JsonObject json = response.body();
                        if (json == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // Same state rule: only 100 leads to parsing the page of people.
                        int state = json.get("state").getAsInt();
                        if (state != 100) {
                            String info = json.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // Info holds the paging wrapper, which Gson maps as a whole onto
                            // PageCircleNearbyPeopleResp.
                            PageCircleNearbyPeopleResp nearbyPeopleResp = new Gson().fromJson(element.toString(), PageCircleNearbyPeopleResp.class);
                            callback.onSuccess(nearbyPeopleResp);
                        }
                    }
                });
    }

    /**
     * @param type
     * @param typeId
     * @param userId
     * @param callback
     */
    public void likeTopic(String type, String typeId, String userId, ResultCallback<String, ApiError> callback) {
        // Sends type, typeId and userId to the service's likeTopic. Like followMember, it returns
        // info as raw JSON text, so a string result keeps its quotes.
        service.likeTopic(type, typeId, userId)
                .enqueue(new Callback<JsonObject>() {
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
                        JsonObject json = response.body();
                        if (json == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // A state other than 100 fails with info as the message.
                        int state = json.get("state").getAsInt();
                        if (state != 100) {
                            String info = json.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            callback.onSuccess(element.toString());
                        }
                    }
                });
    }

    /**
     * Sends the coordinates to getNearbyBusinesses. Unlike the topic lists, the array sits one
     * level deeper, under info.list.
     */
    public void getBusinessList(String lng, String lat, ResultCallback<List<CircleBusinessResp>, ApiError> callback) {
        service.getNearbyBusinesses(lng, lat)
                .enqueue(new Callback<JsonObject>() {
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
                        JsonObject json = response.body();
                        if (json == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        int state = json.get("state").getAsInt();
                        if (state != 100) {
                            String info = json.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // Info must be an object here; getAsJsonObject throws for an array or
                            // a primitive.
                            JsonObject infoObj = element.getAsJsonObject();
                            // A JSON-null list fails with code -1. If the list member is missing,
                            // get returns null and the isJsonNull call below throws instead.
                            JsonElement listElement = infoObj.get("list");
                            if (listElement.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "list is null"));
                                return;
                            }
                            JsonArray listArray = listElement.getAsJsonArray();
                            List<CircleBusinessResp> businessResps = new ArrayList<>();
                            // An empty list array produces an empty result list, passed to
                            // onSuccess as usual.
                            for (JsonElement item : listArray) {
                                CircleBusinessResp businessResp = new Gson().fromJson(item.toString(), CircleBusinessResp.class);
                                businessResps.add(businessResp);
                            }
                            callback.onSuccess(businessResps);
                        }
                    }
                });
    }
}
