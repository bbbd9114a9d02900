/*
 * Retrofit declarations for the travel home screen: config, hotel and ticket lists, two ad slots,
 * strategies and paged videos.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TravelApi {
    @GET("/include/ajax.php?service=travel&action=config")
    Call<JsonObject> getConfig();

    @GET("/include/ajax.php?service=travel&action=hotelList&page=1&orderby=1&pageSize=4")
    Call<JsonObject> getHotelList();

    /**
     * rec is taken from the type argument, while page 1 with six tickets is fixed.
     */
    @GET("/include/ajax.php?service=travel&action=ticketList&page=1&orderby=1&pageSize=6")
    Call<JsonObject> getTicketList(@Query("rec") int type);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=travel&title=APP_旅游_首页_广告一")
    Call<JsonObject> getAdBanner1();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=travel&title=APP_旅游_首页_广告二")
    Call<JsonObject> getAdBanner2();

    @GET("/include/ajax.php?service=travel&action=strategyList")
    Call<JsonObject> getStrategyList();

    /**
     * Only the video list is paged by the caller, ten per page.
     */
    @GET("/include/ajax.php?service=travel&action=videoList&pageSize=10")
    Call<JsonObject> getVideoList(@Query("page") int page);
}
