/*
 * Generic access to ajax.php in which the caller puts every parameter, service and action
 * included, into one map. queryAjaxWithToken differs only by the NeedToken:true header, and
 * Retrofit throws IllegalArgumentException on a null key or value.
 */
package cn.calsaza.nativeui.server.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface AjaxQueryApi {

    @GET("/include/ajax.php")
    Call<JsonObject> queryAjax(@QueryMap Map<String, String> query);

    @GET("/include/ajax.php")
    @Headers({"NeedToken:true"})
    Call<JsonObject> queryAjaxWithToken(@QueryMap Map<String, String> query);
}
