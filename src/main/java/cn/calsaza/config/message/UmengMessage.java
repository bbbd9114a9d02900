/*
 * Message posted to store_umeng for init and share requests, carrying a parameter map.
 */
package cn.calsaza.config.message;

import java.util.Map;

import cn.calsaza.config.message.base.BaseMessage;

public class UmengMessage extends BaseMessage<Map<String, Object>> {
    public UmengMessage(String key, Map<String, Object> value) {
        super(key, value);
    }
}
