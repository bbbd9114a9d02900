/*
 * Derives the base and app index URLs from AppConfig's protocol and domain, and keeps them in one
 * lazily created shared instance. setAddress replaces the scheme and host and then recomputes the
 * URLs.
 */
package cn.calsaza.config;

import cn.calsaza.AppConfig;

public class UrlConfig {
    private static volatile UrlConfig instance;
    private String scheme;
    private String host;

    /*****自动拼接相关地址*******/
    private String baseUrl;
    private String appIndexUrl;

    public UrlConfig() {
        scheme = AppConfig.getInstance().getProtocol() + "://";
        host = AppConfig.getInstance().getDomain();
        baseUrl = scheme + host;
        String apiUrl = scheme + host + "/api/appConfig.json?v=" + Math.random();
        String searchUrl = scheme + host + "/search.html";
        appIndexUrl = scheme + host + "/appindex.html";
        String cityUrl = appIndexUrl + "?city=";
    }

    /**
     * The first call builds the instance and reads AppConfig, so AppConfig's protocol and domain
     * must be set before that.
     */
    public static UrlConfig getInstance() {
        if (instance == null) {
            synchronized (UrlConfig.class) {
                if (instance == null) {
                    instance = new UrlConfig();
                }
            }
        }
        return instance;
    }

    private void rebuildUrls() {
        baseUrl = scheme + host;
        String apiUrl = scheme + host + "/api/appConfig.json?v=" + Math.random();
        String searchUrl = scheme + host + "/search.html";
        appIndexUrl = scheme + host + "/appindex.html";
        String cityUrl = appIndexUrl + "?city=";
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setAddress(String scheme, String host) {
        this.scheme = scheme + "://"; // 替换scheme
        this.host = host; // 替换host
        // This must run after both fields are replaced, or baseUrl keeps the old address.
        rebuildUrls();
    }
}
