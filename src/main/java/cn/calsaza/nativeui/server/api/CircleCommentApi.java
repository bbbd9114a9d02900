/*
 * Declares Retrofit calls to the site's ajax.php endpoint for circle posts and comments: browsing
 * and listing dynamics, liking, commenting, replying, reporting and following, plus a coupon
 * check. Each method returns an unexecuted Call<JsonObject>, so the caller chooses execute or
 * enqueue and parses the raw JSON itself. Fixed parameters such as service, action and pageSize
 * sit in the path string. Only the varying values are @Query arguments, which Retrofit appends
 * after them.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface CircleCommentApi {

    @GET("/include/ajax.php?service=coupon&action=checkUniQuan")
    Call<JsonObject> checkUniqueCoupon();

    /**
     * This path alone has no leading slash, so Retrofit resolves it against the base URL's path
     * rather than the host root.
     */
    @Headers({"NeedToken:true"})
    @GET("include/ajax.php?service=circle&action=blogdetail")
    Call<JsonObject> getBlogDetail(@Query("id") String blogId);

    @GET("/include/ajax.php?service=circle&action=dynamicbrowse")
    Call<JsonObject> browseDynamic(@Query("id") String dynamicId);

    @Headers({"NeedToken:true"})
    @GET("/include/ajax.php?service=member&action=sendComment&check=1&type=circle-dynamic")
    Call<JsonObject> sendComment(@Query("aid") String aid, @Query("content") String content);

    /**
     * A null searchKey makes Retrofit drop wl_search_key from the URL entirely, and page is sent
     * as its decimal string.
     */
    @Headers({"NeedToken:true"})
    @GET("/include/ajax.php?service=circle&action=tlist&pageSize=10&orderby=getviedo&module=all")
    Call<JsonObject> listVideoTopics(@Query("page") int page, @Query("wl_search_key") String searchKey);
    
    @Headers({"NeedToken:true"})
    @GET("/include/ajax.php?service=circle&action=Fabulous")
    Call<JsonObject> likeDynamic(@Query("did") String dynamicId, @Query("fbuid") String uid, @Query("dzuid") String authorId);

    /**
     * Sends the same tlist query as listDynamics plus h5type=1 and the lat and lng strings, and
     * any null string argument is omitted.
     */
    @Headers({"NeedToken:true"})
    @GET("/include/ajax.php?service=circle&action=tlist&pageSize=10&orderby=getviedo&h5type=1")
    Call<JsonObject> listDynamicsH5(@Query("dynamicid") String nextId, @Query("tabtype") String tab, @Query("lat") String lat, @Query("lng") String lng, @Query("page") int page);

    @Headers({"NeedToken:true"})
    @GET("/include/ajax.php?service=member&action=dingComment")
    Call<JsonObject> likeDynamic(@Query("id") String commentId, @Query("type") String type);

    @Headers({"NeedToken:true"})
    @GET("/include/ajax.php?service=member&action=dingComment&id=10904")
    Call<JsonObject> likeComment(@Query("id") String commentId, @Query("type") String type);

    @GET("/include/ajax.php?service=circle&action=tlist&pageSize=10&orderby=getviedo")
    Call<JsonObject> listDynamics(@Query("dynamicid") String nextId, @Query("tabtype") String tab, @Query("page") int page);

    @Headers({"NeedToken:true"})
    @GET("/include/ajax.php?service=member&action=replyComment&check=1")
    Call<JsonObject> replyComment(@Query("id") String commentId, @Query("content") String content);

    /**
     * Returns ten top-level comments per page for one item; getChildComments then pages the
     * replies under one comment, passing its id as pid.
     */
    @GET("/include/ajax.php?service=member&action=getComment&type=circle-dynamic&son=1&pageSize=10")
    Call<JsonObject> getComments(@Query("aid") String contentId, @Query("page") int page);

    @GET("/include/ajax.php?service=member&action=getChildComment&pageSize=10")
    Call<JsonObject> getChildComments(@Query("pid") String commentId, @Query("page") int page);

    /**
     * All five values travel in the query string, so Retrofit URL-encodes description and phone
     * rather than sending a form body.
     */
    @Headers({"NeedToken:true"})
    @GET("/include/ajax.php?service=member&template=complain&dopost=detail")
    Call<JsonObject> reportComplaint(@Query("module") String module,
                                     @Query("aid") String contentId,
                                     @Query("type") String type,
                                     @Query("desc") String description,
                                     @Query("phone") String phone);

    @Headers({"NeedToken:true"})
    @GET("/include/ajax.php?service=member&action=followMember")
    Call<JsonObject> followMember(@Query("id") String memberId);
}
