package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 商城优惠券相关接口
 */
public interface ShopCouponService {

    /**
     * 获取系统时间
     */
    @GET("/include/ajax.php?service=system&action=getSysTime")
    Call<JsonObject> getSystemTime();

    /**
     * 领取优惠券
     */
    @GET("/include/ajax.php?service=shop&action=getQuan")
    @Headers({"NeedToken:true"})
    Call<JsonObject> getQuan(@Query("qid") String qid);

    /**
     * 获取优惠券列表
     */
    @GET("/include/ajax.php?service=shop&action=quanList&quantype=1&pageSize=3")
    Call<JsonObject> getQuanList();

    /**
     * 获取商家地图
     */
    @GET("/include/ajax.php?service=siteConfig&action=store_map&moduletype=shop")
    Call<JsonObject> getStoreMap(
            @Query("title") String title,
            @Query("addrid") String addrid,
            @Query("industry") String industry,
            @Query("opentime") String opentime,
            @Query("discount") String discount
    );
}
