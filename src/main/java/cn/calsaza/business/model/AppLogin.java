/*
 * The third-party login keys of the app config ("cfg_loginconnect"): one JSON object per platform,
 * read by key (qq: appid/appkey, wechat: appid/appsecret, sina: akey/skey).
 */
package cn.calsaza.business.model;

import com.alibaba.fastjson.JSONObject;

// 第三方登录配置
public class AppLogin {

    private JSONObject qq;

    private JSONObject wechat;

    private JSONObject sina;

    public JSONObject getQQ() {
        return qq;
    }

    public void setQQ(JSONObject qq) {
        this.qq = qq;
    }

    public JSONObject getWechat() {
        return wechat;
    }

    public void setWechat(JSONObject wechat) {
        this.wechat = wechat;
    }

    public JSONObject getSina() {
        return sina;
    }

    public void setSina(JSONObject sina) {
        this.sina = sina;
    }
}
