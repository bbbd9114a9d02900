/*
 * Wraps SfcarApi calls for car-pool listings, detail, collect and cancel-collect, click pings and
 * image ads, delivering results through ResultCallback. The constructor takes the shared Retrofit
 * from obtainRetrofit, so building one may rebuild the shared client if the language, city or user
 * changed. Each handler unwraps the same JSON envelope. An HTTP failure, a null body, a state
 * other than 100 (info then holds the message) or a JSON-null info goes to onFail; otherwise info
 * is parsed into the result. listDriverSfc and listPassengerSfc validate their enums, turn them
 * into query values and share requestPageInfo.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.SfcarApi;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.PageSFCInfoResp;
import cn.calsaza.nativeui.server.resp.SFCDetailInfoResp;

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
 * Name: SFCHomeClientFactory
 */
public class SFCHomeClientFactory extends BaseApiClient {

    /**
     * Bound to the Retrofit returned at construction; later rebuilds of the shared Retrofit do not
     * replace it.
     */
    private SfcarApi apiService;

    /**
     * Reads language, city and user through the given context, and may save them as the new last
     * values.
     */
    public SFCHomeClientFactory(@Nonnull Context context) {
        Retrofit retrofit = obtainRetrofit(context);
        apiService = retrofit.create(SfcarApi.class);
    }

    /**
     * @param role 页面形式，0 相对车主找乘客页面，1 相对乘客找车页面
     * @param sort 排序方式，默认最新
     */
    private void requestPageInfo(int page, int pageSize, int role, String pCarType, int sort,
                                 String carColor, String type, ResultCallback<PageSFCInfoResp, ApiError> callback) {
        apiService.getCarList(page, pageSize, role, pCarType, sort, carColor, type)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // A non-2xx status is reported with its HTTP code and message before the
                        // body is read.
                        if (!response.isSuccessful()) {
                            callback.onFail(new ApiException(response.code(), response.message()));
                            return;
                        }
                        JsonObject body = response.body();
                        if (body == null) {
                            callback.onFail(new ApiException(-1, "body is null"));
                            return;
                        }

                        // 100 is the only success state; any other value becomes the error code,
                        // with info as its text.
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            String info = body.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                            return;
                        }

                        JsonElement infoJsonElement = body.get("info");
                        // A present but null info is reported as an error instead of being parsed
                        // to null.
                        if (infoJsonElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }

                        PageSFCInfoResp pageSFCInfoResp = new Gson().fromJson(infoJsonElement.toString(), PageSFCInfoResp.class);

                        callback.onSuccess(pageSFCInfoResp);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        // Network errors, cancellation through BaseApiClient.cancelAll and body
                        // conversion failures all end here.
                        callback.onFail(new ApiException(t));
                    }
                });
    }


    /**
     * 发送请求，不处理结果
     */
    public void updateClick(String idStr) {
        // Result and errors are both discarded; the caller learns nothing about the outcome.
        apiService.updateClick(idStr)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /**
     * 车主取消收藏
     */
    public void cancelCollect(String idStr, ResultCallback<String, ApiError> callback) {
        // Calls cancelCollect. On success, info must be a JSON string, and it is passed on
        // unchanged.
        apiService.cancelCollect(idStr)
                .enqueue(new Callback<JsonObject>() {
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
                            String info = body.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                            return;
                        }
                        JsonElement infoJsonElement = body.get("info");
                        if (infoJsonElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        String jsonElement = infoJsonElement.getAsString();
                        callback.onSuccess(jsonElement);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }


                });


    }

    /**
     * 车主收藏
     */
    public void collectCar(String idStr, ResultCallback<String, ApiError> callback) {
        // Calls the service's collectCar and handles the reply exactly as cancelCollect does.
        apiService.collectCar(idStr)
                .enqueue(new Callback<JsonObject>() {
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
                            String info = body.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                            return;
                        }

                        JsonElement infoJsonElement = body.get("info");
                        if (infoJsonElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        String jsonElement = infoJsonElement.getAsString();
                        callback.onSuccess(jsonElement);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }


                });
    }

    /**
     * 拼车详情
     */
    public void fetchSfcDetail(String idStr, @NonNull ResultCallback<SFCDetailInfoResp, ApiError> callback) {

        // info is parsed into SFCDetailInfoResp with a plain Gson instance.
        apiService.getCarDetail(idStr)
                .enqueue(new Callback<JsonObject>() {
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
                            String info = body.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                            return;
                        }

                        JsonElement infoJsonElement = body.get("info");
                        if (infoJsonElement.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }

                        // Parses from info's JSON text, so the whole info object maps onto
                        // SFCDetailInfoResp.
                        SFCDetailInfoResp sfcDetailInfoResp = new Gson().fromJson(infoJsonElement.toString(), SFCDetailInfoResp.class);
                        callback.onSuccess(sfcDetailInfoResp);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }


                });
    }

    /**
     * 获取相对车主拼车
     */
    public void listDriverSfc(int page, int pageSize, CarType carType, SFCSort sFCSort, ResultCallback<PageSFCInfoResp, ApiError> callback) {

        // Only ALL and the two driver car types pass. Any other value fails with code 2001 at
        // once, on the caller's thread, and sends no request.
        if (CarType.ALL != carType && CarType.TYPE_DRIVER_LOOK_FOR_CARGO != carType && CarType.TYPE_DRIVER_LOOK_FOR_PASSENGER != carType) {

            callback.onFail(new ApiException(2001, "carType 类型不匹配"));

            return;
        }

        // Passenger sort values are rejected here, even though they share the same enum.
        if (SFCSort.SORT_DRIVER_NEWEST != sFCSort && SFCSort.SORT_DRIVER_RECENT != sFCSort) {

            callback.onFail(new ApiException(2001, "sort 类型不匹配"));

            return;
        }

        // Example: TYPE_DRIVER_LOOK_FOR_CARGO with SORT_DRIVER_RECENT gives pCarType "1", sort 2,
        // and role 0 in the request.
        String pCarType;
        if (CarType.ALL == carType) {
            pCarType = "";
        } else if (CarType.TYPE_DRIVER_LOOK_FOR_PASSENGER == carType) {
            pCarType = "0";
        } else if (CarType.TYPE_DRIVER_LOOK_FOR_CARGO == carType) {
            pCarType = "1";

        } else {
            pCarType = "";
        }

        int sort;
        if (SFCSort.SORT_DRIVER_NEWEST == sFCSort) {
            sort = 1;
        } else if (SFCSort.SORT_DRIVER_RECENT == sFCSort) {
            sort = 2;
        } else {
            sort = 1;
        }
        // Role 0 marks the driver-side list; colour and type are left empty.
        requestPageInfo(page, pageSize, 0, pCarType, sort, "","", callback);
    }


    /**
     * 获取相对乘客拼车
     */
    public void listPassengerSfc(int page, int pageSize, CarType carType, SFCSort sFCSort, ResultCallback<PageSFCInfoResp, ApiError> callback) {

        // Only ALL and the two passenger car types pass; driver types fail with 2001 before any
        // request.
        if (CarType.ALL != carType && CarType.TYPE_PASSENGER_WITH_CARGO != carType && CarType.TYPE_PASSENGER_WITH_PEOPLE != carType) {

            callback.onFail(new ApiException(2001, "carType 类型不匹配"));

            return;
        }

        // The passenger side has a third sort, EVERYDAY, which the driver side lacks.
        if (SFCSort.SORT_PASSENGER_NEWEST != sFCSort && SFCSort.SORT_PASSENGER_RECENT != sFCSort && SFCSort.SORT_PASSENGER_EVERYDAY != sFCSort) {

            callback.onFail(new ApiException(2001, "sort 类型不匹配"));

            return;
        }

        // Example: TYPE_PASSENGER_WITH_PEOPLE with SORT_PASSENGER_EVERYDAY gives pCarType "0",
        // sort 3, and role 1.
        String pCarType;
        if (CarType.ALL == carType) {
            pCarType = "";
        } else if (CarType.TYPE_PASSENGER_WITH_PEOPLE == carType) {
            pCarType = "0";
        } else if (CarType.TYPE_PASSENGER_WITH_CARGO == carType) {
            pCarType = "1";
        } else {
            pCarType = "";
        }

        int sort;
        if (SFCSort.SORT_PASSENGER_NEWEST == sFCSort) {
            sort = 1;
        } else if (SFCSort.SORT_PASSENGER_RECENT == sFCSort) {
            sort = 2;
        } else if (SFCSort.SORT_PASSENGER_EVERYDAY == sFCSort) {
            sort = 3;
        } else {
            sort = 1;
        }
        // Role 1 marks the passenger-side list.
        requestPageInfo(page, pageSize, 1, pCarType, sort, "",
                "", callback);
    }


    /**
     * 获取图片广告
     */
    public void fetchImageAds(ResultCallback<List<ImageAdResp>, ApiError> callback) {

        // Expects info to be a JSON object holding a "list" array of ads.
        apiService.getAdBanner1().enqueue(new Callback<JsonObject>() {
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

                JsonElement infoJsonElement = body.get("info");
                if (infoJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }


                JsonElement listJsonElement = infoJsonElement.getAsJsonObject().get("list");
                // A JSON-null list is an error, while an empty array gives a successful empty
                // list.
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }
                JsonArray jsonArray = listJsonElement.getAsJsonArray();
                List<ImageAdResp> imageAds = new ArrayList<>();
                // Each element is parsed on its own with a new Gson, keeping the server's order.
                for (JsonElement jsonElement : jsonArray) {
                    ImageAdResp imageAdResp = new Gson().fromJson(jsonElement.toString(), ImageAdResp.class);
                    imageAds.add(imageAdResp);

                }

                // Delivered only after every element parsed; a bad element throws instead.
                callback.onSuccess(imageAds);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }


    // 排序模式，请求时转换为 1、2、3
    public enum SFCSort {
        /**
         * Passenger values become 1, 2 and 3, and driver values become 1 and 2. Each list method
         * rejects the other side's values with code 2001.
         */
        SORT_PASSENGER_NEWEST,
        SORT_PASSENGER_RECENT,
        SORT_PASSENGER_EVERYDAY,
        SORT_DRIVER_NEWEST,
        SORT_DRIVER_RECENT
    }

    //请求参数：0载人；1载货
    public enum CarType {
        /**
         * ALL sends an empty car type. Each driver and passenger pair maps to "0" and "1", and
         * only its own list method accepts it.
         */
        ALL,
        TYPE_DRIVER_LOOK_FOR_PASSENGER,
        TYPE_DRIVER_LOOK_FOR_CARGO,
        TYPE_PASSENGER_WITH_PEOPLE,
        TYPE_PASSENGER_WITH_CARGO

    }

}
