/*
 * Retrofit declarations for city selection: nearby cities from coordinates, the site city list,
 * lookup by IP or by id, and the first opened cities.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * getSiteCity's argument is named siteCityId but is sent as the module parameter.
 */
public interface CityApi {

    /**
     * 根据经纬度和城市id获取附近城市
     */
    @GET("/include/ajax.php?service=siteConfig&action=nearbyCity")
    Call<JsonObject> getNearbyCity(@Query("lat") String lat, @Query("lng") String lng, @Query("cityid") String siteCityId);

    /**
     * 获取城市列表
     */
    @GET("/include/ajax.php?service=siteConfig&action=siteCity")
    Call<JsonObject> getSiteCity(@Query("module") String siteCityId);

    /**
     * 根据IP获取城市信息
     */
    @GET("/include/ajax.php?service=siteConfig&action=cityInfoByIp")
    Call<JsonObject> getCityByIp();

    /**
     * 根据城市id获取城市信息
     */
    @GET("/include/ajax.php?service=siteConfig&action=siteCityById")
    Call<JsonObject> getCityById(@Query("id") String id);

    /**
     * 获取首批开通城市
     */
    @GET("/include/ajax.php?service=siteConfig&action=siteCityFirst")
    Call<JsonObject> getFirstCity();
}
