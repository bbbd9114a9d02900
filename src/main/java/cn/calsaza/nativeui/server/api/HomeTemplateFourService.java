package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页模板四相关接口
 */
public interface HomeTemplateFourService {

    /**
     * 获取模板四广告一
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP\u9996\u9875_\u6a21\u677f\u56db_\u5e7f\u544a\u4e00")
    Call<JsonObject> getTemplateFourAdOne();

    /**
     * 获取模板四广告二
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP\u9996\u9875_\u6a21\u677f\u56db_\u5e7f\u544a\u4e8c")
    Call<JsonObject> getTemplateFourAdTwo();

    /**
     * 获取团购列表
     */
    @GET("/include/ajax.php?service=tuan&action=tlist&iscity=1&rec=1&orderby=1&pageSize=10")
    Call<JsonObject> getTuanList(@Query("page") int page);

    /**
     * 获取热门关键词
     */
    @GET("/include/ajax.php?service=siteConfig&action=hotkeywords&module=index")
    Call<JsonObject> getHotKeywords();

    /**
     * 按经纬度获取外卖商家
     */
    @GET("/include/ajax.php?service=waimai&action=shopList&orderby=1&page=1&pageSize=6")
    Call<JsonObject> getShopListByLocation(@Query("lat") String lat, @Query("lng") String lng);

    /**
     * 获取站点模块
     */
    @GET("/include/ajax.php?service=siteConfig&action=siteModule&type=1")
    Call<JsonObject> getSiteModules();
}
