/*
 * Retrofit declarations for the car module's home screen: config, car listings, stores, news,
 * types and four ad slots. Page sizes are fixed in the path, and only the listing calls take a
 * page number.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CarApi {

    @GET("/include/ajax.php?service=car&action=config")
    Call<JsonObject> getConfig();

    /**
     * The car listings differ only in fixed filters: flags=0 here, usertype=0 in
     * getCarsByUserType, flags=3 in getCarPageFlagged and none in getCarPageSorted. All use
     * orderby=1 with five per page.
     */
    @GET("/include/ajax.php?service=car&action=car&orderby=1&flags=0&pageSize=5")
    Call<JsonObject> getCarPage(@Query("page") int page);

    @GET("/include/ajax.php?service=car&action=storeList&orderby=1&pageSize=5")
    Call<JsonObject> getStoreList();

    @GET("/include/ajax.php?service=car&action=news&orderby=1&pageSize=3")
    Call<JsonObject> getNews();

    @GET("/include/ajax.php?service=car&action=type&pageSize=10")
    Call<JsonObject> getCarTypes();

    @GET("/include/ajax.php?service=car&action=car&orderby=1&usertype=0&pageSize=5")
    Call<JsonObject> getCarsByUserType();

    @GET("/include/ajax.php?service=car&action=car&orderby=1&pageSize=5")
    Call<JsonObject> getCarPageSorted(@Query("page") int page);

    @GET("/include/ajax.php?service=car&action=car&orderby=1&flags=3&pageSize=5")
    Call<JsonObject> getCarPageFlagged(@Query("page") int page);

    /**
     * The four banner calls differ only in the title naming the slot.
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=car&title=APP_汽车_首页_广告一")
    Call<JsonObject> getAdBanner1();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=car&title=APP_汽车_首页_广告二")
    Call<JsonObject> getAdBanner2();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=car&title=APP_汽车_首页_广告三")
    Call<JsonObject> getAdBanner3();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=car&title=APP_汽车_首页_广告四")
    Call<JsonObject> getAdBanner4();
}
