/*
 * Retrofit calls for the education home screen: three ad slots chosen by title, module config and
 * type list, a two-store list and a course list of six per page. Every call returns
 * Call<JsonObject> for the caller to run and parse, and only listCourses takes an argument.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EducationApi {

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=education&title=APP_教育_首页_广告一")
    Call<JsonObject> getEducationAdOne();

    @GET("/include/ajax.php?service=education&action=config")
    Call<JsonObject> getEducationConfig();

    @GET("/include/ajax.php?service=education&action=educationtype")
    Call<JsonObject> getEducationTypes();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=education&title=APP_教育_首页_广告二")
    Call<JsonObject> getEducationAdTwo();

    @GET("/include/ajax.php?service=siteConfig&action=adv&model=education&title=APP_教育_首页_广告三")
    Call<JsonObject> getEducationAdThree();

    @GET("/include/ajax.php?service=education&action=storeList&orderby=3&pageSize=2")
    Call<JsonObject> listEducationStores();

    @GET("/include/ajax.php?service=education&action=coursesList&orderby=1&pageSize=6")
    Call<JsonObject> listCourses(@Query("page") int page);
}
