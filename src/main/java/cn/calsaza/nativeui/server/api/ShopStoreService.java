package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 商城门店相关接口
 */
public interface ShopStoreService {

    /**
     * 获取全部板块
     */
    @GET("/include/ajax.php?service=siteConfig&action=touchAllBlock")
    Call<JsonObject> getTouchAllBlock();

    /**
     * 获取门店列表
     */
    @GET("/include/ajax.php?service=shop&action=store&isChuang2=1&pageSize=10&store_ids=222,235&pagetype=1")
    Call<JsonObject> getStoreList(
            @Query("page") int page,
            @Query("orderby") String orderby,
            @Query("flag") String flag,
            @Query("industry") String industry,
            @Query("hp") String hp,
            @Query("cityid") int cityid,
            @Query("title") String title
    );

    /**
     * 获取地址列表
     */
    @GET("/include/ajax.php?service=shop&action=addr&type=0&id=672&pageSize=4")
    Call<JsonObject> getShopAddr();

    /**
     * 通用 ajax 接口（按分类和门店）
     */
    @GET("/include/ajax.php")
    Call<JsonObject> queryAjax(
            @Query("service") String service,
            @Query("action") String action,
            @Query("typeid") String typeid,
            @Query("store_ids") String storeIds,
            @Query("cityid") String cityid,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取商品列表
     */
    @GET("/include/ajax.php?service=shop&action=slist&limited=0&isChuang=&pageSize=10&typeid=1075&store_ids=222,235&is_all=1&is_app=1")
    Call<JsonObject> getSlist(
            @Query("page") int page,
            @Query("orderby") String orderby,
            @Query("flag") String flag,
            @Query("price") String price,
            @Query("addrid") String addrid,
            @Query("title") String title
    );

    /**
     * 通用 ajax 接口
     */
    @GET("/include/ajax.php")
    Call<JsonObject> getAjaxWithId(
            @Query("service") String service,
            @Query("action") String action,
            @Query("pageSize") int pageSize,
            @Query("id") String id
    );

    /**
     * 通用 ajax 接口（按类型）
     */
    @GET("/include/ajax.php")
    Call<JsonObject> getAjaxByType(
            @Query("service") String service,
            @Query("action") String action,
            @Query("typeid") String typeid,
            @Query("is_all") String isAll,
            @Query("pageSize") int pageSize
    );

    /**
     * 通用 ajax 接口（按城市）
     */
    @GET("/include/ajax.php")
    Call<JsonObject> getAjaxByCity(
            @Query("service") String service,
            @Query("action") String action,
            @Query("cityid") String cityid,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取商城分类
     */
    @GET("/include/ajax.php?service=shop&action=type")
    Call<JsonObject> getShopTypes();

    /**
     * 通用 ajax 接口（按位置），两个参数都以 lat 发送
     */
    @GET("/include/ajax.php")
    Call<JsonObject> getAjaxByLocation(
            @Query("service") String service,
            @Query("action") String action,
            @Query("page") int page,
            @Query("orderby") String orderby,
            @Query("type") String type,
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("module") String module,
            @Query("pageSize") int pageSize
    );
}
