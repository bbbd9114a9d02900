/*
 * Wraps the article endpoints of ArticleService as asynchronous calls that report back through
 * ResultCallback. Each public method enqueues one Retrofit call. Its response handler then unwraps
 * the same envelope: an HTTP 2xx status, a non-null body, an integer "state" that must equal 100,
 * and an "info" payload that Gson maps into the requested type or list. Paged news lists share
 * parseNewsInfo for the envelope step. The other methods repeat it inline and differ only in the
 * shape they expect "info" to have. Every failure stage ends in callback.onFail with an
 * ApiException, so callers see one error type whether the network, the HTTP layer or the server's
 * state code failed.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.ArticleService;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.LifeNewsGroupImgResp;
import cn.calsaza.nativeui.server.resp.NewsCategoryResp;
import cn.calsaza.nativeui.server.resp.NewsInfoResp;
import cn.calsaza.nativeui.server.resp.NewsMediaCategoryResp;
import cn.calsaza.nativeui.server.resp.NewsMediaResp;
import cn.calsaza.nativeui.server.resp.PageNewsInfoResp;
import cn.calsaza.nativeui.server.resp.PageNewsInnovationResp;
import cn.calsaza.nativeui.server.resp.PageNewsLiveBottomImgResp;
import cn.calsaza.nativeui.server.resp.PageNewsLiveResp;
import cn.calsaza.nativeui.server.resp.PageNewsMediaResp;
import cn.calsaza.nativeui.server.resp.PageNewsSpecificResp;
import cn.calsaza.nativeui.server.resp.PageNewsinnovitionBottomImgResp;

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

/**
 * Holds no state besides the service proxy, so one instance can have many requests in flight at
 * once. Each call builds its own anonymous Callback, which reports only to the ResultCallback
 * passed with that call.
 */
public class NewsApi extends BaseApiClient {
    /**
     * Retrofit proxy for ArticleService, assigned only in the constructor and reused by every
     * request method, so it is set for the whole life of the object.
     */
    private ArticleService service;

    public NewsApi(@Nonnull Context context) {
        // The context goes straight to BaseApiClient.obtainRetrofit and is not stored by this
        // class; create then builds the ArticleService proxy from that Retrofit instance.
        service = obtainRetrofit(context).create(ArticleService.class);
    }

    /**
     * Shared envelope parser for every method whose result is a PageNewsInfoResp. It runs only
     * after the caller has checked the HTTP status and non-null body, and each path through it
     * makes exactly one onFail or onSuccess call and then returns.
     */
    private void parseNewsInfo(@Nonnull JsonObject body, @Nonnull ResultCallback<PageNewsInfoResp, ApiError> callback) {
        // Gson's getAsInt also parses a numeric string, so both 100 and "100" in the reply count
        // as success below.
        int state = body.get("state").getAsInt();

        // On a non-100 state the text of "info" becomes the error message and the state becomes
        // the error code. For example, state 101 with info "no data" gives ApiException(101, "no
        // data").
        if (state != 100) {
            String errorInfo = body.get("info").getAsString();
            callback.onFail(new ApiException(state, errorInfo));
            return;
        }

        JsonElement jsonElementInfo = body.get("info");
        // An explicit JSON null for info is reported with code -1 instead of being handed to Gson.
        if (jsonElementInfo.isJsonNull()) {
            callback.onFail(new ApiException(-1, "info is null"));
            return;
        }

        Gson gson = new Gson();
        // info is turned back into text and parsed into PageNewsInfoResp. JSON members with no
        // matching field are ignored, and fields absent from the JSON keep their defaults.
        PageNewsInfoResp newsInfo = gson.fromJson(jsonElementInfo.toString(), PageNewsInfoResp.class);
        callback.onSuccess(newsInfo);
    }

    /**
     * 获取专题详细信息
     * @param specificId 专题ID
     * @param callback 回调
     */
    public void getSpecificNews(int specificId, @Nonnull ResultCallback<PageNewsSpecificResp, ApiError> callback) {
        // Sends specificId to getZhuantiHighlight and maps "info" to PageNewsSpecificResp. enqueue
        // returns at once, and the outcome arrives later in onResponse or onFailure.
        service.getZhuantiHighlight(specificId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // isSuccessful is true only for HTTP 200 to 299. Any other status fails with the
                // HTTP code and reason phrase before the body is read; a 404, for example, gives
                // ApiException(404, message).
                if (!response.isSuccessful()) {
                    callback.onFail(new ApiException(response.code(), response.message()));
                    return;
                }

                JsonObject body = response.body();
                // A 2xx reply can still have no body, for example an empty 204. That case is
                // reported as code -1 instead of being dereferenced.
                if (body == null) {
                    callback.onFail(new ApiException(-1, "body is null"));
                    return;
                }

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                // Only an explicit JSON null info is rejected here. An empty object {} still maps
                // to a PageNewsSpecificResp whose fields keep their defaults.
                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                Gson gson = new Gson();
                // parseNewsInfo is typed to PageNewsInfoResp, so the envelope steps are repeated
                // inline for PageNewsSpecificResp.
                PageNewsSpecificResp resp = gson.fromJson(jsonElementInfo.toString(), PageNewsSpecificResp.class);
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures arrive here with no HTTP status: no connection, a timeout, a
                // cancelled call, or a body the converter could not turn into a JsonObject. The
                // Throwable is wrapped whole in the ApiException.
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取专题列表
     * @param page 页码
     * @param pageSize 大小
     * @param callback 回调
     */
    public void getSpecificPage(int page, int pageSize, @Nonnull ResultCallback<PageNewsSpecificResp, ApiError> callback) {
        // The service call takes pageSize first and page second, the reverse of this method's own
        // parameters, so keep the two sides matched when changing either. The result is the same
        // PageNewsSpecificResp type that getSpecificNews returns.
        service.getZhuantiList(pageSize, page).enqueue(new Callback<JsonObject>() {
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
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                Gson gson = new Gson();
                PageNewsSpecificResp resp = gson.fromJson(jsonElementInfo.toString(), PageNewsSpecificResp.class);
                // Each reply produces a new response object; nothing is cached or merged between
                // pages.
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取首页横幅
     * @param type 广告类型
     * @param callback 回调
     */
    public void getTopBanners(String type, @Nonnull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Asks getAjaxPaged for site-config "adv" entries of the given type, with the constant 4
        // passed through unchanged. getAdBanners sends the same arguments through getAjaxWithId
        // instead.
        service.getAjaxPaged("siteConfig", "adv", 4, type)
                .enqueue(new Callback<JsonObject>() {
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

                        // Logs the full response body at debug level before any state check, so
                        // both failing and successful banner replies show up in logcat.
                        Log.d("TopBanner", body.toString());
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            String errorInfo = body.get("info").getAsString();
                            callback.onFail(new ApiException(-1, errorInfo));
                            return;
                        }

                         // On success, info must be an object holding a "list" array. In
                         // getNewsCategories, by contrast, info is itself the array.
                         JsonArray jsonArray = body.get("info").getAsJsonObject().getAsJsonArray("list");
                        List<ImageAdResp> bannerList = new ArrayList<>();
                        // Each array element is mapped on its own into ImageAdResp and keeps its
                        // server order. An empty array still yields an empty, non-null List.
                        for (JsonElement element : jsonArray) {
                            bannerList.add(new Gson().fromJson(element.toString(), ImageAdResp.class));
                        }
                        // The list is a new ArrayList built for this reply, so the caller may keep
                        // or change it freely.
                        callback.onSuccess(bannerList);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }
                });
    }

    /**
     * 获取生活广告 & 图集广告
     * @param type 广告类型
     * @param callback 回调
     */
    public void getAdBanners(String type, @Nonnull ResultCallback<List<ImageAdResp>, ApiError> callback) {
        // Same arguments and parsing as getTopBanners, but routed through getAjaxWithId. The body
        // is logged under the same TopBanner tag.
        service.getAjaxWithId("siteConfig", "adv", 4, type)
                .enqueue(new Callback<JsonObject>() {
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

                        Log.d("TopBanner", body.toString());
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            String errorInfo = body.get("info").getAsString();
                            callback.onFail(new ApiException(-1, errorInfo));
                            return;
                        }

                        // The payload shape is info.list, mapped element by element into
                        // ImageAdResp. An empty list is delivered as an empty List, not as a
                        // failure.
                        JsonArray jsonArray = body.get("info").getAsJsonObject().getAsJsonArray("list");
                        List<ImageAdResp> bannerList = new ArrayList<>();
                        for (JsonElement element : jsonArray) {
                            bannerList.add(new Gson().fromJson(element.toString(), ImageAdResp.class));
                        }
                        callback.onSuccess(bannerList);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        callback.onFail(new ApiException(t));
                    }
                });
    }


    /**
     * 加载短视频新闻列表
     * @param page 当前页
     * @param pageSize 每页大小
     */
    public void loadNewsInfo(int page, int pageSize, @Nonnull ResultCallback<PageNewsInfoResp, ApiError> callback) {
        // getAlistMold2 takes pageSize before page. Everything after the HTTP and body checks is
        // handed to parseNewsInfo.
        service.getAlistMold2(pageSize, page).enqueue(new Callback<JsonObject>() {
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
                // Logs the raw body at error level under its own tag; this output has no effect on
                // the result.
                Log.e("短视频",body.toString());

                // parseNewsInfo always ends by calling the callback, so nothing else should run in
                // onResponse after it.
                parseNewsInfo(body, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 加载新闻列表
     * @param page 当前页
     * @param pageSize 每页大小
     * @param callback 回调
     */
    public void loadNewsPage(int page, int pageSize, @Nonnull ResultCallback<PageNewsInfoResp, ApiError> callback) {
        // Same flow as loadNewsInfo through getAlist, without logging; pageSize again goes before
        // page.
        service.getAlist(pageSize, page).enqueue(new Callback<JsonObject>() {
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

                parseNewsInfo(body, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 加载新闻列表
     * @param page 当前页
     * @param pageSize 每页大小
     * @param callback 回调
     */
    public void loadPagedNews(int page, int pageSize, @Nonnull ResultCallback<PageNewsInfoResp, ApiError> callback) {
        // getAlistByOrder uses the same pageSize-then-page order and the same parseNewsInfo path as
        // loadNewsPage.
        service.getAlistByOrder(pageSize, page).enqueue(new Callback<JsonObject>() {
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

                parseNewsInfo(body, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 根据新闻类型加载新闻列表
     * @param category 新闻类型
     * @param sortId sortId
     * @param pageSize 每页大小
     * @param callback 回调
     */
    public void getNewsPageByCategory(int category, String sortId, int pageSize, @Nonnull ResultCallback<PageNewsInfoResp, ApiError> callback) {
        // Arguments are sent as sortId, pageSize, category, which is a different order from this
        // method's parameters. No page number is sent by this method.
        service.getAlistZan(sortId, pageSize, category).enqueue(new Callback<JsonObject>() {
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

                parseNewsInfo(body, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 根据新闻Id 加载新闻列表
     *
     * @param newsId  新闻Id
     * @param callback 回调
     */
    public void getNewsInfoById(int newsId, @Nonnull ResultCallback<PageNewsInfoResp, ApiError> callback) {
        // Only newsId is sent, to getAlistHot. The reply is treated as a list page and parsed by
        // parseNewsInfo, unlike getNewsItem, which builds a single NewsInfoResp.
        service.getAlistHot(newsId).enqueue(new Callback<JsonObject>() {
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

                parseNewsInfo(body, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 加载栏目
     *
     * @param channelId    栏目Id
     * @param callback     回调
     */
    public void getNewsCategories(int channelId, @Nonnull ResultCallback<List<NewsCategoryResp>, ApiError> callback) {
        // Fetches the categories for a channel. Unlike the paged methods, info here must be a JSON
        // array of category objects.
        service.getArticleTypes(channelId).enqueue(new Callback<JsonObject>() {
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

                // Success again means state 100; any other value fails with that state as the code
                // and the info text as the message.
                int state = body.get("state").getAsInt();

                if (state !=100) {
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // getAsJsonArray throws if info is an object rather than an array, so this method
                // depends on the array shape of the reply.
                JsonArray jsonArrayInfo = jsonElementInfo.getAsJsonArray();

                List<NewsCategoryResp> newsCategoryList = new ArrayList<>();
                // Each element becomes one NewsCategoryResp in server order. An empty array yields
                // an empty list on success.
                for (JsonElement element : jsonArrayInfo) {
                    newsCategoryList.add(new Gson().fromJson(element.toString(), NewsCategoryResp.class));
                }

                callback.onSuccess(newsCategoryList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 根据新闻ID获取新闻信息
     *
     * @param newsId 新闻ID
     * @param callback 回调
     */
    public void getNewsItem(int newsId, @Nonnull ResultCallback<NewsInfoResp, ApiError> callback) {
        // Loads a single item by newsId from getMobileStreamAd and builds NewsInfoResp field by
        // field instead of with Gson, because the fields it reads depend on the "class" value
        // inside info.
        service.getMobileStreamAd(newsId).enqueue(new Callback<JsonObject>() {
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

                if (state !=100) {
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // class is read with getAsString, so both a JSON number 1 and a string "1" compare
                // equal to "1" below.
                String newsClass = jsonElementInfo.getAsJsonObject().get("class").getAsString();
                // type is kept as a JsonElement so that a JSON null can be tested before
                // getAsString is called on it.
                JsonElement type = jsonElementInfo.getAsJsonObject().get("type");

                NewsInfoResp infoResp = new NewsInfoResp();
                // Single-image case: class "1" together with type "pic". turl becomes the single
                // image URL, advTitle the title and href the link. Class "1" with any other type
                // falls through to the null result at the end.
                if ("1".equals(newsClass) &&
                        !type.isJsonNull() &&
                        "pic".equals(type.getAsString())) {  // 单条横幅数据

                    String turl = jsonElementInfo.getAsJsonObject().get("turl").getAsString();
                    String href = jsonElementInfo.getAsJsonObject().get("href").getAsString();
                    String title = jsonElementInfo.getAsJsonObject().get("advTitle").getAsString();

                    infoResp.setSingleImageUrl(turl);
                    infoResp.setTitle(title);
                    infoResp.setUrl(href);

                    callback.onSuccess(infoResp);

                } else if ("2".equals(newsClass)) {    // 组图数据
                    // Group-image case, class "2": info must carry a "list" array of objects, each
                    // with a turl and a link.
                    JsonElement listJsonElement = jsonElementInfo.getAsJsonObject().get("list");
                    // An explicit null list fails with code -1, and no partly built result is
                    // delivered.
                    if (listJsonElement.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "list is null"));
                        return;
                    }

                    String title = jsonElementInfo.getAsJsonObject().get("advTitle").getAsString();
                    infoResp.setTitle(title);

                    // 组图数据全部通过setGroupImgUrls设置
                    JsonArray jsonArray = listJsonElement.getAsJsonArray();
                    // The array is sized to the list length up front, so index i in the JSON list
                    // matches index i in groupImgUrls.
                    LifeNewsGroupImgResp[] groupImgList = new LifeNewsGroupImgResp[jsonArray.size()];
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject groupImgJsonObject = jsonArray.get(i).getAsJsonObject();
                        String imgUrl = groupImgJsonObject.get("turl").getAsString();
                        String link = groupImgJsonObject.get("link").getAsString();

                        LifeNewsGroupImgResp lifeNewsGroupImgResp = new LifeNewsGroupImgResp();
                        lifeNewsGroupImgResp.setPath(imgUrl);
                        lifeNewsGroupImgResp.setLink(link);

                        groupImgList[i] = lifeNewsGroupImgResp;

                        // Worked example: list [{turl a.jpg, link L1}, {turl b.jpg, link L2}]
                        // gives two entries with paths a.jpg and b.jpg, and url L1. An empty list
                        // leaves url unset and groupImgUrls empty.
                        if (i == 0) {   // 使用第一个作为Url
                            infoResp.setUrl(link);
                        }
                    }

                    // The title was set before the loop, so the finished object carries the title,
                    // the first link as url, and every image in order.
                    infoResp.setGroupImgUrls(groupImgList);

                    callback.onSuccess(infoResp);
                } else {    // 其他类型返回null
                    // Any other class, or class "1" without type "pic", counts as success with a
                    // null result, so onSuccess handlers for this method must accept null.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 根据type 加载新闻列表
     * @param categoryId 类型ID
     * @param page 当前页
     * @param pageSize 每页大小
     * @param callback 回调
     */
    public void getNewsPage(String categoryId, int page, int pageSize, @Nonnull ResultCallback<PageNewsInfoResp, ApiError> callback) {
        // getAlistByType takes page, categoryId, pageSize in that order, which matches neither
        // this method's signature nor the other list calls. The reply goes through parseNewsInfo.
        service.getAlistByType(page, categoryId, pageSize).enqueue(new Callback<JsonObject>() {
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

                parseNewsInfo(body, callback);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 加载首页创新列表
     * @param callback 回调
     */
    public void getHomeInnovation(@Nonnull ResultCallback<PageNewsInnovationResp, ApiError> callback) {
        // No parameters are sent. The raw body is logged at debug level, then the whole info
        // object is mapped to PageNewsInnovationResp after the usual state and null checks.
        service.getSelfMediaAll().enqueue(new Callback<JsonObject>() {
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
                Log.d("HomeInnovation", body.toString());

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                Gson gson = new Gson();
                PageNewsInnovationResp resp = gson.fromJson(jsonElementInfo.toString(), PageNewsInnovationResp.class);
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 加载创新列表底部图片
     * @param type 广告类型
     * @param callback 回调
     */
    public void getInnovationBottomImg(String type, @Nonnull ResultCallback<PageNewsinnovitionBottomImgResp, ApiError> callback) {
        // Reads the site-config "adv" entry of the given type through getAjaxSimple and maps info
        // directly to PageNewsinnovitionBottomImgResp. getLiveBottomImg sends the same request and
        // differs only in the target class. The body is logged under the LiveBottomImg tag.
        service.getAjaxSimple("siteConfig", "adv", type).enqueue(new Callback<JsonObject>() {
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
                Log.d("LiveBottomImg", body.toString());

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                Gson gson = new Gson();
                PageNewsinnovitionBottomImgResp resp = gson.fromJson(jsonElementInfo.toString(), PageNewsinnovitionBottomImgResp.class);
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取直播列表底部图片
     * @param type 广告类型
     * @param callback 回调
     */
    public void getLiveBottomImg(String type, @Nonnull ResultCallback<PageNewsLiveBottomImgResp, ApiError> callback) {
        // Identical request and checks to getInnovationBottomImg; only the Gson target type,
        // PageNewsLiveBottomImgResp, differs.
        service.getAjaxSimple("siteConfig", "adv", type).enqueue(new Callback<JsonObject>() {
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
                Log.d("LiveBottomImg", body.toString());

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                Gson gson = new Gson();
                PageNewsLiveBottomImgResp resp = gson.fromJson(jsonElementInfo.toString(), PageNewsLiveBottomImgResp.class);
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取直播列表
     * @param callback 回调
     */
    public void getHomeLive(@Nonnull ResultCallback<PageNewsLiveResp, ApiError> callback) {
        // getLiveAlive takes no parameters. After the body is logged under HomeLive and checked,
        // the info object becomes one PageNewsLiveResp.
        service.getLiveAlive().enqueue(new Callback<JsonObject>() {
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
                Log.d("HomeLive", body.toString());

                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                Gson gson = new Gson();
                PageNewsLiveResp resp = gson.fromJson(jsonElementInfo.toString(), PageNewsLiveResp.class);
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取多媒体集
     * @param type 类型
     * @param page 页码
     * @param callback 回调
     */
    public void getMediaList(String type, int page, @Nonnull ResultCallback<List<NewsMediaResp>, ApiError> callback) {
        // Sends type and page only, with no page size. info must be an object whose "list" array
        // holds the media entries.
        service.getSelfMediaPage(type, page).enqueue(new Callback<JsonObject>() {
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
                if (state !=100) {
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // Both info and info.list are checked for explicit JSON null. Each case reports
                // code -1 with its own message, so the two can be told apart in logs.
                JsonElement listJsonElement = jsonElementInfo.getAsJsonObject().get("list");
                if (listJsonElement.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "list is null"));
                    return;
                }

                // Only info.list reaches the caller; any other members of info are dropped.
                JsonArray jsonArrayInfo = listJsonElement.getAsJsonArray();

                List<NewsMediaResp> mediaList = new ArrayList<>();
                for (JsonElement element : jsonArrayInfo) {
                    mediaList.add(new Gson().fromJson(element.toString(), NewsMediaResp.class));
                }

                callback.onSuccess(mediaList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 获取多媒体新闻分页
     * @param page 页码
     * @param type 类型
     * @param key 查询值
     * @param pageSize 每页大小
     * @param callback 回调
     */
    public void getMediaNewsPage(int page, String type, String key, int pageSize, @Nonnull ResultCallback<PageNewsMediaResp, ApiError> callback) {
        // Arguments are sent as type, key, pageSize, page. The whole info object maps to
        // PageNewsMediaResp, unlike getMediaList, which returns only the list.
        service.getSelfMediaList(type, key, pageSize, page).enqueue(new Callback<JsonObject>() {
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
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                Gson gson = new Gson();
                PageNewsMediaResp resp = gson.fromJson(jsonElementInfo.toString(), PageNewsMediaResp.class);
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 加载多媒体栏目
     * @param channelId 栏目ID
     * @param callback 回调
     */
    public void getMediaCategories(int channelId, @Nonnull ResultCallback<List<NewsMediaCategoryResp>, ApiError> callback) {
        // Media categories for a channel: info must be a JSON array, mapped element by element in
        // the same way as getNewsCategories.
        service.getSelfMediaFields(channelId).enqueue(new Callback<JsonObject>() {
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

                if (state !=100) {
                    String errorInfo = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, errorInfo));
                    return;
                }

                JsonElement jsonElementInfo = body.get("info");
                if (jsonElementInfo.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }

                // getAsJsonArray requires info to be an array; each element becomes one
                // NewsMediaCategoryResp in server order.
                JsonArray jsonArrayInfo = jsonElementInfo.getAsJsonArray();

                List<NewsMediaCategoryResp> mediaCategoryList = new ArrayList<>();
                for (JsonElement element : jsonArrayInfo) {
                    mediaCategoryList.add(new Gson().fromJson(element.toString(), NewsMediaCategoryResp.class));
                }

                callback.onSuccess(mediaCategoryList);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }

    /**
     * 点赞/收藏指定id的业务
     *
     * @param table table
     * @param id    id
     * @param callback 回调
     */
    public void fetchStringByPair(String table, String id, @Nonnull ResultCallback<String, ApiError> callback) {
        // Sends table and id to getZan and returns the bare info text as the result, with no
        // mapping into a response class.
        service.getZan(table, id).enqueue(new Callback<JsonObject>() {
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

                // Unlike most methods here, a failing state first checks info for JSON null. A
                // null message therefore reports -1 with "info is null", and the real state is not
                // passed on in that case.
                if (state !=100) {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    callback.onFail(new ApiException(state, info.getAsString()));
                    return;
                }

                // The success branch repeats the null check on the same "info" member, because the
                // error branch above returned before reaching it.
                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // getAsString returns a JSON number as its text form; an object or array in info
                // would make it throw.
                callback.onSuccess(info.getAsString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });

    }

    /**
     * 关注媒体
     * @param type type
     * @param mediaId mediaId
     * @param callback 回调
     */
    public void fetchStringByKey(String type, String mediaId, @Nonnull ResultCallback<String, ApiError> callback) {
        // Same envelope handling and string result as fetchStringByPair, but sent through
        // followMedia with type and mediaId.
        service.followMedia(type, mediaId).enqueue(new Callback<JsonObject>() {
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

                // The error branch mirrors fetchStringByPair: a null info gives -1, otherwise the
                // state and the info text form the error.
                if (state !=100) {
                    JsonElement info = body.get("info");
                    if (info.isJsonNull()) {
                        callback.onFail(new ApiException(-1, "info is null"));
                        return;
                    }
                    callback.onFail(new ApiException(state, info.getAsString()));
                    return;
                }

                JsonElement info = body.get("info");
                if (info.isJsonNull()) {
                    callback.onFail(new ApiException(-1, "info is null"));
                    return;
                }
                // The success value is whatever text the server puts in info; no further parsing
                // is done.
                callback.onSuccess(info.getAsString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new ApiException(t));
            }
        });
    }
}
