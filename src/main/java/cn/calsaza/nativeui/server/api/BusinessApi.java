/*
 * Retrofit declarations for the business module's home screen: configuration, categories, store
 * lists and five advertising slots. Every call hits ajax.php with fixed service, action and
 * ordering parameters and returns the raw JsonObject.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BusinessApi {
    @GET("/include/ajax.php?service=business&action=config")
    Call<JsonObject> getConfig();

    @GET("/include/ajax.php?service=business&action=type")
    Call<JsonObject> getTypes();

    /**
     * The three blist variants differ only in orderby (4 or 1), and whether collect=1 limits the
     * list to collected stores.
     */
    @GET("/include/ajax.php?service=business&action=blist&store=2&orderby=4")
    Call<JsonObject> getBusinessList();

    @GET("/include/ajax.php?service=business&action=blist&store=2&orderby=1&collect=1")
    Call<JsonObject> getCollectedBusinessList();

    /**
     * Paged, location-based list; lng and lat are sent as the strings given.
     */
    @GET("/include/ajax.php?service=business&action=blist&store=2&orderby=1")
    Call<JsonObject> getNearbyBusinessList(@Query("page") int page, @Query("lng") String lng, @Query("lat") String lat);

    /**
     * The five banner calls differ only in the fixed title naming the ad slot.
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=business&title=APP_商家_首页_广告一")
    Call<JsonObject> getAdBanner1();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=business&title=APP_商家_首页_广告二")
    Call<JsonObject> getAdBanner2();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=business&title=APP_商家_首页_广告三")
    Call<JsonObject> getAdBanner3();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=business&title=APP_商家_首页_广告四")
    Call<JsonObject> getAdBanner4();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=business&title=APP_商家_首页_广告五")
    Call<JsonObject> getAdBanner5();


}
