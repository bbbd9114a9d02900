/*
 * Holds app-wide configuration strings and the Application in one lazily created singleton.
 * HnApplication.initConfig fills it through the setters at startup, and other code reads the
 * getters later; for example, AppInitializer.initUmeng reads the Weibo redirect URL. A getter
 * called before initConfig returns null. Only setDomain checks its input.
 */
package cn.calsaza;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppConfig {
    private String serverUrl, domain;
    private String protocol;
    private String weixinAppId;//微信分享id
    private String weixinSecret;//微信分享密钥
    private String sinaRedirectUrl;//新浪微博分享
    private String placesApiKey;
    private String miPushAppId;//小米推送
    private String miPushAppKey;//小米推送
    private String meizuAppId;//魅族推送
    private String meizuAppKey;//魅族推送
    private String oppoAppId;//OPPO推送
    private String oppoAppKey;
    // qq
    private String qqAppId, qqAppKey;
    /**
     * Holds the Application for the lifetime of the process; it is the application context, so no
     * activity is kept alive through it.
     */
    private Application application;

    public static AppConfig getInstance() {
        return InstanceHolder.instance;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    public void setWeixinSecret(String weixinSecret) {
        this.weixinSecret = weixinSecret;
    }

    /**
     * initConfig calls this only with a non-empty value, so null here means no redirect was
     * configured.
     */
    public void setSinaRedirectUrl(@Nullable String sinaRedirectUrl) {
        this.sinaRedirectUrl = sinaRedirectUrl;
    }

    public void setMiPushAppId(String miPushAppId) {
        this.miPushAppId = miPushAppId;
    }

    public void setMiPushAppKey(String miPushAppKey) {
        this.miPushAppKey = miPushAppKey;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }

    public Application getApplication() {
        return application;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getDomain() {
        return domain;
    }

    public String getPlacesApiKey() {
        return placesApiKey;
    }

    public String getMeizuAppId() {
        return meizuAppId;
    }

    public String getMeizuAppKey() {
        return meizuAppKey;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }


    public String getProtocol() {
        // Returns "http" when protocol holds no text; otherwise returns the stored value as is.
        if (this.protocol == null || TextUtils.isEmpty(this.protocol)) {
            return "http";
        }
        return this.protocol;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getWeixinSecret() {
        return weixinSecret;
    }

    public String getSinaRedirectUrl() {
        return sinaRedirectUrl;
    }

    public String getMiPushAppId() {
        return miPushAppId;
    }

    public String getMiPushAppKey() {
        return miPushAppKey;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public void setQqAppKey(String qqAppKey) {
        this.qqAppKey = qqAppKey;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setDomain(@NonNull String domain) {
        // Null or empty input throws NullPointerException and leaves the previous domain in place.
        // Because initConfig calls this during Application.onCreate, missing domain metadata stops
        // startup.
        if (TextUtils.isEmpty(domain)) throw new NullPointerException("域名不能为空！");
        this.domain = domain;
    }

    public void setPlacesApiKey(String placesApiKey) {
        this.placesApiKey = placesApiKey;
    }

    public void setMeizuAppId(String meizuAppId) {
        this.meizuAppId = meizuAppId;
    }

    public void setMeizuAppKey(String meizuAppKey) {
        this.meizuAppKey = meizuAppKey;
    }

    public void setOppoAppId(String oppoAppId) {
        this.oppoAppId = oppoAppId;
    }

    /**
     * The private constructor, together with the holder class below, keeps exactly one instance.
     */
    private AppConfig() {
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call; JVM class initialization guarantees a single
         * instance even when first calls run at the same time, without locking.
         */
        private static final AppConfig instance = new AppConfig();
    }
}
