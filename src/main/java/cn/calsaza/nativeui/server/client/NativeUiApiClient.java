/*
 * Wraps a Retrofit service in callback-style methods for a server whose JSON replies carry a
 * numeric "state" and an "info" member. Each public method enqueues one asynchronous request. Its
 * Retrofit callback then checks three things in a fixed order: the HTTP status, a null body, and
 * finally the state value. It hands either a parsed result or an ApiException to the caller's
 * ResultCallback. The constructor creates the service and initializes the base class's parameter
 * builder, and every request method depends on both having run.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.calsaza.AppConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.MiscApi;
import cn.calsaza.nativeui.server.resp.GiftBean;
import cn.calsaza.nativeui.server.resp.IntroduceDetailBean;
import cn.calsaza.nativeui.server.resp.ProductListBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NativeUiApiClient extends BaseApiClient {

    /**
     * Created once in the constructor from the base class's Retrofit instance; every request
     * method in this class is sent through it.
     */
    private MiscApi service;

    /**
     * Builds the MiscApi proxy from obtainRetrofit, then passes the app version name and the QQ
     * app id and key from AppConfig to initParamBuilder in the base class.
     */
    public NativeUiApiClient(@Nonnull Context context) {
        service = obtainRetrofit(context).create(MiscApi.class);
        super.initParamBuilder(CommonUtil.getVersionName(context),
                AppConfig.getInstance().getQqAppId(),
                AppConfig.getInstance().getQqAppKey());
    }

    /**
     * Only state 101 or 102 counts as success here, and the state number itself is the result, so
     * the caller tells the two apart. Any other state fails, using the server's info text as the
     * message and the state as the code.
     */
    public void checkQuanState(@NonNull ResultCallback<Integer, ApiError> callback){
        service.checkUniQuan().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx reply fails with the HTTP code and message before the body is touched,
                // so HTTP codes and server states share the ApiException code field.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    Log.d("checkUniQuan", String.valueOf(body));
                    // A successful HTTP reply can still carry no body; that case is reported with
                    // code -1 and a fixed message instead of being parsed.
                    if(body == null){
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    // The reply must carry a numeric state member, because it is read without a
                    // presence check.
                    int state = body.get("state").getAsInt();
                    if(state == 101 || state == 102){
                        callback.onSuccess(state);
                    }else{
                        // On a failing state, info is read as a plain string, while successful
                        // replies in other methods hold data there, so the type of info depends on
                        // the state.
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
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
     * Sends liveId, userId and method to queryById. On state 100 the whole body is mapped onto
     * IntroduceDetailBean, and only its info list reaches the callback.
     */
    public void getLiveDetail(String liveId, String userId, String method, @NonNull ResultCallback<List<IntroduceDetailBean.InfoBean>, ApiError> callback){
        service.queryById(liveId,userId,method).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    Log.d("LiveDetail", String.valueOf(body));
                    if(body == null){
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if(state == 100) {
                        // Turning the body back into a string and parsing it with a new Gson maps
                        // the full reply onto the bean, not just the info member.
                        String infoStr = body.toString();
                        IntroduceDetailBean bean = new Gson().fromJson(infoStr, IntroduceDetailBean.class);
                        callback.onSuccess(bean.getInfo());
                    }else{
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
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
     * On state 100, info must be a JSON array. Each element becomes a GiftBean, added in server
     * order, so an empty array gives an empty list rather than a failure.
     */
    public void getGiftList(@NonNull ResultCallback<List<GiftBean>, ApiError> callback){
        service.getGift().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    Log.d("FollowData", String.valueOf(body));
                    if(body == null){
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if(state == 100) {
                        JsonArray infoJsonArray = body.getAsJsonArray("info");
                        List<GiftBean> infoBeans = new ArrayList<>();
                        for (int i = 0; i < infoJsonArray.size(); i++) {
                            // Each element is converted through its string form with a new Gson
                            // instance for every element.
                            GiftBean giftBean = new Gson().fromJson(infoJsonArray.get(i).toString(), GiftBean.class);
                            infoBeans.add(giftBean);
                        }
                        callback.onSuccess(infoBeans);
                    }else {
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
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
     * Sends chatId, userId and webApp to queryByAid. A transport failure reaches the callback as
     * an ApiException built from the Throwable. On state 100 the body becomes a ProductListBean,
     * and its info object is the result.
     */
    public void getProductList(String chatId, String userId, String webApp,@NonNull ResultCallback<ProductListBean.InfoBean, ApiError> callback){
        service.queryByAid(chatId, userId, webApp).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Here network or conversion errors are passed to the caller, so the caller always
                // receives exactly one onFail or onSuccess.
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    Log.e("product", String.valueOf(body));
                    if(body == null){
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if(state == 100) {
                        String infoStr = body.toString();
                        ProductListBean bean = new Gson().fromJson(infoStr, ProductListBean.class);
                        callback.onSuccess(bean.getInfo());
                    }else{
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                    }
                }
            }
        });
    }

    /**
     * Sends chatId, userId and webApp to getZanStatus with no callback. The only effect the caller
     * can observe is the log output, and a reply with no body ends without logging the "Zan" line.
     */
    public void praise(String chatId, String userId, String webApp){
        service.getZanStatus(chatId,userId,webApp).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {

                } else {
                    JsonObject body = response.body();
                    Log.e("product", String.valueOf(body));
                    if(body == null){
                        return;
                    }
                        // The state is not inspected here; any non-null body is logged in full
                        // under the "Zan" tag.
                        String infoStr = body.toString();
                        Log.d("Zan", infoStr);

                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * @param ordernum 订单号
     * @param callback 回调
     */
    public void payGift(String ordernum, @NonNull ResultCallback<String, ApiError> callback){

        // Sends the order number to payOrder. On state 100 the callback gets an empty string,
        // because success carries no data beyond the state itself.
        service.payOrder(ordernum).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures are forwarded as an ApiException wrapping the Throwable,
                // matching getProductList and sendSongGift.
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    Log.e("giftPay", String.valueOf(body));
                    if(body == null){
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if(state == 100) {
                        callback.onSuccess("");
                    }else{
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                    }
                }
            }
        });
    }

    /**
     * 关注主播
     * @param user_id 主播id
     * @param callback 回调
     */
    public void followMember(String user_id, @NonNull ResultCallback<String, ApiError> callback){
        // Calls queryDetailById with the fixed values "member" and "followMember" plus the anchor
        // id. State 100 yields an empty string, and other states fail with the server's info text.
        service.queryDetailById("member","followMember",user_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    Log.d("FollowData", String.valueOf(body));
                    if(body == null){
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if(state == 100) {
                        callback.onSuccess("");
                    }else {
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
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
     * @param user_id 主播id
     * @param chatId 聊天室id
     * @param token 令牌
     * @param callback 回调，成功时返回订单号
     */
    public void sendSongGift(String user_id, String chatId, String token,@NonNull ResultCallback<String, ApiError> callback){
        // Passes the anchor id, chatId, token, the fixed argument 1, and a label made of
        // "chatroom" followed by chatId. For example, chatId "25" gives "chatroom25".
        service.sendSongGift(user_id,chatId,token,1,"chatroom"+chatId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures are forwarded to the caller wrapped in an ApiException.
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                }else {
                    JsonObject body = response.body();
                    Log.e("songGift", String.valueOf(body));
                    if(body == null){
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if(state == 100) {
                        // On state 100, info must be an object with a string ordernum member. That
                        // value is the order number the method's contract promises, and payGift
                        // takes a value of the same kind as its parameter.
                        String orderNum = body.getAsJsonObject("info").get("ordernum").getAsString();
                        callback.onSuccess(orderNum);
                    }else{
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                    }
                }
            }
        });
    }

}
