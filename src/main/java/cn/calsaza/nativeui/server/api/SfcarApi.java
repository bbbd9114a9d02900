/*
 * Retrofit declarations for the sfcar module: a filtered list, detail, click counting, collect and
 * uncollect, and one ad slot, each returning the raw JsonObject.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SfcarApi {

    /**
     * Filters pass through as given; String filters left null are omitted by Retrofit, while the
     * int ones are always sent.
     */
    @GET("/include/ajax.php?service=sfcar&action=getsfcarlist&page=1&pageSize=10")
    Call<JsonObject> getCarList(@Query("page") int page,
                                @Query("cityid") int cityId,
                                @Query("type") int type,
                                @Query("cartype") String carType,
                                @Query("orderby") int orderBy,
                                @Query("startplace") String startPlace,
                                @Query("endplace") String endPlace
    );

    @GET("/include/ajax.php?service=sfcar&action=detail")
    Call<JsonObject> getCarDetail(@Query("id") String carId);

    /**
     * Click counting sends only the id and returns whatever the server reports.
     */
    @GET("/include/ajax.php?service=sfcar&action=updateClick")
    Call<JsonObject> updateClick(@Query("id") String carId);

    /**
     * collectCar and cancelCollect differ only in the fixed type, add or del, on the member
     * collect action.
     */
    @GET("/include/ajax.php?service=member&action=collect&module=sfcar&temp=detail&type=add")
    Call<JsonObject> collectCar(@Query("id") String carId);

    @GET("/include/ajax.php?service=member&action=collect&module=sfcar&temp=detail&type=del")
    Call<JsonObject> cancelCollect(@Query("id") String carId);


    @GET("/include/ajax.php?service=siteConfig&action=adv&model=sfcar&title=APP_顺风车_首页_广告一")
    Call<JsonObject> getAdBanner1();
}
