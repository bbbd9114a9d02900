/*
 * Looks up string values declared as meta-data on the running application's manifest entry and
 * returns them one key at a time. Every getter passes a fixed key to readMetaData. That helper
 * asks PackageManager for the ApplicationInfo with GET_META_DATA, reads the key from the meta-data
 * Bundle and removes any "HN_" text. Nothing is cached, so each getter call repeats the whole
 * package lookup. buildSummary calls all 29 getters in a fixed order and joins their results into
 * one block of "label:value" lines.
 */
package cn.calsaza;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Holds no state and has only static members, so results always reflect the manifest of whatever
 * package the passed Context reports through getPackageName.
 */
public class MetaDataReader {

    /********************************************************************************
     * 系统配置信息
     ********************************************************************************/

    //客户ID
    static String getCustomerId(Context context){
        // Each getter returns readMetaData's result unchanged: "" when the context is null or the
        // lookup throws, null when the Bundle has no such key, and otherwise the stored string
        // with "HN_" removed.
        return readMetaData(context, "customerid");
    }

    //当前域名
    static String getDomain(Context context){
        return readMetaData(context, "domain");
    }

    /********************************************************************************
     * 第三方平台配置
     ********************************************************************************/

    static String getBaiduMapsKey(Context context){
        return readMetaData(context, "baidu_maps_key");
    }

    static String getAmapMapsKey(Context context){
        return readMetaData(context, "amap_maps_key");
    }

    static String getGoogleApiKey(Context context){
        return readMetaData(context, "google_apikey");
    }

    static String getBuglyId(Context context){
        return readMetaData(context, "bugly_id");
    }

    static String getUmengAppKey(Context context){
        return readMetaData(context, "umeng_appkey");
    }

    static String getUmengVerifyId(Context context){
        return readMetaData(context, "um_verify_id");
    }

    static String getQqAppId(Context context){
        return readMetaData(context, "qqappid");
    }

    static String getQqAppKey(Context context){
        return readMetaData(context, "qq_appKey");
    }

    /**
     * The only public getter, so code outside cn.calsaza can read wx_appid; every other accessor
     * here is package-private.
     */
    public static String getWxAppId(Context context){
        return readMetaData(context, "wx_appid");
    }

    static String getWxAppSecret(Context context){
        return readMetaData(context, "wx_appSecret");
    }

    static String getWeiboAppId(Context context){
        return readMetaData(context, "weibo_appid");
    }

    static String getWeiboAppKey(Context context){
        return readMetaData(context, "weibo_appKey");
    }

    static String getWeiboDirectUrl(Context context){
        return readMetaData(context, "weibo_direct_url");
    }

    static String getFacebookAppId(Context context){
        return readMetaData(context, "facebook_app_id");
    }


    static String getAliyunAppKey(Context context){
        return readMetaData(context, "aliyun_appkey");
    }

    static String getAliyunAppSecret(Context context){
        return readMetaData(context, "aliyun_appsecret");
    }

    static String getHuaweiAppId(Context context){
        return readMetaData(context, "huawei_appid");
    }

    static String getVivoAppId(Context context){
        return readMetaData(context, "vivo_appid");
    }

    static String getVivoAppKey(Context context){
        return readMetaData(context, "vivo_appkey");
    }

    static String getXiaomiAppId(Context context){
        return readMetaData(context, "xiaomi_appid");
    }

    static String getXiaomiAppKey(Context context){
        return readMetaData(context, "xiaomi_appkey");
    }

    static String getOppoAppKey(Context context){
        return readMetaData(context, "oppo_appkey");
    }

    static String getOppoAppSecret(Context context){
        return readMetaData(context, "oppo_appsecret");
    }

    static String getMeizuAppId(Context context){
        return readMetaData(context, "meizu_appid");
    }

    static String getMeizuAppKey(Context context){
        return readMetaData(context, "meizu_appkey");
    }

    static String getAccessKeyId(Context context){
        return readMetaData(context, "accesskey_id");
    }

    static String getAccessKeySecret(Context context){
        return readMetaData(context, "accesskey_secret");
    }

    /********************************************************************************
     * 内部方法
     ********************************************************************************/

    static String buildSummary(Context mActivity){
        // Each append below makes its own readMetaData call, so one summary costs 29 separate
        // package lookups. A null result is written as the text "null" by StringBuilder.append.
        StringBuilder summary = new StringBuilder();

        //系统配置信息
        summary.append("customerid:").append(getCustomerId(mActivity)).append("\n");
        summary.append("domain:").append(getDomain(mActivity)).append("\n");

        //第三方平台配置
        summary.append("baiduMapsKey:").append(getBaiduMapsKey(mActivity)).append("\n");
        summary.append("amapMapsKey:").append(getAmapMapsKey(mActivity)).append("\n");
        summary.append("googleAPIKey:").append(getGoogleApiKey(mActivity)).append("\n");

        summary.append("buglyID:").append(getBuglyId(mActivity)).append("\n");
        summary.append("umengAppKey:").append(getUmengAppKey(mActivity)).append("\n");
        summary.append("umengVerifyID:").append(getUmengVerifyId(mActivity)).append("\n");

        summary.append("qqAppID:").append(getQqAppId(mActivity)).append("\n");
        summary.append("qqAppKey:").append(getQqAppKey(mActivity)).append("\n");

        summary.append("wxAppID:").append(getWxAppId(mActivity)).append("\n");
        summary.append("wxAppSecret:").append(getWxAppSecret(mActivity)).append("\n");

        summary.append("weiboAppID:").append(getWeiboAppId(mActivity)).append("\n");
        summary.append("weiboAppKey:").append(getWeiboAppKey(mActivity)).append("\n");
        summary.append("weiboDirectUrl:").append(getWeiboDirectUrl(mActivity)).append("\n");
        summary.append("facebookAppID:").append(getFacebookAppId(mActivity)).append("\n");

        summary.append("aliyunAppKey:").append(getAliyunAppKey(mActivity)).append("\n");
        summary.append("aliyunAppSecret:").append(getAliyunAppSecret(mActivity)).append("\n");

        summary.append("huaweiAppID:").append(getHuaweiAppId(mActivity)).append("\n");

        summary.append("vivoAppID:").append(getVivoAppId(mActivity)).append("\n");
        summary.append("vivoAppKey:").append(getVivoAppKey(mActivity)).append("\n");

        summary.append("xiaoMiAppID:").append(getXiaomiAppId(mActivity)).append("\n");
        summary.append("xiaoMiAppKey:").append(getXiaomiAppKey(mActivity)).append("\n");

        summary.append("oppoAppKey:").append(getOppoAppKey(mActivity)).append("\n");
        summary.append("oppoAppSecret:").append(getOppoAppSecret(mActivity)).append("\n");

        summary.append("meiZuAppID:").append(getMeizuAppId(mActivity)).append("\n");
        summary.append("meiZuAppKey:").append(getMeizuAppKey(mActivity)).append("\n");

        summary.append("accessKeyID:").append(getAccessKeyId(mActivity)).append("\n");
        // The last entry gets no trailing "\n", so splitting on newlines gives exactly 29 lines.
        // Labels differ from the manifest keys, as "xiaoMiAppID" does from "xiaomi_appid", so the
        // summary cannot be mapped back to keys by name alone.
        summary.append("accesskeySecret:").append(getAccessKeySecret(mActivity));

        return summary.toString();
    }

    /**
     * The key must match a meta-data name exactly, case included, as the mixed "qq_appKey" and
     * "qqappid" show; a near miss silently yields null.
     */
    private static String readMetaData(Context mContext, String key){

        //初始化
        String value = "";

        // Any exception is swallowed, such as NameNotFoundException from getApplicationInfo or a
        // NullPointerException when metaData is null because no meta-data is declared. Every
        // throwing step comes before value is assigned, so the method then returns "".
        try {

            // Returns "" at once instead of reaching getPackageManager on a null reference.
            if(mContext == null) return "";

            //获取实例对象
            PackageManager pm = mContext.getPackageManager();

            //获取Application配置信息
            ApplicationInfo applicationInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            //获取Bundle实例配置信息
            Bundle bundle = applicationInfo.metaData;

            //提取配置信息
            value = bundle.getString(key);

            //去掉 "HN_" 前缀标记
            if(!TextUtils.isEmpty(value) && value.contains("HN_")){
                // String.replace removes every occurrence, not only a leading one: "HN_123456"
                // becomes "123456" and "HN_aHN_b" becomes "ab". The isEmpty guard keeps a null
                // value from reaching contains, so a missing key returns null.
                value = value.replace("HN_", "");
            }
        } catch (Exception e) {

        }

        //返回结果
        return value;
    }

}
