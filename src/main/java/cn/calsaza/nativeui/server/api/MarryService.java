package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 婚嫁相关接口
 */
public interface MarryService {

    /**
     * 获取婚嫁广告一
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=marry&title=APP_\u5a5a\u5ac1_\u9996\u9875_\u5e7f\u544a\u4e00")
    Call<JsonObject> getMarryAdOne();

    /**
     * 获取婚嫁配置
     */
    @GET("/include/ajax.php?service=marry&action=config")
    Call<JsonObject> getMarryConfig();

    /**
     * 获取婚嫁门店列表
     */
    @GET("/include/ajax.php?service=marry&action=storeList&filter=8&orderby=1&page=1&pageSize=6")
    Call<JsonObject> getMarryStoreList();

    /**
     * 获取婚嫁广告三
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=marry&title=APP_\u5a5a\u5ac1_\u9996\u9875_\u5e7f\u544a\u4e09")
    Call<JsonObject> getMarryAdThree();

    /**
     * 获取婚车列表
     */
    @GET("/include/ajax.php?service=marry&action=marrycarList&type=9&pageSize=6")
    Call<JsonObject> getMarryCarList(@Query("page") int page);

    /**
     * 获取策划案例列表
     */
    @GET("/include/ajax.php?service=marry&action=marryplancaseList&type=9&pageSize=6")
    Call<JsonObject> getMarryPlanCaseList(@Query("page") int page);

    /**
     * 获取套餐列表
     */
    @GET("/include/ajax.php?service=marry&action=planmealList&pageSize=6")
    Call<JsonObject> getPlanMealList(@Query("type") int type, @Query("page") int page);

    /**
     * 获取主持人列表
     */
    @GET("/include/ajax.php?service=marry&action=marryhostList&pageSize=6")
    Call<JsonObject> getMarryHostList(@Query("page") int page);

    /**
     * 获取婚嫁广告二
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=marry&title=APP_\u5a5a\u5ac1_\u9996\u9875_\u5e7f\u544a\u4e8c")
    Call<JsonObject> getMarryAdTwo();
}
