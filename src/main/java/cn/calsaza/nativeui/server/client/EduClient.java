/*
 * Loads the data for the education screens: navigation entries, three advert slots, hot courses,
 * module configuration and recommended organisations, each through one EducationApi call enqueued
 * asynchronously. Every response passes the same checks in order: transport failure, non-2xx HTTP
 * code, missing body, a "state" other than 100 (whose "info" string becomes the error) and an
 * explicit null "info". Past those checks the methods differ only in payload shape: a bare array,
 * an object wrapping a "list" array, or an object mapped whole onto a response class. The
 * EducationApi proxy built in the constructor is the only shared state.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.EducationApi;
import cn.calsaza.nativeui.server.resp.EduRecOrganizationResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageEduHotCourseResp;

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
 * 教育客户端
 *
 */
public class EduClient extends BaseApiClient{

    private EducationApi api;

    /**
     * Creates the EducationApi proxy from obtainRetrofit in BaseApiClient. Every method below
     * enqueues its call on this proxy, so the client can be reused for any number of requests.
     */
    public EduClient(@Nonnull Context context) {
        Retrofit retrofit = obtainRetrofit(context);
        api = retrofit.create(EducationApi.class);
    }

    /**
     * 获取导航按钮
     * @param callback 回调
     */
    public void getNavFuncs(final ResultCallback<List<NavFuncResp>, ApiError> callback) {
        // Takes no parameters; the result arrives later through the callback, never as a return
        // value.
        Call<JsonObject> call = api.getEducationTypes();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Any status outside 200–299 ends here with the HTTP code and reason phrase, and
                // the server's "state" is never examined.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    // 100 marks success. Any other value is reported with that value as the error
                    // code and the "info" text as the message; for example, state 101 with info
                    // "no data" becomes a failure with code 101.
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        JsonElement infoElement = json.get("info");
                        String info = infoElement != null && infoElement.isJsonPrimitive()
                                ? infoElement.getAsString() : String.valueOf(infoElement);
                        callback.onFail(new ApiException(state, info));
                        return;
                    }

                    JsonElement infoJson = json.get("info");

                    // An explicit null "info" alongside state 100 is a failure here, which keeps
                    // getAsJsonArray from being applied to JsonNull.
                    if (infoJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    // For this endpoint "info" is the array itself, with no "list" wrapper. Five
                    // entries yield five NavFuncResp objects in the server's order, and an empty
                    // array yields an empty list through onSuccess.
                    JsonArray infoArray = infoJson.getAsJsonArray();
                    List<NavFuncResp> navFuncRespList = new ArrayList<>();
                    for (JsonElement navItem : infoArray){
                        Gson gson = new Gson();
                        NavFuncResp navFunc = gson.fromJson(navItem.toString(), NavFuncResp.class);
                        navFuncRespList.add(navFunc);
                    }

                    callback.onSuccess(navFuncRespList);
                }
            }
        });
    }

    /**
     * 获取广告列表
     * @param callback 回调
     */
    public void getBannerAds(final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Calls getEducationAdTwo. The payload is an object whose "list" array holds the adverts,
        // the same shape that getPopupAds (getEducationAdThree) and getFeaturedAds
        // (getEducationAdOne) parse.
        Call<JsonObject> call = api.getEducationAdTwo();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        JsonElement infoElement = json.get("info");
                        String info = infoElement != null && infoElement.isJsonPrimitive()
                                ? infoElement.getAsString() : String.valueOf(infoElement);
                        callback.onFail(new ApiException(state, info));
                        return;
                    }

                    JsonElement infoJson = json.get("info");

                    if (infoJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    // Here "info" must be an object; its "list" member carries the adverts.
                    JsonObject infoObj = infoJson.getAsJsonObject();
                    JsonElement listJson = infoObj.get("list");

                    // An explicit null "list" gets its own message, so the caller can tell it
                    // apart from a null "info".
                    if (listJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }

                    JsonArray listArr = listJson.getAsJsonArray();
                    List<ImageAdResp> bannerAdList = new ArrayList<>();
                    // Each array element becomes one ImageAdResp and order is kept, so the advert
                    // at index 0 in the JSON is first in the delivered list.
                    for (JsonElement item : listArr){
                        Gson gson = new Gson();
                        ImageAdResp bannerAdItem = gson.fromJson(item.toString(), ImageAdResp.class);
                        bannerAdList.add(bannerAdItem);
                    }

                    callback.onSuccess(bannerAdList);
                }
            }
        });
    }

    /**
     * 获取课程
     * @param pgsz 课程数量
     * @param callback 回调
     */
    public void getHotCourse(int pgsz, final ResultCallback<PageEduHotCourseResp, ApiError> callback) {
        // pgsz is passed unchanged to listCourses, so its meaning and limits are the server's. The
        // whole "info" value is then mapped onto PageEduHotCourseResp instead of being walked as a
        // list.
        Call<JsonObject> call = api.listCourses(pgsz);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        JsonElement infoElement = json.get("info");
                        String info = infoElement != null && infoElement.isJsonPrimitive()
                                ? infoElement.getAsString() : String.valueOf(infoElement);
                        callback.onFail(new ApiException(state, info));
                        return;
                    }

                    JsonElement infoJson = json.get("info");

                    // A null "info" is reported as a failure rather than being mapped into an
                    // empty page object.
                    if (infoJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    Gson gson = new Gson();
                    // "info" is converted to text and mapped in one pass, so the page fields and
                    // course entries all come from PageEduHotCourseResp's own layout, and JSON
                    // fields it has no match for are ignored.
                    PageEduHotCourseResp pageEduHotCourseResp = gson.fromJson(infoJson.toString(), PageEduHotCourseResp.class);

                    callback.onSuccess(pageEduHotCourseResp);
                }
            }
        });
    }

    /**
     * 获取广告列表
     * @param callback 回调
     */
    public void getPopupAds(final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Same flow as getBannerAds against getEducationAdThree: the adverts found in info.list
        // are returned as a list in the server's order.
        Call<JsonObject> call = api.getEducationAdThree();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        JsonElement infoElement = json.get("info");
                        String info = infoElement != null && infoElement.isJsonPrimitive()
                                ? infoElement.getAsString() : String.valueOf(infoElement);
                        callback.onFail(new ApiException(state, info));
                        return;
                    }

                    JsonElement infoJson = json.get("info");

                    if (infoJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    JsonObject infoObj = infoJson.getAsJsonObject();
                    JsonElement listJson = infoObj.get("list");

                    // The null-list guard mirrors getBannerAds, so both advert slots report a
                    // missing list with the same message.
                    if (listJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }

                    JsonArray listArr = listJson.getAsJsonArray();
                    List<ImageAdResp> bannerAdList = new ArrayList<>();
                    for (JsonElement item : listArr){
                        Gson gson = new Gson();
                        ImageAdResp bannerAdItem = gson.fromJson(item.toString(), ImageAdResp.class);
                        bannerAdList.add(bannerAdItem);
                    }

                    // The result may be empty when the server sends an empty "list"; that is still
                    // a success.
                    callback.onSuccess(bannerAdList);
                }
            }
        });
    }

    /**
     * 获取模块配置
     * @param callback 回调
     */
    public void getModuleInfo(final ResultCallback<ModuleInfoResp, ApiError> callback) {
        // Maps the whole "info" value from getEducationConfig onto one ModuleInfoResp. No list
        // handling is involved, so a successful call delivers a single configuration object.
        Call<JsonObject> call = api.getEducationConfig();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The HTTP check comes first, so server envelope errors are only reached on a 2xx
                // response.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {

                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        JsonElement infoElement = json.get("info");
                        String info = infoElement != null && infoElement.isJsonPrimitive()
                                ? infoElement.getAsString() : String.valueOf(infoElement);
                        callback.onFail(new ApiException(state, info));
                        return;
                    }

                    JsonElement infoJson = json.get("info");

                    // The same null-"info" rule as the other methods applies, so configuration is
                    // never built from an explicit JSON null.
                    if (infoJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    Gson gson = new Gson();
                    ModuleInfoResp moduleInfo = gson.fromJson(infoJson.toString(), ModuleInfoResp.class);

                    callback.onSuccess(moduleInfo);
                }
            }
        });
    }

    /**
     * 获取教育机构列表
     * @param callback 回调
     */
    public void getEduOrganizations(final ResultCallback<List<EduRecOrganizationResp>, ApiError> callback) {
        // Loads organisations from listEducationStores. The payload is an object with a "list"
        // array, and every element becomes an EduRecOrganizationResp.
        Call<JsonObject> call = api.listEducationStores();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        JsonElement infoElement = json.get("info");
                        String info = infoElement != null && infoElement.isJsonPrimitive()
                                ? infoElement.getAsString() : String.valueOf(infoElement);
                        callback.onFail(new ApiException(state, info));
                        return;
                    }

                    JsonElement infoJson = json.get("info");

                    if (infoJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    JsonObject infoObj = infoJson.getAsJsonObject();
                    JsonElement listJson = infoObj.get("list");

                    // An explicit null "list" is a failure with its own message, as in the advert
                    // methods.
                    if (listJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }

                    //解析列表数据
                    JsonArray listArr = listJson.getAsJsonArray();
                    List<EduRecOrganizationResp> eduRecOrganizationList = new ArrayList<>();
                    // Elements are mapped one by one in the server's order; two stores give a
                    // two-element list, and an empty array still ends in onSuccess with an empty
                    // list.
                    for (JsonElement item : listArr){
                        Gson gson = new Gson();
                        EduRecOrganizationResp bizItem = gson.fromJson(item.toString(), EduRecOrganizationResp.class);
                        eduRecOrganizationList.add(bizItem);
                    }

                    callback.onSuccess(eduRecOrganizationList);
                }
            }
        });
    }


    /**
     * 获取广告列表
     * @param callback 回调
     */
    public void getFeaturedAds(final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Calls getEducationAdOne with the same info.list handling as getBannerAds and
        // getPopupAds. The three advert methods differ only in the endpoint they call, so a change
        // to advert parsing has to be made in all three.
        Call<JsonObject> call = api.getEducationAdOne();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject json = response.body();
                    if (json == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = json.get("state").getAsInt();
                    if (state != 100) {
                        JsonElement infoElement = json.get("info");
                        String info = infoElement != null && infoElement.isJsonPrimitive()
                                ? infoElement.getAsString() : String.valueOf(infoElement);
                        callback.onFail(new ApiException(state, info));
                        return;
                    }

                    JsonElement infoJson = json.get("info");

                    if (infoJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }

                    JsonObject infoObj = infoJson.getAsJsonObject();
                    JsonElement listJson = infoObj.get("list");

                    // Reported like the null "info" case, but with its own message naming the
                    // list.
                    if (listJson.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }

                    JsonArray listArr = listJson.getAsJsonArray();
                    List<ImageAdResp> bannerAdList = new ArrayList<>();
                    for (JsonElement item : listArr){
                        Gson gson = new Gson();
                        ImageAdResp bannerAdItem = gson.fromJson(item.toString(), ImageAdResp.class);
                        bannerAdList.add(bannerAdItem);
                    }

                    // The delivered list keeps the JSON order of the adverts in "list".
                    callback.onSuccess(bannerAdList);
                }
            }
        });
    }

}
