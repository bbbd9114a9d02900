/*
 * Retrofit declarations for phone-number calls: checking binding state, creating and paying for a
 * private number, and changing the account phone. Calls annotated with NeedToken:true carry that
 * literal header. areaCode is fixed to 86 in the path for the create and change calls.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * payPhoneDeal is a POST but sends its values as query parameters, with no request body.
 */
public interface PhoneApi {
    /**
     * 检查手机号码绑定状态
     */
    @GET("/include/ajax.php?service=siteConfig&action=checkPhoneBindState")
    Call<JsonObject> checkPhoneBindState(@Query("phone") String phone);

    /**
     * 创建隐私手机号
     */
    @Headers("NeedToken:true")
    @GET("/include/ajax.php?service=siteConfig&action=createPrivateNumber&areaCode=86")
    Call<JsonObject> createPrivateNumber(
            @Query("module") String module,
            @Query("temp") String temp,
            @Query("aid") String aid,
            @Query("phone") String phone,
            @Query("vercode") String code
    );

    /**
     * 支付生成隐私号码订单
     */
    @Headers("NeedToken:true")
    @POST("/include/ajax.php?service=siteConfig&action=payPhoneDeal")
    Call<JsonObject> payPhoneDeal(
            @Query("module") String module,
            @Query("temp") String afterPayTemp,
            @Query("aid") String aid
    );

    /**
     * 修改手机号
     */
    @GET("/include/ajax.php?service=member&action=updateAccount&do=chphone&areaCode=86")
    Call<JsonObject> changePhone(
            @Query("phone") String phone,
            @Query("vdimgck") String vdimgck
    );
}
