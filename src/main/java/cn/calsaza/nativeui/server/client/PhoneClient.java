/*
 * Wraps the privacy-number and phone-view endpoints of PhoneApi in asynchronous callback methods
 * that share one envelope check: HTTP success, a non-null body, state 100 and a non-null info. Two
 * methods return info as a plain string via getAsString; the order and privacy-call methods map
 * info onto response models. createPrivacyCall is shorthand for requestPrivacyCall with empty
 * order and source values. The PhoneApi proxy built in the constructor is the only state the
 * methods share.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.PhoneApi;
import cn.calsaza.nativeui.server.resp.CreateOrderForViewPhoneResp;
import cn.calsaza.nativeui.server.resp.CreatePrivacyPhoneCallResp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PhoneClient extends BaseApiClient {

    /**
     * Created once in the constructor and used by every request; it is never reassigned.
     */
    private PhoneApi service;

    /**
     * The Retrofit instance from BaseApiClient.obtainRetrofit generates the PhoneApi proxy.
     */
    public PhoneClient(@Nonnull Context context) {
        super();
        Retrofit retrofit = obtainRetrofit(context);
        service = retrofit.create(PhoneApi.class);
    }

    /**
     * 检测用户是否绑定过隐私号
     * @param userId
     * @param sourceType
     */
    public void requestPhoneString(String userId, String sourceType, @NonNull ResultCallback<String, ApiError> callback) {
        // Sends userId and sourceType to changePhone and reports info as a plain string.
        service.changePhone(userId, sourceType)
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
                        // Only state 100 is success; any other state becomes the exception code,
                        // with info as its message.
                        int state = json.get("state").getAsInt();
                        if (state != 100) {
                            JsonElement infoElement = json.get("info");
                            String info = infoElement == null || infoElement.isJsonNull() ? "info is null" : infoElement.getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element == null || element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // getAsString returns the unquoted text of a string or number, so an
                            // info of 1 gives "1". An object in info would make this call throw.
                            String result = element.getAsString();
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * 根据类别获取隐私号信息
     *
     * @param type      类型
     * @param sourceId  被叫
     * @param number    隐私号
     * @param callback  回调
     */
    public void createPrivacyCall(String type, String sourceId, String number, @NonNull ResultCallback<CreatePrivacyPhoneCallResp, ApiError> callback) {
        // Passes empty strings for ordersn and source, so all five values are still sent
        // positionally to createPrivateNumber.
        requestPrivacyCall(type, sourceId, number, "", "", callback);
    }

    /**
     * 请求号码的绑定状态
     * @param number
     * @param callback
     */
    public void requestPhoneInfo(String number, @NonNull ResultCallback<String, ApiError> callback) {
        // Sends the number to checkPhoneBindState and returns info as plain text, handled the same
        // way as requestPhoneString.
        service.checkPhoneBindState(number)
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
                            JsonElement infoElement = json.get("info");
                            String info = infoElement == null || infoElement.isJsonNull() ? "info is null" : infoElement.getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element == null || element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            String result = element.getAsString();
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * 查看隐私号
     * @param module
     * @param mobile
     * @param callback
     */
    public void createViewPhoneOrder(String module, String mobile, String aid, @NonNull ResultCallback<CreateOrderForViewPhoneResp, ApiError> callback) {
        // Sends module, mobile and aid to payPhoneDeal and parses info into an order model.
        service.payPhoneDeal(module, mobile, aid)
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
                            // Unlike the other requests, a failing state carries the whole
                            // envelope as JSON text in the message rather than info alone. The
                            // caller gets every field the server sent, and info need not be a
                            // string on this path.
                            callback.onFail(new ApiException(state, json.toString()));
                        } else {
                            JsonElement element = json.get("info");
                            if (element == null || element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // Gson maps the JsonElement directly, skipping the text round trip,
                            // with the same result as parsing element.toString().
                            CreateOrderForViewPhoneResp orderInfo = new Gson().fromJson(element, CreateOrderForViewPhoneResp.class);
                            callback.onSuccess(orderInfo);
                        }
                    }
                });
    }

    /**
     * 根据类别获取隐私号信息
     *
     * @param type      类型
     * @param sourceId  被叫
     * @param number    隐私号
     * @param ordersn   订单号
     * @param source    渠道来源
     * @param callback  回调
     */
    public void requestPrivacyCall(String type, String sourceId, String number, String ordersn, String source, @NonNull ResultCallback<CreatePrivacyPhoneCallResp, ApiError> callback) {
        // The five values go to createPrivateNumber in this order. createPrivacyCall reaches here
        // with ordersn and source empty.
        service.createPrivateNumber(type, sourceId, number, ordersn, source)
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
                            JsonElement infoElement = json.get("info");
                            String info = infoElement == null || infoElement.isJsonNull() ? "info is null" : infoElement.getAsString();
                            callback.onFail(new ApiException(state, info));
                        } else {
                            JsonElement element = json.get("info");
                            if (element == null || element.isJsonNull()) {
                                callback.onFail(new ApiException(-1, "info is null"));
                                return;
                            }
                            // Info is mapped onto CreatePrivacyPhoneCallResp; fields absent from
                            // the JSON keep the model's initial values.
                            CreatePrivacyPhoneCallResp orderInfo = new Gson().fromJson(element, CreatePrivacyPhoneCallResp.class);
                            callback.onSuccess(orderInfo);
                        }
                    }
                });
    }
}
