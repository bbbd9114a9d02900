/*
 * Fetches lists for native screens (enterprises, jobs, housing, news, businesses, search keywords)
 * from a Retrofit service and turns each reply into a typed list for a ResultCallback. Every
 * public method enqueues one asynchronous call and returns at once, and the outcome arrives later
 * through onSuccess or onFail. Each reply is a JSON envelope whose "state" of 100 means success,
 * with the payload under "info", usually an object holding a "list" array. The checks always run
 * in the same order: HTTP status, body, state, info, then list. The first check that fails ends
 * the request with onFail. The only shared state is the apiService proxy, which is set in the
 * constructor and never reassigned.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.LocalServicesApi;
import cn.calsaza.nativeui.server.resp.BusinessResp;
import cn.calsaza.nativeui.server.resp.CareerNewsResp;
import cn.calsaza.nativeui.server.resp.CityResoldItemResp;
import cn.calsaza.nativeui.server.resp.EnterpriseRecruitResp;
import cn.calsaza.nativeui.server.resp.EstateHotResp;
import cn.calsaza.nativeui.server.resp.EstateRecommendResp;
import cn.calsaza.nativeui.server.resp.EstateRentResp;
import cn.calsaza.nativeui.server.resp.EstateResoldResp;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.LifeNewsResp;
import cn.calsaza.nativeui.server.resp.LifeNewsTypeResp;
import cn.calsaza.nativeui.server.resp.NewestEnterpriseResp;
import cn.calsaza.nativeui.server.resp.NewestResumeResp;
import cn.calsaza.nativeui.server.resp.ShortJobInfoResp;
import cn.calsaza.nativeui.server.resp.TopNewsResp;
import cn.calsaza.nativeui.server.resp.YellowBookResp;
import cn.calsaza.nativeui.server.resp.ZPHEnterpriseResp;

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
 * Holds no per-request state of its own. Each call builds its own anonymous Callback, which
 * captures the caller's ResultCallback, so results from different calls never mix.
 */
public class NativeDataClient extends BaseApiClient {

    /**
     * Retrofit proxy for LocalServicesApi. Each of its methods returns a fresh Call<JsonObject>,
     * and the public methods below enqueue each one exactly once.
     */
    private LocalServicesApi apiService;

    /**
     * The proxy is built eagerly here, so the Context must be usable when the client is
     * constructed. How the Retrofit instance is configured is decided by BaseApiClient's
     * obtainRetrofit, not in this class.
     */
    public NativeDataClient(@Nonnull Context context) {
        apiService = obtainRetrofit(context).create(LocalServicesApi.class);
    }

    /**
     * Calls listCompanies with no arguments and delivers info.list as NewestEnterpriseResp objects
     * in array order. For a body {"state":100,"info":{"list":[a,b,c]}} the callback receives a
     * list of three. An empty array gives an empty list through onSuccess, not a failure.
     */
    public void getNewestEnterprises(@NonNull final ResultCallback<List<NewestEnterpriseResp>, ApiError> callback) {
        apiService.listCompanies().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx status is reported with its HTTP code and reason phrase, for example
                // 404 and its message, before the body is read. An error response has no converted
                // body to inspect.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                // body() can be null even on a 2xx reply, for example an empty 204. The -1 code
                // marks failures found here, separate from any HTTP status or server state.
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The server reports its own outcome in "state", apart from the HTTP status
                // already checked. Only the value 100 counts as success.
                int state = obj.get("state").getAsInt();
                if (state != 100) {  // 请求失败。
                    // On a failed state, "info" is read as a plain message.
                    // {"state":101,"info":"text"} becomes onFail with code 101 and that text.
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }
                // On success, "info" holds the payload object instead of a message. An explicit
                // JSON null here counts as a failure, not as an empty result.
                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The array sits one level down under "list". A JSON null list fails with -1,
                // while an empty array that is present falls through to success.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<NewestEnterpriseResp> list = new ArrayList<>();
                // Each element is turned back into a JSON string and parsed by Gson into the item
                // type. The list keeps the server's order and holds exactly one entry per array
                // element.
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), NewestEnterpriseResp.class));
                }
                // Reached only after every element has been parsed. The list is newly built for
                // this call, so the caller may keep or change it.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Sends cityId and a record flag to listJobSentences and returns ShortJobInfoResp items, using
     * the same envelope checks as the other list methods.
     */
    public void getShortJobs(int cityId, boolean wantRecord,
                             @NonNull final ResultCallback<List<ShortJobInfoResp>, ApiError> callback) {
        // The boolean is sent as an integer: true becomes 1 and false becomes 0. The service
        // method therefore takes an int, not a boolean.
        apiService.listJobSentences(cityId, wantRecord ? 1 : 0).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Any Throwable, checked or unchecked, takes this path, so callers receive only
                // ApiError values and never an exception.
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A redirect that Retrofit followed to a 2xx page counts as successful here. Only
                // the final status is tested.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // getAsInt also accepts a numeric string, so "100" sent as text still passes the
                // check below.
                int state = obj.get("state").getAsInt();
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }
                JsonElement jsonObj = obj.get("info");
                // isJsonNull is true only when the reply contains a literal null for "info".
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                // The loop below keeps the server's order, so any ranking the server applied
                // carries through to the displayed list.
                JsonArray array = jsonObj.getAsJsonArray();
                List<ShortJobInfoResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), ShortJobInfoResp.class));
                }
                // Zero items is a normal result here, so the caller must handle an empty list on
                // its own.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Asks listBusinesses for the given city and maps info.list to YellowBookResp. cityId is
     * passed through unchanged, so an unknown id is handled only by whatever the server replies.
     */
    public void getYellowBooks(int cityId, @NonNull final ResultCallback<List<YellowBookResp>, ApiError> callback) {
        apiService.listBusinesses(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                // The same ApiError type carries network, HTTP and server failures, so the caller
                // tells them apart by the code and cause inside it.
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // response.code() is the HTTP status, for example 500, and response.message() is
                // its reason text. Both reach the caller unchanged.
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
                // Any state other than 100, including 0 or negative values, takes the failure
                // branch.
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }
                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                jsonObj = jsonObj.getAsJsonObject().get("list");
                // A JSON null list and a successful reply with no matches look different to the
                // caller: the first is a failure, the second an empty list.
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<YellowBookResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    // Parsing happens one element at a time, so each item is a separate object.
                    list.add(new Gson().fromJson(jsonElem.toString(), YellowBookResp.class));
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Calls listJobFairs with no parameters and maps each info.list entry to ZPHEnterpriseResp.
     * Like every method here it returns at once, and the list exists only inside the callback.
     */
    public void getZphEnterprises(@NonNull final ResultCallback<List<ZPHEnterpriseResp>, ApiError> callback) {
        apiService.listJobFairs().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                // From here on obj is non-null, so the member lookups below cannot fail on a
                // missing body.
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = obj.get("state").getAsInt();
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }
                JsonElement jsonObj = obj.get("info");
                // From this point on, a failure code of -1 always means the envelope did not have
                // the expected shape.
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // jsonObj is reused for the nested element, so from this line it points at
                // info.list, not at info.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<ZPHEnterpriseResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), ZPHEnterpriseResp.class));
                }
                // Success is reported only once the whole array has been converted. A partial list
                // is never delivered.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Fetches listCategoryArticles and returns CareerNewsResp items. getCareerNewsCenter and
     * getCareerNewsAll share this item type and parsing and differ only in endpoint, so one item
     * model can display all three lists.
     */
    public void getCareerNews(@NonNull final ResultCallback<List<CareerNewsResp>, ApiError> callback) {
        apiService.listCategoryArticles().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // HTTP failures are checked before the envelope is logged, so only replies with a
                // body reach the log line below.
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
                // The whole envelope is logged at error level before the state check, so both
                // successful and failed replies appear. It uses the same tag as
                // getCareerNewsCenter, so entries from both calls share one log tag.
                Log.e("CareerNewsCenterList", obj.toString());
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                // Only after a state of 100 does "info" hold an object rather than a message
                // string.
                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Same nesting as the other list endpoints: articles sit under info.list.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<CareerNewsResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), CareerNewsResp.class));
                }
                // The caller receives CareerNewsResp items whose contents come only from this
                // endpoint's JSON fields.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Same flow and item type as getCareerNews, but against listFeaturedArticles. A screen can
     * swap between the two without changing how it renders items.
     */
    public void getCareerNewsCenter(@NonNull final ResultCallback<List<CareerNewsResp>, ApiError> callback) {
        apiService.listFeaturedArticles().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A 2xx check, so the envelope is parsed only when the HTTP layer succeeded.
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
                // Logged before the state check, so a failed reply's info message is also visible
                // in the log.
                Log.e("CareerNewsCenterList", obj.toString());
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                // An explicit null payload is reported as a failure, so the caller can tell "no
                // data object" apart from an empty article list.
                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<CareerNewsResp> list = new ArrayList<>();
                // Each article is parsed on its own. One array element maps to exactly one list
                // entry.
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), CareerNewsResp.class));
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * The third source of CareerNewsResp items, from listJobNews. Unlike the other two it writes
     * nothing to the log.
     */
    public void getCareerNewsAll(@NonNull final ResultCallback<List<CareerNewsResp>, ApiError> callback) {
        apiService.listJobNews().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // HTTP errors carry the real status code, so a caller can tell a 5xx apart from
                // the local -1 shape errors.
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
                // A server-side rejection keeps the server's state code, so the caller can act on
                // specific values.
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Articles are read from info.list, exactly as in the other two career-news
                // methods.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<CareerNewsResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), CareerNewsResp.class));
                }
                // An empty article array is delivered as success with no items.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Requests listInfos for a city and maps info.list entries to CityResoldItemResp, following
     * the same state, info and list sequence.
     */
    public void getCityResoldItems(int cityId, @NonNull final ResultCallback<List<CityResoldItemResp>, ApiError> callback) {
        apiService.listInfos(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // An unsuccessful HTTP reply skips all JSON handling. The reason phrase may be
                // empty depending on the server, so callers should rely on the code.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // state is read before anything else in the envelope, since the meaning of "info"
                // depends on it.
                int state = obj.get("state").getAsInt();
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Items are nested under info.list, like every city-scoped list in this client.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<CityResoldItemResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), CityResoldItemResp.class));
                }
                // The list order follows the server's array, so any sorting comes from the server.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Calls listJobPosts with the city and returns EnterpriseRecruitResp items built from
     * info.list.
     */
    public void getEnterpriseRecruits(int cityId, @NonNull final ResultCallback<List<EnterpriseRecruitResp>, ApiError> callback) {
        apiService.listJobPosts(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // As elsewhere, a failed HTTP status is reported with its own code rather than -1.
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
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                // A state of 100 with a null "info" still fails, so success always implies a
                // payload object.
                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<EnterpriseRecruitResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    // Each job post becomes its own EnterpriseRecruitResp object.
                    list.add(new Gson().fromJson(jsonElem.toString(), EnterpriseRecruitResp.class));
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Queries listHotNewHomes for the city and returns EstateHotResp items parsed from info.list.
     */
    public void getEstateHots(int cityId, @NonNull final ResultCallback<List<EstateHotResp>, ApiError> callback) {
        apiService.listHotNewHomes(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Checked before the body is touched, because an error response's body is not
                // converted into a JsonObject.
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
                // With {"state":200,"info":"x"}, for example, the caller receives onFail with code
                // 200 and message "x".
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<EstateHotResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    // Each listing is parsed separately, so the list length always equals the
                    // array length.
                    list.add(new Gson().fromJson(jsonElem.toString(), EstateHotResp.class));
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Requests listRecommendedHouses for the city and converts info.list into EstateRecommendResp
     * items.
     */
    public void getEstateRecommends(int cityId, @NonNull final ResultCallback<List<EstateRecommendResp>, ApiError> callback) {
        apiService.listRecommendedHouses(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A network-level success with an HTTP error status still ends here with onFail.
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
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The recommendations array is read from info.list. A null there is a failure; an
                // empty array is a success.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<EstateRecommendResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), EstateRecommendResp.class));
                }
                // The result list holds items in the order the server recommended them.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Requests listRentals for the city and returns EstateRentResp items from info.list.
     */
    public void getEstateRents(int cityId, @NonNull final ResultCallback<List<EstateRentResp>, ApiError> callback) {
        apiService.listRentals(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // HTTP errors end the call before any JSON is read.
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
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                // Only reached on state 100, where "info" is expected to be an object wrapping
                // "list".
                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<EstateRentResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    // Each rental entry maps to one EstateRentResp.
                    list.add(new Gson().fromJson(jsonElem.toString(), EstateRentResp.class));
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Calls listSaleHouses for the city and returns EstateResoldResp items from info.list.
     */
    public void getEstateResolds(int cityId, @NonNull final ResultCallback<List<EstateResoldResp>, ApiError> callback) {
        apiService.listSaleHouses(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Same ordering of checks as every method here: HTTP first, then body, then
                // envelope.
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
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The listings array must sit under info.list for the response to count as a
                // success.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<EstateResoldResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), EstateResoldResp.class));
                }
                // An empty sale list is delivered as success with no items.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Requests listFlaggedArticles for the city and returns TopNewsResp items from info.list.
     */
    public void getTopNews(int cityId, @NonNull final ResultCallback<List<TopNewsResp>, ApiError> callback) {
        apiService.listFlaggedArticles(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // An HTTP error code passes straight through to the caller.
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
                // The server's message text becomes the ApiException description, so it can be
                // shown to the user as is.
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<TopNewsResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    // Each flagged article is parsed on its own into TopNewsResp.
                    list.add(new Gson().fromJson(jsonElem.toString(), TopNewsResp.class));
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Returns NewestEnterpriseResp items like getNewestEnterprises, but from listUnitCompanies.
     * Both feeds are parsed with the same model.
     */
    public void getEnterpriseRanking(@NonNull final ResultCallback<List<NewestEnterpriseResp>, ApiError> callback) {
        apiService.listUnitCompanies().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Failures before JSON parsing are reported with HTTP codes, after it with state
                // or -1.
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
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Ranking entries are read from info.list, in the server's order.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<NewestEnterpriseResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    // The list index follows the server's array order, so it gives the rank
                    // position.
                    list.add(new Gson().fromJson(jsonElem.toString(), NewestEnterpriseResp.class));
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * The envelope shape differs here: "info" is itself the array, with no "list" level. For
     * {"state":100,"info":[x,y]} the callback receives two HotSearchResp items.
     */
    public void getHotSearches(@NonNull final ResultCallback<List<HotSearchResp>, ApiError> callback) {
        apiService.getHotKeywords().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx status is reported with its HTTP code, as in the other methods.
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
                // On failure "info" is still a message string, even though on success it is an
                // array.
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                // A null "info" fails with -1. There is no "list" lookup afterwards.
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // "info" is read directly as an array, because this endpoint does not wrap its
                // keywords in an object.
                JsonArray array = jsonObj.getAsJsonArray();
                List<HotSearchResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), HotSearchResp.class));
                }
                // An empty keyword array is delivered as an empty list, not as a failure.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * page is forwarded unchanged to listGroupImageArticles, and the caller keeps track of paging.
     * An empty list is the only sign here that a page had no items.
     */
    public void getLifeNews(int page, @NonNull final ResultCallback<List<LifeNewsResp>, ApiError> callback) {
        apiService.listGroupImageArticles(page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A failed page request does not change any state in this client, so the caller
                // can simply retry the same page number.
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
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Unlike getLifeNewsTypes, these articles are nested under info.list.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<LifeNewsResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), LifeNewsResp.class));
                }
                // Each call returns only that page's items. Appending them to earlier pages is up
                // to the caller.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Like getHotSearches, this expects "info" to be the array itself.
     * {"state":100,"info":[t1,t2,t3]} yields three LifeNewsTypeResp items for the city.
     */
    public void getLifeNewsTypes(int cityId, @NonNull final ResultCallback<List<LifeNewsTypeResp>, ApiError> callback) {
        apiService.getArticleTypes(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // HTTP failure is reported before the type array is read.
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
                // A rejected request still carries a string in "info", which becomes the error
                // description.
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // "info" is read as the array directly; there is no "list" level for article
                // types.
                JsonArray array = jsonObj.getAsJsonArray();
                List<LifeNewsTypeResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), LifeNewsTypeResp.class));
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Requests listRecruitingCompanies and parses info.list into NewestEnterpriseResp, the same
     * model used by getNewestEnterprises and getEnterpriseRanking.
     */
    public void getNewestEnterpriseFeed(int cityId, @NonNull final ResultCallback<List<NewestEnterpriseResp>, ApiError> callback) {
        apiService.listRecruitingCompanies(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The same HTTP gate as every method here.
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
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Entries are nested under info.list, as in the other enterprise feeds.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<NewestEnterpriseResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), NewestEnterpriseResp.class));
                }
                // The list arrives in the order the server sent it.
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Calls listResumes for the city and maps info.list entries to NewestResumeResp.
     */
    public void getNewestResumes(int cityId, @NonNull final ResultCallback<List<NewestResumeResp>, ApiError> callback) {
        apiService.listResumes(cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A failed HTTP status ends the call with that status code.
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
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Resumes sit under info.list. A null list fails with -1; an empty one succeeds
                // with no items.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<NewestResumeResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    // Each resume entry is parsed into its own NewestResumeResp.
                    list.add(new Gson().fromJson(jsonElem.toString(), NewestResumeResp.class));
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Sends cityId, then longitude, then latitude to listNearbyBusinesses. Both coordinates are
     * double, so swapping them at a call site would still compile.
     */
    public void getNearbyBusinesses(int cityId, double lon, double lat, @NonNull final ResultCallback<List<BusinessResp>, ApiError> callback) {
        apiService.listNearbyBusinesses(cityId, lon, lat).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiError apiError = new ApiException(t);
                callback.onFail(apiError);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // HTTP failure is checked first, as for every other list in this client.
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
                if (state != 100) {  // 请求失败。
                    String desc = obj.get("info").getAsString();
                    callback.onFail(new ApiException(state, desc));
                    return;
                }

                JsonElement jsonObj = obj.get("info");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Nearby businesses are read from info.list.
                jsonObj = jsonObj.getAsJsonObject().get("list");
                if (jsonObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray array = jsonObj.getAsJsonArray();
                List<BusinessResp> list = new ArrayList<>();
                for (JsonElement jsonElem : array) {
                    list.add(new Gson().fromJson(jsonElem.toString(), BusinessResp.class));
                }
                // The caller receives BusinessResp items in the server's order. Any ordering by
                // distance comes from the server, not from this code.
                callback.onSuccess(list);
            }
        });
    }

}
