/*
 * Retrofit calls for the third home template: four ad slots, topic ranking, statistics, and
 * previews of members, houses, info posts, live streams, activities, businesses, jobs and tieba
 * posts. Unlike HomeAdApi, none takes a city id. All but one take no argument, since every filter
 * and page size is fixed in the path, and each returns Call<JsonObject> for the caller to run and
 * parse.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeTemplateApi {

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=App首页_模板三_广告一")
    Call<JsonObject> getTemplateAdOne();

    /**
     * Fixed to page 1 with pageSize=30, so the ranking comes in a single request with no paging.
     */
    @GET("/include/ajax.php?service=circle&action=ranking&mold=0&page=1&pageSize=30&flag=h&type=topic")
    Call<JsonObject> getTopicRanking();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=App首页_模板三_广告二")
    Call<JsonObject> getTemplateAdTwo();

    @GET("/include/ajax.php?service=siteConfig&action=getStatistics")
    Call<JsonObject> getStatistics();

    @GET("/include/ajax.php?service=dating&action=memberList&orderby=5&pageSize=4")
    Call<JsonObject> listMembersByOrder();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=App首页_模板三_广告三")
    Call<JsonObject> getTemplateAdThree();

    @GET("/include/ajax.php?service=house&action=saleList&page=1&pageSize=4")
    Call<JsonObject> listSaleHouses();

    @GET("/include/ajax.php?service=info&action=ilist_v2&orderby=1&pageSize=3")
    Call<JsonObject> listInfosV2();

    /**
     * This is the same request as HomeAdApi.getSystemTime.
     */
    @GET("/include/ajax.php?service=system&action=getSysTime")
    Call<JsonObject> getSystemTime();

    @GET("/include/ajax.php?service=dating&action=hnList&pageSize=1")
    Call<JsonObject> listHnMembers();

    @GET("/include/ajax.php?service=live&action=alive&orderby=click&state=1")
    Call<JsonObject> listLiveStreams();

    @GET("/include/ajax.php?service=huodong&action=hlist&page=1&pageSize=4&keywords=&typeid=0")
    Call<JsonObject> listActivities();

    @GET("/include/ajax.php?service=business&action=type&pageSize=5")
    Call<JsonObject> listBusinessTypes();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=App首页_模板三_广告四")
    Call<JsonObject> getTemplateAdFour();

    @GET("/include/ajax.php?service=job&action=post&pageSize=2")
    Call<JsonObject> listJobPostsPreviewTwo();

    /**
     * typeId, lng and lat are strings passed as given, and a null one is dropped from the URL.
     * store=2, page=1 and pageSize=3 stay fixed.
     */
    @GET("/include/ajax.php?service=business&action=blist&store=2&page=1&pageSize=3")
    Call<JsonObject> listNearbyBusinessesByType(@Query("typeid") String typeId, @Query("lng") String lng, @Query("lat") String lat);

    @GET("/include/ajax.php?service=tieba&action=tlist&istop=1&page=1&pageSize=5")
    Call<JsonObject> listTopPosts();

    @GET("/include/ajax.php?service=article&action=alist&flag=h&pageSize=10")
    Call<JsonObject> listFlaggedArticlesPreview();
}
