/*
 * Untyped message that AppActions posts to store_app_config, carrying its parameter map.
 */
package cn.calsaza.config.message;

import cn.calsaza.config.message.base.BaseMessage;

public class GenericMessage extends BaseMessage {
    public GenericMessage(String key, Object value) {
        super(key, value);
    }
}
