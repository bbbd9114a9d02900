package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 家政相关接口
 */
public interface HomemakingService {

    /**
     * 获取家政广告一
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=homemaking&title=APP_\u5bb6\u653f_\u9996\u9875_\u5e7f\u544a\u4e00")
    Call<JsonObject> getHomemakingAdOne();

    /**
     * 获取家政配置
     */
    @GET("/include/ajax.php?service=homemaking&action=config")
    Call<JsonObject> getHomemakingConfig();

    /**
     * 获取家政门店列表
     */
    @GET("/include/ajax.php?service=homemaking&action=storeList&rec=1&pageSize=10")
    Call<JsonObject> getStoreList(@Query("page") int page);

    /**
     * 获取家政广告三
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=homemaking&title=APP_\u5bb6\u653f_\u9996\u9875_\u5e7f\u544a\u4e09")
    Call<JsonObject> getHomemakingAdThree();

    /**
     * 获取家政分类
     */
    @GET("/include/ajax.php?service=homemaking&action=type")
    Call<JsonObject> getHomemakingTypes();

    /**
     * 按排序获取门店列表
     */
    @GET("/include/ajax.php?service=homemaking&action=storeList&orderby=1&pageSize")
    Call<JsonObject> getStoreListByOrder();

    /**
     * 获取家政广告二
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=homemaking&title=APP_\u5bb6\u653f_\u9996\u9875_\u5e7f\u544a\u4e8c")
    Call<JsonObject> getHomemakingAdTwo();

    /**
     * 获取前五条家政服务
     */
    @GET("/include/ajax.php?service=homemaking&action=hList&orderby=6&pageSize=5")
    Call<JsonObject> getHotHomemakingList();

    /**
     * 获取家政列表
     */
    @GET("/include/ajax.php?service=homemaking&action=hList&orderby=5&pageSize=10")
    Call<JsonObject> getHomemakingList(@Query("page") int page);
}
