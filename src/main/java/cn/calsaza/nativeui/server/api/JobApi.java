/*
 * Retrofit declarations for the job module: an apply list, an ad looked up by id, and paged post
 * lists.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface JobApi {
    @GET("/include/ajax.php?service=job&action=getApplyList&type=1&pageSize=5")
    Call<JsonObject> getApplyList();

    @GET("/include/ajax.php?service=siteConfig&action=adv")
    Call<JsonObject> getAdvById(@Query("id") String id);

    /**
     * cityId and page are ints, so both are always sent and the city filter cannot be omitted.
     */
    @GET("/include/ajax.php?service=job&action=post&pageSize=10")
    Call<JsonObject> getJobPosts(@Query("cityid") int cityId, @Query("page") int page);

    @GET("/include/ajax.php?service=job&action=post&pageSize=10&property=r")
    Call<JsonObject> getResumeJobPosts(@Query("page") int page);

    /** The recruit home's two ad rows, named like the other module homes' ads, for one city. */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=job&title=APP_招聘_首页_广告一")
    Call<JsonObject> getHomeAdOne(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=job&title=APP_招聘_首页_广告二")
    Call<JsonObject> getHomeAdTwo(@Query("cityid") int cityId);
}
