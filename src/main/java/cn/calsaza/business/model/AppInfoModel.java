/*
 * Process-wide app state shared by the screens and the bridge: the login keys from the config, the
 * push token and push status answered to pages, and a free map of extra values.
 */
package cn.calsaza.business.model;

import java.util.HashMap;
import java.util.Map;

// 全局应用信息
public final class AppInfoModel {

    public static final AppInfoModel INSTANCE = new AppInfoModel();

    // 第三方登录配置
    public AppLogin loginInfo;

    // 推送token
    public String pushToken;

    // 推送状态 on/off
    public String pushStatus;

    public Map<String, Object> infos = new HashMap<>();

    private AppInfoModel() {
    }
}
