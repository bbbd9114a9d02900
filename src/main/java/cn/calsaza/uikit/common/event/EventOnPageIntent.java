/*
 * 页面之间回传结果：请求码与回传的数据。
 */
package cn.calsaza.uikit.common.event;

/**
 * Pairs a request code with a result of type T, both fixed at construction, so one event class can
 * carry results for several pages, told apart by requestCode.
 */
public class EventOnPageIntent<T> {

    private final int requestCode;
    private final T data;

    public EventOnPageIntent(int requestCode, T data) {
        this.requestCode = requestCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public T getData() {
        return data;
    }
}
