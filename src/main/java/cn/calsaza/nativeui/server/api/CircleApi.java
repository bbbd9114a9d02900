/*
 * Retrofit declarations for the circle module: nearby stores and people, topic lists and queries,
 * likes, following and config. Location is passed as longitude and latitude strings. The like and
 * follow calls carry the NeedToken:true header.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface CircleApi {

    /**
     * Reuses the business module's blist action, limited to five stores near the given point.
     */
    @GET("/include/ajax.php?service=business&action=blist&store=2&pageSize=5")
    Call<JsonObject> getNearbyBusinesses(@Query("lng") String longitude, @Query("lat") String latitude);

    @GET("/include/ajax.php?service=circle&action=ryTopic")
    Call<JsonObject> getTopics();

    @GET("/include/ajax.php?service=circle&action=nearbypeople&ac_field=0&pageSize=10")
    Call<JsonObject> getNearbyPeople(@Query("page") int page, @Query("sex") String sex, @Query("lng") String longitude, @Query("lat") String latitude);

    /**
     * Sends three ids: did from topicId, and fbuid and dzuid from the two follow arguments.
     */
    @GET("/include/ajax.php?service=circle&action=Fabulous")
    @Headers("NeedToken:true")
    Call<JsonObject> likeTopic(@Query("did") String topicId, @Query("fbuid") String followId, @Query("dzuid") String followUserId);

    @Headers("NeedToken:true")
    @GET("/include/ajax.php?service=member&action=followMember")
    Call<JsonObject> followMember(@Query("id") String followId);

    @GET("/include/ajax.php?service=circle&action=config")
    Call<JsonObject> getConfig();

    @GET("/include/ajax.php?service=circle&action=topicquery&pageSize=10")
    Call<JsonObject> getTopicQuery(@Query("page") int page, @Query("type") String type);

    @GET("/include/ajax.php?service=circle&action=tjTopic")
    Call<JsonObject> getRecommendedTopics();

    /**
     * Fully parameterised list: page size, ordering, type, location and module all come from the
     * caller.
     */
    @GET("/include/ajax.php?service=circle&action=tlist")
    Call<JsonObject> getTopicList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("orderby") String orderby, @Query("type") String dtype, @Query("lng") String lng, @Query("lat") String lat, @Query("module") String module);
}
