/*
 * Wraps the ImApi Retrofit service made in the constructor and turns each of its calls into an
 * asynchronous request whose outcome reaches the caller through a ResultCallback. Every reply
 * passes the same chain of checks: a transport failure, a non-2xx HTTP status, a null body or a
 * JSON state other than 100 ends in onFail with an ApiException, and only state 100 leads to
 * reading the info field and calling onSuccess. The private send methods flatten a KMMsgContentReq
 * plus message-specific content into one form map and share postForm, while the other methods each
 * call their own ImApi method. No request state is kept between calls, so the public methods can
 * be used in any order once the client is built.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.common.kumanIM.KumanMessage;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.ImApi;
import cn.calsaza.nativeui.server.req.KMMsgContentReq;
import cn.calsaza.nativeui.server.resp.ChatFriendInfoResp;
import cn.calsaza.nativeui.server.resp.HNTokenResp;
import cn.calsaza.nativeui.server.resp.PageKMHistoryPrivateMsgResp;
import cn.calsaza.nativeui.server.resp.UploadResp;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each public method returns at once after enqueueing, and its answer arrives later through the
 * callback; every path that completes ends in a single onFail or onSuccess.
 */
public class ChatApiClient extends BaseApiClient {
    /**
     * Prefix for the Logger lines written by the audio send, the video send and sendRoomMsg.
     */
    public final String tag = ChatApiClient.class.getSimpleName();

    /**
     * Assigned only in the constructor and shared by every request method, so the client is ready
     * as soon as it is constructed.
     */
    private ImApi chatApi;

    public ChatApiClient(@Nonnull Context context) {
        // Builds the ImApi proxy from the Retrofit instance that obtainRetrofit returns for this
        // context; no other setup call is needed before the request methods.
        chatApi = obtainRetrofit(context).create(ImApi.class);
    }

    /**
     * 发送IM信息 - 表单方式
     */
    private void postForm(Map<String,String> params, @NonNull ResultCallback<Void, ApiError> callback) {
        // Sends the whole map as one sendImChat request, so the card, location, audio, file, text
        // and video sends all share the success rule below: state 100, no payload read,
        // onSuccess(null).
        chatApi.sendImChat(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Reached when no HTTP response was obtained or the body could not be converted;
                // the throwable is wrapped so callers always receive an ApiError.
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // isSuccessful is true only for HTTP 200 to 299; any other status, such as 500, is
                // reported with that code and the HTTP reason message before the body is looked
                // at.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        // A 2xx reply can still have no parsed body; -1 marks this client-side
                        // failure and keeps it apart from the server's state codes.
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    // Both state and info are read before the branch, so even a successful reply
                    // must carry a string info. Example: {"state":101,"info":"x"} becomes onFail
                    // with code 101 and message "x", while state 100 succeeds.
                    int state = body.get("state").getAsInt();
                    String info = body.get("info").getAsString();
                    if (state != 100) {
                        callback.onFail(new ApiException(state, info));
                    } else {
                        // Nothing is parsed on success, so the Void result handed to the caller is
                        // null.
                        callback.onSuccess(null);
                    }
                }
            }
        });
    }

    /**
     * 删除好友
     */
    public void deleteFriend(String userid, String userid_to, ResultCallback<Boolean, ApiError> callback) {
        // Sends applyFriend with both user ids. The Boolean result is only ever true, because
        // every outcome other than state 100 goes to onFail instead.
        chatApi.applyFriend(userid, userid_to).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if (state != 100) {
                        // Here info is read only on the failure branch, so a successful reply
                        // needs no string info field.
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                    } else {
                        callback.onSuccess(true);
                    }
                }
            }
        });
    }

    /**
     * 获取好友信息列表
     */
    public void getFriendInfoList(String userid, ResultCallback<List<ChatFriendInfoResp>, ApiError> callback) {
        // Asks getFriendList for the given user and, on state 100, builds one ChatFriendInfoResp
        // per element of the info array.
        chatApi.getFriendList(userid).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if (state != 100) {
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                    } else {
                        JsonElement infoEle = body.get("info");
                        // A JSON null info is reported as a -1 failure, whereas an empty array
                        // passes through and yields an empty list.
                        if (infoEle.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        // info must be an array of objects, each holding the friend under a
                        // userinfo key, for example [{"userinfo":{...}}]; any other shape throws
                        // while parsing instead of reaching the callback.
                        JsonArray infoArray = infoEle.getAsJsonArray();
                        List<ChatFriendInfoResp> chatFriendInfoRespList = new ArrayList<>();
                        for(JsonElement obj:infoArray){
                            JsonObject userInfoObj = obj.getAsJsonObject();
                            if(userInfoObj == null){
                                callback.onFail(new ApiException(-1, "userinfo is null"));
                                return;
                            }
                            // Each userinfo object is turned back into text and mapped by a new
                            // Gson onto ChatFriendInfoResp; the list keeps the order of the
                            // server's array.
                            ChatFriendInfoResp info = new Gson().fromJson(userInfoObj.get("userinfo").toString(), ChatFriendInfoResp.class);
                            chatFriendInfoRespList.add(info);
                        }

                        callback.onSuccess(chatFriendInfoRespList);
                    }
                }
            }
        });
    }

    /**
     * 获取聊天记录（分页）
     *
     * @param userid 用户id
     * @param to     对方用户id
     * @param type   消息类型
     * @param page   页数
     */
    public void getPrivateMessages(String userid, String to, String type, int page, @NonNull ResultCallback<List<KumanMessage>, ApiError> callback) {
        // The clock is read anew on every call and sent as a decimal count of milliseconds along
        // with the page number, so two requests for the same page still send different time
        // values.
        String time = String.valueOf(System.currentTimeMillis());
        chatApi.getChatLog(userid, to, type, time, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if (state != 100) {
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                    } else {
                        JsonElement infoEle = body.get("info");
                        if (infoEle.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        // On success info must be an object whose list member is an array of
                        // messages; info and list are checked for JSON null one after the other,
                        // each with its own -1 message.
                        JsonElement listEle = infoEle.getAsJsonObject().get("list");
                        if (listEle.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "list is null"));
                            return;
                        }
                        JsonArray listArray = listEle.getAsJsonArray();
                        List<KumanMessage> kumanMessageList = new ArrayList<>();
                        for (JsonElement obj : listArray) {
                            // Messages are mapped with fastjson rather than Gson, so fastjson's
                            // field mapping applies to KumanMessage. An empty list array yields an
                            // empty list, not a failure.
                            KumanMessage info = JSON.parseObject(obj.toString(), KumanMessage.class);
                            kumanMessageList.add(info);
                        }
                        callback.onSuccess(kumanMessageList);
                    }
                }
            }
        });
    }

    /**
     * 获取聊天历史列表
     *
     * @param fid    用户id
     */
    public void getPrivateHistory(String fid, String tid, String token, int page, @NonNull ResultCallback<PageKMHistoryPrivateMsgResp, ApiError> callback) {
        // Same time stamping as getPrivateMessages; fid, tid, token, the time and page go to
        // getChatRoomLog in that order.
        String time = String.valueOf(System.currentTimeMillis());
        chatApi.getChatRoomLog(fid, tid, token, time,page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if (state != 100) {
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                    } else {
                        JsonElement infoEle = body.get("info");
                        if (infoEle.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        // The whole info object, including any paging fields, is parsed by
                        // fastjson into one PageKMHistoryPrivateMsgResp instead of being split
                        // into a list.
                        PageKMHistoryPrivateMsgResp info = JSON.parseObject(infoEle.toString(), PageKMHistoryPrivateMsgResp.class);
                        callback.onSuccess(info);
                    }
                }
            }
        });
    }

    /**
     * 删除聊天记录
     *
     * @param userid   用户id
     * @param friendId 对方用户id
     * @param type     消息类型
     */
    public void clearChatHistory(String userid, String friendId, String type, @NonNull ResultCallback<Void, ApiError> callback) {
        // Sends joinChatRoom with userid, friendId and type; as in postForm, info is read before
        // the state check and success carries no payload.
        chatApi.joinChatRoom(userid, friendId, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    String info = body.get("info").getAsString();
                    if (state != 100) {
                        callback.onFail(new ApiException(state, info));
                    } else {
                        callback.onSuccess(null);
                    }
                }
            }
        });
    }

    /**
     * 通过用户id获取token
     *
     * @param userid 用户id
     */
    public void getToken(int userid, @NonNull ResultCallback<HNTokenResp, ApiError> callback) {
        // Takes the user id as an int and passes it to getImTokenById; on state 100 the info
        // object is the token reply.
        chatApi.getImTokenById(userid).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if (state != 100) {
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                    } else {
                        JsonElement infoObj = body.get("info");
                        if (infoObj.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        // info is mapped by Gson onto HNTokenResp and handed to the caller whole,
                        // with no further checks on its fields.
                        HNTokenResp hnTokenResp = new Gson().fromJson(infoObj.toString(), HNTokenResp.class);
                        callback.onSuccess(hnTokenResp);
                    }
                }
            }
        });
    }

    /**
     * 搜索群聊/单聊
     */
    public void getFriends(String keywords, ResultCallback<List<ChatFriendInfoResp>, ApiError> callback) {
        // Sends searchMember with the keywords; unlike getFriendInfoList, each element of the info
        // array is the member object itself, not a userinfo wrapper.
        chatApi.searchMember(keywords).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if (state != 100) {
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                    } else {
                        JsonElement infoEle = body.get("info");
                        if (infoEle.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        JsonArray infoArray = infoEle.getAsJsonArray();

                        List<ChatFriendInfoResp> chatFriendInfoRespList = new ArrayList<>();
                        for (JsonElement obj : infoArray) {
                            JsonObject infoObj = obj.getAsJsonObject();
                            if (infoObj == null) {
                                callback.onFail(new ApiException(-1, "friend info is null"));
                                return;
                            }

                            ChatFriendInfoResp info = new ChatFriendInfoResp();
                            // Fields are copied one by one from the userid, photo and nickname
                            // keys, and a missing key becomes an empty string. Example:
                            // {"userid":"7"} yields userId "7", avatar "" and name "".
                            info.setUserId((infoObj.get("userid") == null) ? "" : infoObj.get("userid").getAsString());
                            info.setAvatar((infoObj.get("photo") == null) ? "" : infoObj.get("photo").getAsString());
                            info.setName((infoObj.get("nickname") == null) ? "" : infoObj.get("nickname").getAsString());
                            chatFriendInfoRespList.add(info);
                        }

                        callback.onSuccess(chatFriendInfoRespList);
                    }
                }
            }
        });
    }

    /**
     * 发送私聊共享名片消息
     */
    public void sendSharedCardMsg(String userid, KMMsgContentReq req, String f_id, String f_name, String f_photo, @NonNull ResultCallback<Void, ApiError> callback) {
        // The card's own fields go as separate content[...] keys in the same form as the routing
        // fields taken from req below.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // 消息内容
        params.put("content[f_id]", f_id);
        params.put("content[f_name]", f_name);
        params.put("content[f_photo]", f_photo);

        // 消息请求参数
        params.put("contentType", req.getContentType());
        params.put("from", req.getSendToken());
        params.put("fid", req.getSendId());
        params.put("to", req.getTargetToken());
        params.put("tid", req.getTargetId());
        params.put("type", req.getType());
        params.put("time", req.getTimeMillis());

        postForm(params, callback);
    }

    /**
     * 发送私聊位置消息
     */
    public void sendLocationMsg(String userid, KMMsgContentReq req, String lng, String lat, String mapimg, String name, String address, @NonNull ResultCallback<Void, ApiError> callback) {
        // The location is sent as five content[...] keys: longitude, latitude, the map image, a
        // name and an address, each given by the caller as a string.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // 消息内容
        params.put("content[lng]", lng);
        params.put("content[lat]", lat);
        params.put("content[mapimg]", mapimg);
        params.put("content[name]", name);
        params.put("content[address]", address);

        // 消息请求参数
        params.put("contentType", req.getContentType());
        params.put("from", req.getSendToken());
        params.put("fid", req.getSendId());
        params.put("to", req.getTargetToken());
        params.put("tid", req.getTargetId());
        params.put("type", req.getType());
        params.put("time", req.getTimeMillis());

        postForm(params, callback);
    }

    /**
     * 发送私聊语音消息
     */
    public void sendPrivateAudioMsg(String userid, long audioDuration, KMMsgContentReq req, UploadResp uploadResp, @NonNull ResultCallback<Void, ApiError> callback) {
        Map<String, String> params = new HashMap();
        params.put("userid", userid);
        // 消息内容
        params.put("content[url]", uploadResp.getUrl());
        params.put("content[turl]", uploadResp.getTurl());
        params.put("content[fileType]", uploadResp.getFileType());
        params.put("content[fileSize]", uploadResp.getFileSize());
        params.put("content[original]", uploadResp.getOriginal());
        params.put("content[name]", uploadResp.getName());
        params.put("content[state]", uploadResp.getState());
        params.put("content[type]", uploadResp.getType());
        params.put("content[poster]", uploadResp.getPoster());
        params.put("content[width]", uploadResp.getWidth());
        params.put("content[height]", uploadResp.getHeight());
        // The audio length comes from the audioDuration argument via String.valueOf, so 15
        // is sent as "15"; content[audioUrl] repeats the turl value also sent as content[turl].
        params.put("content[audioTime]", String.valueOf(audioDuration));
        params.put("content[audioUrl]", uploadResp.getTurl());

        // 消息请求参数
        params.put("contentType", req.getContentType());
        params.put("from", req.getSendToken());
        params.put("fid", req.getSendId());
        params.put("to", req.getTargetToken());
        params.put("tid", req.getTargetId());
        params.put("type", req.getType());
        params.put("time", req.getTimeMillis());
        // The whole form map, routing tokens included, is logged as a JSON tree before the request
        // is sent.
        Logger.i(tag + ", sendPrivateAudioMsg map=" + new Gson().toJsonTree(params));
        postForm(params, callback);
    }

    /**
     * 发送私聊文件消息
     */
    public void sendPrivateFileMsg(String userid, KMMsgContentReq req, UploadResp uploadResp, @NonNull ResultCallback<Void, ApiError> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // 消息内容
        params.put("content[url]", uploadResp.getUrl());
        params.put("content[turl]", uploadResp.getTurl());
        params.put("content[fileType]", uploadResp.getFileType());
        params.put("content[fileSize]", uploadResp.getFileSize());
        params.put("content[original]", uploadResp.getOriginal());
        params.put("content[name]", uploadResp.getName());
        params.put("content[state]", uploadResp.getState());
        params.put("content[type]", uploadResp.getType());
        params.put("content[poster]", uploadResp.getPoster());
        params.put("content[width]", uploadResp.getWidth());
        params.put("content[height]", uploadResp.getHeight());

        // 消息请求参数
        params.put("contentType", req.getContentType());
        params.put("from", req.getSendToken());
        params.put("fid", req.getSendId());
        params.put("to", req.getTargetToken());
        params.put("tid", req.getTargetId());
        params.put("type", req.getType());
        params.put("time", req.getTimeMillis());

        postForm(params, callback);
    }

    /**
     * 发送私聊文字消息
     */
    public void sendPrivateTextMsg(String userid, KMMsgContentReq req, String text, @NonNull ResultCallback<Void, ApiError> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // 消息内容
        params.put("content", text);

        // 消息请求参数
        params.put("contentType", req.getContentType());
        params.put("from", req.getSendToken());
        params.put("fid", req.getSendId());
        params.put("to", req.getTargetToken());
        params.put("tid", req.getTargetId());
        params.put("type", req.getType());
        params.put("time", req.getTimeMillis());

        postForm(params, callback);
    }

    /**
     * 发送私聊视频消息
     */
    public void sendPrivateVideoMsg(String userid, long videoDuration, KMMsgContentReq req, UploadResp uploadResp, @NonNull ResultCallback<Void, ApiError> callback) {
        Map<String, String> params = new HashMap();
        params.put("userid", userid);
        // 消息内容
        params.put("content[url]", uploadResp.getUrl());
        params.put("content[turl]", uploadResp.getTurl());
        params.put("content[fileType]", uploadResp.getFileType());
        params.put("content[fileSize]", uploadResp.getFileSize());
        params.put("content[original]", uploadResp.getOriginal());
        params.put("content[name]", uploadResp.getName());
        params.put("content[state]", uploadResp.getState());
        params.put("content[type]", uploadResp.getType());
        params.put("content[poster]", uploadResp.getPoster());
        params.put("content[width]", uploadResp.getWidth());
        params.put("content[height]", uploadResp.getHeight());
        params.put("content[audioTime]", String.valueOf(videoDuration));
        params.put("content[audioUrl]", uploadResp.getTurl());

        // 消息请求参数
        params.put("contentType", req.getContentType());
        params.put("from", req.getSendToken());
        params.put("fid", req.getSendId());
        params.put("to", req.getTargetToken());
        params.put("tid", req.getTargetId());
        params.put("type", req.getType());
        params.put("time", req.getTimeMillis());
        // Like the audio send, the full form map is logged before posting.
        Logger.i(tag + ", sendPrivateVideoMsg map=" + new Gson().toJsonTree(params));
        postForm(params, callback);
    }

    /**
     * 发送群聊消息
     */
    public void sendRoomMsg(String roomid, String userid, String from, String contentType, String content, @NonNull ResultCallback<Void, ApiError> callback) {
        // Passes roomid, userid, from, contentType and content as separate arguments to
        // sendChatRoomMessage instead of building a map for postForm, yet keeps the same success
        // rule of state 100 with no payload.
        chatApi.sendChatRoomMessage(roomid, userid, from, contentType, content).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The response is logged before its status is checked, so every reply that arrives
                // is logged, whether it succeeds or fails.
                Logger.i(tag + ", sendRoomMsg response=" + response.toString());
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    String info = body.get("info").getAsString();
                    if (state != 100) {
                        callback.onFail(new ApiException(state, info));
                    } else {
                        callback.onSuccess(null);
                    }
                }
            }
        });
    }

    /**
     * 判定是否好友
     */
    public void checkFriend(String userid, String userid_to, ResultCallback<Boolean, ApiError> callback) {
        // Sends getImToken with both user ids; on state 100 the info object is mapped onto
        // HNTokenResp and only its friend flag is passed on.
        chatApi.getImToken(userid, userid_to).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                        return;
                    }
                    int state = body.get("state").getAsInt();
                    if (state != 100) {
                        String info = body.get("info").getAsString();
                        callback.onFail(new ApiException(state, info));
                    } else {
                        JsonElement info = body.get("info");
                        if (info.isJsonNull()) {
                            callback.onFail(new ApiException(-1, "info is null"));
                            return;
                        }
                        HNTokenResp hnTokenResp = new Gson().fromJson(info.toString(), HNTokenResp.class);
                        // A null mapping result is turned into a -1 failure, so onSuccess never
                        // receives a value built from a missing reply.
                        if (hnTokenResp == null) {
                            callback.onFail(new ApiException(-1, "hnTokenResp is null"));
                        } else {
                            // Only isFriend reaches the caller; any other field of the token reply
                            // is dropped here.
                            callback.onSuccess(hnTokenResp.isFriend());
                        }
                    }
                }
            }
        });
    }
}
