/*
 * Sends content requests through ContentApi and reports the results through ResultCallback. Two
 * paged loaders call searchContent with a fixed pair of strings plus token, page and page size, then
 * convert the whole response body with Gson. A publish method sends a set of string fields through
 * publishContent and reports only success or failure. All three methods check, in order, transport
 * failure, HTTP status, an empty body and the "state" field, where only 100 means success.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.AppConfig;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.ContentApi;
import cn.calsaza.nativeui.server.resp.PushProductModel;
import cn.calsaza.nativeui.server.resp.PushTopicModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushClient extends BaseApiClient {

    /**
     * ContentApi proxy, built once in the constructor and reused by every request method.
     */
    private ContentApi pushService;

    /**
     * Sets up the base class's parameter builder with the version name and AppConfig's app id and
     * key, then creates the ContentApi proxy from the base class's Retrofit instance.
     */
    public PushClient(@Nonnull Context context) {
        super.initParamBuilder(CommonUtil.getVersionName(context), AppConfig.getInstance().getQqAppId(), AppConfig.getInstance().getQqAppKey());
        this.pushService = obtainRetrofit(context).create(ContentApi.class);

    }

    /**
     * Requests one page of items, passing "shop" and "slist" as the first two searchContent arguments.
     * The token, page and pageSize are forwarded unchanged.
     */
    public void loadProducts(String token, int page, int pageSize, @NonNull ResultCallback<PushProductModel, ApiError> callback) {
        pushService.searchContent("shop", "slist", token, page, pageSize).enqueue(new Callback<JsonObject>() {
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

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // Writes the full response body to the debug log under the tag "shop".
                Log.d("shop", body.toString());

                int state = body.get("state").getAsInt();

                // Unlike the city client, every non-100 state is reported with code -1, so callers
                // get only the server's "info" text. For example, state 101 with info "x" fails as
                // (-1, "x").
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(-1, info));
                } else {
                    // The whole body, including "state", is parsed into PushProductModel, not just
                    // the "info" field.
                    PushProductModel model = new Gson().fromJson(body, PushProductModel.class);
                    callback.onSuccess(model);
                }
            }
        });
    }

    /**
     * Same flow as loadProducts, but with "circle" and "getTopic". On success the whole body is
     * parsed into PushTopicModel.
     */
    public void loadTopic(String token, int page, int pageSize, @NonNull ResultCallback<PushTopicModel, ApiError> callback) {
        pushService.searchContent("circle", "getTopic", token, page, pageSize).enqueue(new Callback<JsonObject>() {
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

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                Log.d("getTopic", body.toString());

                int state = body.get("state").getAsInt();

                if (state != 100) {
                    String info = body.get("info").getAsString();
                    // Server-side failures lose their state and always carry code -1.
                    callback.onFail(new ApiException(-1, info));
                } else {
                    PushTopicModel model = new Gson().fromJson(body, PushTopicModel.class);
                    callback.onSuccess(model);
                }
            }
        });
    }

    /**
     * Sends every field to publishContent as a string, in the order given, under "circle" and
     * "dynamicAdd". Lists and coordinates must already be encoded as strings by the caller.
     */
    public void addDynamic(String title, String content, String topic, String photoList, String videoList, String productList, String longtude, String latitude, String address, String waterMark, @NonNull ResultCallback<String, ApiError> callback) {
        pushService.publishContent("circle", "dynamicAdd", title, content, topic, photoList, videoList, productList, longtude, latitude, address, waterMark).enqueue(new Callback<JsonObject>() {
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

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                Log.d("push", body.toString());

                int state = body.get("state").getAsInt();

                // A non-100 state fails with code -1 and the server's "info" text.
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(-1, info));
                } else {
                    // Success carries no value; callers get null and should treat the call only as
                    // a signal that publishing finished.
                    callback.onSuccess(null);
                }
            }
        });
    }
}
