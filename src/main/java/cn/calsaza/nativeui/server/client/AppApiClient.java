/*
 * Wraps a Retrofit forum service and turns each of its endpoints into an asynchronous call that
 * reports through a ResultCallback. Every reply passes the same checks in order: HTTP success, a
 * non-null body, a "state" of 100, and a non-null "info". Any failed check calls onFail with an
 * ApiException built from the HTTP code, from -1 with a short message, or from the server state
 * with its info text. On success "info" is mapped with Gson into the response type, either as one
 * object or as a list built element by element. The constructor creates the single service
 * instance that every method uses.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.TiebaService;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PagePostInfoResp;
import cn.calsaza.nativeui.server.resp.PostCountResp;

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
 * 描述: 贴吧请求工具
 */
public class AppApiClient extends BaseApiClient {

    /**
     * Created once in the constructor and shared by every request method; none of them reassigns
     * it.
     */
    private TiebaService service;

    public AppApiClient(@Nonnull Context context) {
        // obtainRetrofit is inherited from BaseApiClient, so the base URL and converters come from
        // there; the Retrofit instance is not kept after the service is created.
        Retrofit retrofit = obtainRetrofit(context);

        service = retrofit.create(TiebaService.class);
    }

    /**
     * 获取顶部功能模块
     */
    public void getNavFuncs(final ResultCallback<List<NavFuncResp>, ApiError> callback) {
        // Creating the Call sends nothing; the request only goes out when enqueue runs below.
        Call<JsonObject> call = service.getTiebaTypes();

        // enqueue returns at once, so this method gives no result directly; exactly one of
        // onResponse or onFailure later runs for this call.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A status outside 200–299, for example 404, becomes ApiException(404, HTTP
                // message), and the body is never read.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();

                // Retrofit gives a null body for replies such as 204 or 205, which are reported
                // here as code -1 rather than as an empty list.
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // The reply body is read as a JSON envelope whose numeric "state" decides success:
                // 100 means data follows, any other value is treated as a server error.
                int state = body.get("state").getAsInt();

                if (state != 100) {
                    // On error the same "info" field holds a message string instead of data; a
                    // reply with state 101 and info "x" becomes ApiException(101, "x").
                    JsonElement infoElement = body.get("info");
                    String info = infoElement == null || infoElement.isJsonNull() ? null : infoElement.getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");

                // isJsonNull only catches an explicit JSON null, which fails with code -1 and
                // message "info is null".
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // On success "info" has to be an array for this endpoint, unlike the object-shaped
                // info the other methods read.
                JsonArray jsonArray = info.getAsJsonArray();

                List<NavFuncResp> result = new ArrayList<>();

                // An empty array is not an error: the loop is skipped and onSuccess receives an
                // empty list.
                for (JsonElement jsonElement : jsonArray) {
                    // Each element is written back to a JSON string and parsed on its own, with a
                    // fresh Gson per element, so element order is kept in the result.
                    NavFuncResp navFuncResp = new Gson().fromJson(jsonElement.toString(), NavFuncResp.class);
                    result.add(navFuncResp);
                }

                callback.onSuccess(result);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network errors, and exceptions raised while converting the reply, reach this
                // method and are wrapped whole in an ApiException.
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取图文贴吧详情
     */
    public void getPagePostInfo(int pageNo, int pageSize, final ResultCallback<PagePostInfoResp, ApiError> callback) {
        // Page number and page size go to getTiebaPicList unchanged; the caller chooses where
        // numbering starts.
        Call<JsonObject> call = service.getTiebaPicList(pageNo, pageSize);

        call.enqueue(new Callback<JsonObject>() {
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

                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");

                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // The whole info object maps onto one PagePostInfoResp; fields Gson cannot match
                // are left at their defaults.
                PagePostInfoResp pagePostInfoResp = new Gson().fromJson(info.toString(), PagePostInfoResp.class);

                callback.onSuccess(pagePostInfoResp);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取图文贴吧详情
     */
    public void getPagePostInfoV2(int pageNo, int pageSize, final ResultCallback<PagePostInfoResp, ApiError> callback) {
        // Differs from getPagePostInfo only in calling getTiebaListByOrder; checks and parsing are
        // the same.
        Call<JsonObject> call = service.getTiebaListByOrder(pageNo, pageSize);

        call.enqueue(new Callback<JsonObject>() {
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

                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");

                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // Same mapping as getPagePostInfo, so callers can treat both page sources alike.
                PagePostInfoResp pagePostInfoResp = new Gson().fromJson(info.toString(), PagePostInfoResp.class);

                callback.onSuccess(pagePostInfoResp);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取帖子数量
     */
    public void getPostCount(int module, final ResultCallback<PostCountResp, ApiError> callback) {
        // The module value is passed straight to getTiebaFormat, and the result is one
        // PostCountResp rather than a list.
        Call<JsonObject> call = service.getTiebaFormat(module);

        call.enqueue(new Callback<JsonObject>() {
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

                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");

                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // The info object becomes a single PostCountResp even though the local name says
                // otherwise.
                PostCountResp pagePostInfoResp = new Gson().fromJson(info.toString(), PostCountResp.class);

                callback.onSuccess(pagePostInfoResp);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 通过id获取帖子
     */
    public void getPagePostInfoByIds(int id, int module, final ResultCallback<PagePostInfoResp, ApiError> callback) {
        // Both id and module are sent to getTiebaList, and the reply is parsed like a page of
        // posts.
        Call<JsonObject> call = service.getTiebaList(id, module);

        call.enqueue(new Callback<JsonObject>() {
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

                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");

                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // An id lookup is delivered as a PagePostInfoResp, the same shape as the paged
                // lists, so one renderer can show both.
                PagePostInfoResp pagePostInfoResp = new Gson().fromJson(info.toString(), PagePostInfoResp.class);

                callback.onSuccess(pagePostInfoResp);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }


    /**
     * 获取轮播图列表
     */
    public void getImageAds(int module, final ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // The module value selects which slideshow getTiebaSlideshow returns.
        Call<JsonObject> call = service.getTiebaSlideshow(module);

        call.enqueue(new Callback<JsonObject>() {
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

                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");

                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // Unlike the other endpoints, the ads sit one level deeper, in an array under
                // info.list, so info has to be a JSON object here.
                JsonElement listElement = info.getAsJsonObject().get("list");

                // An explicit null list fails with code -1 and message "list is null"; an empty
                // array passes and yields an empty result.
                if (listElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                JsonArray list = listElement.getAsJsonArray();

                List<ImageAdResp> result = new ArrayList<>();

                // Each ad is parsed separately as in getNavFuncs, keeping server order for the
                // slideshow.
                for (JsonElement jsonElement : list) {
                    ImageAdResp ad = new Gson().fromJson(jsonElement.toString(), ImageAdResp.class);
                    result.add(ad);
                }

                callback.onSuccess(result);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures are reported the same way as in the other methods, with no
                // retry.
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取图片模块详情 没有图文模式
     */
    public void getPagePostInfoByPage(int page, int pageSize, final ResultCallback<PagePostInfoResp, ApiError> callback) {
        // Page and page size go to getTiebaPicOnly, an endpoint named for images only; the reply
        // is still parsed into PagePostInfoResp.
        Call<JsonObject> call = service.getTiebaPicOnly(page, pageSize);

        call.enqueue(new Callback<JsonObject>() {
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

                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                    return;
                }

                JsonElement info = body.get("info");

                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // Same mapping as the other page methods, so a caller cannot tell from the result
                // type which endpoint produced it.
                PagePostInfoResp pagePostInfoResp = new Gson().fromJson(info.toString(), PagePostInfoResp.class);

                callback.onSuccess(pagePostInfoResp);

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // As elsewhere, onFail is the only signal for transport errors, so callers must
                // handle it to end any loading state.
                callback.onFail(new ApiException(t));
            }
        });
    }
}
