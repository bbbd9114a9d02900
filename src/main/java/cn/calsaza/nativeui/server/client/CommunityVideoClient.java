/*
 * A client for the community video and comment endpoints, reached through one Retrofit
 * `CircleCommentApi` proxy that is built in the constructor. Each public method enqueues one
 * asynchronous call and turns the reply into exactly one `onSuccess` or `onFail` on the caller's
 * `ResultCallback`. Every reply is read as a JSON envelope. Its integer "state" decides the
 * outcome, and its "info" holds either a message string or the payload object. `updateViewCount`
 * is the exception: it takes no callback and only logs problems.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.CircleCommentApi;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.nativeui.server.resp.PageCommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.PageCommunityVideoInfoResp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every method checks a reply in the same order: HTTP status first, then a null body, then
 * "state", and only then "info". Later steps can therefore assume the earlier ones passed.
 */
public class CommunityVideoClient extends BaseApiClient {

    /**
     * Used only as the prefix of the `Logger` lines written by `updateViewCount`.
     */
    public final String tag = CommunityVideoClient.class.getSimpleName();

    /**
     * Assigned once in the constructor and shared by every request method. Calls on it can be
     * enqueued concurrently, because each builds its own `Call`.
     */
    private CircleCommentApi service;

    public CommunityVideoClient(@Nonnull Context context) {
        // `obtainRetrofit` comes from `BaseApiClient`. `create` returns a proxy whose methods
        // build `Call` objects for the endpoints declared in `CircleCommentApi`.
        service = obtainRetrofit(context).create(CircleCommentApi.class);
    }

    /**
     * Calls `checkUniqueCoupon` and treats two state codes, 101 and 102, as success, passing the
     * raw state number to `onSuccess`. Any other state is reported as a failure carrying that
     * state and the "info" text.
     */
    public void checkUniQuanState(@NonNull ResultCallback<Integer, ApiError> callback) {
        service.checkUniqueCoupon().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx HTTP status is reported with the HTTP code and reason phrase, before
                // the body is looked at.
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                } else {
                    JsonObject body = response.body();
                    // Retrofit can return a null body on a successful status, for example on a 204
                    // reply. That case is reported with code -1.
                    if (body == null) {
                        callback.onFail(new ApiException(-1, "body is null"));
                    } else {
                        // The whole envelope is logged at debug level under "checkUniQuan" before
                        // the state is examined.
                        Log.d("checkUniQuan", body.toString());
                        int state = body.get("state").getAsInt();
                        // Both accepted codes reach the caller unchanged, so the caller must
                        // branch on the number it receives.
                        if (state == 101) {
                            callback.onSuccess(state);
                        } else if (state == 102) {
                            callback.onSuccess(state);
                        } else {
                            // "info" is read only on this failing branch, so a reply with state
                            // 101 or 102 needs no "info" field.
                            String info = body.get("info").getAsString();
                            callback.onFail(new ApiException(state, info));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Sends `followMember` with the given member id. A state of 100 delivers the "info" text
     * itself as the success value; any other state fails with that state and text.
     */
    public void followMember(String memberId, ResultCallback<String, ApiError> callback) {
        service.followMember(memberId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // Both fields are read before the branch, so "info" must be a string in successful
                // and failed replies alike.
                int state = body.get("state").getAsInt();
                String info = body.get("info").getAsString();
                if (state == 100) {
                    callback.onSuccess(info);
                } else {
                    callback.onFail(new ApiException(state, info));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport errors, such as no connection, a timeout or a body the converter could
                // not parse into a `JsonObject`, arrive here. The `Throwable` is wrapped whole.
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fetches one page of comments for a video through `getComments`. On state 100 the "info"
     * object is mapped into `PageCommunityVideoCommentResp`; other states fail with "info" read as
     * a message string.
     */
    public void getPageVideoComments(String videoId, int page,
                                     ResultCallback<PageCommunityVideoCommentResp, ApiError> callback) {
        service.getComments(videoId, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                // On error replies "info" is a message string. For example,
                // {"state":101,"info":"text"} becomes `ApiException(101, "text")`.
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    // An explicit JSON null in "info" on a state-100 reply is reported as -1 "info
                    // is null" instead of delivering a null payload.
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                    } else {
                        // A fresh `Gson` is built on every reply. "info" is serialized back to
                        // text and parsed into the response type, using `Gson`'s default field
                        // mapping.
                        PageCommunityVideoCommentResp resp
                                = new Gson().fromJson(info.toString(), PageCommunityVideoCommentResp.class);
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Decodes replies exactly as `getPageVideoComments` does, but requests `getChildComments`
     * keyed by a comment id. The result is one page of replies under that comment.
     */
    public void getPageVideoCommentsByPage(String commentId, int page,
                                           ResultCallback<PageCommunityVideoCommentResp, ApiError> callback) {
        service.getChildComments(commentId, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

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
                    } else {
                        PageCommunityVideoCommentResp resp
                                = new Gson().fromJson(info.toString(), PageCommunityVideoCommentResp.class);
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Requests `getBlogDetail` for one video id. On state 100 it maps the "info" object into
     * `CommunityVideoInfoResp`.
     */
    public void getVideoInfo(String videoId,
                             ResultCallback<CommunityVideoInfoResp, ApiError> callback) {
        service.getBlogDetail(videoId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // The full envelope is logged at error level under "videoList" before the state
                // check, so failing replies are logged too.
                Log.e("videoList", body.toString());

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                    } else {
                        CommunityVideoInfoResp resp
                                = new Gson().fromJson(info.toString(), CommunityVideoInfoResp.class);
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Forwards the four filter strings and the page number to `listDynamicsH5` in the same order.
     * On state 100 it decodes "info" into `PageCommunityVideoInfoResp`.
     */
    public void getPageVideoInfosByFilter(String region,
                                          String type,
                                          String platformType,
                                          String orderBy,
                                          int page,
                                          ResultCallback<PageCommunityVideoInfoResp, ApiError> callback) {
        service.listDynamicsH5(region, type, platformType, orderBy, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                // Logged under the same "videoList" tag as the other list and detail methods, so
                // their output is interleaved in the log.
                Log.e("videoList", body.toString());

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                    } else {
                        PageCommunityVideoInfoResp resp
                                = new Gson().fromJson(info.toString(), PageCommunityVideoInfoResp.class);
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }


    /**
     * Calls `listDynamics` with `typeId`, `orderBy` and `page`, and decodes the page in the same
     * way as `getPageVideoInfosByFilter`.
     */
    public void getPageVideoInfosByCategory(String typeId,
                                            String platformType,
                                            String orderBy,
                                            int page,
                                            ResultCallback<PageCommunityVideoInfoResp, ApiError> callback) {
        service.listDynamics(typeId, orderBy, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.e("videoList", body.toString());

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                    } else {
                        PageCommunityVideoInfoResp resp
                                = new Gson().fromJson(info.toString(), PageCommunityVideoInfoResp.class);
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }


    /**
     * Calls `listVideoTopics` with the page first and `platformType` second, the reverse of this
     * method's own parameter order after the page. The result is decoded into
     * `PageCommunityVideoInfoResp`.
     */
    public void getPageVideoInfoList(int page, String platformType,
                                     ResultCallback<PageCommunityVideoInfoResp, ApiError> callback) {
        service.listVideoTopics(page, platformType).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.e("videoList", body.toString());

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                    } else {
                        PageCommunityVideoInfoResp resp
                                = new Gson().fromJson(info.toString(), PageCommunityVideoInfoResp.class);
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Passes all five strings unchanged to `reportComplaint`. Unlike `toggleVideoLike`, `isCancel`
     * arrives here already as a string and is not derived from a boolean. State 100 delivers the
     * "info" text.
     */
    public void submitVideoAction(String videoId, String actionId, String type, String isCancel, String text,
                                  ResultCallback<String, ApiError> callback) {
        service.reportComplaint(videoId, actionId, type, isCancel, text).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                // "info" is read as a string before the branch, so it serves as the success value
                // and as the error message.
                String info = body.get("info").getAsString();
                if (state == 100) {
                    callback.onSuccess(info);
                } else {
                    callback.onFail(new ApiException(state, info));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Calls `likeComment` with the comment id and video id. On state 100 "info" must be an object,
     * which is mapped into `CommunityVideoCommentResp`.
     */
    public void getVideoComment(String commentId, String videoId,
                                ResultCallback<CommunityVideoCommentResp, ApiError> callback) {
        service.replyComment(commentId, videoId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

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
                    } else {
                        // Here `Gson` reads the `JsonElement` tree directly instead of re-parsing
                        // its text. The mapping result is the same as the `toString` route used in
                        // the page methods.
                        CommunityVideoCommentResp resp
                                = new Gson().fromJson(info, CommunityVideoCommentResp.class);
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Calls `sendComment` with `aid` and `tid`. The reply is decoded like `getVideoComment`, and
     * the body is logged at error level under "Comment" first.
     */
    public void getVideoCommentDetail(String aid, String tid, ResultCallback<CommunityVideoCommentResp, ApiError> callback) {
        service.sendComment(aid, tid).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }
                Log.e("Comment", body.toString());
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                } else {
                    // On state 100 "info" must be an object, not a message string, or the mapping
                    // into `CommunityVideoCommentResp` cannot proceed.
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                    } else {
                        CommunityVideoCommentResp resp
                                = new Gson().fromJson(info, CommunityVideoCommentResp.class);
                        callback.onSuccess(resp);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    public void toggleVideoLike(String videoId, boolean isLike,
                                ResultCallback<String, ApiError> callback) {
        // The boolean becomes the action word sent to `likeDynamic`: `true` gives "add" and
        // `false` gives "del". For example, `toggleVideoLike("42", false, cb)` sends ("42",
        // "del").
        String likeType = isLike ? "add" : "del";
        service.likeDynamic(videoId, likeType).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // The decoding matches the other string-result methods: 100 delivers "info" as
                // text, and any other state fails with that state and text.
                int state = body.get("state").getAsInt();
                String info = body.get("info").getAsString();
                if (state == 100) {
                    callback.onSuccess(info);
                } else {
                    callback.onFail(new ApiException(state, info));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Forwards the video id, report id and report type to `submitVideoReport` in that order. State
     * 100 yields the "info" text as the success value.
     */
    public void submitVideoReport(String videoId,
                                  String reportId,
                                  String reportType,
                                  ResultCallback<String, ApiError> callback) {
        service.likeDynamic(videoId, reportId, reportType).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                // The state is checked only after a 2xx status and a non-null body. An HTTP error
                // therefore never reaches this point and reports the HTTP code instead.
                int state = body.get("state").getAsInt();
                String info = body.get("info").getAsString();
                if (state == 100) {
                    callback.onSuccess(info);
                } else {
                    callback.onFail(new ApiException(state, info));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * Fire-and-forget call to `browseDynamic`. The caller gets no result, and problems show up
     * only as `Logger.i` lines prefixed with `tag`.
     */
    public void updateViewCount(@NonNull String videoId) {
        service.browseDynamic(videoId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx reply logs the HTTP reason phrase and stops.
                if (!response.isSuccessful()) {
                    Logger.i(tag + ", updateViewCount failed, error=" + response.message());
                    return;
                }

                JsonObject body = response.body();
                // A non-null body is not examined at all, so its "state" never affects anything
                // and a successful request produces no log line.
                if (body == null) {
                    Logger.i(tag + ", updateViewCount failed, error=body is null");
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures log only the `Throwable`'s message, which can be null.
                Logger.i(tag + ", updateViewCount failed, error=" + t.getMessage());
            }
        });
    }

}
