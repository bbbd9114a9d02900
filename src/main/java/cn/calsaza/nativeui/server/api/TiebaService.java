package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 贴吧相关接口
 */
public interface TiebaService {

    /**
     * 获取帖子列表（ispic=1）
     */
    @GET("/include/ajax.php?service=tieba&action=tlist&ispic=1&page=1&pageSize=10")
    Call<JsonObject> getTiebaPicList(@Query("cityid") int cityId, @Query("page") int page);

    /**
     * 获取按发布时间排序的贴吧列表
     */
    @GET("/include/ajax.php?service=tieba&action=tlist&orderby=pubdate&page=1&pageSize=10")
    Call<JsonObject> getTiebaListByOrder(@Query("cityid") int cityId, @Query("page") int page);

    /**
     * 获取贴吧分类
     */
    @GET("/include/ajax.php?service=tieba&action=type")
    Call<JsonObject> getTiebaTypes();

    /**
     * 获取贴吧列表
     */
    @GET("/include/ajax.php?service=tieba&action=tlist&pageSize=10")
    Call<JsonObject> getTiebaList(@Query("cityid") int cityId, @Query("page") int page);

    /**
     * 获取贴吧幻灯片
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=tieba&title=APP_\u8d34\u5427_\u5e7b\u706f")
    Call<JsonObject> getTiebaSlideshow(@Query("cityid") int cityId);

    /**
     * 获取贴吧格式
     */
    @GET("/include/ajax.php?service=tieba&action=getFormat")
    Call<JsonObject> getTiebaFormat(@Query("cityid") int cityId);

    /**
     * 获取帖子列表（ispic=2）
     */
    @GET("/include/ajax.php?service=tieba&action=tlist&ispic=2&page=1&pageSize=10")
    Call<JsonObject> getTiebaPicOnly(@Query("cityid") int cityId, @Query("page") int page);
}
