/*
 * Message posted to store_facebook, pairing a type key with a map of request parameters.
 */
package cn.calsaza.config.message;

import java.util.Map;

import cn.calsaza.config.message.base.BaseMessage;

public class FacebookMessage extends BaseMessage<Map<String, Object>> {
    public FacebookMessage(String key, Map<String, Object> value) {
        super(key, value);
    }
}
