/*
 * Retrofit calls for the local-life sections: jobs, companies, resumes, houses, articles, business
 * listings, info posts and hot keywords. Each fixes service, action, filters and a small pageSize
 * in the path. Each takes at most a city id, a position or a type, and returns Call<JsonObject>
 * for the caller to parse. Methods taking cityId send it as a decimal string, and the others send
 * no city at all.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LocalServicesApi {

    @GET("/include/ajax.php?service=job&action=company&nature=41&pageSize=5")
    Call<JsonObject> listCompanies();

    @GET("/include/ajax.php?service=house&action=zuList&pageSize=5")
    Call<JsonObject> listRentals(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=article&action=type")
    Call<JsonObject> getArticleTypes(@Query("cityid") int cityId);

    /**
     * The typeid is fixed in the path, as in listCategoryArticles, so another category needs its
     * own method or a call through AjaxQueryApi.
     */
    @GET("/include/ajax.php?service=article&action=alist&typeid=337&all=1&pageSize=10")
    Call<JsonObject> listFeaturedArticles();

    @GET("/include/ajax.php?service=house&action=loupanList&filter=hot&pageSize=4")
    Call<JsonObject> listHotNewHomes(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=house&action=saleList&pageSize=5")
    Call<JsonObject> listSaleHouses(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=article&action=alist&flag=h&pageSize=10")
    Call<JsonObject> listFlaggedArticles(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=job&action=resume&pageSize=5")
    Call<JsonObject> listResumes(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=job&action=company&property=r&pageSize=5")
    Call<JsonObject> listRecruitingCompanies(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=job&action=fairs&pageSize=6&page=1")
    Call<JsonObject> listJobFairs();

    @GET("/include/ajax.php?service=info&action=ilist&pageSize=6")
    Call<JsonObject> listInfos(@Query("cityid") int cityId);

    /**
     * lng and lat are doubles written via String.valueOf, so 113.5 and 22.25 become
     * lng=113.5&lat=22.25; store=2 stays fixed.
     */
    @GET("/include/ajax.php?service=business&action=blist&store=2&pageSize=5")
    Call<JsonObject> listNearbyBusinesses(@Query("cityid") int cityId, @Query("lng") double lng, @Query("lat") double lat);

    @GET("/include/ajax.php?service=business&action=blist&pageSize=5")
    Call<JsonObject> listBusinesses(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=job&action=news&pageSize=5&is_all=1")
    Call<JsonObject> listJobNews();

    @GET("/include/ajax.php?service=siteConfig&module=index&action=hotkeywords")
    Call<JsonObject> getHotKeywords();

    @GET("/include/ajax.php?service=article&action=alist&typeid=338&pageSize=10")
    Call<JsonObject> listCategoryArticles();

    @GET("/include/ajax.php?service=job&action=post&pageSize=5")
    Call<JsonObject> listJobPosts(@Query("cityid") int cityId);

    @GET("/include/ajax.php?service=article&action=alist&pageSize=5&group_img=1")
    Call<JsonObject> listGroupImageArticles(@Query("cityid") int cityId);

    /**
     * type is an int sent beside cityId, and pageSize stays fixed at 5.
     */
    @GET("/include/ajax.php?service=job&action=sentence&pageSize=5")
    Call<JsonObject> listJobSentences(@Query("cityid") int cityId, @Query("type") int type);

    @GET("/include/ajax.php?service=job&action=company&property=u&pageSize=5")
    Call<JsonObject> listUnitCompanies();

    @GET("/include/ajax.php?service=house&action=loupanList&filter=rec&pageSize=4")
    Call<JsonObject> listRecommendedHouses(@Query("cityid") int cityId);
}
