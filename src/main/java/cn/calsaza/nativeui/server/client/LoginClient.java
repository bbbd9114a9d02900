/*
 * Wraps the login endpoints of LoginService in asynchronous calls that report back through
 * ResultCallback, turning each HTTP response into either a parsed model or an ApiException. Every
 * method runs the same pipeline: enqueue the Retrofit call, then fail on a non-2xx status, then
 * fail on a missing body, then fail when the body's status field is not the success value, and
 * only then convert the payload. Where the payload comes from depends on the endpoint: the whole
 * body, the "info" object, an "info" array, or an "info" string. The only shared state is the
 * LoginService built in the constructor, so every method may be called once construction returns,
 * and several requests can be in flight at once.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.business.model.AliLoginInfoModel;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.callback.ValueCallback2;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.LoginService;
import cn.calsaza.nativeui.server.resp.LoginAreaCodeResp;
import cn.calsaza.nativeui.server.resp.LoginThirdPlatformResp;
import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录相关
 */
public class LoginClient extends BaseApiClient {

    /**
     * Built once in the constructor and reused by every request method; each call creates and
     * enqueues a new Call, so no per-request state is kept here.
     */
    private LoginService loginApi;

    /**
     * The Retrofit instance comes from BaseApiClient.obtainRetrofit; this class depends only on
     * the LoginService proxy that instance creates.
     */
    public LoginClient(@Nonnull Context context) {
        loginApi = obtainRetrofit(context).create(LoginService.class);
    }

    /**
     * 登录，成功时整个响应体解析为用户信息
     */
    public void login(String first, String second, String third, String fourth, String fifth, String sixth, ResultCallback<LoginUserInfoResp, ApiError> callback) {

        // The six strings go to loginApi.login in the same order, so callers must keep that order.
        // The callback fires once, on either onSuccess or onFail.
        loginApi.facebookLogin(first, second, third, fourth, fifth, sixth).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx reply is reported with the HTTP status and reason phrase, for example
                // ApiException(500, message), and the body is never read.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                // A successful HTTP reply can still have an empty body; -1 is used as the code for
                // failures found on the client side.
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // The server signals business success with state 100. Any other value, say
                // {"state":101,"info":"..."}, becomes ApiException(101, info), so the "info" text
                // reaches the caller as the error message.
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorMessage = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMessage));
                    return;
                }

                // Unlike loginByPhone, this endpoint's whole body, not its "info" member, is
                // mapped onto LoginUserInfoResp.
                Gson gson = new Gson();
                LoginUserInfoResp loginUserInfoResp = gson.fromJson(body.toString(), LoginUserInfoResp.class);
                if (loginUserInfoResp == null) {
                    callback.onFail(new ApiException(-1, "loginUserInfoResp is null"));
                    return;
                }
                callback.onSuccess(loginUserInfoResp);
            }

            // Covers transport failures and failures in converting the raw body to a JsonObject;
            // the throwable is wrapped whole rather than given a status code.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                callback.onFail(new ApiException(throwable));
            }
        });

    }

    /**
     * 短信登陆
     */
    public void loginByThirdParty(String mobile, String code, String nonce, ResultCallback<LoginUserInfoResp, ApiError> callback) {

        // Sends the mobile number, SMS code and nonce to smsLogin, then handles the reply exactly
        // as login does, mapping the whole body onto LoginUserInfoResp.
        loginApi.smsLogin(mobile, code, nonce).enqueue(new Callback<JsonObject>() {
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
                    String errorMessage = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMessage));
                    return;
                }

                Gson gson = new Gson();
                LoginUserInfoResp loginUserInfoResp = gson.fromJson(body.toString(), LoginUserInfoResp.class);
                if (loginUserInfoResp == null) {
                    callback.onFail(new ApiException(-1, "loginUserInfoResp is null"));
                    return;
                }
                callback.onSuccess(loginUserInfoResp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                callback.onFail(new ApiException(throwable));
            }
        });

    }

    /**
     * 手机号登录
     */
    public void loginByPhone(String password, String username, ResultCallback<LoginUserInfoResp, ApiError> callback) {

        // The password goes first and the username second, matching the parameter order of
        // passwordLogin.
        loginApi.passwordLogin(password, username).enqueue(new Callback<JsonObject>() {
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
                    String errorMessage = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMessage));
                    return;
                }

                // Here the user data sits inside "info", so anything other than a JSON object
                // there (null, a string, an array) fails with -1 instead of reaching Gson.
                JsonElement info = body.get("info");
                if (info.isJsonNull() || !info.isJsonObject()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // Only the "info" object is deserialized, so the fields of LoginUserInfoResp must
                // match that inner object, not the outer envelope.
                Gson gson = new Gson();
                LoginUserInfoResp loginUserInfoResp = gson.fromJson(info.toString(), LoginUserInfoResp.class);
                if (loginUserInfoResp == null) {
                    callback.onFail(new ApiException(-1, "loginUserInfoResp is null"));
                    return;
                }
                callback.onSuccess(loginUserInfoResp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                callback.onFail(new ApiException(throwable));
            }
        });

    }

    /**
     * 获取第三方登陆按钮列表
     */
    public void getThirdPlatforms(ResultCallback<List<LoginThirdPlatformResp>, ApiError> callback) {

        // Fetches the list of third-party login entries; the error handling matches the other
        // methods, and the success payload must be an array.
        loginApi.getLoginConnect().enqueue(new Callback<JsonObject>() {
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
                    String errorMessage = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMessage));
                    return;
                }

                JsonElement info = body.get("info");
                // "info" must be a JSON array. An empty array passes this check and gives an empty
                // list through onSuccess, not a failure.
                if (info.isJsonNull() || !info.isJsonArray()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonArray array = info.getAsJsonArray();
                List<LoginThirdPlatformResp> loginThirdPlatformList = new ArrayList<>();
                // The list keeps the order of the array: three elements in "info" give three
                // LoginThirdPlatformResp items at indexes 0 to 2. Each element is serialized back
                // to text and parsed on its own.
                for (JsonElement element : array) {
                    LoginThirdPlatformResp loginThirdPlatformResp = new Gson().fromJson(element.toString(), LoginThirdPlatformResp.class);
                    loginThirdPlatformList.add(loginThirdPlatformResp);
                }

                // Elements are added as Gson returns them and are not null-checked one by one,
                // unlike the single-object parses above.
                callback.onSuccess(loginThirdPlatformList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                callback.onFail(new ApiException(throwable));
            }
        });

    }

    /**
     * 获取地区电话号码区域
     */
    public void getAreaCodes(ResultCallback<List<LoginAreaCodeResp>, ApiError> callback) {

        // Loads the international phone prefixes; the flow is the same as getThirdPlatforms, only
        // the element type differs.
        loginApi.getInternationalPhoneSection().enqueue(new Callback<JsonObject>() {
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
                    String errorMessage = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMessage));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull() || !info.isJsonArray()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                JsonArray array = info.getAsJsonArray();
                List<LoginAreaCodeResp> loginAreaCodeList = new ArrayList<>();
                // Each array element becomes one LoginAreaCodeResp, in server order, so a picker
                // built from this list shows entries exactly as the server sends them.
                for (JsonElement element : array) {
                    LoginAreaCodeResp loginAreaCodeResp = new Gson().fromJson(element.toString(), LoginAreaCodeResp.class);
                    loginAreaCodeList.add(loginAreaCodeResp);
                }

                callback.onSuccess(loginAreaCodeList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                callback.onFail(new ApiException(throwable));
            }
        });

    }

    /**
     * 发送短信验证码
     */
    public void sendVerifyCode(String geetestChall, String geetestValidate, String geetestSeccode, String areaCode, String phone, ResultCallback<String, ApiError> callback) {

        // The three geetest values come from a finished captcha and are forwarded along with the
        // area code and phone to getSmsLoginPhoneVerify; the area code and the phone travel as
        // separate fields.
        loginApi.getSmsLoginPhoneVerify(geetestChall, geetestValidate, geetestSeccode, areaCode, phone).enqueue(new Callback<JsonObject>() {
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
                    String errorMessage = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMessage));
                    return;
                }

                // On success "info" is read as a plain string and handed over unparsed; the same
                // field holds the error text when state is not 100.
                String info = body.get("info").getAsString();
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                callback.onFail(new ApiException(throwable));
            }
        });

    }

    /**
     * 获取验证token
     */
    public void fetchVerifyToken(String geetestChall, String geetestValidate, String geetestSeccode, String areaCode, String phone, ResultCallback<String, ApiError> callback) {

        // Takes the same five inputs as sendVerifyCode but calls getPhoneVerify; the reply is
        // handled identically and gives a string.
        loginApi.getPhoneVerify(geetestChall, geetestValidate, geetestSeccode, areaCode, phone).enqueue(new Callback<JsonObject>() {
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
                    String errorMessage = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMessage));
                    return;
                }

                // The returned string is whatever "info" holds on success; this method gives it no
                // structure.
                String info = body.get("info").getAsString();
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                callback.onFail(new ApiException(throwable));
            }
        });

    }

    /**
     * 以当前时间戳请求，success 为 1 时返回完整响应
     */
    public void getServerTime(ResultCallback<JSONObject, ApiError> callback) {

        // The current time in epoch milliseconds is the only argument passed to getGeetest.
        loginApi.getGeetest(System.currentTimeMillis()).enqueue(new Callback<JsonObject>() {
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

                // This endpoint reports success through "success" equal to 1, not through "state"
                // 100, and sends no message, so a failure arrives as ApiException(value, "") with
                // an empty message; for example "success":0 gives ApiException(0, "").
                int state = body.get("success").getAsInt();
                if (state != 1) {
                    callback.onFail(new ApiException(state, ""));
                    return;
                }

                // The Gson tree is printed to text and re-parsed into an org.json JSONObject,
                // because the callback's success type is org.json's JSONObject and not Gson's.
                try {
                    JSONObject object = new JSONObject(body.toString());
                    callback.onSuccess(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                callback.onFail(new ApiException(throwable));
            }
        });

    }

    /**
     * 第三方绑定账户
     */
    public void loginWithBindMobile(String areaCode, String captcha, String phone,
                                    String connectId, String type, String originImg, String originName,
                                    ResultCallback<LoginUserInfoResp, ApiError> callback,
                                    ValueCallback2<String> bindMobileCallback) {

        // Submits the area code, captcha and phone together with the third-party connectId, type,
        // original avatar and original name. A reply can end in one of three ways: login success,
        // a bind-mobile redirect, or an error.
        loginApi.appBackLogin(areaCode, captcha, phone, connectId, type, originImg, originName).enqueue(new Callback<JsonObject>() {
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
                    String errorMessage = body.get("info").getAsString();
                    // A non-100 state whose "info" equals "bindMobile" is not an error here: the
                    // "url" member is passed to bindMobileCallback and the result callback is not
                    // called. So for each request exactly one of the two callbacks fires.
                    if ("bindMobile".equals(errorMessage)) {
                        String bindMobileUrl = body.get("url").getAsString();
                        bindMobileCallback.onResult(bindMobileUrl);
                    } else {
                        callback.onFail(new ApiException(state, errorMessage));
                    }
                    return;
                }

                // As with login, the whole body, not "info", is mapped onto LoginUserInfoResp when
                // state is 100.
                Gson gson = new Gson();
                LoginUserInfoResp loginUserInfoResp = gson.fromJson(body.toString(), LoginUserInfoResp.class);
                if (loginUserInfoResp == null) {
                    callback.onFail(new ApiException(-1, "loginUserInfoResp is null"));
                    return;
                }
                callback.onSuccess(loginUserInfoResp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                callback.onFail(new ApiException(throwable));
            }
        });

    }

    /**
     * 获取支付宝登录参数
     */
    public void getAliLoginInfo(ResultCallback<AliLoginInfoModel, ApiError> callback) {

        // Fetches the parameters needed to start the Alipay login flow; the status checks match
        // the other methods.
        loginApi.getAlipayLoginParams().enqueue(new Callback<JsonObject>() {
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
                    String errorMessage = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorMessage));
                    return;
                }

                JsonElement info = body.get("info");
                // Only JSON null is rejected here. Unlike the other methods, the value is not
                // checked to be an object, so a string or array under "info" is passed straight to
                // the parser.
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // This parse uses fastjson rather than Gson, so field mapping follows fastjson's
                // rules for AliLoginInfoModel. The result goes to onSuccess without a null check.
                AliLoginInfoModel model = JSON.parseObject(info.toString(), AliLoginInfoModel.class);
                callback.onSuccess(model);
            }

            // As with every other method, a transport or conversion failure is passed on whole
            // inside an ApiException.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                callback.onFail(new ApiException(throwable));
            }
        });

    }

}
