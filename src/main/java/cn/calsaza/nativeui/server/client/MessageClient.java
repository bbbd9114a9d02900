/*
 * Wraps a token-authenticated ajax query API with one asynchronous call per message or friend
 * operation. Each public method builds an ordered list of KeyValue pairs naming a service and
 * action plus its own arguments, turns it into a map with the inherited toParamMap, and enqueues
 * the call on the shared Retrofit proxy. Every response goes through the same decision chain: HTTP
 * failure, empty body, a server state other than 100, a JSON-null info, and finally success. Each
 * chain ends in exactly one call to the given callback. The object must be built with a Context
 * before any method runs, because the constructor is what sets up both the parameter builder and
 * the proxy.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.AppConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.KeyValue;
import cn.calsaza.nativeui.server.api.AjaxQueryApi;
import cn.calsaza.nativeui.server.resp.MessageInfoResp;
import cn.calsaza.nativeui.server.resp.PageSystemNotificationResp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds no per-request state, so one instance can issue several requests at once; each callback is
 * tied only to the call that created it.
 */
public class MessageClient extends BaseApiClient {


    /**
     * Created once in the constructor and shared by every method below; it is never reassigned
     * afterwards.
     */
    private AjaxQueryApi api;

    public MessageClient(@Nonnull Context context) {
        // Configures the inherited parameter builder with the app version name and the QQ app id
        // and key from AppConfig, before any request is built.
        super.initParamBuilder(CommonUtil.getVersionName(context),
                AppConfig.getInstance().getQqAppId(), AppConfig.getInstance().getQqAppKey());
        // obtainRetrofit comes from BaseApiClient and gets the Context; the proxy created from it
        // backs every request this client sends.
        Retrofit retrofit = obtainRetrofit(context);
        api = retrofit.create(AjaxQueryApi.class);

    }


    /**
     * Asks the member service to clear messages, sending no arguments other than service and
     * action. On success the callback gets info re-serialised as JSON text, so a string info of ok
     * arrives with its quotes included.
     */
    public void clearMessages(@Nonnull final ResultCallback<String, ApiError> callback) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "member"));
        params.add(new KeyValue("action", "clearMessage"));
        // enqueue returns at once; the result reaches the caller only through the anonymous
        // Callback, never through a return value.
        api.queryAjaxWithToken(this.toParamMap(params)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // isSuccessful covers only 2xx codes; any other status skips body parsing and goes
                // to the else branch below.
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    if (body == null) {
                        // -1 is the local code for a reply that cannot be read, which keeps it
                        // apart from HTTP status codes and server state values.
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        // 100 is the only state this code treats as success; every other value,
                        // including 0, is passed on as a failure.
                        if (state == 100) {
                            JsonElement info = body.get("info");
                            // isJsonNull catches an info that is present but explicitly null, such
                            // as {"state":100,"info":null}, and reports it as a failure instead of
                            // an empty success.
                            if (info.isJsonNull()) {
                                callback.onFail(new ApiException(-1,"info is null"));
                            } else {
                                // toString gives JSON text rather than the bare value, so callers
                                // that want a plain string must strip the quotes themselves.
                                callback.onSuccess(info.toString());
                            }
                        } else {
                            // For a failing state, info is read as the error text and the state
                            // becomes the error code. For example, state 101 with info "no login"
                            // becomes ApiException(101, "no login").
                            JsonElement infoElement = body.get("info");
                            String info = infoElement.isJsonPrimitive() ? infoElement.getAsString() : infoElement.toString();
                            callback.onFail(new ApiException(state, info));
                        }
                    }

                } else {
                    // The HTTP status code and reason phrase are passed through unchanged, so a
                    // 500 reply yields code 500 with the server's status message.
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new ApiException(code, message));
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Retrofit calls onFailure when no usable HTTP response exists, for example on a
                // network error or a body that cannot be converted to JsonObject. The Throwable is
                // wrapped whole, so the cause is kept.
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Calls siteConfig/delFriend with type temp and tid set to friendId exactly as given; no check
     * is made here on an empty or null id.
     */
    public void deleteFriend(String friendId, @Nonnull final ResultCallback<String, ApiError> callback) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "siteConfig"));
        params.add(new KeyValue("action", "delFriend"));
        params.add(new KeyValue("type", "temp"));
        params.add(new KeyValue("tid", friendId));
        api.queryAjaxWithToken(this.toParamMap(params)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        // Logs the raw body together with friendId before the state is checked, so
                        // failing states are logged too; the log text calls it deleteMessage.
                        Logger.i("deleteMessage id="+friendId+" result="+body.toString());
                        int state = body.get("state").getAsInt();
                        if (state == 100) {
                            JsonElement info = body.get("info");
                            if (info.isJsonNull()) {
                                callback.onFail(new ApiException(-1,"info is null"));
                            } else {
                                callback.onSuccess(info.toString());
                            }
                        } else {
                            JsonElement infoElement = body.get("info");
                            String info = infoElement.isJsonPrimitive() ? infoElement.getAsString() : infoElement.toString();
                            callback.onFail(new ApiException(state, info));
                        }
                    }

                } else {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new ApiException(code, message));
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Sends member/delMessage with the single id argument; the result is handled exactly as in
     * clearMessages.
     */
    public void deleteMessage(String messageId, @Nonnull final ResultCallback<String, ApiError> callback) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "member"));
        params.add(new KeyValue("action", "delMessage"));
        params.add(new KeyValue("id", messageId));
        api.queryAjaxWithToken(this.toParamMap(params)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        if (state == 100) {
                            JsonElement info = body.get("info");
                            if (info.isJsonNull()) {
                                callback.onFail(new ApiException(-1,"info is null"));
                            } else {
                                callback.onSuccess(info.toString());
                            }
                        } else {
                            JsonElement infoElement = body.get("info");
                            String info = infoElement.isJsonPrimitive() ? infoElement.getAsString() : infoElement.toString();
                            callback.onFail(new ApiException(state, info));
                        }
                    }

                } else {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new ApiException(code, message));
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches the IM friend list for userId with type temp, and decodes info into a list of
     * MessageInfoResp.
     */
    public void getFriendList(String userId, @Nonnull final ResultCallback<List<MessageInfoResp>, ApiError> callback) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "siteConfig"));
        params.add(new KeyValue("action", "getImFriendList"));
        params.add(new KeyValue("type", "temp"));
        params.add(new KeyValue("userid", userId));
        api.queryAjaxWithToken(this.toParamMap(params)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        if (state == 100) {
                            JsonElement info = body.get("info");
                            // Success needs info to be a JSON array. An object or a primitive
                            // fails with code -1 and the same "info is null" text used for a real
                            // null.
                            if (info.isJsonNull() || !info.isJsonArray()) {
                                callback.onFail(new ApiException(-1,"info is null"));
                            } else {
                                // An empty array is not an error: the loop runs zero times and the
                                // callback gets an empty list.
                                JsonArray array = info.getAsJsonArray();
                                List<MessageInfoResp> list = new ArrayList<>();
                                // Elements are decoded one at a time in array order, so list
                                // positions match the server's order.
                                for (JsonElement dataElement : array) {
                                    // Each element is turned back into JSON text and parsed with a
                                    // fresh Gson into MessageInfoResp. Fields with no matching
                                    // JSON key keep their Java defaults.
                                    MessageInfoResp data = new Gson().fromJson(dataElement.toString(), MessageInfoResp.class);
                                    list.add(data);
                                }
                                callback.onSuccess(list);

                            }
                        } else {
                            JsonElement infoElement = body.get("info");
                            String info = infoElement.isJsonPrimitive() ? infoElement.getAsString() : infoElement.toString();
                            callback.onFail(new ApiException(state, info));
                        }
                    }

                } else {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new ApiException(code, message));
                }


            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }


    /**
     * Requests one page of member messages with im=1. page is sent as its decimal text, so page 2
     * becomes "2".
     */
    public void getNotifications(int page,@Nonnull final ResultCallback<PageSystemNotificationResp, ApiError> callback) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "member"));
        params.add(new KeyValue("action", "message"));
        params.add(new KeyValue("im", "1"));
        params.add(new KeyValue("page", String.valueOf(page)));
        // The page size is fixed at 10 and callers cannot change it. With page 3, the server is
        // asked for items 21 to 30 if it counts pages from 1.
        params.add(new KeyValue("pageSize", "10"));
        api.queryAjaxWithToken(this.toParamMap(params)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        if (state == 100) {
                            JsonElement info = body.get("info");
                            if (info.isJsonNull()) {
                                callback.onFail(new ApiException(-1,"info is null"));
                            } else {
                                // info is decoded whole into PageSystemNotificationResp rather
                                // than item by item; any paging fields it reads come from inside
                                // info.
                                PageSystemNotificationResp pageSystemNotificationResp = new Gson().fromJson(info.toString(), PageSystemNotificationResp.class);
                                callback.onSuccess(pageSystemNotificationResp);
                            }
                        } else {
                            JsonElement infoElement = body.get("info");
                            String info = infoElement.isJsonPrimitive() ? infoElement.getAsString() : infoElement.toString();
                            callback.onFail(new ApiException(state, info));
                        }
                    }

                } else {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new ApiException(code, message));
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }


    /**
     * Sends member/readAllMessage with no other arguments; on success the callback gets info as
     * JSON text, as in clearMessages.
     */
    public void readAllMessages(@Nonnull final ResultCallback<String, ApiError> callback) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "member"));
        params.add(new KeyValue("action", "readAllMessage"));
        api.queryAjaxWithToken(this.toParamMap(params)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        if (state == 100) {
                            JsonElement info = body.get("info");
                            if (info.isJsonNull()) {
                                callback.onFail(new ApiException(-1,"info is null"));
                            } else {
                                callback.onSuccess(info.toString());
                            }
                        } else {
                            JsonElement infoElement = body.get("info");
                            String info = infoElement.isJsonPrimitive() ? infoElement.getAsString() : infoElement.toString();
                            callback.onFail(new ApiException(state, info));
                        }
                    }

                } else {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new ApiException(code, message));
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Sends member/updateMessageState with no other arguments. The response is handled the same
     * way as readAllMessages, so the two differ only in the action value.
     */
    public void updateMessageState(@Nonnull final ResultCallback<String, ApiError> callback) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("service", "member"));
        params.add(new KeyValue("action", "updateMessageState"));
        api.queryAjaxWithToken(this.toParamMap(params)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        if (state == 100) {
                            JsonElement info = body.get("info");
                            if (info.isJsonNull()) {
                                callback.onFail(new ApiException(-1,"info is null"));
                            } else {
                                callback.onSuccess(info.toString());
                            }
                        } else {
                            JsonElement infoElement = body.get("info");
                            String info = infoElement.isJsonPrimitive() ? infoElement.getAsString() : infoElement.toString();
                            callback.onFail(new ApiException(state, info));
                        }
                    }

                } else {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new ApiException(code, message));
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }


}
