/*
 * Fetches data for a home page layout from HomeTemplateFourService and turns each JSON reply into
 * response objects. Every method follows the same envelope rules: a non-2xx status or a missing
 * body fails, and the integer state must be 100. On any other state the info field is read as the
 * error message; on success info carries the payload. Depending on the endpoint, the payload is
 * info.list as an array, info itself as an array, or info as a single object. Each method makes
 * one asynchronous call and answers through onSuccess or onFail.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.HomeTemplateFourService;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.PageRankTuanInfoResp;
import cn.calsaza.nativeui.server.resp.SingleBannerResp;
import cn.calsaza.nativeui.server.resp.TakeOutBusinessResp;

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

public class HomeApiClient2 extends BaseApiClient {
    /**
     * Retrofit proxy for the home endpoints, created in the constructor and used by every fetch
     * method.
     */
    private HomeTemplateFourService api;

    /**
     * Builds the service from the Retrofit instance that BaseApiClient supplies for this context.
     */
    public HomeApiClient2(@Nonnull Context context) {
        api = obtainRetrofit(context).create(HomeTemplateFourService.class);
    }

    //获取图片广告列表
    public void getImageAds(@NonNull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // The payload sits under info.list, and each element is parsed separately into ImageAdResp
        // in server order.
        api.getTemplateFourAdOne().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    // The HTTP status code and message are passed on as the error, so callers can
                    // tell them apart from the envelope state codes.
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if(jsonObject==null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // getAsInt needs state to be a JSON number or a numeric string; a state of 100
                // lets processing go on.
                int state = jsonObject.get("state").getAsInt();//100成功
                if (state != 100) {
                    // On failure the same info key holds a plain message instead of the payload
                    // object, so it is read as a string here. Example: state 101 with info "no
                    // data" becomes ApiException(101, "no data").
                    String info = jsonObject.get("info").getAsString();//错误提示
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement infoElement = jsonObject.get("info");
                // An explicit JSON null in info is caught here, before getAsJsonObject would throw
                // on it.
                if(infoElement.isJsonNull()){
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonObject infoJsonObject = infoElement.getAsJsonObject();
                JsonElement listElement = infoJsonObject.get("list");

                // The same null check guards the nested list before it is read as an array.
                if(listElement.isJsonNull()){
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray listJsonArray = listElement.getAsJsonArray();
                List<ImageAdResp> list = new ArrayList<>();
                for (JsonElement item : listJsonArray) {
                    // Each element is turned back into JSON text by toString and parsed again; a
                    // new Gson is built for every item.
                    ImageAdResp resp = new Gson().fromJson(item.toString(), ImageAdResp.class);
                    list.add(resp);
                }

                // An empty array still ends in onSuccess, with an empty list.
                callback.onSuccess(list);
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network failures and failures to convert the body arrive here and are wrapped
                // with the Throwable.
                callback.onFail(new ApiException(t));
            }
        });
    }

    //获取功能栏列表
    public void getFuncs(ResultCallback<List<FuncResp>, ApiError> callback) {
        // Unlike getImageAds, the payload array sits directly in info with no list wrapper.
        api.getSiteModules().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if(jsonObject==null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();//100成功
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();//错误提示
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement infoElement = jsonObject.get("info");
                if(infoElement.isJsonNull()){
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // info must be a JSON array here; the null check above only rules out JSON null.
                JsonArray listJsonArray = infoElement.getAsJsonArray();
                List<FuncResp> list = new ArrayList<>();
                for (JsonElement item : listJsonArray) {
                    FuncResp resp = new Gson().fromJson(item.toString(), FuncResp.class);
                    list.add(resp);
                }

                // The list keeps the order the server sent the function entries in.
                callback.onSuccess(list);
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    //获取热门搜索关键词
    public void getHotSearch(@NonNull ResultCallback<List<HotSearchResp>, ApiError> callback) {
        // Same payload shape as getFuncs: info is the array of keyword entries, each parsed into
        // HotSearchResp.
        api.getHotKeywords().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if(jsonObject==null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();//100成功
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();//错误提示
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement infoElement = jsonObject.get("info");
                if(infoElement.isJsonNull()){
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // An empty keyword array yields an empty list through onSuccess, not a failure.
                JsonArray listJsonArray = infoElement.getAsJsonArray();
                List<HotSearchResp> list = new ArrayList<>();
                for (JsonElement item : listJsonArray) {
                    HotSearchResp resp = new Gson().fromJson(item.toString(), HotSearchResp.class);
                    list.add(resp);
                }

                callback.onSuccess(list);
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    //获取外卖商家列表
    public void getTakeOutBusinesses(String lat, String lng, ResultCallback<List<TakeOutBusinessResp>, ApiError> callback) {
        // lat and lng are passed to the service unchanged as strings; the payload is read from
        // info.list as in getImageAds.
        api.getShopListByLocation(lat, lng).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if(jsonObject==null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();//100成功
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();//错误提示
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement infoElement = jsonObject.get("info");
                if(infoElement.isJsonNull()){
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonObject infoJsonObject = infoElement.getAsJsonObject();
                // The list element is looked up inside info, so info must be an object at this
                // point, not an array.
                JsonElement listElement = infoJsonObject.get("list");

                if(listElement.isJsonNull()){
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray listJsonArray = listElement.getAsJsonArray();
                List<TakeOutBusinessResp> list = new ArrayList<>();
                for (JsonElement item : listJsonArray) {
                    TakeOutBusinessResp resp = new Gson().fromJson(item.toString(), TakeOutBusinessResp.class);
                    list.add(resp);
                }

                // Businesses are handed back in the order of the server's list.
                callback.onSuccess(list);
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    //获取团购排行信息
    public void getPageRankTuan(int shopId, @NonNull ResultCallback<PageRankTuanInfoResp, ApiError> callback) {
        // shopId is passed straight to the service; the whole info object is the payload.
        api.getTuanList(shopId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if(jsonObject==null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();//100成功
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();//错误提示
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement infoElement = jsonObject.get("info");
                if(infoElement.isJsonNull()){
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // info is parsed in one step into PageRankTuanInfoResp, with no list unwrapping.
                PageRankTuanInfoResp resp = new Gson().fromJson(infoElement.toString(), PageRankTuanInfoResp.class);

                callback.onSuccess(resp);
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    //获取单张banner广告
    public void getSingleBanner(@NonNull ResultCallback<ImageAdResp, ApiError> callback) {
        // Parses info as SingleBannerResp and hands it back as an ImageAdResp, the same type as
        // the ad list.
        api.getTemplateFourAdTwo().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject jsonObject = response.body();
                if(jsonObject==null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();//100成功
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();//错误提示
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement infoElement = jsonObject.get("info");
                if(infoElement.isJsonNull()){
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // info is expected to be an object holding one banner, not a list.
                JsonObject infoJsonObject = infoElement.getAsJsonObject();
                SingleBannerResp resp = new Gson().fromJson(infoJsonObject.toString(), SingleBannerResp.class);
                // Only the image URL, link and the three mark fields are copied; anything else in
                // SingleBannerResp is dropped.
                ImageAdResp imageAdResp = new ImageAdResp();
                imageAdResp.setImgUrl(resp.getImgUrl());
                imageAdResp.setLink(resp.getLink());
                imageAdResp.setMarkState(resp.getMarkState());
                imageAdResp.setAdvMarkState(resp.getAdvMarkState());
                imageAdResp.setAdvMarkPosition(resp.getAdvMarkPosition());

                // Callers get a single ImageAdResp and never see the SingleBannerResp it came
                // from.
                callback.onSuccess(imageAdResp);
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

}
