/*
 * Fetches one image-and-text record through MiscApi.queryByChatId and passes its info part to a
 * ResultCallback. The constructor builds the Retrofit proxy and initialises BaseApiClient's
 * parameter builder with the app version name and the QQ app id and key from AppConfig. The body
 * is parsed whole into ImageAndTextResultBean, and its state is checked after parsing rather than
 * read field by field.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.AppConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.MiscApi;
import cn.calsaza.nativeui.server.resp.ImageAndTextResultBean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageTextClient extends BaseApiClient {
    private MiscApi apiService;

    public ImageTextClient(@Nonnull Context context) {
        apiService = obtainRetrofit(context).create(MiscApi.class);
        // initParamBuilder receives the version name from CommonUtil plus the QQ app id and key
        // held by the AppConfig singleton.
        super.initParamBuilder(CommonUtil.getVersionName(context), AppConfig.getInstance().getQqAppId(), AppConfig.getInstance().getQqAppKey());
    }

    public void fetchImageAndText(String from, String noticeId, String type, @NonNull final ResultCallback<ImageAndTextResultBean.InfoBean, ApiError> callback) {
        // The three arguments are passed to queryByChatId unchanged and in the same order.
        apiService.queryByChatId(from, noticeId, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonElement jsonObject = response.body();
                if (jsonObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The whole body, including state and info, is turned back into text so Gson can
                // map it onto the result bean in one step.
                String json = jsonObject.toString();
                Gson gson = new Gson();
                ImageAndTextResultBean resultBean = null;
                // A Gson parse error is caught and printed, which leaves resultBean null.
                try {
                    resultBean = gson.fromJson(json, ImageAndTextResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onSuccess is called only when parsing worked and state equals 100; in every
                // other case onFail is called.
                if (resultBean != null && resultBean.getState().intValue() == 100) {
                    callback.onSuccess(resultBean.getInfo());
                } else {
                    callback.onFail(new ApiException(-1, resultBean == null ? "body parse failed" : "state " + resultBean.getState()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(-1, t.getMessage()));
            }
        });
    }
}
