/*
 * Produces the OkHttp interceptors that BaseApiClient installs: user agent and cookie, logging,
 * download progress, and access-token headers. The token interceptor calls getAccessToken on
 * OkHttp's thread for each request carrying the NeedToken marker. That call may refresh tokens
 * synchronously through NativeApiClient and store them via AppInfoUtils. It may instead cancel all
 * calls through BaseApiClient.cancelAll and post EventOnTokenExpired on the default EventBus. One
 * lazily created instance serves every caller.
 */
package cn.calsaza.nativeui.server;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.event.EventOnTokenExpired;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.progress.ProgressListener;
import cn.calsaza.nativeui.server.progress.ProgressResponseBody;
import cn.calsaza.nativeui.server.resp.LoginTokenResp;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

/**
 * Name: InterceptorFactory
 */
public class InterceptorFactory {

    private static InterceptorFactory instance;

    private InterceptorFactory() {

    }

    private static String escapeNonAscii(String str) {
        StringBuilder retStr = new StringBuilder();
        final int lenS = str.length();
        for(int i = 0; i < lenS; i++)
        {
            char c = str.charAt(i);
            int cInt = (int) c;
            if (cInt <= 0x1f || cInt >= 0x7f) {
                retStr.append(String.format("\\u%04x", cInt));
            } else {
                retStr.append(c);
            }
        }
        return retStr.toString();
    }

    /**
     * The second null check inside the class lock stops two threads that raced past the first
     * check from both creating an instance.
     */
    public static InterceptorFactory getInstance() {
        if (instance == null) {
            synchronized (InterceptorFactory.class) {
                if (instance == null) {
                    instance = new InterceptorFactory();
                }
            }
        }
        return instance;
    }

    /**
     * A token that has not expired is returned as stored. An expired one with isRefreshTokenValid
     * true cancels all calls, posts EventOnTokenExpired and returns "". Otherwise a refresh is
     * tried: on success both tokens are saved and the new access token returned. On a null reply,
     * expiry is checked again, and the stored token is used if it is no longer expired. An empty
     * return means the access_token header is sent empty.
     */
    private String getAccessToken(Context context) {
        String accessToken;
        if (cn.calsaza.function.util.AppInfoUtils.isAccessTokenExpired(context)) {
            if (cn.calsaza.function.util.AppInfoUtils.isRefreshTokenValid(context)) {
                //需要重新登录
                BaseApiClient.cancelAll();
                EventBus.getDefault().post(new EventOnTokenExpired());
                accessToken = "";
            } else {
                //尝试刷新token
                LoginTokenResp loginTokenResp = new NativeApiClient(context).getLoginToken(cn.calsaza.function.util.AppInfoUtils.getRefreshToken(context));
                if (loginTokenResp == null) {
                    if (cn.calsaza.function.util.AppInfoUtils.isAccessTokenExpired(context)) {
                        BaseApiClient.cancelAll();
                        EventBus.getDefault().post(new EventOnTokenExpired());
                        accessToken = "";
                    } else {
                        accessToken = AppInfoUtils.getAccessToken(context);
                    }
                } else{
                    cn.calsaza.function.util.AppInfoUtils.saveAccessToken(context, loginTokenResp.getAccessToken());
                    cn.calsaza.function.util.AppInfoUtils.saveRefreshToken(context, loginTokenResp.getRefreshToken());
                    accessToken = loginTokenResp.getAccessToken();
                }
            }
        } else {
            accessToken = cn.calsaza.function.util.AppInfoUtils.getAccessToken(context);
        }

        return accessToken;
    }


    /**
     * 进度条的拦截器
     */
    Interceptor createProgressInterceptor(@Nullable final ProgressListener progressListener) {
        // Runs after the response arrives, so progress covers only reading the body. A null
        // listener still gets a wrapped body whose updates are dropped.
        return chain -> {
            okhttp3.Response originalResponse = chain.proceed(chain.request());
            ProgressResponseBody responseBody = new ProgressResponseBody(originalResponse.body(), (bytesRead, contentLength, done) -> {
                if (progressListener != null) {
                    progressListener.onProgress(bytesRead, contentLength, done);
                }
            });
            return originalResponse.newBuilder().body(responseBody).build();
        };
    }

    /**
     * 请求参数添加公共部分的拦截器
     */

    Interceptor createUserAgentInterceptor(String cookie) {
        // Both headers go on every request. The cookie is captured when the interceptor is made,
        // so a new cookie needs a client rebuild.
        return chain ->
                chain.proceed(chain.request().newBuilder()
                        .addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 10; DVC-AN20 Build/HUAWEIDVC-AN20; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/83.0.4103.106 Mobile Safari/537.36;SampleApp/1.0.8(android);sampleapp_Android;")
                        .addHeader("Cookie", escapeNonAscii(cookie))
                        .build());
    }

    /**
     * 日志拦截器
     */
    HttpLoggingInterceptor createLoggingInterceptor() {
        // BODY level logs headers and full bodies under the tag "BaseServerClient".
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.d("BaseServerClient", message));
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    /**
     * 请求参数添加公共部分的拦截器
     */
    Interceptor createTokenInterceptor(Context context) {
        // The user is checked once, at creation. With no user, requests pass unchanged, NeedToken
        // header included.
        if (RealmHelper.getUser() == null){
            return chain ->
                    chain.proceed(chain.request());
        }
        return chain -> {
                    Request originalRequest = chain.request();
                    Request.Builder builder = originalRequest.newBuilder();
                    // NeedToken is a marker set by callers; only the exact value "true" adds the
                    // platform and token headers.
                    String needToken = originalRequest.header("NeedToken");
                    if (needToken != null && needToken.equals("true")) {
                        builder.addHeader("platform_name", "android")
                                .addHeader("platform_timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                                .addHeader("platform_version", "an")
                                .addHeader("access_token", getAccessToken(context));
                    }
                    // Strips the marker whether or not tokens were added, so it never reaches the
                    // server.
                    builder.removeHeader("NeedToken");
                    Request request = builder
                            .method(originalRequest.method(), originalRequest.body())
                            .build();
                    return chain.proceed(request);
                };


    }


}
