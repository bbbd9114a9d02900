package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 房产相关接口
 */
public interface HouseService {

    /**
     * 获取团购汇总
     */
    @GET("/include/ajax.php?service=house&action=tuantotal&pageSize=4")
    Call<JsonObject> getTuanTotal(@Query("cityid") int cityId);

    /**
     * 获取资讯列表
     */
    @GET("/include/ajax.php?service=house&action=news&page=1&pageSize=5")
    Call<JsonObject> getNewsList(@Query("cityid") int cityId);

    /**
     * 获取中介公司列表
     */
    @GET("/include/ajax.php?service=house&action=zjComList&addrid=0&page=1&pageSize=4")
    Call<JsonObject> getZjComList(@Query("cityid") int cityId);

    /**
     * 获取广告二
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=house&title=APP_\u623f\u4ea7_\u9996\u9875_\u5e7f\u544a\u4e8c")
    Call<JsonObject> getHouseAdTwo(@Query("cityid") int cityId);

    /**
     * 获取经纪人列表
     */
    @GET("/include/ajax.php?service=house&action=zjUserList&page=1&pageSize=10")
    Call<JsonObject> getZjUserList(@Query("cityid") int cityId);

    /**
     * 获取区域
     */
    @GET("/include/ajax.php?service=house&action=touchArea")
    Call<JsonObject> getTouchArea(@Query("type") int type);

    /**
     * 获取楼盘列表
     */
    @GET("/include/ajax.php?service=house&action=loupanList&pageSize=4")
    Call<JsonObject> getLoupanList(@Query("cityid") int cityId);

    /**
     * 获取户型数据
     */
    @GET("/include/ajax.php?service=house&action=touchHouseRoom")
    Call<JsonObject> getTouchHouseRoom(@Query("cityid") int cityId);

    /**
     * 获取楼盘价格
     */
    @GET("/include/ajax.php?service=house&action=touchLoupanPrice")
    Call<JsonObject> getTouchLoupanPrice(@Query("cityid") int cityId);

    /**
     * 获取广告一
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=house&title=APP_\u623f\u4ea7_\u9996\u9875_\u5e7f\u544a\u4e00")
    Call<JsonObject> getHouseAdOne(@Query("cityid") int cityId);

    /**
     * 获取首页导航
     */
    @GET("/include/ajax.php?service=house&action=touchHomePageNav")
    Call<JsonObject> getTouchHomePageNav();

    /**
     * 获取首页菜单
     */
    @GET("/include/ajax.php?service=house&action=touchHomePageMenu")
    Call<JsonObject> getTouchHomePageMenu();

    /**
     * 获取新闻列表
     */
    @GET("/include/ajax.php?service=house&action=news&page=1&pageSize=6")
    Call<JsonObject> getNews(@Query("cityid") int cityId);
}
