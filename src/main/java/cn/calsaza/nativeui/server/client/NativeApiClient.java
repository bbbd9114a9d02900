/*
 * Wraps two Retrofit service proxies, AppApi and AjaxQueryApi, in methods that each send one
 * request and report the outcome through a ResultCallback. getLoginToken is the exception: it runs
 * synchronously and returns its value. The asynchronous methods share one failure ladder. A
 * transport error becomes ApiException(t), a non-2xx reply becomes ApiException with the HTTP code
 * and reason, and a missing body becomes code -1. For most endpoints, a JSON field state other
 * than 100 becomes an ApiException carrying that state. Successful payloads, usually the info
 * member, are mapped with Gson (fastjson in one case) into response models. Requests through
 * AjaxQueryApi all go through queryAjax and differ only in the service and action key-value pairs
 * built with toParamMap.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.calsaza.AppConfig;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppVersion;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.KeyValue;
import cn.calsaza.nativeui.server.api.AjaxQueryApi;
import cn.calsaza.nativeui.server.api.AppApi;
import cn.calsaza.nativeui.server.resp.AllFuncNavigationResp;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.nativeui.server.resp.CategoryResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.GeocodeLocationInfo;
import cn.calsaza.nativeui.server.resp.GiftInfoResp;
import cn.calsaza.nativeui.server.resp.HNUserInfoResp;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.LiveOnlineResp;
import cn.calsaza.nativeui.server.resp.LoginTokenResp;
import cn.calsaza.nativeui.server.resp.MessageCountResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.PostCategoryListResp;
import cn.calsaza.nativeui.server.resp.PostResultResp;
import cn.calsaza.nativeui.server.resp.PostVideoLinkResp;
import cn.calsaza.nativeui.server.resp.QuickPublishInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.SystemAnnounceInfoResp;
import cn.calsaza.nativeui.server.resp.VerifyResultResp;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-request state. Each method builds a fresh Call and an anonymous Callback, so
 * several requests can be in flight from one instance without sharing anything in this class.
 */
public class NativeApiClient extends BaseApiClient {
    /**
     * Proxy for the typed app endpoints. It is created once in the constructor and used by every
     * method except the four siteConfig queries.
     */
    private AppApi apiService;
    /**
     * Proxy used by getHotSearch, getSiteCity, getSystemAnnounce and getQuickPublishInfo. Their
     * requests are a parameter map from toParamMap passed to queryAjax instead of dedicated
     * endpoint methods.
     */
    private AjaxQueryApi configApi;

    /**
     * Builds both proxies from obtainRetrofit with the same context. It also seeds the base class
     * parameter builder, so the client is ready for any call once construction returns.
     */
    public NativeApiClient(@Nonnull Context context) {
        apiService = obtainRetrofit(context).create(AppApi.class);
        // Passes the app version name from CommonUtil and the app id and key held by the AppConfig
        // singleton to BaseApiClient. It runs once per client, before configApi is created.
        super.initParamBuilder(CommonUtil.getVersionName(context), AppConfig.getInstance().getQqAppId(), AppConfig.getInstance().getQqAppKey());
        configApi = obtainRetrofit(context).create(AjaxQueryApi.class);
    }

    /**
     * Sends deleteUrl to AppApi.deleteAtlas and reports success with a null value as soon as a 2xx
     * reply carries any JSON body. The body's content, including any state field, is not read on
     * this path.
     */
    public void cancelFavorite(@NonNull String deleteUrl, @NonNull ResultCallback<Void,ApiError> callback){
        apiService.deleteAtlas(deleteUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Non-2xx status: the HTTP code and reason phrase go straight into the
                // ApiException, so for example a 500 reply fails with code 500.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                // Retrofit yields a null body for a 2xx reply without content, such as 204. That
                // case is reported as code -1 rather than as success.
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                callback.onSuccess(null);
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
    /**
     * Same flow as cancelFavorite, but through AppApi.deleteVideo. Any 2xx reply with a JSON body
     * counts as success and delivers null; the body is never inspected.
     */
    public void markAsRead(@NonNull String deleteUrl, @NonNull ResultCallback<Void,ApiError> callback){
        apiService.deleteVideo(deleteUrl).enqueue(new Callback<JsonObject>() {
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
                callback.onSuccess(null);
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches the config for channelName and delivers its channelDomain string. The response must
     * carry state 100 and an info object for the domain to be read.
     */
    public void getChannelDomain(String channelName,@NonNull ResultCallback<String,ApiError> callback){
        apiService.getConfig(channelName).enqueue(new Callback<JsonObject>() {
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
                // Expects every body to carry a numeric state field. The rest of the branching
                // depends on it.
                int state = body.get("state").getAsInt();
                // Logs the whole body under the ModuleUrl tag at error level before the state is
                // evaluated, so failed replies are logged too.
                Log.e("ModuleUrl", body.toString());
                // Any state other than 100 is a server-side failure. info then holds the error
                // text, which becomes the exception message, with the state as its code.
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else{
                    JsonElement info = body.get("info");
                    // info can be present but JSON null even when state is 100. That case is
                    // reported as code -1 before getAsJsonObject is reached.
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    JsonObject channel = info.getAsJsonObject();
                    // A JSON-null channelDomain becomes an empty string, so the callback receives
                    // "" rather than null. For example, info {"channelDomain":null} yields "".
                    String channelDomain = channel.get("channelDomain").isJsonNull() ? "" : channel.get("channelDomain").getAsString();
                    callback.onSuccess(channelDomain);
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads the footer navigation for pageName from getHomePageFooter and delivers it as a list of
     * BottomNavigationResp in server order.
     */
    public void getBottomNavigation(String pageName, @NonNull ResultCallback<List<BottomNavigationResp>,ApiError> callback){
        apiService.getHomePageFooter(pageName).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // Logs the full body under the HomeData tag at error level before state is
                // checked.
                Log.e("HomeData", body.toString());
                int state = body.get("state").getAsInt();
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else{
                    JsonElement info = body.get("info");
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // On state 100, info must be a JSON array. Each element is turned back into
                    // text and parsed on its own with a new Gson. An empty array still calls
                    // onSuccess, with an empty list.
                    JsonArray jsonElements = info.getAsJsonArray();
                    List<BottomNavigationResp> navigationList = new ArrayList<>();
                    for (JsonElement navigation : jsonElements) {
                        BottomNavigationResp bottomNavigationResp = new Gson().fromJson(navigation.toString(), BottomNavigationResp.class);
                        navigationList.add(bottomNavigationResp);
                    }
                    callback.onSuccess(navigationList);
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Requests every block via touchAllBlocks and maps the info array into MoreModuleResp items.
     * It keeps the same state and null checks as getBottomNavigation.
     */
    public void getMoreModules(ResultCallback<List<MoreModuleResp>,ApiError> callback){
        apiService.touchAllBlocks().enqueue(new Callback<JsonObject>() {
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
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else {
                    JsonElement info = body.get("info");
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // Builds the list element by element in array order. For example, an info of
                    // three objects yields a three-item list, and [] yields an empty list passed
                    // to onSuccess.
                    JsonArray modules = info.getAsJsonArray();
                    List<MoreModuleResp> allModule = new ArrayList<>();
                    for(JsonElement module: modules){
                        MoreModuleResp moreModuleResp = new Gson().fromJson(module.toString(), MoreModuleResp.class);
                        allModule.add(moreModuleResp);
                    }
                    callback.onSuccess(allModule);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches member details for uid and maps the info object into one HNUserInfoResp. Failure
     * states carry the server's info text.
     */
    public void getUserInfo(String uid,ResultCallback<HNUserInfoResp, ApiError> callback){
        apiService.getMemberDetail(uid).enqueue(new Callback<JsonObject>() {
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
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else{
                    JsonElement info = body.get("info");
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // Gson fills HNUserInfoResp from the JSON text of info. Fields absent from the
                    // reply keep their defaults in the model.
                    HNUserInfoResp userInfo = new Gson().fromJson(info.toString(), HNUserInfoResp.class);
                    callback.onSuccess(userInfo);
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
    /**
     * Fetches the text table for a language code and maps the whole reply body into
     * MultiLanguageTextResp.
     */
    public void getMultiLanguageText(String lang,@NonNull ResultCallback<MultiLanguageTextResp, ApiError> callback){
        // A null or empty lang falls back to "zh-CN", so getMultiLanguageText(null, cb) and
        // getMultiLanguageText("", cb) send the same request.
        lang = TextUtils.isEmpty(lang) ? "zh-CN" : lang;
        apiService.getLanguage(lang).enqueue(new Callback<JsonObject>() {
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
                // Unlike most calls here, the entire body, not its info member, is mapped, and no
                // state field is examined.
                MultiLanguageTextResp multiLanguageText = new Gson().fromJson(body, MultiLanguageTextResp.class);
                callback.onSuccess(multiLanguageText);
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Asks the siteConfig service for hot keywords of one module through configApi and delivers
     * them as HotSearchResp items.
     */
    public void getHotSearch(String module, @NonNull ResultCallback<List<HotSearchResp>,ApiError> callback){
        List<KeyValue> paramsList = new ArrayList<>();
        // The service and action pair selects the server operation. Every configApi call in this
        // class sets both before calling toParamMap.
        paramsList.add(new KeyValue("service", "siteConfig"));
        paramsList.add(new KeyValue("action", "hotkeywords"));
        // module is forwarded as given. A null module is still added as a pair, and how toParamMap
        // treats it decides what is sent.
        paramsList.add(new KeyValue("module", module));
        configApi.queryAjax(toParamMap(paramsList)).enqueue(new Callback<JsonObject>(){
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
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else{
                    JsonElement info = body.get("info");
                    // Uses if/else instead of an early return. A JSON-null info fails with -1, and
                    // otherwise the array is converted, so exactly one callback fires on this
                    // branch.
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                    }else {
                        JsonArray jsonArray = info.getAsJsonArray();
                        List<HotSearchResp> hotSearchList = new ArrayList<>();
                        for (JsonElement item : jsonArray) {
                            HotSearchResp hotSearchResp = new Gson().fromJson(item.toString(), HotSearchResp.class);
                            hotSearchList.add(hotSearchResp);
                        }
                        callback.onSuccess(hotSearchList);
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
     * Fetches the ads for a position. The converter maps the body straight into a list of
     * ImageAdResp, so there is no state or info wrapper to check.
     */
    public void getImageAds(int position, @NonNull ResultCallback<List<ImageAdResp>,ApiError> callback){
       apiService.getHomeAds(position).enqueue(new Callback<List<ImageAdResp>>() {
           @Override
           public void onResponse(@NonNull Call<List<ImageAdResp>> call, @NonNull Response<List<ImageAdResp>> response) {
               if (!response.isSuccessful()) {
                   callback.onFail(new ApiException(response.code(), response.message()));
                   return;
               }
               List<ImageAdResp> imageAdList = response.body();
               // An empty list is treated as failure with code -1, so onSuccess never receives an
               // empty ad list. For example, a body of [] fails with "advList is empty".
               if (imageAdList == null || imageAdList.isEmpty()) {
                   callback.onFail(new ApiException(-1, "advList is empty"));
               }else {
                   callback.onSuccess(imageAdList);
               }
           }
           @Override
           public void onFailure(@NonNull Call<List<ImageAdResp>> call, @NonNull Throwable t) {
               callback.onFail(new ApiException(t));
           }
       });
    }

    /**
     * Fetches the detail record for id via getChatDetail and maps the info object into
     * GiftInfoResp, after the usual state 100 and JSON-null checks.
     */
    public void getGiftInfo(String id, ResultCallback<GiftInfoResp, ApiError> callback){
        apiService.getChatDetail(id).enqueue(new Callback<JsonObject>() {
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
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else{
                    JsonElement info = body.get("info");
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    GiftInfoResp giftInfoResp = new Gson().fromJson(info.toString(), GiftInfoResp.class);
                    callback.onSuccess(giftInfoResp);
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
    /**
     * Requests the site city info from the siteConfig service through configApi and maps the info
     * member into SiteCityResp.
     */
    public void getSiteCity(ResultCallback<SiteCityResp, ApiError> callback){
        List<KeyValue> paramsList = new ArrayList<>();
        paramsList.add(new KeyValue("service", "siteConfig"));
        paramsList.add(new KeyValue("action", "getSiteCityInfo"));
        configApi.queryAjax(toParamMap(paramsList)).enqueue(new Callback<JsonObject>(){
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, Response<JsonObject> response) {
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
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else{
                    JsonElement info = body.get("info");
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // Hands the JsonElement itself to Gson instead of its string form. The mapping
                    // is the same as the toString route used elsewhere.
                    SiteCityResp siteCityResp = new Gson().fromJson(info,SiteCityResp.class);
                    callback.onSuccess(siteCityResp);
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
    /**
     * Downloads the whole app configuration and maps it into AppConfigModel with fastjson rather
     * than Gson. No state field is checked.
     */
    public void getAppConfig(@NonNull ResultCallback<AppConfigModel, ApiError> callback) {
        // Sends the current time in milliseconds and the server URL from AppConfig. The timestamp
        // differs on every call, so each request carries a new value.
        apiService.getAppConfig(System.currentTimeMillis(), AppConfig.getInstance().getServerUrl()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject appConfigResp = response.body();
                if (appConfigResp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // fastjson parses the Gson tree's text form. This assumes the reply top level
                // matches AppConfigModel, not a state and info wrapper.
                AppConfigModel appConfig = JSON.parseObject(appConfigResp.toString(),AppConfigModel.class);

                // A null mapping is reported as -1. The message text mentions appVersion even
                // though the model here is AppConfigModel.
                if (appConfig == null) {
                    callback.onFail(new ApiException(-1, "appVersion is null"));
                } else {
                    callback.onSuccess(appConfig);
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
    /**
     * Sends the configured domain and app id to verifyAuthorization. On state 100 it delivers the
     * info string as the server URL.
     */
    public void getServerUrl(@Nonnull ResultCallback<String, ApiError> callback) {
        apiService.verifyAuthorization(AppConfig.getInstance().getDomain(),AppConfig.getInstance().getQqAppId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = resp.get("state").getAsInt();
                // info is read as a string before state is checked. It serves as the error message
                // on failure and as the returned value on success, so it must be a JSON primitive
                // in both cases.
                String info = resp.get("info").getAsString();
                if (state != 100) {
                    callback.onFail(new ApiException(state, info));
                } else {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
    /**
     * Posts the five identity fields to verifyCity and hands back the raw JSON reply. The only
     * checks are a 2xx status and a non-null body.
     */
    public void submitInfo(@NonNull String certCode,
                           @NonNull String name,
                           @NonNull String idcardNo,
                           @NonNull String phone,
                           @NonNull String cityId,
                           @NonNull ResultCallback<JsonObject, ApiError> callback) {
        // The strings are forwarded in parameter order: certCode, name, idcardNo, phone, cityId.
        apiService.verifyCity(certCode, name, idcardNo, phone, cityId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // state and info are left untouched. The caller must check state 100 itself before
                // trusting the reply.
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Sends certCode to verifyCityDomain and returns the raw JSON body unexamined, following the
     * same rules as submitInfo.
     */
    public void getRawData(@NonNull String certCode,
                           @NonNull ResultCallback<JsonObject, ApiError> callback) {
        apiService.verifyCityDomain(certCode).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Reports an event for newsId with its type and time spent through updateLiveTime. Success
     * only means a 2xx reply with a body arrived.
     */
    public void reportEvent(int newsId,
                            String eventType,
                            String timeSpent,
                            ResultCallback<JsonObject, ApiError> callback) {
        apiService.updateLiveTime(newsId, eventType, timeSpent).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // Success carries null. The body is checked for presence only; its state is not
                // read.
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Asks getLiveNum for the count tied to eventType and delivers the integer click value from
     * the info object.
     */
    public void getClickCount(@NonNull String eventType,
                              ResultCallback<Integer, ApiError> callback) {
        apiService.getLiveNum(eventType).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = resp.get("state").getAsInt();
                if (state != 100) {
                    // A non-100 state fails with an empty message, because info is not read on
                    // this path.
                    callback.onFail(new ApiException(state, ""));
                    return;
                }
                // On state 100, info must be an object holding a numeric click field. For example,
                // {"state":100,"info":{"click":42}} delivers 42.
                JsonObject info = resp.getAsJsonObject("info");
                int clickCount = info.get("click").getAsInt();
                callback.onSuccess(clickCount);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
    /**
     * Fetches online user numbers for eventType. The converter maps the body directly into
     * LiveOnlineResp, and that whole model is returned.
     */
    public void getLiveOnline(@NonNull String eventType,
                              ResultCallback<LiveOnlineResp, ApiError> callback) {
        apiService.getLiveOnlineUserNum(eventType).enqueue(new Callback<LiveOnlineResp>() {
            @Override
            public void onResponse(@NonNull Call<LiveOnlineResp> call, @NonNull Response<LiveOnlineResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                LiveOnlineResp resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // state comes from the typed model's getState rather than a JSON lookup. Any value
                // other than 100 fails with an empty message.
                int state = resp.getState();
                if (state != 100) {
                    callback.onFail(new ApiException(state, ""));
                    return;
                }
                callback.onSuccess(resp);

            }

            @Override
            public void onFailure(@NonNull Call<LiveOnlineResp> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
    /**
     * Resolves a link through getVideoLink into a playable video URL, using the url and state
     * fields of PostVideoLinkResp.
     */
    public void getVideoUrl(@NonNull String url,
                            @NonNull ResultCallback<String, ApiError> callback) {
        apiService.getVideoLink(url).enqueue(new Callback<PostVideoLinkResp>() {
            @Override
            public void onResponse(@NonNull Call<PostVideoLinkResp> call, @NonNull Response<PostVideoLinkResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                PostVideoLinkResp resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                String videoUrl = resp.getUrl();
                String state = resp.getState();
                // A null or empty URL fails with -1 before the state is examined, whatever that
                // state says.
                if (TextUtils.isEmpty(videoUrl)) {
                    callback.onFail(new ApiException(-1, "videoUrl is empty"));
                    return;
                }
                if (!"success".equalsIgnoreCase(state) || TextUtils.isEmpty(videoUrl)) {
                    callback.onFail(new ApiException(-1, state));
                    return;
                }
                // Reached only with a non-empty URL and a state equal to "success" in any letter
                // case. For example, "SUCCESS" or "Success" both pass.
                callback.onSuccess(videoUrl);
            }

            @Override
            public void onFailure(@NonNull Call<PostVideoLinkResp> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Wraps the post fields into one JSON object for publishDatingCircle. It reports success with
     * null when the reply state is 100.
     */
    public void submitPostData(int userId,
                           String point,
                           int typeId,
                           JsonArray body,
                           ResultCallback<Void,ApiError> callback) {
        // Field mapping: userId goes to userid, point to title, typeId to type, and the body array
        // to data. The server reads these key names, not the parameter names.
        JsonObject data = new JsonObject();
        data.addProperty("userid",userId);
        data.addProperty("title",point);
        data.addProperty("type",typeId);
        data.add("data",body);
        apiService.publishDatingCircle(data).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = resp.get("state").getAsInt();
                // Only state 100 counts as success. Any other state fails with that state and an
                // empty message, since info is not read here.
                if (state == 100) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail(new ApiException(state, ""));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Builds the post object for publishTiebaPost from the location, category and content fields.
     * On success it delivers a PostResultResp mapped from the reply.
     */
    public void publishPost(int userId,
                            String uFileId,
                            String addr,
                            double longitude,
                            double latitude,
                            int subId,
                            String cityCode,
                            JsonArray dataArray,
                            @NonNull ResultCallback<PostResultResp, ApiError> callback) {
        // Parameters are renamed on the way: uFileId goes to title, addr to address, longitude and
        // latitude to lng and lat, subId to typeid, cityCode to cityid, and dataArray to body.
        JsonObject param = new JsonObject();
        param.addProperty("userid",userId);
        param.addProperty("title",uFileId);
        param.addProperty("address",addr);
        param.addProperty("lng",longitude);
        param.addProperty("lat",latitude);
        param.addProperty("typeid",subId);
        param.addProperty("cityid",cityCode);
        param.add("body", dataArray);
        apiService.publishTiebaPost(param).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = resp.get("state").getAsInt();
                if (state == 100) {
                    // On state 100 the entire reply, not only its info member, is mapped into
                    // PostResultResp.
                    PostResultResp postResultResp = new Gson().fromJson(resp, PostResultResp.class);
                    callback.onSuccess(postResultResp);
                } else {
                    // On failure, info must be a string. It becomes the exception message next to
                    // the returned state.
                    String info = resp.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches message statistics for userId. It delivers the pageInfo object nested inside info,
     * mapped to MessageCountResp.
     */
    public void getMessageCount(int userId, @NonNull ResultCallback<MessageCountResp, ApiError> callback) {
        apiService.getMessageStats(userId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = resp.get("state").getAsInt();
                if (state != 100) {
                    // On a non-100 state, info is read as the error text, so it must be a string
                    // on failures.
                    String info = resp.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    // On state 100, info must be an object whose pageInfo member is also an
                    // object. For example, {"state":100,"info":{"pageInfo":{...}}} maps the inner
                    // pageInfo.
                    JsonElement infoElement = resp.get("info");
                    if(infoElement == null || infoElement.isJsonNull()){
                        callback.onFail(new ApiException(state, "info is null"));
                        return;
                    }
                    JsonObject info = infoElement.getAsJsonObject();
                    JsonElement jsonElement = info.get("pageInfo");
                    if(jsonElement == null || jsonElement.isJsonNull()){
                        callback.onFail(new ApiException(state, "pageInfo is null"));
                        return;
                    }
                    // Only pageInfo feeds MessageCountResp. Other members of info are ignored.
                    MessageCountResp messageCountResp = new Gson().fromJson(jsonElement.toString(), MessageCountResp.class);
                    callback.onSuccess(messageCountResp);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads the top-level post categories. The converter maps the body into PostCategoryListResp,
     * from which only the category list is used.
     */
    public void getFirstCategories(@NonNull ResultCallback<List<CategoryResp>, ApiError> callback) {
        apiService.getTiebaCategories().enqueue(new Callback<PostCategoryListResp>() {
            @Override
            public void onResponse(@NonNull Call<PostCategoryListResp> call, @NonNull Response<PostCategoryListResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                PostCategoryListResp resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // No state field is consulted. The one success rule is a non-empty list, so both a
                // null list and an empty list fail with -1.
                List<CategoryResp> firstCategoryList = resp.getCategoryList();
                if (firstCategoryList == null || firstCategoryList.isEmpty()) {
                    callback.onFail(new ApiException(-1, "firstCategoryList is empty"));
                    return;
                }

                callback.onSuccess(firstCategoryList);
            }

            @Override
            public void onFailure(@NonNull Call<PostCategoryListResp> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads the child categories for the given type through getTiebaCategoriesByType, following
     * the same empty-list rule as getFirstCategories.
     */
    public void getSecondCategories(int type,@NonNull ResultCallback<List<CategoryResp>, ApiError> callback) {
        apiService.getTiebaCategoriesByType(type).enqueue(new Callback<PostCategoryListResp>() {
            @Override
            public void onResponse(@NonNull Call<PostCategoryListResp> call, @NonNull Response<PostCategoryListResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                PostCategoryListResp resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                List<CategoryResp> secondCategoryList = resp.getCategoryList();
                if (secondCategoryList == null || secondCategoryList.isEmpty()) {
                    callback.onFail(new ApiException(-1, "secondCategoryList is empty"));
                    return;
                }

                callback.onSuccess(secondCategoryList);
            }

            @Override
            public void onFailure(@NonNull Call<PostCategoryListResp> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Exchanges a refresh token for new login tokens synchronously and returns null on every kind
     * of failure instead of raising.
     */
    public LoginTokenResp getLoginToken(String refreshToken) {
        try {
            // execute blocks the calling thread until the reply arrives. Android forbids network
            // work on the main thread, so this must be called from a background thread.
            Response<JsonObject> response = apiService.refreshAccessToken(refreshToken).execute();

            // Each failed check returns null: a non-2xx status, a missing body, a state other than
            // 100, or a missing or JSON-null info. Callers cannot tell these cases apart.
            if(!response.isSuccessful()) return null;

            JsonObject resp = response.body();
            if (resp == null) return null;

            int state = resp.get("state").getAsInt();
            if (state != 100) return null;

            JsonElement info = resp.get("info");
            if(info == null || info.isJsonNull()) return null;

            // Maps the info object straight into LoginTokenResp.
            LoginTokenResp loginTokenResp = new Gson().fromJson(info, LoginTokenResp.class);

            return loginTokenResp;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Calls createLiveRoom with id and flag. On state 100 it delivers info read as a string.
     */
    public void getConfigText(int id,int flag,
                           ResultCallback<String,ApiError> callback){
        apiService.createLiveRoom(id,flag).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new ApiException(response.code(),response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else {
                    JsonElement info = body.get("info");
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // info must be a JSON primitive here. Its string form is what onSuccess
                    // receives.
                    String userId = info.getAsString();
                    callback.onSuccess(userId);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Sends phone, ticket and timeStamp to loginByUmengPhone and maps the info object of a state
     * 100 reply into VerifyResultResp.
     */
    public void getVerifyResult(String phone,String ticket,String timeStamp,
                                ResultCallback<VerifyResultResp,ApiError> callback){
        apiService.loginByUmengPhone(phone,ticket,timeStamp).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new ApiException(response.code(),response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else {
                    JsonElement info = body.get("info");
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    VerifyResultResp verifyResultResp = new Gson().fromJson(info.toString(),VerifyResultResp.class);
                    // Ensures onSuccess never receives null. A null mapping is reported as -1 with
                    // the same message as a JSON-null info.
                    if(verifyResultResp == null){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    callback.onSuccess(verifyResultResp);
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Reverse-geocodes a coordinate through getLocationByGeocoding and maps the info object into
     * GeocodeLocationInfo.
     */
    public void geocodeLocation(double lon,double lat,ResultCallback<GeocodeLocationInfo,ApiError> callback){
        // Longitude comes first, joined with a comma using Java's default double formatting. For
        // example, lon 116.4 and lat 39.9 give "116.4,39.9".
        String location = lon + "," + lat;
        apiService.getLocationByGeocoding(location).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(!response.isSuccessful()){
                    callback.onFail(new ApiException(response.code(),response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1,"body is null"));
                    return;
                }
                int state = body.get("state").getAsInt();
                // Unlike the other failure branches, this one first checks whether info is JSON
                // null. If it is, the failure uses code -1; otherwise it uses the server state
                // with info as text.
                if(state != 100){
                    JsonElement info = body.get("info");
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    String errorMsg = info.getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else {
                    JsonElement info = body.get("info");
                    if(info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    GeocodeLocationInfo geocodeLocationInfo = new Gson().fromJson(info.toString(),GeocodeLocationInfo.class);
                    callback.onSuccess(geocodeLocationInfo);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Loads the site module list via getSiteModules into AllFuncNavigationResp. It delivers that
     * model's FuncResp list after checking the state and that the list is non-empty.
     */
    public void getFuncNavigation(@NonNull ResultCallback<List<FuncResp>, ApiError> callback) {
        apiService.getSiteModules().enqueue(new Callback<AllFuncNavigationResp>() {
            @Override
            public void onResponse(@NonNull Call<AllFuncNavigationResp> call, @NonNull Response<AllFuncNavigationResp> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                AllFuncNavigationResp resp = response.body();
                if (resp == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // state comes from the typed model. A value other than 100 fails with an empty
                // message before the list is looked at.
                int state = resp.getState();
                if (state != 100) {
                    callback.onFail(new ApiException(state, ""));
                    return;
                }

                // A null or empty list fails with -1, so onSuccess always receives at least one
                // entry.
                List<FuncResp> funcList = resp.getFuncRespList();
                if (funcList == null || funcList.isEmpty()) {
                    callback.onFail(new ApiException(-1, "funcList is empty"));
                    return;
                }

                callback.onSuccess(funcList);
            }

            @Override
            public void onFailure(@NonNull Call<AllFuncNavigationResp> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    // Reads the Android entry of "cfg_app_info" from the app config response
    public void getAppVersion(@NonNull ResultCallback<AppVersion, ApiError> callback) {
        // Hits the same endpoint with the same arguments as getAppConfig, but walks the reply with
        // Gson to extract a single nested object.
        apiService.getAppConfig(System.currentTimeMillis(), AppConfig.getInstance().getServerUrl()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject resp = response.body();
                // Each nesting level is checked for a Java null, a JSON null and an object type
                // before descending. A malformed reply therefore gets a specific -1 message
                // instead of an exception from getAsJsonObject.
                if (resp == null || resp.isJsonNull() || !resp.isJsonObject()) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                JsonElement cfgAppInfo = resp.get("cfg_app_info");
                if (cfgAppInfo == null || cfgAppInfo.isJsonNull() || !cfgAppInfo.isJsonObject()) {
                    callback.onFail(new ApiException(-1, "appConfig is null"));
                    return;
                }

                JsonElement elementVersion = cfgAppInfo.getAsJsonObject().get("android");
                // The chain read is body, then cfg_app_info, then android. Any missing level stops
                // here, and the message names the level that was missing.
                if (elementVersion == null || elementVersion.isJsonNull() || !elementVersion.isJsonObject()) {
                    callback.onFail(new ApiException(-1, "android portal apk info is null"));
                    return;
                }

                // Gson maps the android object directly. For example,
                // {"cfg_app_info":{"android":{...}}} fills AppVersion from the innermost braces.
                AppVersion appVersion = new Gson().fromJson(elementVersion, AppVersion.class);
                if (appVersion == null) {
                    callback.onFail(new ApiException(-1, "appVersion is null"));
                } else {
                    callback.onSuccess(appVersion);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Queries the siteConfig adv action with a fixed model and title through configApi and maps
     * the info member into SystemAnnounceInfoResp.
     */
    public void getSystemAnnounce(ResultCallback<SystemAnnounceInfoResp, ApiError> callback) {
        List<KeyValue> paramsList = new ArrayList<>();
        paramsList.add(new KeyValue("service", "siteConfig"));
        paramsList.add(new KeyValue("action", "adv"));
        paramsList.add(new KeyValue("model", "siteConfig"));
        // The title value is sent exactly as written. Together with model, it selects which entry
        // the adv action returns.
        paramsList.add(new KeyValue("title", "APP_系统公告"));
        configApi.queryAjax(toParamMap(paramsList)).enqueue(new Callback<JsonObject>(){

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
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else{
                    JsonElement info = body.get("info");
                    // Covers both a missing info key, where get returns null, and an explicit JSON
                    // null. Either fails with -1.
                    if(info == null || info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    SystemAnnounceInfoResp systemAnnounceInfo = new Gson().fromJson(info,SystemAnnounceInfoResp.class);
                    callback.onSuccess(systemAnnounceInfo);
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Queries the siteConfig fabuJoin action through configApi and maps the info member into
     * QuickPublishInfoResp, after the state 100 and null checks.
     */
    public void getQuickPublishInfo(@NonNull ResultCallback<QuickPublishInfoResp, ApiError> callback) {
        List<KeyValue> paramsList = new ArrayList<>();
        paramsList.add(new KeyValue("service", "siteConfig"));
        paramsList.add(new KeyValue("action", "fabuJoin"));
        configApi.queryAjax(toParamMap(paramsList)).enqueue(new Callback<JsonObject>(){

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
                if(state != 100){
                    String errorMsg = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMsg));
                }else{
                    JsonElement info = body.get("info");
                    if(info == null || info.isJsonNull()){
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    // The JsonElement is passed to Gson directly. Fields of QuickPublishInfoResp
                    // that are missing from info keep their defaults.
                    QuickPublishInfoResp quickPublishInfo = new Gson().fromJson(info,QuickPublishInfoResp.class);
                    callback.onSuccess(quickPublishInfo);
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
}
