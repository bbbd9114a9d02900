/*
 * Builds the Retrofit instances that API client subclasses use, caching one shared client and
 * Retrofit in static fields. obtainRetrofit and obtainRetrofitWithToken compare the current
 * language, city and user id with the values AppInfoUtils saved on the last call. If any of them
 * changed, or no client exists yet, they rebuild the static OkHttpClient with user-agent/cookie,
 * logging and token interceptors. A new client or a changed base URL then rebuilds the static
 * Retrofit. Every subclass shares these statics and one Dispatcher, so cancelAll reaches calls
 * made by any of them. toParamMap writes into a per-instance StringBuilder that initParamBuilder
 * must create first.
 */
package cn.calsaza.nativeui.server;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.server.adapter.CustomTypeAdapterFactory;
import cn.calsaza.nativeui.server.progress.ProgressListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Name: BaseApiClient
 */
public abstract class BaseApiClient {
    /**
     * Shared by all subclasses and replaced only inside the two obtain methods.
     */
    private static Retrofit retrofit;
    /**
     * Null until the first obtain call, and that null is what forces the first build.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Reused for every rebuild, so its interceptor list must be cleared before new ones are added.
     * All three timeouts are 5000 seconds.
     */
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .writeTimeout(5000, TimeUnit.SECONDS)
            .readTimeout(5000, TimeUnit.SECONDS)
            .connectTimeout(5000, TimeUnit.SECONDS);
    /**
     * Holds the createGson converter, so every rebuilt shared Retrofit parses with the same Gson.
     */
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(createGson()));
    /**
     * One dispatcher for every call, which is what lets cancelAll stop them all at once.
     */
    private static Dispatcher dispatcher = new Dispatcher();
    /**
     * Null until initParamBuilder runs.
     */
    private StringBuilder paramBuilder;

    static {
        // Removes OkHttp's default cap of 64 concurrent requests, so no enqueued call waits on
        // that limit.
        dispatcher.setMaxRequests(Integer.MAX_VALUE);
        clientBuilder.dispatcher(dispatcher);
    }

    /**
     * InterceptorFactory calls this when the login has expired, which aborts queued and running
     * calls alike.
     */
    static public void cancelAll() {
        if (dispatcher == null) {
            return;
        }
        dispatcher.cancelAll();
    }

    private String resolveBaseUrl() {
        return UrlConfig.getInstance().getBaseUrl();
    }

    /**
     * Lenient mode accepts slightly malformed JSON. serializeNulls writes null fields instead of
     * dropping them. CustomTypeAdapterFactory is asked first for the types it handles.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .setLenient()
                .serializeNulls()
                .registerTypeAdapterFactory(new CustomTypeAdapterFactory())
                .create();
    }

    /**
     * Builds a new, uncached Retrofit on every call. Its network interceptor wraps each response
     * body so the listener, which may be null, sees bytes as they are read. No Gson converter is
     * added, so only Retrofit's built-in body types apply.
     */
    protected Retrofit createLoggingRetrofit(@Nullable ProgressListener progressListener) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(InterceptorFactory.getInstance().createLoggingInterceptor())
                .addNetworkInterceptor(InterceptorFactory.getInstance().createProgressInterceptor(progressListener))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .client(okHttpClient)
                .build();
        return retrofit;
    }

    /**
     * Builds a new, uncached Retrofit each time, with Gson and logging but without the cookie and
     * token interceptors. It does not use the shared dispatcher, so cancelAll does not reach its
     * calls.
     */
    protected Retrofit createRetrofit() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(InterceptorFactory.getInstance().createLoggingInterceptor())
                .writeTimeout(5000, TimeUnit.SECONDS)
                .readTimeout(5000, TimeUnit.SECONDS)
                .connectTimeout(5000, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build();
        return retrofit;
    }

    /**
     * Example: the city is unchanged, but the user has just logged in, so userId goes from "" to
     * their id. The match check fails, the new id is saved, and the client is rebuilt with a fresh
     * token interceptor. A new Retrofit follows because needUpdateBaseUrl is true.
     */
    protected Retrofit obtainRetrofit(@Nonnull Context context) {

        boolean needUpdateBaseUrl;
        String language = cn.calsaza.function.util.AppInfoUtils.getLanguage(context);
        String city = CityPreferences.getCityId(context);

        String userId;
        // A logged-out user is recorded as "", so logging in or out counts as a user change.
        if (RealmHelper.getUser() == null) {
            userId = "";
        } else {
            userId = RealmHelper.getUser().getUserId();
        }

        String baseUrl = resolveBaseUrl();
        String lastLanguage = cn.calsaza.function.util.AppInfoUtils.getLastLanguage(context);
        String lastUser = cn.calsaza.function.util.AppInfoUtils.getLastUser(context);
        String lastCity = cn.calsaza.function.util.AppInfoUtils.getLastCity(context);
        String lastBaseUrl = cn.calsaza.function.util.AppInfoUtils.getLastBaseUrl(context);

        // The client is kept only when it exists and the language, city and user all equal the
        // saved values. An empty saved language or city always forces a rebuild.
        if (!(okHttpClient != null && !TextUtils.isEmpty(lastLanguage) && language.equals(lastLanguage)
                && !TextUtils.isEmpty(lastCity) && city.equals(lastCity) && userId.equals(lastUser))) {
            needUpdateBaseUrl = true;
            // Saving now makes the next call compare against these values.
            cn.calsaza.function.util.AppInfoUtils.saveLastLanguage(context, language);
            cn.calsaza.function.util.AppInfoUtils.saveLastCity(context, city);
            cn.calsaza.function.util.AppInfoUtils.saveLastUser(context, userId);

            // Without clearing, each rebuild would add another copy of every interceptor to the
            // shared builder.
            clientBuilder.interceptors().clear();
            // The token interceptor checks RealmHelper.getUser() when it is created, and the
            // cookie is read here too. Both are therefore fixed until the next rebuild.
            okHttpClient = clientBuilder
                    .addInterceptor(InterceptorFactory.getInstance().createUserAgentInterceptor(cn.calsaza.function.util.CookieUtils.getCookie(context)))
                    .addInterceptor(InterceptorFactory.getInstance().createLoggingInterceptor())
                    .addInterceptor(InterceptorFactory.getInstance().createTokenInterceptor(context))
                    .build();
        } else {
            needUpdateBaseUrl = false;
        }

        clientBuilder.dispatcher(dispatcher);

        // A rebuilt client always gets a new Retrofit. Otherwise only a base URL that changed, or
        // was never saved, causes one.
        if (retrofit == null || needUpdateBaseUrl || TextUtils.isEmpty(lastBaseUrl) || !baseUrl.equals(lastBaseUrl)) {
            cn.calsaza.function.util.AppInfoUtils.saveLastBaseUrl(context, baseUrl);
            retrofit = retrofitBuilder
                    .baseUrl(resolveBaseUrl())
                    .client(okHttpClient)
                    .build();

        }
        return retrofit;
    }

    /**
     * Same flow as obtainRetrofit, except the city is cityId when that is non-empty. Passing a
     * city that differs from the saved one therefore rebuilds the shared client and records that
     * city as the last one.
     */
    protected Retrofit obtainRetrofitWithToken(@Nonnull Context context, String cityId) {

        boolean needUpdateBaseUrl;
        String language = cn.calsaza.function.util.AppInfoUtils.getLanguage(context);
        String city;

        String userId;
        if (RealmHelper.getUser() == null) {
            userId = "";
        } else {
            userId = RealmHelper.getUser().getUserId();
        }

        city = TextUtils.isEmpty(cityId) ? CityPreferences.getCityId(context) : cityId;

        String baseUrl = resolveBaseUrl();
        String lastLanguage = cn.calsaza.function.util.AppInfoUtils.getLastLanguage(context);
        String lastUser = cn.calsaza.function.util.AppInfoUtils.getLastUser(context);
        String lastCity = cn.calsaza.function.util.AppInfoUtils.getLastCity(context);
        String lastBaseUrl = cn.calsaza.function.util.AppInfoUtils.getLastBaseUrl(context);

        if (!(okHttpClient != null && !TextUtils.isEmpty(lastLanguage) && language.equals(lastLanguage)
                && !TextUtils.isEmpty(lastCity) && city.equals(lastCity) && userId.equals(lastUser))) {
            needUpdateBaseUrl = true;
            cn.calsaza.function.util.AppInfoUtils.saveLastLanguage(context, language);
            cn.calsaza.function.util.AppInfoUtils.saveLastCity(context, city);
            cn.calsaza.function.util.AppInfoUtils.saveLastUser(context, userId);

            clientBuilder.interceptors().clear();
            okHttpClient = clientBuilder
                    .addInterceptor(InterceptorFactory.getInstance().createUserAgentInterceptor(cn.calsaza.function.util.CookieUtils.getCookie(context)))
                    .addInterceptor(InterceptorFactory.getInstance().createLoggingInterceptor())
                    .addInterceptor(InterceptorFactory.getInstance().createTokenInterceptor(context))
                    .build();
        } else {
            needUpdateBaseUrl = false;
        }

        clientBuilder.dispatcher(dispatcher);

        if (retrofit == null || needUpdateBaseUrl || TextUtils.isEmpty(lastBaseUrl) || !baseUrl.equals(lastBaseUrl)) {
            cn.calsaza.function.util.AppInfoUtils.saveLastBaseUrl(context, baseUrl);
            retrofit = retrofitBuilder
                    .baseUrl(resolveBaseUrl())
                    .client(okHttpClient)
                    .build();

        }
        return retrofit;
    }

    /**
     * Returns a new map each call; null or empty input gives an empty map. Example: [(a,1),(b,2)]
     * gives {a=1, b=2} and leaves "a=1&b=2&" in paramBuilder. With a duplicate key, the later
     * value wins in the map, while both pairs appear in the builder.
     */
    protected Map<String, String> toParamMap(List<KeyValue> entryList) {

        if (entryList == null || entryList.isEmpty()) {
            entryList = new ArrayList<>();
        }

        // Throws if initParamBuilder was never called, because paramBuilder is still null.
        paramBuilder.delete(0, paramBuilder.length());

        Map<String, String> paramMap = new HashMap<>();
        for (KeyValue entry : entryList) {
            paramBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            paramMap.put(entry.getKey(), entry.getValue());
        }
        return paramMap;
    }

    /**
     * Must run before toParamMap. It replaces any earlier buffer with an empty one.
     */
    protected void initParamBuilder(String language, String city, String userId) {
        paramBuilder = new StringBuilder();
    }
}
