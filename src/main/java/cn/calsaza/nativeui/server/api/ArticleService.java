package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 文章相关接口
 */
public interface ArticleService {

    /**
     * 获取首个专题
     */
    @GET("/include/ajax.php?service=article&action=zhuantiList&get_news=1&h=is&thumb=1&page=1&pageSize=1")
    Call<JsonObject> getZhuantiHighlight(@Query("cityid") int cityId);

    /**
     * 获取移动端流媒体广告
     */
    @GET("/include/ajax.php?service=siteConfig&action=adv&id=stream&model=all&title=\u79fb\u52a8\u7aef\u6d41\u5a92\u4f53\u5e7f\u544a")
    Call<JsonObject> getMobileStreamAd(@Query("cityid") int cityId);

    /**
     * 获取 flag=h 的文章
     */
    @GET("/include/ajax.php?service=article&action=alist&orderby=1&page=1&flag=h&pageSize=2")
    Call<JsonObject> getAlistHot(@Query("cityid") int cityId);

    /**
     * 获取直播列表
     */
    @GET("/include/ajax.php?service=live&action=alive&pageSize=2&orderby=time")
    Call<JsonObject> getLiveAlive();

    /**
     * 获取自媒体领域
     */
    @GET("/include/ajax.php?service=article&action=selfmedia_field")
    Call<JsonObject> getSelfMediaFields(@Query("cityid") int cityId);

    /**
     * 按分类获取文章列表
     */
    @GET("/include/ajax.php?service=article&action=alist&orderby=1&pageSize=10&mold=0")
    Call<JsonObject> getAlistByType(@Query("cityid") int cityId, @Query("typeid") String typeid, @Query("page") int page);

    /**
     * 获取专题列表
     */
    @GET("/include/ajax.php?service=article&action=zhuantiList&orderby=time&get_news=1&thumb=1")
    Call<JsonObject> getZhuantiList(@Query("cityid") int cityId, @Query("page") int page);

    /**
     * 获取文章列表
     */
    @GET("/include/ajax.php?service=article&action=alist&pageSize=10&mold=1")
    Call<JsonObject> getAlist(@Query("cityid") int cityId, @Query("page") int page);

    /**
     * 通用 ajax 接口
     */
    @GET("/include/ajax.php")
    Call<JsonObject> getAjaxSimple(
            @Query("service") String service,
            @Query("action") String action,
            @Query("id") String id
    );

    /**
     * 获取文章点赞
     */
    @GET("/include/ajax.php?service=member&action=getZan&module=article&temp=detail")
    @Headers({"NeedToken:true"})
    Call<JsonObject> getZan(@Query("uid") String uid, @Query("id") String id);

    /**
     * 通用 ajax 接口（分页）
     */
    @GET("/include/ajax.php")
    Call<JsonObject> getAjaxPaged(
            @Query("service") String service,
            @Query("action") String action,
            @Query("pageSize") int pageSize,
            @Query("id") String id
    );

    /**
     * 通用 ajax 接口（按 id）
     */
    @GET("/include/ajax.php")
    Call<JsonObject> getAjaxWithId(
            @Query("service") String service,
            @Query("action") String action,
            @Query("pageSize") int pageSize,
            @Query("id") String id
    );

    /**
     * 获取文章列表（含点赞）
     */
    @GET("/include/ajax.php?service=article&action=alist&pageSize=10&mold=3&typeid=null&get_zan=1")
    Call<JsonObject> getAlistZan(
            @Query("from") String from,
            @Query("cityid") int cityid,
            @Query("page") int page
    );

    /**
     * 关注自媒体
     */
    @GET("/include/ajax.php?service=member&action=followMember&for=media")
    @Headers({"NeedToken:true"})
    Call<JsonObject> followMedia(@Query("from") String fromType, @Query("id") String id);

    /**
     * 获取自媒体列表
     */
    @GET("/include/ajax.php?service=article&action=selfmedia&pageSize=20")
    Call<JsonObject> getSelfMediaList(
            @Query("from") String from,
            @Query("ac_field") String acField,
            @Query("cityid") int cityid,
            @Query("page") int page
    );

    /**
     * 获取文章类别
     */
    @GET("/include/ajax.php?service=article&action=type")
    Call<JsonObject> getArticleTypes(@Query("cityid") int cityId);

    /**
     * 获取自媒体分页
     */
    @GET("/include/ajax.php?service=article&action=selfmedia&page=1&pageSize=5")
    Call<JsonObject> getSelfMediaPage(
            @Query("from") String from,
            @Query("cityid") int cityid
    );

    /**
     * 获取所有自媒体
     */
    @GET("/include/ajax.php?service=article&action=selfmedia&page=1&pageSize=50&type=4&all=1")
    Call<JsonObject> getSelfMediaAll();

    /**
     * 获取文章列表（mold=2）
     */
    @GET("/include/ajax.php?service=article&action=alist&mold=2&pageSize=5")
    Call<JsonObject> getAlistMold2(@Query("cityid") int cityId, @Query("page") int page);

    /**
     * 获取 flag=r 的文章列表
     */
    @GET("/include/ajax.php?service=article&action=alist&orderby=1&flag=r&pageSize=10")
    Call<JsonObject> getAlistByOrder(@Query("cityid") int cityId, @Query("page") int page);
}
