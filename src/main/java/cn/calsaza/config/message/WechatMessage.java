/*
 * Message posted to store_wechat for login, pay and mini program requests, carrying a parameter
 * map.
 */
package cn.calsaza.config.message;

import java.util.Map;

import cn.calsaza.config.message.base.BaseMessage;

public class WechatMessage extends BaseMessage<Map<String, Object>> {
    public WechatMessage(String key, Map<String, Object> value) {
        super(key, value);
    }
}
