/*
 * Static front of the IM client for the screens. It keeps the current sender, receiver and room,
 * sends through KumanIMClient, and reports to the registered Handlers with Message.what:
 * 0 / -1 a private send succeeded / failed (data: relativePosition, retry); 11-17 own text,
 * image, audio, video, apply, location and friend-card message (obj the message; for image and
 * video uploads obj is null and data carries uploadProgress and uploadIsDone); 21-28 incoming
 * text, image, audio, video, apply, location, friend card and link; 30, 31, 32 room text, image
 * and gift.
 */
package cn.calsaza.nativeui.common.kumanIM;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import okhttp3.WebSocket;

/**
 * All state is static and shared by every screen, so setting the sender, target or room changes
 * where every later send from any screen goes.
 */
public class KumanMsgKit {

    /**
     * A copy-on-write list lets post iterate while handlers are added or removed from other
     * threads without a ConcurrentModificationException.
     */
    private static final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /**
     * Set by setCurrentRoomId or joinChatRoom and cleared by quitChatRoom; room history and room
     * sends read it, so they pass null while no room is set.
     */
    private static String currentRoomId;
    /**
     * Sender and receiver ids and tokens are read at the moment of each send, so they must be set
     * before sending and changing them redirects later sends only.
     */
    private static String sendId;
    private static String sendToken;
    private static String targetId;
    private static String targetToken;

    /**
     * Must run before connect: it initialises the client and installs both receive listeners,
     * which turn each incoming message into a handler post with a fixed what code.
     */
    public static void init(Context context, String apikey) {
        KumanIMClient.init(context, apikey);
        KumanIMClient.setReceivePrivateMsgListener(new KumanIMClient.OnReceivePrivateMsgListener() {
            @Override
            public boolean onReceivedInitMsg(KumanMessage message) {
                // Init frames are acknowledged with true but never posted to the handlers.
                return true;
            }

            @Override
            public boolean onReceivedTextMsg(WebSocket webSocket, PrivateTextMsg message) {
                // Each callback returns post's result, which is true only when at least one
                // handler was registered to receive the message.
                return post(21, message);
            }

            @Override
            public boolean onReceivedImageMsg(WebSocket webSocket, PrivateImageMsg message) {
                return post(22, message);
            }

            @Override
            public boolean onReceivedAudioMsg(WebSocket webSocket, PrivateAudioMsg message) {
                return post(23, message);
            }

            @Override
            public boolean onReceivedVideoMsg(WebSocket webSocket, PrivateVideoMsg message) {
                return post(24, message);
            }

            @Override
            public boolean onReceivedApplyMsg(WebSocket webSocket, PrivateApplyMsg message) {
                return post(25, message);
            }

            @Override
            public boolean onReceivedLocationMsg(WebSocket webSocket, PrivateLocationMsg message) {
                return post(26, message);
            }

            @Override
            public boolean onReceivedRecFriendMsg(WebSocket webSocket, PrivateRecFriendMsg message) {
                return post(27, message);
            }

            @Override
            public boolean onReceiveLinkMsg(WebSocket webSocket, PrivateLinkMsg message) {
                return post(28, message);
            }
        });
        KumanIMClient.setOnReceiveChatRoomMsgListener(new KumanIMClient.OnReceiveLiveMsgListener() {
            @Override
            public boolean onReceivedInitMsg(KumanMessage message) {
                // Room init frames, like private ones, are not posted.
                return true;
            }

            @Override
            public boolean onReceivedTextMsg(LiveTextMsg message) {
                return post(30, message);
            }

            @Override
            public boolean onReceivedImageMsg(LiveImageMsg message) {
                return post(31, message);
            }

            @Override
            public boolean onReceivedVideoMsg(KumanMessage message) {
                // Room video and audio are not forwarded to any handler and return false.
                return false;
            }

            @Override
            public boolean onReceivedAudioMsg(KumanMessage message) {
                return false;
            }

            @Override
            public boolean onReceivedGiftMsg(LiveGiftMsg message) {
                return post(32, message);
            }
        });
    }

    /**
     * Ignores null and duplicates, so a handler registered twice still receives each message once.
     */
    public static void addEventHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * Removing a handler that was never added does nothing.
     */
    public static void removeEventHandler(Handler handler) {
        handlers.remove(handler);
    }

    private static boolean post(int what, Object obj) {
        return post(what, obj, null);
    }

    /**
     * Sends one Message to every registered handler, each obtained from that handler so it is
     * delivered there. Each gets its own copy of the data Bundle, so one handler changing its data
     * cannot affect another. With no handlers nothing is sent and it returns false.
     */
    private static boolean post(int what, Object obj, Bundle data) {
        for (Handler handler : handlers) {
            Message message = handler.obtainMessage(what, obj);
            if (data != null) {
                message.setData(new Bundle(data));
            }
            handler.sendMessage(message);
        }
        return !handlers.isEmpty();
    }

    /**
     * The pair every private-send report carries, echoing back the caller's position and retry
     * flag unchanged.
     */
    private static Bundle positionData(int position, boolean retry) {
        Bundle data = new Bundle();
        data.putInt("relativePosition", position);
        data.putBoolean("retry", retry);
        return data;
    }

    public static void setCurrentRoomId(String roomId) {
        currentRoomId = roomId;
    }

    public static void setSendId(String id) {
        sendId = id;
    }

    public static void setSendToken(String token) {
        sendToken = token;
    }

    public static void setTargetId(String id) {
        targetId = id;
    }

    public static void setTargetToken(String token) {
        targetToken = token;
    }

    /**
     * Each call first re-applies server, token and key to the shared client instance, then
     * connects with the given listener.
     */
    public static void connect(String server, String token, String accessKeyId, KumanIMClient.OnConnectListener listener) {
        KumanIMClient.getInstance().config(server, token, accessKeyId);
        KumanIMClient.getInstance().connect(listener);
    }

    public static void disconnect(KumanIMClient.StatusListener listener) {
        KumanIMClient.getInstance().disconnect(listener);
    }

    public static void logout() {
        KumanIMClient.getInstance().logout();
    }

    /**
     * Records the room before joining, so room history and sends target it even if the join fails;
     * the join uses the current sender id and token, which must already be set.
     */
    public static void joinChatRoom(String roomId, KumanIMClient.StatusListener listener) {
        currentRoomId = roomId;
        KumanIMClient.getInstance().joinChatRoom(sendId, sendToken, roomId, listener);
    }

    /**
     * Quits first, then clears the room id, so later room calls pass null until a room is joined
     * again.
     */
    public static void quitChatRoom() {
        KumanIMClient.getInstance().quitChatRoom();
        currentRoomId = null;
    }

    /**
     * Pages through the current room's history; page is passed through unchanged.
     */
    public static void requestRoomMsgList(int page, ResultCallback<List<KumanMessage>, ApiError> callback) {
        KumanIMClient.getInstance().requestRoomHistoryMsg(page, currentRoomId, KumanIMClient.CONVERSATION_TYPE_CHATROOM, callback);
    }

    /**
     * Sends without a status listener, so the result of a room send is never reported to the
     * handlers.
     */
    public static void sendRoomMessage(KumanMessage message) {
        KumanIMClient.getInstance().sendRoomMsg(currentRoomId, message, null);
    }

    /**
     * Reports the send result of a private message to the handlers as what 0 or -1.
     */
    private static KumanIMClient.StatusListener resultListener(int position, boolean retry) {
        return new KumanIMClient.StatusListener() {
            @Override
            public void onSuccess(Object response) {
                // Success posts the response object and failure posts the error text, both
                // carrying the same position and retry data.
                post(0, response, positionData(position, retry));
            }

            @Override
            public void onFail(int code, String msg) {
                post(-1, msg, positionData(position, retry));
            }
        };
    }

    private static String now() {
        // Unix time in whole seconds as text, the format of the message time field; for example
        // 1700000000123 ms becomes "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Posts the local echo as what 11 before sending, so handlers see the message at once; the
     * result follows later as what 0 or -1 with the same position and retry flag. A retry posts
     * the echo again.
     */
    public static void sendText(String text, int position, boolean retry) {
        PrivateTextMsg msg = new PrivateTextMsg();
        msg.setMsgType(KumanIMClient.MSG_TYPE_TEXT);
        msg.setSendId(sendId);
        msg.setTime(now());
        msg.setContent(text);
        post(11, msg, positionData(position, retry));
        KumanIMClient.getInstance().sendPrivateTextMsg(text, sendId, sendToken, targetId, targetToken,
                resultListener(position, retry));
    }

    public static void sendImage(String path, int position, boolean retry) {
        FileContent content = new FileContent();
        // The local path goes into turl, so the echoed message shows the local file.
        content.setTurl(path);
        PrivateImageMsg msg = new PrivateImageMsg();
        msg.setMsgType(KumanIMClient.MSG_TYPE_IMAGE);
        msg.setSendId(sendId);
        msg.setTime(now());
        msg.setContent(content);
        // The image echo is posted only on a first attempt; a retry receives only progress and the
        // result.
        if (!retry) {
            post(12, msg, positionData(position, false));
        }
        // Progress is posted as what 12 with a null obj, which tells it apart from the echo that
        // carries the message.
        KumanIMClient.getInstance().sendPrivateImageMsg(path, sendId, sendToken, targetId, targetToken,
                resultListener(position, retry), (total, written, done) ->
                        post(12, null, progressData(position, retry, total, written, done)));
    }

    /**
     * Upload progress arrives as (total bytes, bytes so far, done), as the upload clients report
     * it; the handlers get it in percent.
     */
    private static Bundle progressData(int position, boolean retry, long total, long written, boolean done) {
        Bundle data = positionData(position, retry);
        // Percent rounded down: 512 of 2048 bytes gives 25. A total of 0 or less yields 0 instead
        // of dividing by zero, and the multiplication is done in long so large files do not
        // overflow.
        data.putInt("uploadProgress", total > 0 ? (int) (written * 100 / total) : 0);
        data.putBoolean("uploadIsDone", done);
        return data;
    }

    /**
     * Unlike image and video, the audio echo (what 13) is posted on every attempt, retries
     * included, and no upload progress is reported.
     */
    public static void sendVoice(String path, int duration, int position, boolean retry) {
        FileContent content = new FileContent();
        content.setAudioUrl(path);
        content.setAudioTime(duration);
        PrivateAudioMsg msg = new PrivateAudioMsg();
        msg.setMsgType(KumanIMClient.MSG_TYPE_AUDIO);
        msg.setSendId(sendId);
        msg.setTime(now());
        msg.setContent(content);
        post(13, msg, positionData(position, retry));
        KumanIMClient.getInstance().sendPrivateAudioMsg(path, duration, sendId, sendToken, targetId, targetToken,
                resultListener(position, retry));
    }

    public static void sendVideo(String path, int duration, int position, boolean retry) {
        FileContent content = new FileContent();
        // The video path and duration are kept in audioUrl and audioTime, the same fields audio
        // uses.
        content.setAudioUrl(path);
        content.setAudioTime(duration);
        // Decodes a thumbnail from the local file synchronously on the calling thread; it may be
        // null, and it stays local because the bitmap is excluded from JSON.
        Bitmap cover = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        content.setVideoCoverBitmap(cover);
        PrivateVideoMsg msg = new PrivateVideoMsg();
        msg.setMsgType(KumanIMClient.MSG_TYPE_VIDEO);
        msg.setSendId(sendId);
        msg.setTime(now());
        msg.setContent(content);
        // As with images, the echo is posted only on a first attempt.
        if (!retry) {
            post(14, msg, positionData(position, false));
        }
        // Progress is posted as what 14 with a null obj, like image uploads.
        KumanIMClient.getInstance().sendPrivateVideoMsg(path, duration, sendId, sendToken, targetId, targetToken,
                resultListener(position, retry), (total, written, done) ->
                        post(14, null, progressData(position, retry, total, written, done)));
    }

    public static void sendLocation(String lng, String lat, String mapImage, String name, String address,
                                    int position, boolean retry) {
        LocationContent content = new LocationContent();
        content.setLongitude(lng);
        content.setLatitude(lat);
        content.setMapImage(mapImage);
        content.setLocationName(name);
        content.setLocationAddress(address);
        PrivateLocationMsg msg = new PrivateLocationMsg();
        msg.setMsgType(KumanIMClient.MSG_TYPE_MAP_SHARE);
        msg.setSendId(sendId);
        msg.setTime(now());
        msg.setContent(content);
        // Coordinates travel as strings, unchanged; the echo is what 16 on every attempt.
        post(16, msg, positionData(position, retry));
        // The client's argument order differs from this method's: sendId first, then lng, lat, map
        // image, name and address, then the tokens and the target id.
        KumanIMClient.getInstance().sendLocationMsg(sendId, lng, lat, mapImage, name, address, sendToken,
                targetId, targetToken, resultListener(position, retry));
    }

    public static void sendFriendCard(String friendId, String friendName, String friendAvatar, int position, boolean retry) {
        RecFriendContent content = new RecFriendContent();
        content.setFriendId(friendId);
        content.setFriendName(friendName);
        content.setFriendAvatar(friendAvatar);
        PrivateRecFriendMsg msg = new PrivateRecFriendMsg();
        msg.setMsgType(KumanIMClient.MSG_TYPE_REC_FRIEND);
        msg.setSendId(sendId);
        msg.setTime(now());
        msg.setContent(content);
        // Posts the echo as what 17 on every attempt, then sends the card's id, name and avatar to
        // the current target.
        post(17, msg, positionData(position, retry));
        KumanIMClient.getInstance().sendFriendCardMsg(sendId, friendId, friendName, friendAvatar, sendToken,
                targetId, targetToken, resultListener(position, retry));
    }
}
