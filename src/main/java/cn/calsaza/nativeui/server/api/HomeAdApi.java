/*
 * Retrofit calls for the second home template: server time, ad and button slots chosen by their
 * title value, and short previews of activities, job posts and dating members. Every call except
 * getSystemTime takes the city id, which Retrofit sends as cityid.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeAdApi {

    /**
     * This is the identical request to HomeTemplateApi.getSystemTime.
     */
    @GET("/include/ajax.php?service=system&action=getSysTime")
    Call<JsonObject> getSystemTime();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页_模板二_广告四")
    Call<JsonObject> getHomeAdFour(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页_模板二_广告二")
    Call<JsonObject> getHomeAdTwo(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=huodong&action=hlist&page=1&pageSize=4")
    Call<JsonObject> listHuodong(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页_模板二_广告九")
    Call<JsonObject> getHomeAdNine(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=job&action=post&pageSize=10")
    Call<JsonObject> listJobPostsPreview(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页_模板二_广告八")
    Call<JsonObject> getHomeAdEight(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页_模板二_广告七")
    Call<JsonObject> getHomeAdSeven(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=dating&action=memberList&pageSize=3")
    Call<JsonObject> listMembers(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页_模板二_广告六")
    Call<JsonObject> getHomeAdSix(@Query("cityid") int cityId);

    /**
     * Uses the same adv action as the ad methods here; only the title value differs.
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP_首页_模板二_栏目下方四个按钮")
    Call<JsonObject> getHomeButtonGroup(@Query("cityid") int cityId);
}
