/*
 * Turns a Retrofit service into callback-style fetches of image ads, module settings, hotel lists
 * and paged set lists. Each public method queues one asynchronous call and then runs the same
 * checks on the response envelope: HTTP success, a non-null body, a "state" of 100, a non-null
 * "info" and, for list methods, a non-null "info.list". The first check that fails goes to onFail;
 * otherwise onSuccess gets the parsed objects. The only shared state is the service proxy, which
 * the constructor creates once, so a client needs a Context at construction before any fetch can
 * run.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.MarryService;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MarriageHotelResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.PageMarriageSetResp;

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

public class ServerApiClient extends BaseApiClient {

    /**
     * Service proxy that every fetch method uses; the constructor assigns it and nothing else
     * reassigns it, so one client instance can serve many requests.
     */
    private MarryService apiService;

    /**
     * Takes the Retrofit instance from the base class for this context, then asks Retrofit to
     * build a MarryService implementation; each interface method on it returns a fresh Call.
     */
    public ServerApiClient(@Nonnull Context context) {
        super();
        Retrofit retrofit = obtainRetrofit(context);
        apiService = retrofit.create(MarryService.class);
    }

    /**
     * Loads the list of image ads from getMarryAdThree and passes one ImageAdResp per element of
     * "info.list" to onSuccess. An empty array still counts as success and yields an empty list.
     */
    public void fetchImageAds(ResultCallback<List<ImageAdResp>, ApiError> callback) {
        Call<JsonObject> call = apiService.getMarryAdThree();
        // enqueue returns at once, and the callback runs later, so callers must not expect a
        // result when this method returns.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Covers cases where no HTTP response was turned into a body, such as a network or
                // conversion error; the original Throwable is wrapped so the caller still gets an
                // ApiError.
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // An HTTP status outside 200–299 fails with that status, for example
                // ApiException(404, "Not Found"), before the body is read.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject responseObject = response.body();
                if (responseObject == null) {
                    // -1 marks failures found by this client in the response's shape, as opposed
                    // to codes sent by the server.
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The server's own result code sits in "state", apart from the HTTP status; only
                // 100 is treated as success.
                int status = responseObject.get("state").getAsInt();
                if (status != 100) {
                    // On a non-100 state, the same "info" key holds message text rather than an
                    // object, so it is read as a string; for example state 200 with info "no data"
                    // becomes ApiException(200, "no data").
                    String message = responseObject.get("info").getAsString();
                    callback.onFail(new ApiException(status, message));
                    return;
                }
                JsonElement info = responseObject.get("info");
                // isJsonNull catches an explicit JSON null; on success "info" must be an object
                // for the getAsJsonObject call below.
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The ads sit under "info.list", so the envelope is unwrapped twice before the
                // array is read.
                JsonElement dataJsonElement = info.getAsJsonObject().get("list");
                if (dataJsonElement == null || dataJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray datas = dataJsonElement.getAsJsonArray();
                List<ImageAdResp> responses = new ArrayList<>();
                for (JsonElement data : datas) {
                    // Each element is written back to a string and parsed with a new Gson into an
                    // ImageAdResp; the list keeps the order of the server array.
                    responses.add(new Gson().fromJson(data.toString(), ImageAdResp.class));
                }
                callback.onSuccess(responses);
            }
        });
    }

    /**
     * Same pipeline and result type as fetchImageAds, but the request comes from getMarryAdTwo.
     */
    public void fetchImageAdList(ResultCallback<List<ImageAdResp>, ApiError> callback) {
        Call<JsonObject> call = apiService.getMarryAdTwo();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx HTTP result ends the request here, with the HTTP code and reason
                // passed through.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject responseObject = response.body();
                if (responseObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // A state of 100 means success; any other value sends the "info" text to the
                // caller as the error message.
                int status = responseObject.get("state").getAsInt();
                if (status != 100) {
                    String message = responseObject.get("info").getAsString();
                    callback.onFail(new ApiException(status, message));
                    return;
                }
                JsonElement info = responseObject.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The array under "info.list" is what becomes the result; other fields of "info"
                // are ignored.
                JsonElement dataJsonElement = info.getAsJsonObject().get("list");
                if (dataJsonElement == null || dataJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray datas = dataJsonElement.getAsJsonArray();
                List<ImageAdResp> responses = new ArrayList<>();
                for (JsonElement data : datas) {
                    // Elements are parsed one by one, so an empty "list" array gives an empty list
                    // passed to onSuccess.
                    responses.add(new Gson().fromJson(data.toString(), ImageAdResp.class));
                }
                callback.onSuccess(responses);
            }
        });
    }

    /**
     * Fetches one page through getPlanMealList, passing pageNo and pageSize through unchanged;
     * this method does not check their range.
     */
    public void fetchPageMarriageSetPaged(int pageNo, int pageSize, ResultCallback<PageMarriageSetResp, ApiError> callback) {
        Call<JsonObject> call = apiService.getPlanMealList(pageNo, pageSize);
        call.enqueue(new Callback<JsonObject>() {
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
                JsonObject responseObject = response.body();
                if (responseObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int status = responseObject.get("state").getAsInt();
                // The server error code and its "info" text go to the caller unchanged.
                if (status != 100) {
                    String message = responseObject.get("info").getAsString();
                    callback.onFail(new ApiException(status, message));
                    return;
                }
                JsonElement info = responseObject.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The whole "info" object, not just a list inside it, is parsed into
                // PageMarriageSetResp, so any paging fields next to the items are kept.
                PageMarriageSetResp pageMarriageSetResp = new Gson().fromJson(info.toString(), PageMarriageSetResp.class);
                callback.onSuccess(pageMarriageSetResp);
            }
        });
    }

    public void fetchModuleInfo(ResultCallback<ModuleInfoResp, ApiError> callback) {
        Call<JsonObject> call = apiService.getMarryConfig();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An HTTP failure reports response.code() and response.message() without reading
                // the body.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject responseObject = response.body();
                if (responseObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // 100 is the only state accepted as success; any other value fails with the text
                // in "info".
                int status = responseObject.get("state").getAsInt();
                if (status != 100) {
                    String message = responseObject.get("info").getAsString();
                    callback.onFail(new ApiException(status, message));
                    return;
                }
                JsonElement info = responseObject.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The settings object is built straight from the "info" JSON, with no "list"
                // unwrapping.
                ModuleInfoResp moduleInfoResp = new Gson().fromJson(info.toString(), ModuleInfoResp.class);
                callback.onSuccess(moduleInfoResp);
            }
        });
    }

    /**
     * Loads hotels from getMarryStoreList and returns one MarriageHotelResp per element of
     * "info.list", in server order.
     */
    public void fetchMarriageHotels(ResultCallback<List<MarriageHotelResp>, ApiError> callback) {
        Call<JsonObject> call = apiService.getMarryStoreList();
        call.enqueue(new Callback<JsonObject>() {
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
                JsonObject responseObject = response.body();
                if (responseObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The envelope check is the same as for the ad lists: a non-100 state fails with
                // the text from "info".
                int status = responseObject.get("state").getAsInt();
                if (status != 100) {
                    String message = responseObject.get("info").getAsString();
                    callback.onFail(new ApiException(status, message));
                    return;
                }
                JsonElement info = responseObject.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                JsonElement dataJsonElement = info.getAsJsonObject().get("list");
                // A JSON null under "list" fails with -1, unlike an empty array, which succeeds
                // with an empty list.
                if (dataJsonElement == null || dataJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray datas = dataJsonElement.getAsJsonArray();
                List<MarriageHotelResp> responses = new ArrayList<>();
                for (JsonElement data : datas) {
                    // Each hotel entry is parsed on its own with a new Gson into
                    // MarriageHotelResp.
                    responses.add(new Gson().fromJson(data.toString(), MarriageHotelResp.class));
                }
                callback.onSuccess(responses);
            }
        });
    }

    /**
     * Loads the home-screen image ads from getMarryAdOne, using the same list pipeline and
     * ImageAdResp element type as the other ad fetches.
     */
    public void fetchHomeImageAds(ResultCallback<List<ImageAdResp>, ApiError> callback) {
        Call<JsonObject> call = apiService.getMarryAdOne();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx HTTP status fails right away with that status.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject responseObject = response.body();
                if (responseObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                int status = responseObject.get("state").getAsInt();
                if (status != 100) {
                    String message = responseObject.get("info").getAsString();
                    callback.onFail(new ApiException(status, message));
                    return;
                }
                JsonElement info = responseObject.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The ads are read from "info.list"; a JSON null there is reported as "list is
                // null" with code -1.
                JsonElement dataJsonElement = info.getAsJsonObject().get("list");
                if (dataJsonElement == null || dataJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray datas = dataJsonElement.getAsJsonArray();
                List<ImageAdResp> responses = new ArrayList<>();
                for (JsonElement data : datas) {
                    responses.add(new Gson().fromJson(data.toString(), ImageAdResp.class));
                }
                // onSuccess gets the full list once every element has been parsed.
                callback.onSuccess(responses);
            }
        });
    }

    /**
     * Requests one page from getMarryCarList with only a page number; unlike
     * fetchPageMarriageSetPaged, it sends no page size.
     */
    public void fetchPageMarriageSet(int page, ResultCallback<PageMarriageSetResp, ApiError> callback) {
        Call<JsonObject> call = apiService.getMarryCarList(page);
        call.enqueue(new Callback<JsonObject>() {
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
                JsonObject responseObject = response.body();
                if (responseObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // A state other than 100 turns the "info" text into the error message.
                int status = responseObject.get("state").getAsInt();
                if (status != 100) {
                    String message = responseObject.get("info").getAsString();
                    callback.onFail(new ApiException(status, message));
                    return;
                }
                JsonElement info = responseObject.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The whole "info" object is parsed into PageMarriageSetResp, the same result type
                // as the other paged fetches.
                PageMarriageSetResp pageMarriageSetResp = new Gson().fromJson(info.toString(), PageMarriageSetResp.class);
                callback.onSuccess(pageMarriageSetResp);
            }
        });
    }

    /**
     * Requests a page from getMarryHostList and returns it as PageMarriageSetResp, with the same
     * envelope checks as fetchPageMarriageSet.
     */
    public void fetchPageMarriageSetDetail(int page, ResultCallback<PageMarriageSetResp, ApiError> callback) {
        Call<JsonObject> call = apiService.getMarryHostList(page);
        call.enqueue(new Callback<JsonObject>() {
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
                JsonObject responseObject = response.body();
                if (responseObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // Only state 100 goes on to parsing; any other value ends the request with the
                // server's code and "info" text.
                int status = responseObject.get("state").getAsInt();
                if (status != 100) {
                    String message = responseObject.get("info").getAsString();
                    callback.onFail(new ApiException(status, message));
                    return;
                }
                JsonElement info = responseObject.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // "info" is parsed as a whole page object rather than unwrapped to a list.
                PageMarriageSetResp pageMarriageSetResp = new Gson().fromJson(info.toString(), PageMarriageSetResp.class);
                callback.onSuccess(pageMarriageSetResp);
            }
        });
    }

    /**
     * Requests a page from getMarryPlanCaseList, again passing only the page number and producing
     * a PageMarriageSetResp.
     */
    public void fetchPageMarriageSetInfo(int page, ResultCallback<PageMarriageSetResp, ApiError> callback) {
        Call<JsonObject> call = apiService.getMarryPlanCaseList(page);
        call.enqueue(new Callback<JsonObject>() {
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
                JsonObject responseObject = response.body();
                if (responseObject == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The same envelope rule applies: 100 is success, and any other state fails with
                // the "info" text.
                int status = responseObject.get("state").getAsInt();
                if (status != 100) {
                    String message = responseObject.get("info").getAsString();
                    callback.onFail(new ApiException(status, message));
                    return;
                }
                JsonElement info = responseObject.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The page object comes from the full "info" JSON, so its shape depends on how
                // PageMarriageSetResp maps those fields.
                PageMarriageSetResp pageMarriageSetResp = new Gson().fromJson(info.toString(), PageMarriageSetResp.class);
                callback.onSuccess(pageMarriageSetResp);
            }
        });
    }

}
