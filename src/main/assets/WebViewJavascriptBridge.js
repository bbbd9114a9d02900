// 页面一侧的 JS 桥（BridgeWebViewClient.onPageFinished 注入）。
// 页面调用 WebViewJavascriptBridge.callHandler(name, data, callback) / send(data, callback)：消息进队列，
// 再加载 yy://__QUEUE_MESSAGE__/ 通知原生；原生执行 _fetchQueue()，队列以
// yy://return/_fetchQueue/<JSON 数组> 交回；原生的请求和应答经 _handleMessageFromNative(message) 送来，
// 应答交给对应的 callback，请求交给 registerHandler 注册的处理（或 init 给的默认处理）。
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }

    var SCHEME = 'yy://';
    var QUEUE_HAS_MESSAGE = '__QUEUE_MESSAGE__/';
    var RETURN = 'return/';

    var messagingIframe;
    var sendMessageQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var defaultHandler = null;
    var uniqueId = 1;

    function load(url) {
        if (!messagingIframe) {
            messagingIframe = document.createElement('iframe');
            messagingIframe.style.display = 'none';
            document.documentElement.appendChild(messagingIframe);
        }
        messagingIframe.src = url;
    }

    function toText(data) {
        if (data === undefined || data === null) {
            return '';
        }
        return typeof data === 'string' ? data : JSON.stringify(data);
    }

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        load(SCHEME + QUEUE_HAS_MESSAGE);
    }

    function init(handler) {
        defaultHandler = handler;
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function callHandler(handlerName, data, responseCallback) {
        doSend({handlerName: handlerName, data: toText(data)}, responseCallback);
    }

    function send(data, responseCallback) {
        doSend({data: toText(data)}, responseCallback);
    }

    // 原生取队列：整个队列以 JSON 交回并清空
    function _fetchQueue() {
        var messageQueueString = JSON.stringify(sendMessageQueue);
        sendMessageQueue = [];
        load(SCHEME + RETURN + '_fetchQueue/' + encodeURIComponent(messageQueueString));
    }

    function _handleMessageFromNative(message) {
        if (typeof message === 'string') {
            message = JSON.parse(message);
        }
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                delete responseCallbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var responseCallback = function () {
        };
        if (message.callbackId) {
            var callbackResponseId = message.callbackId;
            responseCallback = function (responseData) {
                doSend({responseId: callbackResponseId, responseData: toText(responseData)});
            };
        }
        var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
        if (!handler) {
            handler = defaultHandler;
        }
        if (handler) {
            handler(message.data, responseCallback);
        }
    }

    window.WebViewJavascriptBridge = {
        init: init,
        registerHandler: registerHandler,
        callHandler: callHandler,
        send: send,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };

    // 等待桥的页面：WebViewJavascriptBridgeReady 事件，或 window.WVJBCallbacks（wvjbscheme://__BRIDGE_LOADED__ 方式）
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);

    var callbacks = window.WVJBCallbacks;
    delete window.WVJBCallbacks;
    if (callbacks) {
        for (var i = 0; i < callbacks.length; i++) {
            callbacks[i](window.WebViewJavascriptBridge);
        }
    }
})();
