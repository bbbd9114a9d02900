/*
 * 网页桥接处理：页面按名称调用的原生处理，data 为页面传来的数据（JSON 文本），
 * 通过 callback 把结果交回页面。
 */
package cn.calsaza.uiplatform.webview;

public interface MessageHandler {
    void handle(String data, ResponseCallback callback);
}
