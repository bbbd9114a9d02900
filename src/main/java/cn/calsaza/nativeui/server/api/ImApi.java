/*
 * Retrofit declarations for instant messaging: friend lists, chat logs, IM tokens, friend
 * requests, member search, and joining, reading and sending in chat rooms. Every call carries the
 * NeedToken:true header. Most identify the current user through the userid parameter.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ImApi {
    @Headers("NeedToken:true")
    @GET("/include/ajax.php?service=siteConfig&action=getImFriendList&type=temp")
    Call<JsonObject> getFriendList(@Query("userid") String userId);

    /**
     * History comes 20 records at a time; time and page are passed through unchanged, so the
     * caller chooses the starting point and page.
     */
    @Headers("NeedToken:true")
    @GET("/include/ajax.php?service=siteConfig&action=getImChatLog&pageSize=20")
    Call<JsonObject> getChatLog(@Query("userid") String userId, @Query("from") String from, @Query("to") String to, @Query("time") String timestamp, @Query("page") int page);

    /**
     * getImToken and getImTokenById use the same action; the second sends only a numeric userid
     * and no from.
     */
    @GET("/include/ajax.php?service=siteConfig&action=getImToken")
    @Headers("NeedToken:true")
    Call<JsonObject> getImToken(@Query("from") String from, @Query("userid") String userId);

    /**
     * The note value is fixed in the path, so callers cannot supply their own.
     */
    @GET("/include/ajax.php?service=siteConfig&action=applyFriend&note=test")
    @Headers("NeedToken:true")
    Call<JsonObject> applyFriend(@Query("userid") String userId, @Query("tid") String targetId);

    // 获取聊天token
    @GET("/include/ajax.php?service=siteConfig&action=getImToken")
    @Headers("NeedToken:true")
    Call<JsonObject> getImTokenById(@Query("userid") int userId);

    /**
     * Member search by keyword also sends the token header.
     */
    @GET("/include/ajax.php?service=siteConfig&action=searchMember")
    @Headers("NeedToken:true")
    Call<JsonObject> searchMember(@Query("keywords") String keyword);

    // 获取聊天室消息记录
    @GET("/include/ajax.php?service=siteConfig&action=getImChatRoomLog&pageSize=20")
    @Headers("NeedToken:true")
    Call<JsonObject> getChatRoomLog(
            @Query("from") String fromId,
            @Query("userid") String userId,
            @Query("mark") String mark,
            @Query("time") String timestamp,
            @Query("page") int page
    );

    /**
     * Direct messages are a POST whose fields all travel as query parameters from the caller's
     * map, so the message keys are decided entirely by the caller.
     */
    @Headers("NeedToken:true")
    @POST("/include/ajax.php?service=siteConfig&action=sendImChat")
    Call<JsonObject> sendImChat(@QueryMap Map<String, String> options);

    // 加入聊天室
    @GET("/include/ajax.php?service=siteConfig&action=joinChatRoom")
    @Headers("NeedToken:true")
    Call<JsonObject> joinChatRoom(@Query("from") String chatRoom, @Query("userid") String userId, @Query("mark") String mark);

    // 发送消息
    @GET("/include/ajax.php?service=siteConfig&action=sendImChatRoom")
    @Headers("NeedToken:true")
    Call<JsonObject> sendChatRoomMessage(
            @Query("from") String fromId,
            @Query("userid") String userId,
            @Query("mark") String mark,
            @Query("contentType") String contentType,
            @Query("content") String content
    );
}
