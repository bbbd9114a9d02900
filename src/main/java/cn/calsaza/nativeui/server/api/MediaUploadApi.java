/*
 * Multipart POST uploads of video, image and audio to upload.inc.php, all tagged NeedToken:true.
 * The caller builds each MultipartBody.Part, including its field name and media type, because
 * @Part here carries no name. mod and the other options go in the query string.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MediaUploadApi {

    @Headers({"NeedToken:true"})
    @Multipart
    @POST("/include/upload.inc.php?filetype=video")
    Call<JsonObject> uploadVideo(@Part MultipartBody.Part file, @Query("mod") String mod);

    @Headers({"NeedToken:true"})
    @Multipart
    @POST("/include/upload.inc.php?filetype=image")
    Call<JsonObject> uploadImage(@Part MultipartBody.Part file, @Query("mod") String mod, @Query("type") String type);

    /**
     * Sends one piece of a split video per call, with chunk giving its position and chunks the
     * total. A file cut in three therefore takes three calls that all share chunks=3.
     */
    @Headers({"NeedToken:true"})
    @Multipart
    @POST("/include/upload.inc.php?filetype=video")
    Call<JsonObject> uploadVideoChunk(@Part MultipartBody.Part file,
                                      @Query("mod") String mod,
                                      @Query("chunk") int chunk,
                                      @Query("chunks") int chunks);

    @Headers({"NeedToken:true"})
    @Multipart
    @POST("/include/upload.inc.php?filetype=audio&app=1")
    Call<JsonObject> uploadAudio(@Part MultipartBody.Part file, @Query("mod") String mod);
}
