/*
 * Retrofit declarations for miscellaneous calls to the shared ajax.php endpoint, each returning a
 * raw Gson JsonObject. Some methods take service and action as arguments, so one declaration
 * serves many modules. Others fix them in the path, and Retrofit appends the annotated parameters
 * after the fixed query string.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MiscApi {

    /**
     * 根据aid查询信息,  对应的service, action
     */
    @GET("/include/ajax.php")
    Call<JsonObject> queryByAid(@Query("service") String service, @Query("action") String action, @Query("aid") String aid);
    /**
     * 根据ID查询信息, 对应的service, action
     */
    @GET("/include/ajax.php")
    Call<JsonObject> queryById(@Query("service") String service, @Query("action") String action, @Query("id") String id);

    /**
     * Same request shape as queryById; only the Java method name differs.
     */
    @GET("/include/ajax.php")
    Call<JsonObject> queryDetailById(@Query("service") String service, @Query("action") String action, @Query("id") String id);

    /**
     * Same generic service and action call, keyed by chatid instead of id.
     */
    @GET("/include/ajax.php")
    Call<JsonObject> queryByChatId(@Query("service") String service, @Query("action") String action, @Query("chatid") String chatId);

    /**
     * 发送直播礼物
     */
    @GET("/include/ajax.php?service=live&action=songGift&amount=&is_app=1")
    Call<JsonObject> sendSongGift(@Query("reward_userid") String userId, @Query("live_id") String liveId, @Query("gift_id") String giftId, @Query("num") int num, @Query("chat_id") String chatId);

    /**
     * 礼物订单支付
     */
    @GET("/include/ajax.php?service=live&action=pay&peerpay=&useBalance=1&paypwd=&balance=1&paytype=money&check=0&is_app=1")
    Call<JsonObject> payOrder(@Query("ordernum") String ordernum);

    /**
     * 获取直播礼物
     */
    @GET("/include/ajax.php?service=live&action=getGift")
    Call<JsonObject> getGift();

    /**
     * The fixed module and temp select the live detail context; title, uid and id are appended
     * from the arguments.
     */
    @GET("/include/ajax.php?service=member&action=getZan&module=live&temp=detail")
    Call<JsonObject> getZanStatus(@Query("title") String title, @Query("uid") String userId, @Query("id") String id);

    /**
     * 检测是否有优惠券提示弹窗
     */
    @GET("/include/ajax.php?service=coupon&action=checkUniQuan")
    Call<JsonObject> checkUniQuan();

}
