/*
 * Holds the site-wide app configuration that fastjson fills from a server response, with each
 * JSONField annotation binding a server key to one field. Most getters return fields as stored,
 * but several turn raw values into app-ready ones. Integer switches become booleans that are true
 * only for 1. Text fields are parsed into AppCurrency or SiteCityResp on demand, and the Android
 * index and home skin fall back to defaults. Nothing is cached, so each parsing getter reparses
 * its stored text on every call.
 */
package cn.calsaza.business.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.nativeui.server.resp.SiteCityResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;

import java.io.Serializable;

// 应用配置数据模型
public class AppConfigModel implements Serializable {

    @JSONField(name = "cfg_user_index")
    private String userIndex;

    /**
     * Raw value as delivered; read it through getAndroidIndex, which supplies the fallback URL.
     */
    @JSONField(name = "cfg_android_index")
    private String androidIndex;

    public void setAndroidIndex(String androidIndex) {
        this.androidIndex = androidIndex;
    }

    public String getAndroidIndex() {
        // Both null and empty text fall back, so a site that leaves cfg_android_index blank opens
        // the base URL from UrlConfig.
        if (TextUtils.isEmpty(androidIndex)) {
            return UrlConfig.getInstance().getBaseUrl();
        }
        return androidIndex;
    }

    @JSONField(name = "cfg_basehost")
    private String basHost;

    /**
     * Kept as JSON text rather than as an object; getAppCurrency parses it when asked.
     */
    @JSONField(name = "currency")
    private String appCurrency;

    @JSONField(name = "cfg_guide")
    private AppGuide appGuide;

    @JSONField(name = "cfg_startad")
    private AppStarted appStarted;

    @JSONField(name = "share")
    private AppShare share;

    /**
     * Server switches like this one arrive as numbers; the matching isTurnOn getters treat only 1
     * as on.
     */
    @JSONField(name = "cfg_geetest")
    private int isTurnOnGeetest;

    @JSONField(name = "cfg_webname")
    private String webName;

    @JSONField(name = "cfg_shortname")
    private String shortName;

    @JSONField(name = "cfg_loginconnect")
    private AppLogin appLoginConnect;

    @JSONField(name = "cfg_register_state")
    private int isTurnOnRegister;

    @JSONField(name = "cfg_smsLogin_state")
    private int isTurnOnSmsLogin;

    @JSONField(name = "cfg_payPhoneState")
    private int isTurnOnPayToGetPhone;

    @JSONField(name = "cfg_privateNumber_state")
    private int isTurnOnPrivacyPhone;

    @JSONField(name = "cfg_ios_review")
    private int isTurnOnAppReview;

    /**
     * Read as text so isReview can compare it with "1"; setIsReview writes back "1" or "0".
     */
    @JSONField(name = "cfg_ios_review")
    private String isReview;

    /**
     * Stored as the text "1" or "0"; setIsTurnOnOneKeyLogin converts its boolean into that form.
     */
    @JSONField(name = "umeng_phoneLoginState")
    private String isTurnOnOneKeyLogin;

    @JSONField(name = "language")
    private String language;

    @JSONField(name = "cfg_map_current")
    private String currentMapType;

    /**
     * Checked by getHomeSkin against a fixed list of skin names before use.
     */
    @JSONField(name = "template")
    private String homeSkin;

    @JSONField(name = "shop_pagetype")
    private int shopPageType;

    /**
     * JSON text for a single city, turned into an object by getSingleSiteCity.
     */
    @JSONField(name = "site_city_info")
    private String siteCityInfo;

    @JSONField(name = "site_city_grouptype")
    private int siteCityGroupType;

    @JSONField(name = "site_city_count")
    private int siteCityCount;

    /**
     * Text that isModuleNative searches for module names.
     */
    @JSONField(name = "native_module")
    private String nativeModule;

    @JSONField(name = "protocol")
    private String privacy;

    @JSONField(name = "cfg_miniProgramId")
    private String wxMiniProgramId;

    @JSONField(name = "cfg_ios_index")
    private String iosIndex;

    @JSONField(name = "sitePageGray")
    private String sitePageGray;

    public void setSitePageGray(String sitePageGray) {
        this.sitePageGray = sitePageGray;
    }

    public String getSitePageGray() {
        return sitePageGray;
    }

    public int getSitePageGrayValue() {
        // Null or "" gives 0 and "1" gives 1; any non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(sitePageGray) ? 0 : Integer.parseInt(sitePageGray);
    }

    public String getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(String userIndex) {
        this.userIndex = userIndex;
    }

    public String getBasHost() {
        return basHost;
    }

    public void setBasHost(String basHost) {
        this.basHost = basHost;
    }

    public AppCurrency getAppCurrency() {
        // Parses the stored JSON text into a new AppCurrency on each call, so edits to the
        // returned object do not change the text held here.
        return JSON.parseObject(appCurrency, AppCurrency.class);
    }

    public void setAppCurrency(String appCurrency) {
        this.appCurrency = appCurrency;
    }

    public AppGuide getAppGuide() {
        return appGuide;
    }

    public void setAppGuide(AppGuide appGuide) {
        this.appGuide = appGuide;
    }

    public AppStarted getAppStarted() {
        return appStarted;
    }

    public void setAppStarted(AppStarted appStarted) {
        this.appStarted = appStarted;
    }

    public AppShare getShare() {
        return share;
    }

    public void setShare(AppShare share) {
        this.share = share;
    }

    public String getShareTitle() {
        // Gives null when no share block was set, rather than throwing.
        return getShare() == null ? null : getShare().getTitle();
    }

    public String getShareDesc() {
        return getShare() == null ? null : getShare().getDescription();
    }

    public boolean isTurnOnGeetest() {
        // Only exactly 1 counts as on; 0, the default for a missing key, or any other number is
        // off.
        return isTurnOnGeetest == 1;
    }

    public void setIsTurnOnGeetest(int isTurnOnGeetest) {
        this.isTurnOnGeetest = isTurnOnGeetest;
    }

    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public AppLogin getAppLoginConnect() {
        return appLoginConnect;
    }

    public void setAppLoginConnect(AppLogin appLoginConnect) {
        this.appLoginConnect = appLoginConnect;
    }

    public boolean isTurnOnRegister() {
        return isTurnOnRegister == 1;
    }

    public boolean isTurnOnSmsLogin() {
        return isTurnOnSmsLogin == 1;
    }

    public boolean isTurnOnPayToGetPhone() {
        return isTurnOnPayToGetPhone == 1;
    }

    public boolean isTurnOnPrivacyPhone() {
        return isTurnOnPrivacyPhone == 1;
    }

    public boolean isTurnOnAppReview() {
        return isTurnOnAppReview == 1;
    }

    public boolean isReview() {
        // Null or empty text and any value other than "1" all give false.
        return !TextUtils.isEmpty(isReview) && isReview.equals("1");
    }

    public void setIsTurnOnRegister(int isTurnOnRegister) {
        this.isTurnOnRegister = isTurnOnRegister;
    }

    public void setIsTurnOnSmsLogin(int isTurnOnSmsLogin) {
        this.isTurnOnSmsLogin = isTurnOnSmsLogin;
    }

    public void setIsTurnOnPayToGetPhone(int isTurnOnPayToGetPhone) {
        this.isTurnOnPayToGetPhone = isTurnOnPayToGetPhone;
    }

    public void setIsTurnOnPrivacyPhone(int isTurnOnPrivacyPhone) {
        this.isTurnOnPrivacyPhone = isTurnOnPrivacyPhone;
    }

    public void setIsTurnOnAppReview(int isTurnOnAppReview) {
        this.isTurnOnAppReview = isTurnOnAppReview;
        this.isReview = isTurnOnAppReview == 1 ? "1" : "0";
    }

    public void setIsReview(boolean isReview) {
        // Stores the boolean as the same "1"/"0" text that isReview compares against, so a set
        // value reads back unchanged.
        this.isReview = isReview ? "1" : "0";
        this.isTurnOnAppReview = isReview ? 1 : 0;
    }

    public void setIsTurnOnOneKeyLogin(boolean isTurnOnOneKeyLogin) {
        this.isTurnOnOneKeyLogin = isTurnOnOneKeyLogin ? "1" : "0";
    }

    public boolean isOpenOneKeyLogin() {
        return isTurnOnOneKeyLogin != null && isTurnOnOneKeyLogin.equals("1");
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCurrentMapType() {
        return currentMapType;
    }

    public void setCurrentMapType(String currentMapType) {
        this.currentMapType = currentMapType;
    }

    public String getHomeSkin() {
        // A missing or empty skin yields "" rather than the default, so callers can tell an unset
        // skin apart from an unknown name.
        if (homeSkin == null || TextUtils.isEmpty(homeSkin)) {
            return "";
        }

        // Known names pass through unchanged: "waimai" returns "waimai", while an unlisted value
        // such as "skin9" falls to "skin1" below.
        if ("skin1".equals(homeSkin) || "skin2".equals(homeSkin) ||
                "skin3".equals(homeSkin) || "skin4".equals(homeSkin) ||
                "skin5".equals(homeSkin) || "skin6".equals(homeSkin) ||
                "house".equals(homeSkin) || "job".equals(homeSkin) ||
                "info".equals(homeSkin) || "tieba".equals(homeSkin) ||
                "waimai".equals(homeSkin) || "article".equals(homeSkin) ||
                "shop".equals(homeSkin) || "tuan".equals(homeSkin) ||
                "circle".equals(homeSkin) || "sfcar".equals(homeSkin) ||
                "huodong".equals(homeSkin) || "travel".equals(homeSkin) ||
                "marry".equals(homeSkin) || "car".equals(homeSkin) ||
                "homemaking".equals(homeSkin) || "education".equals(homeSkin) ||
                "business".equals(homeSkin)) {
            return homeSkin;
        } else {
            return "skin1";
        }
    }

    public void setHomeSkin(String homeSkin) {
        this.homeSkin = homeSkin;
    }

    public int getShopPageType() {
        return shopPageType;
    }

    public void setShopPageType(int shopPageType) {
        this.shopPageType = shopPageType;
    }

    public String getSiteCityInfo() {
        return siteCityInfo;
    }

    public void setSiteCityInfo(String siteCityInfo) {
        this.siteCityInfo = siteCityInfo;
    }

    public SiteCityResp getSingleSiteCity() {
        // No city text means null; otherwise Gson builds a new SiteCityResp from the text on each
        // call.
        if (siteCityInfo == null || TextUtils.isEmpty(siteCityInfo))
            return null;
        return new Gson().fromJson(siteCityInfo, SiteCityResp.class);
    }

    public int getSiteCityCount() {
        return siteCityCount;
    }

    public int getSiteCityGroupType() {
        return siteCityGroupType;
    }

    public boolean isShowAroundCity() {
        // Only group type 1 shows nearby cities; the 0 left by a missing key does not.
        return siteCityGroupType == 1;
    }

    public boolean isSingleSiteCity() {
        // Counts of 0 and 1 both mean single-city, so a response without site_city_count is
        // treated as single-city.
        return siteCityCount <= 1;
    }

    public void setSiteCityCount(int siteCityCount) {
        this.siteCityCount = siteCityCount;
    }

    public void setSiteCityGroupType(int siteCityGroupType) {
        this.siteCityGroupType = siteCityGroupType;
    }

    public String getNativeModule() {
        return nativeModule;
    }

    public void setNativeModule(String nativeModule) {
        this.nativeModule = nativeModule;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getWxMiniProgramId() {
        return wxMiniProgramId;
    }

    public void setWxMiniProgramId(String wxMiniProgramId) {
        this.wxMiniProgramId = wxMiniProgramId;
    }

    public boolean isModuleNative(String module) {
        // An empty module list means no module is native.
        if (nativeModule == null || TextUtils.isEmpty(nativeModule)) {
            return false;
        }
        // Exact match on the comma-separated names: with nativeModule "shop,job", "job" returns true
        // and "ob" returns false.
        if (module == null) {
            return false;
        }
        for (String listed : nativeModule.split(",")) {
            if (listed.trim().equals(module)) {
                return true;
            }
        }
        return false;
    }

    public String getIosIndex() {
        return iosIndex;
    }

    public void setIosIndex(String iosIndex) {
        this.iosIndex = iosIndex;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a debug string from a subset of fields, one line per group; a group whose block
        // the response lacks is left empty.
        StringBuilder value = new StringBuilder();
        value.append("androidIndex:").append(androidIndex).append("\n");
        value.append("currentMapType:").append(currentMapType).append("\n");

        value.append("guide:");
        if (appGuide != null && appGuide.getAndroid() != null) {
            for (String guide : appGuide.getAndroid()) {
                value.append(guide).append("    ");
            }
        }
        value.append("\n");


        value.append("started:");
        if (appStarted != null) {
            // getTime already turns missing or non-digit time text into 0.
            value.append("time=").append(appStarted.getTime()).append("    ");
            value.append("src=").append(appStarted.getSrc()).append("    ");
            value.append("link=").append(appStarted.getLink()).append("    ");
        }
        value.append("\n");

        value.append("loginConnect:");
        if (appLoginConnect != null) {
            // Each login provider goes through fastjson's toJSON so the nested object prints as
            // JSON text.
            value.append("qq=").append(JSON.toJSON(appLoginConnect.getQQ())).append("    ");
            value.append("wechat=").append(JSON.toJSON(appLoginConnect.getWechat())).append("    ");
            value.append("sina=").append(JSON.toJSON(appLoginConnect.getSina())).append("    ");
        }
        value.append("\n");

        return value.toString();
    }

}
