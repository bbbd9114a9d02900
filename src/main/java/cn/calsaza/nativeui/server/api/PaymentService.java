package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 支付相关接口
 */
public interface PaymentService {

    /**
     * 打赏
     */
    @GET("/include/ajax.php?action=reward")
    Call<JsonObject> reward(
            @Query("service") String service,
            @Query("aid") String aid,
            @Query("amount") String amount
    );

    /**
     * 设置支付密码
     */
    @GET("/include/ajax.php?service=member&action=updateAccount&do=paypwdAdd")
    @Headers({"NeedToken:true"})
    Call<JsonObject> setPayPassword(@Query("pay1") String pay1, @Query("pay2") String pay2);

    /**
     * 请求指定地址
     */
    @GET
    @Headers({"NeedToken:true"})
    Call<JsonObject> getUrlRequest(@Url String url);

    /**
     * 请求交易状态
     */
    @GET("/include/ajax.php?service=member&action=tradePayResult&type=1")
    @Headers({"NeedToken:true"})
    Call<JsonObject> getTradePayResult(@Query("order") String order, @Query("type") String type);

    /**
     * 获取已支持的支付方式
     */
    @GET("/include/ajax.php?service=siteConfig&action=payment&app=1")
    @Headers({"NeedToken:true"})
    Call<JsonObject> getPaymentTypes(@Query("type") String type);
}
