/*
 * Queries the public Google Places web service for nearby and text search, always with
 * language=zh-CN. The paths are absolute URLs, so Retrofit ignores the app's base URL for them,
 * and the API key is passed on each call.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GooglePlacesApi {

    /**
     * A null pageToken drops pagetoken from the URL and yields the first page. Passing the
     * next_page_token from a previous response fetches the following page.
     */
    @GET("https://maps.googleapis.com/maps/api/place/nearbysearch/json?language=zh-CN")
    Call<JsonObject> searchNearby(@Query("location") String location,
                                  @Query("radius") String radius,
                                  @Query("pagetoken") String pageToken,
                                  @Query("key") String key);

    @GET("https://maps.googleapis.com/maps/api/place/textsearch/json?language=zh-CN")
    Call<JsonObject> searchText(@Query("query") String query, @Query("key") String key);

    @GET("https://maps.googleapis.com/maps/api/place/textsearch/json?language=zh-CN")
    Call<JsonObject> searchTextNearby(@Query("query") String query,
                                      @Query("location") String location,
                                      @Query("radius") String radius,
                                      @Query("key") String key);
}
