/*
 * Pairs a string key, used as the message type, with a typed payload. Both are fixed when the
 * message is built.
 */
package cn.calsaza.config.message.base;

public abstract class BaseMessage<T> {
    private final String key;
    private final T value;

    protected BaseMessage(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
