/*
 * Retrofit declarations for the waimai home screen: config, two ad slots, coupons, shop types,
 * recommended shops and sale records. Most paging is fixed in the path.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface WaimaiApi {
    @GET("/include/ajax.php?service=waimai&action=config")
    Call<JsonObject> getConfig();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=waimai&title=APP_外卖_首页_广告一")
    Call<JsonObject> getAdBanner1();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=waimai&title=APP_外卖_首页_广告二")
    Call<JsonObject> getAdBanner2();

    /**
     * Fetching a coupon by qid is the only call here that sends the token header.
     */
    @GET("/include/ajax.php?service=waimai&action=getWaimaiQuan")
    @Headers("NeedToken:true")
    Call<JsonObject> getQuan(@Query("qid") String quanId);

    @GET("/include/ajax.php?service=waimai&action=shopType&nav=1")
    Call<JsonObject> getShopTypes();

    /**
     * Always the first page of six recommended brand shops for the given lng and lat.
     */
    @GET("/include/ajax.php?service=waimai&action=shopList&recBrand=1&orderby=1&page=1&pageSize=6")
    Call<JsonObject> getShopList(@Query("lng") String lng, @Query("lat") String lat);

    @GET("/include/ajax.php?service=waimai&action=saleRec&page=1&pageSize=8")
    Call<JsonObject> getSaleRecords();

    @GET("/include/ajax.php?service=waimai&action=receiveQuanList&recommend=1&pageSize=3&getype=2")
    Call<JsonObject> getQuanList();
}
