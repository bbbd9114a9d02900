package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 活动相关接口
 */
public interface HuodongService {

    /**
     * 获取活动广告一
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=huodong&title=APP_\u6d3b\u52a8_\u9996\u9875_\u5e7f\u544a\u4e00")
    Call<JsonObject> getHuodongAdOne();

    /**
     * 获取活动配置
     */
    @GET("/include/ajax.php?service=huodong&action=config")
    Call<JsonObject> getHuodongConfig();

    /**
     * 获取活动类型
     */
    @GET("/include/ajax.php?service=huodong&action=type")
    Call<JsonObject> getHuodongTypes();

    /**
     * 关注会员
     */
    @GET("/include/ajax.php?service=member&action=followMember")
    @Headers({"NeedToken:true"})
    Call<JsonObject> followMember(@Query("id") String id);

    /**
     * 获取活动列表
     */
    @GET("/include/ajax.php?service=huodong&action=hlist&page=1&pageSize=5&flag=0")
    Call<JsonObject> getHuodongList(@Query("page") int page);

    /**
     * 获取活动广告二
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&model=huodong&title=APP_\u6d3b\u52a8_\u9996\u9875_\u5e7f\u544a\u4e8c")
    Call<JsonObject> getHuodongAdTwo();

    /**
     * 获取主办方列表
     */
    @GET("/include/ajax.php?service=huodong&action=organizer&page=1&pageSize=5")
    Call<JsonObject> getOrganizers();

    /**
     * 获取 flag=1 的活动列表
     */
    @GET("/include/ajax.php?service=huodong&action=hlist&page=1&pageSize=5&flag=1")
    Call<JsonObject> getFlaggedHuodongList();
}
