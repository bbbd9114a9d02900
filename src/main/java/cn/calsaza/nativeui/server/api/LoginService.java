package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 登录相关接口
 */
public interface LoginService {

    /**
     * 获取第三方登录方式
     */
    @GET("/include/ajax.php?service=siteConfig&action=getLoginConnect")
    Call<JsonObject> getLoginConnect();

    /**
     * 获取极验验证参数
     */
    @GET("/include/ajax.php?service=siteConfig&action=geetest&terminal=mobile")
    Call<JsonObject> getGeetest(@Query("t") long timestamp);

    /**
     * 支付宝登录接口
     */
    @GET("/include/ajax.php?service=member&action=getAlipayAppLoginParams")
    Call<JsonObject> getAlipayLoginParams();

    /**
     * 获取手机验证码
     */
    @GET("/include/ajax.php?service=siteConfig&action=getPhoneVerify&type=verify&terminal=mobile")
    Call<JsonObject> getPhoneVerify(
            @Query("areaCode") String areaCode,
            @Query("phone") String phone,
            @Query("geetest_challenge") String geetestChallenge,
            @Query("geetest_validate") String geetestValidate,
            @Query("geetest_seccode") String geetestSeccode
    );

    /**
     * 第三方登录回调验证
     */
    @GET("/api/login.php?action=appback&platform=app")
    Call<JsonObject> appBackLogin(
            @Query("type") String type,
            @Query("deviceTitle") String deviceTitle,
            @Query("deviceType") String deviceType,
            @Query("deviceSerial") String deviceSerial,
            @Query("access_token") String accessToken,
            @Query("openid") String openid,
            @Query("unionid") String unionid
    );

    /**
     * 获取国际手机号区号
     */
    @GET("/include/ajax.php?service=siteConfig&action=internationalPhoneSection")
    Call<JsonObject> getInternationalPhoneSection();

    /**
     * 短信登录
     */
    @GET("/include/ajax.php?service=member&action=smsLogin&platform=app")
    Call<JsonObject> smsLogin(
            @Query("areaCode") String areaCode,
            @Query("phone") String phone,
            @Query("code") String code
    );

    /**
     * 账号密码登录
     */
    @GET("/loginCheck.html?platform=app")
    Call<JsonObject> passwordLogin(
            @Query("username") String username,
            @Query("password") String password
    );

    /**
     * facebook 登录
     */
    @GET("/api/login.php?action=appback&platform=app&type=facebook")
    Call<JsonObject> facebookLogin(
            @Query("deviceTitle") String deviceTitle,
            @Query("deviceType") String deviceType,
            @Query("deviceSerial") String deviceSerial,
            @Query("uid") String uid,
            @Query("iconurl") String iconurl,
            @Query("name") String name
    );

    /**
     * 获取短信登录验证码
     */
    @GET("/include/ajax.php?service=siteConfig&action=getPhoneVerify&type=sms_login&terminal=mobile")
    Call<JsonObject> getSmsLoginPhoneVerify(
            @Query("areaCode") String areaCode,
            @Query("phone") String phone,
            @Query("geetest_challenge") String geetestChallenge,
            @Query("geetest_validate") String geetestValidate,
            @Query("geetest_seccode") String geetestSeccode
    );
}
