package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页模板五相关接口
 */
public interface HomeTemplateFiveService {

    /**
     * 获取模板五广告一
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP\u9996\u9875_\u6a21\u677f\u4e94_\u5e7f\u544a\u4e00")
    Call<JsonObject> getTemplateFiveAdOne();

    /**
     * 获取模板五广告二
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=siteConfig&title=APP\u9996\u9875_\u6a21\u677f\u4e94_\u5e7f\u544a\u4e8c")
    Call<JsonObject> getTemplateFiveAdTwo();

    /**
     * 获取团购列表
     */
    @GET("/include/ajax.php?service=tuan&action=tlist&iscity=1&page=1&pageSize=10")
    Call<JsonObject> getTuanListByLocation(
            @Query("page") int page,
            @Query("orderby") int orderby,
            @Query("lng") String lng,
            @Query("lat") String lat
    );
}
