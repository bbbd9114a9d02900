/*
 * Asynchronous wrapper over three place-search calls on GooglePlacesApi, each forwarding the raw
 * JSON body to the callback without looking at any status inside it. Coordinates are joined into a
 * "lat,lng" string, and the text search builds a "query in city" phrase. Only an HTTP failure, a
 * null body or a transport error becomes an ApiError.
 */
package cn.calsaza.nativeui.server.client;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.GooglePlacesApi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapClient extends BaseApiClient {

    /**
     * Built once per instance from createRetrofit() when the field initializer runs, with no
     * context or token involved.
     */
    private final GooglePlacesApi mapApi = createRetrofit().create(GooglePlacesApi.class);

    public void searchNearbyPlaces(double lat, double lng, String type, String rankby, String key, ResultCallback<JsonObject, ApiError> callback) {

        // Plain double-to-string concatenation, with no rounding or formatting; for example, 31.23
        // and 121.47 become "31.23,121.47".
        String location = lat + "," + lng;
        mapApi.searchNearby(location, type, rankby, key).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The body is passed on as is, so any error status carried inside the JSON reaches
                // onSuccess and must be checked by the caller.
                callback.onSuccess(obj);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });

    }

    /**
     * Unlike the other two searches, this one takes no key argument and sends only the combined
     * phrase and the type.
     */
    public void searchPlacesByQuery(String query, String city, String type, ResultCallback<JsonObject, ApiError> callback) {

        // Example: query "coffee" and city "Shanghai" give "coffee in Shanghai"; a null city
        // becomes the text "null".
        String queryIn = query + " in " + city;
        mapApi.searchText(queryIn, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                callback.onSuccess(obj);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Text search around a point, using the same "lat,lng" joining as searchNearbyPlaces; the
     * radius is passed through as a string alongside the key.
     */
    public void searchPlacesByCategory(String query, double lat, double lng, String radius, String key, ResultCallback<JsonObject, ApiError> callback) {

        String location = lat + "," + lng;
        mapApi.searchTextNearby(query, location, radius, key).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                callback.onSuccess(obj);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
}
