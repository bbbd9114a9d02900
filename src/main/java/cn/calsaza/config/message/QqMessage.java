/*
 * Message posted to store_qq, pairing a type key with a parameter map.
 */
package cn.calsaza.config.message;

import java.util.Map;

import cn.calsaza.config.message.base.BaseMessage;

public class QqMessage extends BaseMessage<Map<String, Object>> {
    public QqMessage(String key, Map<String, Object> value) {
        super(key, value);
    }
}
