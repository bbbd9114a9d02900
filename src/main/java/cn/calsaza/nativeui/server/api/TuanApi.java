/*
 * Retrofit calls for the group-buy module: product lists, hourly deals, pinned items, nearby
 * stores, server time and four ad slots. Each returns a raw Call<JsonObject>. The ad methods
 * differ only in the title value fixed in their path, which names the slot on the server.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TuanApi {

    @GET("/include/ajax.php?service=tuan&action=tList&rec=1&iscity=1&orderby=1&pageSize=10")
    Call<JsonObject> listTuanProducts(@Query("page") int page);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=tuan&title=团购秒杀_APP_导航链接")
    Call<JsonObject> getTuanAdFirst();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=tuan&title=团购秒杀_APP_首页广告一")
    Call<JsonObject> getTuanAdSecond();

    @GET("/include/ajax.php?service=tuan&action=tlist&iscity=1&hourly=1&pageSize=10")
    Call<JsonObject> listHourlyTuan(@Query("time") long time);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=tuan&title=团购秒杀_APP_幻灯广告")
    Call<JsonObject> getTuanAdThird();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=tuan&title=团购秒杀_APP_首页广告二")
    Call<JsonObject> getTuanAdFourth();

    @GET("/include/ajax.php?service=tuan&action=tList&pin=1&iscity=1&orderby=1&page=1&pageSize=5")
    Call<JsonObject> listPinnedTuan();

    @GET("/include/ajax.php?service=tuan&action=systemTime")
    Call<JsonObject> getSystemTime();

    @GET("/include/ajax.php?service=tuan&action=type")
    Call<JsonObject> getTuanTypes();

    /**
     * lng comes before lat here, the reverse of CircleCommentApi.listDynamicsH5, so arguments must
     * follow this order.
     */
    @GET("/include/ajax.php?service=tuan&action=storeList&orderby=2&page=1&pageSize=3")
    Call<JsonObject> listNearbyStores(@Query("lng") String lng, @Query("lat") String lat);
}
