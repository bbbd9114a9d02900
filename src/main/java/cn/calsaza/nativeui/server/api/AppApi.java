/*
 * Collects app-wide Retrofit calls: startup config and language, city and domain checks, phone
 * login and token refresh, tieba and dating posts, live-room bookkeeping, member and message
 * lookups, and raw file download. Most return Call<JsonObject> for hand parsing, while a few are
 * bound to response classes that the configured converter fills. Calls tagged NeedToken:true send
 * that header, and getAppConfig sends NeedToken:false instead.
 */
package cn.calsaza.nativeui.server.api;

import cn.calsaza.nativeui.server.resp.AllFuncNavigationResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.LiveOnlineResp;
import cn.calsaza.nativeui.server.resp.PostCategoryListResp;
import cn.calsaza.nativeui.server.resp.PostVideoLinkResp;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppApi {

    /**
     * The converter serializes the JsonObject as the request body, while service, action and app
     * stay in the query string.
     */
    @Headers({"NeedToken:true"})
    @POST("/include/ajax.php?service=tieba&action=sendPublish&app=1")
    Call<JsonObject> publishTiebaPost(@Body JsonObject body);

    @GET("/include/ajax.php?service=siteConfig&action=verifyCity")
    Call<JsonObject> verifyCity(@Query("region") String region,
                                @Query("city") String city,
                                @Query("district") String district,
                                @Query("town") String town,
                                @Query("module") String module);

    @GET("/include/ajax.php?service=siteConfig&action=touchAllBlock")
    Call<JsonObject> touchAllBlocks();

    @GET("/include/ajax.php?service=member&action=umengPhoneVerifyLogin&deviceType=android")
    Call<JsonObject> loginByUmengPhone(@Query("token") String token,
                                       @Query("deviceTitle") String deviceTitle,
                                       @Query("deviceSerial") String deviceSerial);

    @GET("/include/ajax.php?service=siteConfig&action=verifyCityDomain")
    Call<JsonObject> verifyCityDomain(@Query("domain") String domain);

    @Headers({"NeedToken:true"})
    @POST("/include/ajax.php?service=dating&action=putCircle&app=1")
    Call<JsonObject> publishDatingCircle(@Body JsonObject body);

    /**
     * Because this is an absolute URL, the request goes to that fixed host whatever base URL the
     * Retrofit instance has.
     */
    @GET("https://www.vendor.example/include/ajax.php?action=verifyAuthorization")
    Call<JsonObject> verifyAuthorization(@Query("domain") String domain, @Query("accesskey_id") String accessKeyId);

    @GET("/include/ajax.php?service=tieba&action=type")
    Call<PostCategoryListResp> getTiebaCategories();

    @GET("/include/ajax.php?service=live&action=createRoom")
    @Headers({"NeedToken:true"})
    Call<JsonObject> createLiveRoom(@Query("userid") int userId, @Query("id") int id);

    @GET("/include/ajax.php?service=siteConfig&action=touchHomePageFooter&version=2.0")
    Call<JsonObject> getHomePageFooter(@Query("module") String module);

    /**
     * version is a double written with String.valueOf, so 2.0 goes out as v=2.0, not v=2.
     */
    @GET("/api/appConfig.json")
    @Headers({"NeedToken:false"})
    Call<JsonObject> getAppConfig(@Query("v") double version, @Query("customer") String customer);

    /**
     * The result type is a List, so the response must be a top-level JSON array; cityId is sent as
     * its decimal string.
     */
    @GET("/include/json.php?action=adjs&model=siteConfig&title=appHomeAdv&type=json")
    Call<List<ImageAdResp>> getHomeAds(@Query("cityid") int cityId);

    /**
     * This is a POST with only query parameters, so Retrofit sends an empty body and picPath
     * travels in the URL.
     */
    @Headers({"NeedToken:true"})
    @POST("/include/upload.inc.php?mod=dating&type=delatlas")
    Call<JsonObject> deleteAtlas(@Query("picpath") String picPath);

    @GET("/include/json.php?action=lang&type=app")
    Call<JsonObject> getLanguage(@Query("region") String region);

    @GET("/include/ajax.php?service=member&action=updateAccessToken")
    Call<JsonObject> refreshAccessToken(@Query("refresh_token") String refreshToken);

    @GET("/include/ajax.php?service=live&action=getChatDetail&type=1")
    @Headers({"NeedToken:true"})
    Call<JsonObject> getChatDetail(@Query("h_id") String hId);

    @GET("/include/videoUrl.php")
    Call<PostVideoLinkResp> getVideoLink(@Query("url") String url);

    @Headers({"NeedToken:true"})
    @GET("/include/ajax.php?service=member&action=detail")
    Call<JsonObject> getMemberDetail(@Query("id") String userId);


    /**
     * Hits the same endpoint as getTiebaCategories and adds a numeric type filter.
     */
    @GET("/include/ajax.php?service=tieba&action=type")
    Call<PostCategoryListResp> getTiebaCategoriesByType(@Query("type") int type);

    @Headers({"NeedToken:true"})
    @POST("/include/upload.inc.php?mod=dating&type=delVideo")
    Call<JsonObject> deleteVideo(@Query("picpath") String picPath);

    @GET
    @Streaming
    Call<ResponseBody> downloadStream(@Url String url);

    @GET("/include/ajax.php?service=live&action=describeLiveStreamOnlineUserNum")
    @Headers({"NeedToken:true"})
    Call<LiveOnlineResp> getLiveOnlineUserNum(@Query("StreamName") String streamName);

    @GET("/include/ajax.php?service=member&action=message&type=tongji&im=1")
    @Headers({"NeedToken:true"})
    Call<JsonObject> getMessageStats(@Query("userid") int userId);

    @GET("/include/ajax.php?service=siteConfig&action=getLocationByGeocoding")
    Call<JsonObject> getLocationByGeocoding(@Query("location") String location);

    @GET("/include/ajax.php?action=config")
    Call<JsonObject> getConfig(@Query("service") String service);

    @GET("/include/ajax.php?service=siteConfig&action=siteModule&page=touchHome")
    Call<AllFuncNavigationResp> getSiteModules();

    /**
     * time and liveTime are passed as preformatted strings, and Retrofit adds no formatting of its
     * own.
     */
    @GET("/include/ajax.php?service=live&action=updateTime")
    @Headers({"NeedToken:true"})
    Call<JsonObject> updateLiveTime(@Query("id") int id, @Query("time") String time, @Query("livetime") String liveTime);

    @GET("/include/ajax.php?service=live&action=getLiveNum")
    @Headers({"NeedToken:true"})
    Call<JsonObject> getLiveNum(@Query("Streamname") String streamName);
}
