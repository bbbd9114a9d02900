/*
 * Listener of the IM socket. Each text frame is one JSON object
 * {"type": "member"|"chat", "msgType": "...", "content": ...}: "member" frames are private
 * messages whose content is the Private*Msg JSON, "chat" frames are room messages whose content is
 * the Live*Msg JSON (a gift's content is its JSON behind the "__L__:" prefix). The parsed message
 * goes to the listener of its conversation type; open and close go to the connect listener.
 */
package cn.calsaza.nativeui.common.kumanIM;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Routes each received frame to one of three listeners given at construction; any of them may be
 * null, and then its callbacks are simply skipped.
 */
public class KMWebSocketListener extends WebSocketListener {

    /**
     * Stripped from the front of a gift's content before the gift reaches the room listener.
     */
    private static final String GIFT_PREFIX = "__L__:";

    private final KumanIMClient.OnConnectListener connectListener;
    private final KumanIMClient.OnReceiveLiveMsgListener liveMsgListener;
    private final KumanIMClient.OnReceivePrivateMsgListener privateMsgListener;

    public KMWebSocketListener(KumanIMClient.OnConnectListener connectListener,
                               KumanIMClient.OnReceiveLiveMsgListener liveMsgListener,
                               KumanIMClient.OnReceivePrivateMsgListener privateMsgListener) {
        this.connectListener = connectListener;
        this.liveMsgListener = liveMsgListener;
        this.privateMsgListener = privateMsgListener;
    }

    @Override
    public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
        if (connectListener != null) {
            connectListener.onConnected();
        }
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
        JSONObject frame;
        // Text that is not valid JSON is dropped silently instead of letting the exception escape
        // the socket callback.
        try {
            frame = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        // A frame that parses to null is ignored as well.
        if (frame == null) {
            return;
        }
        KumanMessage message = new KumanMessage();
        message.setMsgType(frame.getString("msgType"));
        // Content is kept as a string so each branch below can parse it into its own message
        // class.
        message.setContent(frame.getString("content"));
        String msgType = message.getMsgType();
        String content = message.getContent();
        // Any type value other than the chat-room constant, including a missing one, falls through
        // to the private branch below.
        if (KumanIMClient.CONVERSATION_TYPE_CHATROOM.equals(frame.getString("type"))) {
            if (liveMsgListener == null) {
                return;
            }
            // Room init, video and audio messages are passed on as the raw KumanMessage; only text
            // and image are parsed into typed objects, and an unknown msgType is dropped.
            if (KumanIMClient.MSG_TYPE_INIT.equals(msgType)) {
                liveMsgListener.onReceivedInitMsg(message);
            } else if (KumanIMClient.MSG_TYPE_TEXT.equals(msgType)) {
                liveMsgListener.onReceivedTextMsg(JSON.parseObject(content, LiveTextMsg.class));
            } else if (KumanIMClient.MSG_TYPE_IMAGE.equals(msgType)) {
                liveMsgListener.onReceivedImageMsg(JSON.parseObject(content, LiveImageMsg.class));
            } else if (KumanIMClient.MSG_TYPE_VIDEO.equals(msgType)) {
                liveMsgListener.onReceivedVideoMsg(message);
            } else if (KumanIMClient.MSG_TYPE_AUDIO.equals(msgType)) {
                liveMsgListener.onReceivedAudioMsg(message);
            } else if (KumanIMClient.MSG_TYPE_GIFT.equals(msgType)) {
                // Example: content "__L__:{"id":1}" becomes "{"id":1}"; content without the
                // prefix, or null, is passed on unchanged.
                LiveGiftMsg giftMsg = new LiveGiftMsg();
                giftMsg.setContent(content != null && content.startsWith(GIFT_PREFIX)
                        ? content.substring(GIFT_PREFIX.length()) : content);
                liveMsgListener.onReceivedGiftMsg(giftMsg);
            }
            // Room frames stop here so they never reach the private listener, even when the room
            // listener handled nothing.
            return;
        }
        if (privateMsgListener == null) {
            return;
        }
        // Init is passed raw; every other private type is parsed into its class and delivered
        // together with the socket, and an unrecognised msgType is dropped silently.
        if (KumanIMClient.MSG_TYPE_INIT.equals(msgType)) {
            privateMsgListener.onReceivedInitMsg(message);
        } else if (KumanIMClient.MSG_TYPE_TEXT.equals(msgType)) {
            privateMsgListener.onReceivedTextMsg(webSocket, JSON.parseObject(content, PrivateTextMsg.class));
        } else if (KumanIMClient.MSG_TYPE_IMAGE.equals(msgType)) {
            privateMsgListener.onReceivedImageMsg(webSocket, JSON.parseObject(content, PrivateImageMsg.class));
        } else if (KumanIMClient.MSG_TYPE_VIDEO.equals(msgType)) {
            privateMsgListener.onReceivedVideoMsg(webSocket, JSON.parseObject(content, PrivateVideoMsg.class));
        } else if (KumanIMClient.MSG_TYPE_AUDIO.equals(msgType)) {
            privateMsgListener.onReceivedAudioMsg(webSocket, JSON.parseObject(content, PrivateAudioMsg.class));
        } else if (KumanIMClient.MSG_TYPE_LINK.equals(msgType)) {
            privateMsgListener.onReceiveLinkMsg(webSocket, JSON.parseObject(content, PrivateLinkMsg.class));
        } else if (KumanIMClient.MSG_TYPE_MAP_SHARE.equals(msgType)) {
            privateMsgListener.onReceivedLocationMsg(webSocket, JSON.parseObject(content, PrivateLocationMsg.class));
        } else if (KumanIMClient.MSG_TYPE_REC_FRIEND.equals(msgType)) {
            privateMsgListener.onReceivedRecFriendMsg(webSocket, JSON.parseObject(content, PrivateRecFriendMsg.class));
        } else if (KumanIMClient.MSG_TYPE_APPLY.equals(msgType)) {
            privateMsgListener.onReceivedApplyMsg(webSocket, JSON.parseObject(content, PrivateApplyMsg.class));
        }
    }

    @Override
    public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        // Answers the peer's close with normal-closure code 1000 so the close handshake can
        // complete and onClosed is reported.
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        // A clean close and a failure both report onDisconnect, so the connect listener cannot
        // tell them apart.
        if (connectListener != null) {
            connectListener.onDisconnect();
        }
    }

    @Override
    public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
        // The Throwable and any response are not passed on; only the disconnect is reported.
        if (connectListener != null) {
            connectListener.onDisconnect();
        }
    }
}
