/*
 * 网页桥接消息：原生与页面之间传递的一条消息。请求带 handlerName、data 和可选的 callbackId；
 * 应答带 responseId（即请求的 callbackId）和 responseData。JSON 形式与 WebViewJavascriptBridge.js 一致。
 */
package cn.calsaza.uiplatform.webview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder with no checks. A message is a request or a response only according to which fields
 * its users fill, and unset fields stay null.
 */
public class BridgeMessage {

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * 转为 JSON 文本，只写出有值的字段
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so absent fields are left out rather than written as null.
            // For example, a response with responseId "JAVA_CB_1_x" and responseData "ok" becomes
            // {"responseId":"JAVA_CB_1_x","responseData":"ok"}.
            json.putOpt("callbackId", callbackId);
            json.putOpt("responseId", responseId);
            json.putOpt("responseData", responseData);
            json.putOpt("data", data);
            json.putOpt("handlerName", handlerName);
        } catch (JSONException e) {
            // If a put fails, the object built so far is still returned as text.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 解析页面消息队列（JSON 数组）。页面传来的 data/responseData 若是对象，取其 JSON 文本。
     */
    public static List<BridgeMessage> toList(String jsonText) {
        List<BridgeMessage> list = new ArrayList<>();
        try {
            // Text that is not a JSON array, or an element that is not an object, stops parsing.
            // Messages parsed before that point are kept, and the rest are dropped.
            JSONArray array = new JSONArray(jsonText);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                BridgeMessage m = new BridgeMessage();
                // The has() check keeps absent keys null, where optString alone would give an
                // empty string, so emptiness checks elsewhere treat both alike.
                m.setCallbackId(json.has("callbackId") ? json.optString("callbackId") : null);
                m.setResponseId(json.has("responseId") ? json.optString("responseId") : null);
                m.setResponseData(json.has("responseData") ? json.optString("responseData") : null);
                // optString turns non-string values into their text, so a number 5 becomes "5".
                m.setData(json.has("data") ? json.optString("data") : null);
                m.setHandlerName(json.has("handlerName") ? json.optString("handlerName") : null);
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
