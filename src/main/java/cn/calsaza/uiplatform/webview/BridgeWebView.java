/*
 * 带 JS 桥的 WebView。页面脚本（assets/WebViewJavascriptBridge.js，由 BridgeWebViewClient 在页面加载完成时注入）
 * 把消息放进队列并加载 yy://__QUEUE_MESSAGE__/；BridgeWebViewClient 随即调用 flushMessageQueue，
 * 这里执行 WebViewJavascriptBridge._fetchQueue()，页面再以 yy://return/_fetchQueue/<JSON 数组> 交回队列，
 * 由 handlerReturnData 分发：应答交给 callHandler 留下的回调，请求交给 registerHandler 注册的处理
 * （未注册的名称交给 DefaultMessageHandler），处理的结果经 _handleMessageFromNative 回到页面。
 * 页面加载完成前发出的消息先存在 startupMessage，由 BridgeWebViewClient.onPageFinished 补发。
 */
package cn.calsaza.uiplatform.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    /**
     * Stripped in handlerReturnData before the function name is read.
     */
    static final String RETURN_PREFIX = "yy://return/";
    /**
     * Key under which flushMessageQueue parks its callback; it equals the function name the page
     * returns its queue under.
     */
    static final String FETCH_QUEUE = "_fetchQueue";
    static final String JS_FETCH_QUEUE = "WebViewJavascriptBridge._fetchQueue();";
    /**
     * The %s receives the message JSON as an object literal, not a quoted string.
     */
    static final String JS_HANDLE_MESSAGE = "WebViewJavascriptBridge._handleMessageFromNative(%s);";

    /**
     * Pending answers keyed by callback id, plus the FETCH_QUEUE entry. Each entry is removed when
     * used, so a callback runs at most once. An entry the page never answers stays in the map.
     */
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    private final Map<String, MessageHandler> messageHandlers = new HashMap<>();
    private final MessageHandler defaultHandler = new DefaultMessageHandler();
    /**
     * While non-null, outgoing messages are buffered here. Once it is set to null, queueMessage
     * sends them straight to the page.
     */
    private List<BridgeMessage> startupMessage = new ArrayList<>();
    /**
     * Touched only on the main thread, because callHandler moves there first.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // 桥接脚本和页面的 localStorage 都要用到
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public List<BridgeMessage> getStartupMessage() {
        // Returns the live buffer, not a copy.
        return startupMessage;
    }

    public void setStartupMessage(List<BridgeMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    /**
     * 注册页面可调用的原生处理，同名后注册的替换先注册的
     */
    public void registerHandler(String handlerName, MessageHandler handler) {
        // A null handler is ignored, and any earlier registration under that name stays.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * 调用页面注册的处理，页面的应答交给 callback
     */
    public void callHandler(String handlerName, String data, ResponseCallback callback) {
        // Off the main thread, the call re-posts itself with the same arguments. The maps are
        // unsynchronized and WebView calls belong on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(() -> callHandler(handlerName, data, callback));
            return;
        }
        BridgeMessage m = new BridgeMessage();
        m.setHandlerName(handlerName);
        m.setData(data);
        if (callback != null) {
            // The id joins a counter and the current millis, e.g. "JAVA_CB_3_<millis>". The prefix
            // keeps it apart from FETCH_QUEUE.
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callback);
            m.setCallbackId(callbackId);
        }
        queueMessage(m);
    }

    private void queueMessage(BridgeMessage m) {
        // Requests from callHandler and answers to page requests both pass here, so both wait for
        // page readiness.
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * 把一条消息交给页面脚本
     */
    public void dispatchMessage(BridgeMessage m) {
        // The JSON is built here on the calling thread. Only evaluateJavascript is posted when not
        // on the main thread.
        String js = String.format(JS_HANDLE_MESSAGE, m.toJson());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            post(() -> evaluateJavascript(js, null));
        }
    }

    /**
     * 页面通知有消息（yy://__QUEUE_MESSAGE__/）：取页面队列，页面以 yy://return/_fetchQueue/ 交回
     */
    public void flushMessageQueue() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::flushMessageQueue);
            return;
        }
        // Re-registered on every flush as a one-shot entry. A second flush before the page answers
        // just replaces it with the same handler.
        responseCallbacks.put(FETCH_QUEUE, this::handleQueue);
        evaluateJavascript(JS_FETCH_QUEUE, null);
    }

    /**
     * 页面交回数据：url 形如 yy://return/&lt;函数名&gt;/&lt;数据&gt;（BridgeWebViewClient 已解码）
     */
    public void handlerReturnData(String url) {
        String rest = url.startsWith(RETURN_PREFIX) ? url.substring(RETURN_PREFIX.length()) : url;
        int slash = rest.indexOf('/');
        String functionName = slash < 0 ? rest : rest.substring(0, slash);
        // Only the first slash splits, so slashes inside the data survive. With no slash, the data
        // is "".
        String data = slash < 0 ? "" : rest.substring(slash + 1);
        // Removing the entry makes each return fire once; names with no entry are ignored.
        ResponseCallback callback = responseCallbacks.remove(functionName);
        if (callback != null) {
            callback.onResponse(data);
        }
    }

    private void handleQueue(String data) {
        // An empty queue means nothing to dispatch.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        for (BridgeMessage m : BridgeMessage.toList(data)) {
            String responseId = m.getResponseId();
            // A responseId marks an answer; its other fields except responseData are ignored.
            if (!TextUtils.isEmpty(responseId)) {
                // 页面对 callHandler 的应答
                ResponseCallback callback = responseCallbacks.remove(responseId);
                if (callback != null) {
                    callback.onResponse(m.getResponseData());
                }
                continue;
            }
            // 页面的请求：处理的结果作为应答送回页面
            String callbackId = m.getCallbackId();
            ResponseCallback responder;
            if (!TextUtils.isEmpty(callbackId)) {
                // The answer goes through queueMessage, so it is buffered if the page is not
                // ready. The handler may invoke it later.
                responder = responseData -> {
                    BridgeMessage response = new BridgeMessage();
                    response.setResponseId(callbackId);
                    response.setResponseData(responseData);
                    queueMessage(response);
                };
            } else {
                // Without a callbackId the page expects no answer, so whatever the handler returns
                // is discarded.
                responder = responseData -> {
                };
            }
            // An empty or unregistered name falls to defaultHandler, so every request reaches some
            // handler.
            MessageHandler handler = TextUtils.isEmpty(m.getHandlerName()) ? null : messageHandlers.get(m.getHandlerName());
            if (handler == null) {
                handler = defaultHandler;
            }
            // Handlers run synchronously on the main thread, in queue order.
            handler.handle(m.getData(), responder);
        }
    }
}
