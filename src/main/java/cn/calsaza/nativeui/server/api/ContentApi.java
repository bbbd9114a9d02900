/*
 * Retrofit declarations for searching and publishing content through ajax.php. The caller supplies
 * service and action, so the same methods work across modules.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContentApi {

    /**
     * 搜索内容
     */
    @GET("/include/ajax.php")
    Call<JsonObject> searchContent(@Query("service") String service, @Query("action") String action, @Query("keywords") String keyword, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Publishing is a GET with every field, including text and media references, sent as query
     * parameters; Retrofit leaves out any argument passed as null.
     */
    @GET("/include/ajax.php")
    Call<JsonObject> publishContent(@Query("service") String service, @Query("action") String action,
                                    @Query("commodity") String commodity, @Query("con") String con,
                                    @Query("video") String video, @Query("litpic") String litpic, @Query("videoPoster") String videoPoster,
                                    @Query("videoTime") String videoTime, @Query("topic") String topic, @Query("topicname") String topicName,
                                    @Query("posi") String posi, @Query("posiname") String posiName);
}
