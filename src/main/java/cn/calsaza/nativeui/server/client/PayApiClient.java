/*
 * Wraps the payment endpoints of a Retrofit service in asynchronous calls that report back through
 * a ResultCallback. Every method enqueues one request and runs the same checks on the reply: HTTP
 * success, a non-null JSON body, a state equal to 100, and a non-null info field. A failed check
 * ends in onFail with an ApiException, and only the info payload reaches onSuccess. Two methods
 * build their own query URL on the configured base URL instead of using a fixed endpoint. The
 * methods differ mainly in how they turn info into a result: a parsed object, a reordered list, or
 * a string.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.PaymentService;
import cn.calsaza.nativeui.server.resp.PayOrderInfoResp;
import cn.calsaza.nativeui.server.resp.PayTypeResp;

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
 * 支付相关请求客户端
 */
public class PayApiClient extends BaseApiClient {

    private PaymentService payApi;

    /**
     * Creates the PaymentService proxy once from the Retrofit instance that BaseApiClient
     * supplies, and every method shares it, so one client can serve many requests.
     */
    public PayApiClient(@Nonnull Context context) {
        super();
        payApi = obtainRetrofit(context).create(PaymentService.class);
    }

    /**
     * 获取支付订单信息
     */
    public void fetchPayOrderInfo(String module, String service, String orderNum, @NonNull ResultCallback<PayOrderInfoResp, ApiError> callback) {
        // The method returns at once, and the outcome arrives only through callback, either onFail
        // or onSuccess.
        payApi.reward(module, service, orderNum).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    // HTTP errors keep their status code and message, for example 404 and its
                    // reason text, so callers can tell them apart from server-level state
                    // failures.
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    // -1 marks failures found on the client side, which keeps them apart from HTTP
                    // codes and server state values.
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                // A state other than 100 counts as a server-side rejection. Its info is then read
                // as a message string and passed on with the state as the error code.
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoObj = jsonObject.get("info");
                if (infoObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // A fresh Gson maps the info object onto PayOrderInfoResp by field name.
                PayOrderInfoResp orderInfo = new Gson().fromJson(infoObj, PayOrderInfoResp.class);
                callback.onSuccess(orderInfo);
            }
        });
    }

    /**
     * 获取可用支付方式
     */
    public void fetchPayTypes(String service, float totalBalance, @NonNull ResultCallback<List<PayTypeResp>, ApiError> callback) {
        payApi.getPaymentTypes(service).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoObj = jsonObject.get("info");
                if (infoObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // For this endpoint, info is treated as an array of payment type objects.
                JsonArray infoList = infoObj.getAsJsonArray();
                List<PayTypeResp> paymentList = new ArrayList<>();
                // These two hold the balance and bonus entries that are set aside, so they can be
                // appended after all the other types.
                PayTypeResp balanceType = null;
                PayTypeResp bonusType = null;
                for (JsonElement jsonElement : infoList) {
                    PayTypeResp type = new Gson().fromJson(jsonElement, PayTypeResp.class);
                    // Elements that Gson maps to null, such as a JSON null entry, are skipped.
                    if (type == null) continue;
                    String typeCode = type.getCode();
                    // A balance entry whose balance value is below totalBalance is moved to the
                    // end rather than dropped. If several such entries occur, only the last one is
                    // kept. Example with totalBalance 50: [alipay, balance 30, wxpay] becomes
                    // [alipay, wxpay, balance 30], while a balance of 80 keeps its original place.
                    if ("balance".equals(typeCode) && type.getBalanceValue() < totalBalance) {
                        balanceType = type;
                        continue;
                    }
                    // The bonus entry follows the same rule, so the final order is the ordinary
                    // types first, then the set-aside balance, then the set-aside bonus.
                    if ("huoniao_bonus".equals(typeCode) && type.getBalanceValue() < totalBalance) {
                        bonusType = type;
                        continue;
                    }
                    paymentList.add(type);
                }
                if (balanceType != null) {
                    paymentList.add(balanceType);
                }
                if (bonusType != null) {
                    paymentList.add(bonusType);
                }
                callback.onSuccess(paymentList);
            }
        });
    }

    /**
     * 请求支付信息
     */
    public void requestPayUrl(boolean isPhone, String service, String payType, String orderNumber, String extra, @NonNull ResultCallback<String, ApiError> callback) {
        // The query is built by hand on the configured base URL, and isPhone picks the payPhone
        // action over pay.
        StringBuilder url = new StringBuilder(UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?");
        // extra is inserted verbatim between the action and the fixed parameters, so it must
        // already be a query fragment, such as key=value pairs joined by &. The other values are
        // appended without encoding.
        url.append("action=").append(isPhone ? "payPhone" : "pay").append("&")
                .append(extra)
                .append("&app=1").append("&service=").append(service).append("&paytype=").append(payType)
                .append("&ordernum=").append(orderNumber);
        // getUrlRequest receives the full URL, so the endpoint comes from this string and not from
        // a fixed path.
        payApi.getUrlRequest(url.toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoObj = jsonObject.get("info");
                if (infoObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // toString serializes info back to JSON text. An object therefore arrives as its
                // JSON, and a string value arrives with its surrounding quotes, for example "abc"
                // with the quote marks included.
                callback.onSuccess(infoObj.toString());
            }
        });
    }

    /**
     * Builds the same kind of hand-made pay URL as requestPayUrl, and adds useBalance=1, the
     * password and the balance amount; check appends check=1 only when true.
     */
    public void payWithBalance(boolean isPhone, boolean check, String service, String payType, String orderNumber, String password, String balance, String extra, @NonNull ResultCallback<String, ApiError> callback) {
        StringBuilder url = new StringBuilder(UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?");
        // Only the password goes through Uri.encode, so characters such as & or = in it cannot
        // split the query. Service, payType, orderNumber, balance and extra are appended as given.
        url.append("action=").append(isPhone ? "payPhone" : "pay").append("&service=").append(service).append("&")
                .append(extra)
                .append("&app=1")
                .append("&useBalance=1")
                .append("&paytype=").append(payType)
                .append("&ordernum=").append(orderNumber)
                .append("&paypwd=").append(Uri.encode(password))
                .append("&balance=").append(balance)
                .append(check ? "&check=1" : "");
        payApi.getUrlRequest(url.toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoObj = jsonObject.get("info");
                if (infoObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // As in requestPayUrl, info is handed over as serialized JSON text.
                callback.onSuccess(infoObj.toString());
            }
        });
    }

    // the same value is passed as both request arguments
    public void queryOrderState(String module, @NonNull ResultCallback<String, ApiError> callback) {
        // The reply goes through the same HTTP, body, state and info checks as the other methods,
        // and info reaches the caller as JSON text.
        payApi.setPayPassword(module, module).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoObj = jsonObject.get("info");
                if (infoObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                callback.onSuccess(infoObj.toString());
            }
        });
    }

    /**
     * 获取支付信息
     */
    public void fetchPayInfo(String module, String orderNumber, @NonNull ResultCallback<String, ApiError> callback) {
        // Sends module and orderNumber to getTradePayResult, and the reply is checked in the same
        // order as in the other methods.
        payApi.getTradePayResult(module, orderNumber).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int state = jsonObject.get("state").getAsInt();
                if (state != 100) {
                    String info = jsonObject.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }
                JsonElement infoObj = jsonObject.get("info");
                if (infoObj.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // Unlike the other string-returning methods, this one uses getAsString, so a
                // string info arrives without JSON quotes. This means info is expected to be a
                // primitive value here, not an object.
                callback.onSuccess(infoObj.getAsString());
            }
        });
    }
}
