/*
 * Fetches estate and housing data for the native UI by calling HouseService endpoints through
 * Retrofit and turning each JSON reply into a typed list for a ResultCallback. Every public method
 * sends one asynchronous request, then walks the same envelope: HTTP status, a non-null body, an
 * integer "state" that must equal 100, and an "info" member. Some endpoints carry the records
 * directly as the "info" array, while others wrap them in "info.list"; each array element is bound
 * to a response class with Gson. The only shared state is the service proxy built in the
 * constructor, so a client must be constructed before any method is called.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.HouseService;
import cn.calsaza.nativeui.server.resp.EstateIntermediaryResp;
import cn.calsaza.nativeui.server.resp.EstateManagerResp;
import cn.calsaza.nativeui.server.resp.EstateNewsResp;
import cn.calsaza.nativeui.server.resp.EstateRecommendResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HouseActivityResp;
import cn.calsaza.nativeui.server.resp.HouseCategoryResp;
import cn.calsaza.nativeui.server.resp.HouseMenuResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.TopNewsResp;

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

/** 房子接口请求 */
public class HouseApiClient extends BaseApiClient {
    /**
     * Retrofit-generated implementation of HouseService. It is assigned once in the constructor
     * and only read afterwards, and every request method asks it for a fresh Call.
     */
    private HouseService service;

    /**
     * All requests made by this client go through the single Retrofit instance obtained here from
     * the base class, so they share its configuration.
     */
    public HouseApiClient(@Nonnull Context context) {
        Retrofit retrofit = obtainRetrofit(context);
        // retrofit.create returns a proxy whose methods become HTTP calls as declared on
        // HouseService; building it once here avoids repeating that work per request.
        service = retrofit.create(HouseService.class);
    }

    /** 获取楼盘户型列表 */
    public void getHouseCategories(
            int lpId,
            @NonNull final ResultCallback<List<HouseCategoryResp>, ApiError> callback
    ) {
        // Each invocation builds a new Call, because a Retrofit Call can be enqueued only once.
        // enqueue returns at once and the outcome arrives later in one of the two callbacks below.
        // lpId goes to the endpoint unchanged, with no range check here, so zero or negative ids
        // are sent as they are.
        service.getTouchArea(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        // Transport-level failures arrive here: no connection, a timeout,
                        // cancellation, or a body the converter could not read. They are passed on
                        // wrapped in ApiException, and no JSON is inspected.
                        callback.onFail(new ApiException(t));
                    }

                    // Called once the server has answered with any HTTP status. The checks run
                    // from the outermost layer inward, so each later read can rely on the guards
                    // before it.
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
                        // isSuccessful is true only for HTTP 2xx. A 404 or 500 becomes an
                        // ApiException carrying that status code and reason phrase, and the body
                        // is never parsed.
                        if (!response.isSuccessful()) {
                            callback.onFail(new ApiException(response.code(), response.message()));
                            return;
                        }
                        JsonObject body = response.body();
                        // A 2xx reply can still have no body, for example a 204. This guard keeps
                        // the JSON reads below from dereferencing null. The code -1 marks failures
                        // found on the client rather than reported by the server.
                        if (body == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // The envelope is expected to hold a numeric "state", and 100 is the only
                        // value treated as success.
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            // On any other state, "info" is read as the server's message string
                            // and the state itself becomes the error code. For example,
                            // {"state":101,"info":"text"} reaches onFail with code 101 and message
                            // "text".
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        // On success the same "info" member carries the payload instead of a
                        // message. A JSON null there is reported as a failure rather than as an
                        // empty list.
                        JsonElement element = body.get("info");
                        if (element == null || element.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        // For this endpoint "info" is itself the array of records, not an object
                        // with a "list" member. An empty array is not an error: the loop is
                        // skipped and onSuccess receives an empty list.
                        JsonArray array = element.getAsJsonArray();
                        List<HouseCategoryResp> resList = new ArrayList<>();
                        // Records are mapped one at a time in server order. Each element is turned
                        // back into JSON text and Gson binds its members by name to
                        // HouseCategoryResp fields; members with no matching field are ignored.
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            resList.add(gson.fromJson(item.toString(), HouseCategoryResp.class));
                        }
                        // Example: {"state":100,"info":[{...},{...}]} yields a two-element list
                        // here. Every failing branch above returns, so a reply that reaches this
                        // line never also produced onFail.
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取楼盘的经纪机构列表 */
    public void getEstateIntermediaries(
            int lpId,
            @NonNull final ResultCallback<List<EstateIntermediaryResp>, ApiError> callback
    ) {
        // Uses the same request and envelope checks as getHouseCategories, but getZjComList nests
        // its records one level deeper, under "info.list", and they are bound to
        // EstateIntermediaryResp.
        service.getZjComList(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
                        if (!response.isSuccessful()) {
                            // As elsewhere, the HTTP status is checked before the body, so a 5xx
                            // page that is not JSON never reaches the state lookup.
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
                            // The message is read only on this non-100 path, which leaves "info"
                            // free to hold an object when the call succeeds.
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        JsonElement infoElement = body.get("info");
                        if (infoElement == null || infoElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        // On success "info" must be an object here, and its "list" member holds
                        // the records. Any other members of that object are ignored.
                        JsonObject infoObject = infoElement.getAsJsonObject();
                        JsonElement listElement = infoObject.get("list");
                        // The two levels are checked separately so the error text names the layer
                        // that was null. {"state":100,"info":{"list":null}} fails with "list is
                        // null", while "info":null fails one step earlier with "info is null".
                        if (listElement == null || listElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "list is null"));
                            return;
                        }
                        JsonArray array = listElement.getAsJsonArray();
                        List<EstateIntermediaryResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            // Example: "info":{"list":[{...}]} produces a single
                            // EstateIntermediaryResp. "list":[] produces an empty list and still
                            // succeeds.
                            resList.add(gson.fromJson(item.toString(), EstateIntermediaryResp.class));
                        }
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取楼盘资讯 */
    public void getEstateNews(
            int lpId,
            @NonNull final ResultCallback<List<EstateNewsResp>, ApiError> callback
    ) {
        // Same nested flow as getEstateIntermediaries, with getNewsList as the source and
        // EstateNewsResp as the element type.
        service.getNewsList(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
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
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        JsonElement infoElement = body.get("info");
                        if (infoElement == null || infoElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        // Only "list" is taken from the info object, so any counts or paging
                        // values the server places beside it do not reach the caller.
                        JsonObject infoObject = infoElement.getAsJsonObject();
                        JsonElement listElement = infoObject.get("list");
                        if (listElement == null || listElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "list is null"));
                            return;
                        }
                        JsonArray array = listElement.getAsJsonArray();
                        List<EstateNewsResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            // The returned list keeps the order of the JSON array; nothing is
                            // sorted or removed, and duplicate records stay duplicated.
                            resList.add(gson.fromJson(item.toString(), EstateNewsResp.class));
                        }
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取楼盘图片广告 */
    public void getImageAds(
            int lpId,
            @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback
    ) {
        // Reads image ads from getHouseAdTwo. getImageAdList binds the same ImageAdResp type from
        // getHouseAdOne, so the two methods differ only in the endpoint they call.
        service.getHouseAdTwo(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
                        if (!response.isSuccessful()) {
                            callback.onFail(new ApiException(response.code(), response.message()));
                            return;
                        }
                        JsonObject body = response.body();
                        if (body == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // A reply with HTTP 200 but a state other than 100 still fails here,
                        // because the server reports its own errors inside the body rather than
                        // through the status code.
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        JsonElement infoElement = body.get("info");
                        if (infoElement == null || infoElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        JsonObject infoObject = infoElement.getAsJsonObject();
                        JsonElement listElement = infoObject.get("list");
                        if (listElement == null || listElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "list is null"));
                            return;
                        }
                        // On success "list" must be an array; each element becomes one
                        // ImageAdResp, so three ad objects give three results in the same order.
                        JsonArray array = listElement.getAsJsonArray();
                        List<ImageAdResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            resList.add(gson.fromJson(item.toString(), ImageAdResp.class));
                        }
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取楼盘活动列表 */
    public void getHouseActivities(
            int lpId,
            @NonNull final ResultCallback<List<HouseActivityResp>, ApiError> callback
    ) {
        // Activities come from getTuanTotal in the "info.list" shape and become HouseActivityResp
        // items. The nested null checks match getEstateIntermediaries.
        service.getTuanTotal(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
                        // The error here carries the HTTP code, for example 500, while the state
                        // branch below carries the server's state value. This lets a caller tell
                        // the two sources apart only by the code it receives.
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
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        JsonElement infoElement = body.get("info");
                        if (infoElement == null || infoElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        // The object step is needed because the records sit one level down.
                        // Reading "info" directly as an array, as the flat methods do, would not
                        // fit this endpoint's reply.
                        JsonObject infoObject = infoElement.getAsJsonObject();
                        JsonElement listElement = infoObject.get("list");
                        if (listElement == null || listElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "list is null"));
                            return;
                        }
                        JsonArray array = listElement.getAsJsonArray();
                        List<HouseActivityResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            resList.add(gson.fromJson(item.toString(), HouseActivityResp.class));
                        }
                        // A successful reply always yields a list, possibly empty, and never null.
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取房产菜单列表 */
    public void getHouseMenus(final ResultCallback<List<HouseMenuResp>, ApiError> callback) {
        // Takes no estate id: getTouchHomePageMenu is called without arguments. Like
        // getHouseCategories, it expects the records directly in the "info" array.
        service.getTouchHomePageMenu().enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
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
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        // A non-null "info" at this point is required to be the array itself,
                        // because the flat shape has no "list" wrapper to unwrap.
                        JsonElement element = body.get("info");
                        if (element == null || element.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        JsonArray array = element.getAsJsonArray();
                        List<HouseMenuResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            // Each menu element becomes one HouseMenuResp. With "info":[{...}] the
                            // callback receives a one-item list.
                            resList.add(gson.fromJson(item.toString(), HouseMenuResp.class));
                        }
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取房产功能列表 */
    public void getFunctions(@NonNull final ResultCallback<List<FuncResp>, ApiError> callback) {
        // Also parameterless, like getHouseMenus. It reads getTouchHomePageNav in the flat "info"
        // array shape and binds FuncResp items.
        service.getTouchHomePageNav().enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
                        if (!response.isSuccessful()) {
                            callback.onFail(new ApiException(response.code(), response.message()));
                            return;
                        }
                        JsonObject body = response.body();
                        if (body == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // The state check comes after the null-body guard because it is the first
                        // read from the body.
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        JsonElement element = body.get("info");
                        if (element == null || element.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        JsonArray array = element.getAsJsonArray();
                        List<FuncResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            // With "info":[] the loop body never runs and onSuccess gets an empty
                            // FuncResp list rather than a failure.
                            resList.add(gson.fromJson(item.toString(), FuncResp.class));
                        }
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取楼盘户型组列表 */
    public void getHouseCategoryGroups(
            int lpId,
            @NonNull final ResultCallback<List<HouseCategoryResp>, ApiError> callback
    ) {
        // Another source of HouseCategoryResp lists, alongside getTouchArea and
        // getTouchLoupanPrice. All three use the flat "info" array shape, so the same response
        // class is filled from each endpoint's records.
        service.getTouchHouseRoom(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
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
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        // As in the other flat readers, "info" is checked for JSON null before the
                        // array cast.
                        JsonElement element = body.get("info");
                        if (element == null || element.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        JsonArray array = element.getAsJsonArray();
                        List<HouseCategoryResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            // Members an endpoint does not send leave the matching
                            // HouseCategoryResp fields unset, which is how one class serves all
                            // three endpoints.
                            resList.add(gson.fromJson(item.toString(), HouseCategoryResp.class));
                        }
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 根据楼盘ID获取头条资讯列表 */
    public void getTopNews(
            int lpId,
            @NonNull final ResultCallback<List<TopNewsResp>, ApiError> callback
    ) {
        // Fetches the top news for an estate from getNews and returns TopNewsResp items taken from
        // "info.list".
        service.getNews(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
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
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        // By this point state is known to be 100, so "info" is interpreted as the
                        // payload object rather than as a message.
                        JsonElement infoElement = body.get("info");
                        if (infoElement == null || infoElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        JsonObject infoObject = infoElement.getAsJsonObject();
                        JsonElement listElement = infoObject.get("list");
                        if (listElement == null || listElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "list is null"));
                            return;
                        }
                        // Example: "info":{"list":[{...},{...},{...}]} yields three TopNewsResp in
                        // array order.
                        JsonArray array = listElement.getAsJsonArray();
                        List<TopNewsResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            resList.add(gson.fromJson(item.toString(), TopNewsResp.class));
                        }
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取楼盘的经纪人列表 */
    public void getEstateManagers(
            int lpId,
            @NonNull final ResultCallback<List<EstateManagerResp>, ApiError> callback
    ) {
        // Reads getZjUserList for the given lpId and binds each record in "info.list" to
        // EstateManagerResp, with the same checks as the other nested readers.
        service.getZjUserList(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
                        if (!response.isSuccessful()) {
                            callback.onFail(new ApiException(response.code(), response.message()));
                            return;
                        }
                        JsonObject body = response.body();
                        if (body == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // Non-100 states end the request here with the server's code and message;
                        // no partial list is ever delivered.
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        JsonElement infoElement = body.get("info");
                        if (infoElement == null || infoElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        JsonObject infoObject = infoElement.getAsJsonObject();
                        JsonElement listElement = infoObject.get("list");
                        if (listElement == null || listElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "list is null"));
                            return;
                        }
                        JsonArray array = listElement.getAsJsonArray();
                        List<EstateManagerResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            // Each record is decoded independently, so the list length always
                            // equals the JSON array length.
                            resList.add(gson.fromJson(item.toString(), EstateManagerResp.class));
                        }
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取推荐楼盘列表 */
    public void getEstateRecommends(
            int lpId,
            @NonNull final ResultCallback<List<EstateRecommendResp>, ApiError> callback
    ) {
        // The estate id goes to getLoupanList, and the records under "info.list" become
        // EstateRecommendResp items.
        service.getLoupanList(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
                        if (!response.isSuccessful()) {
                            callback.onFail(new ApiException(response.code(), response.message()));
                            return;
                        }
                        JsonObject body = response.body();
                        if (body == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }
                        // A state of 100 is the only way past this check. Any other value,
                        // including 0, is treated as a server-reported failure.
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        JsonElement infoElement = body.get("info");
                        if (infoElement == null || infoElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        JsonObject infoObject = infoElement.getAsJsonObject();
                        JsonElement listElement = infoObject.get("list");
                        if (listElement == null || listElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "list is null"));
                            return;
                        }
                        JsonArray array = listElement.getAsJsonArray();
                        List<EstateRecommendResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            // Example: "list":[] gives an empty recommendation list, which still
                            // reaches onSuccess.
                            resList.add(gson.fromJson(item.toString(), EstateRecommendResp.class));
                        }
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取楼盘户型分类列表 */
    public void getHouseCategoryList(
            int lpId,
            @NonNull final ResultCallback<List<HouseCategoryResp>, ApiError> callback
    ) {
        // Reads getTouchLoupanPrice in the flat shape. Like getHouseCategories and
        // getHouseCategoryGroups, it yields HouseCategoryResp items straight from the "info"
        // array.
        service.getTouchLoupanPrice(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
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
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        // "info":null fails with "info is null", while "info":[] succeeds with an
                        // empty list, so callers can tell a missing payload from an empty one.
                        JsonElement element = body.get("info");
                        if (element == null || element.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        JsonArray array = element.getAsJsonArray();
                        List<HouseCategoryResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            resList.add(gson.fromJson(item.toString(), HouseCategoryResp.class));
                        }
                        callback.onSuccess(resList);
                    }
                });
    }

    /** 获取楼盘图片广告列表 */
    public void getImageAdList(
            int lpId,
            @NonNull final ResultCallback<List<ImageAdResp>, ApiError> callback
    ) {
        // Counterpart of getImageAds that calls getHouseAdOne. It also expects the ads under
        // "info.list" and binds them to ImageAdResp.
        service.getHouseAdOne(lpId).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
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
                            JsonElement infoValue = body.get("info");
                            String info = infoValue != null && infoValue.isJsonPrimitive()
                                    ? infoValue.getAsString() : String.valueOf(infoValue);
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        JsonElement infoElement = body.get("info");
                        if (infoElement == null || infoElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        // On success "info" must be an object that holds the "list" array.
                        JsonObject infoObject = infoElement.getAsJsonObject();
                        JsonElement listElement = infoObject.get("list");
                        if (listElement == null || listElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "list is null"));
                            return;
                        }
                        JsonArray array = listElement.getAsJsonArray();
                        List<ImageAdResp> resList = new ArrayList<>();
                        for (JsonElement item : array) {
                            Gson gson = new Gson();
                            resList.add(gson.fromJson(item.toString(), ImageAdResp.class));
                        }
                        // The list handed over is freshly built for this reply and not kept by the
                        // client, so the caller owns it.
                        callback.onSuccess(resList);
                    }
                });
    }
}
