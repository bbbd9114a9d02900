/*
 * Turns a raw IM payload into a ChatMessage for the chat UI. toChatMessage picks a payload class
 * from the message type string, parses the JSON with fastjson, scales the time field by 1000 and
 * passes the object to one matching build method. Each build method compares the sender id with
 * the logged-in user's id. That test picks the content's user id (driverId for own messages, imId
 * otherwise) and the message type (32 or 31; links are always 30). The payload fields are then
 * copied into a model content object. Unknown types and payloads that parse to null yield null.
 */
package cn.calsaza.uikit.ui.chat.convert;

import android.text.TextUtils;

import cn.calsaza.nativeui.common.kumanIM.FileContent;
import cn.calsaza.nativeui.common.kumanIM.LinkContent;
import cn.calsaza.nativeui.common.kumanIM.LocationContent;
import cn.calsaza.nativeui.common.kumanIM.PrivateApplyMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateAudioMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateImageMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateLinkMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateLocationMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateRecFriendMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateTextMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateVideoMsg;
import cn.calsaza.nativeui.common.kumanIM.RecFriendContent;
import cn.calsaza.uikit.ui.chat.model.ApplyContent;
import cn.calsaza.uikit.ui.chat.model.ChatContent;
import cn.calsaza.uikit.ui.chat.model.ChatMessage;
import cn.calsaza.uikit.ui.chat.model.FriendRecommendContent;
import cn.calsaza.uikit.ui.chat.model.ImageContent;
import cn.calsaza.uikit.ui.chat.model.LinkContent2;
import cn.calsaza.uikit.ui.chat.model.LocationContent2;
import cn.calsaza.uikit.ui.chat.model.TextContent;
import cn.calsaza.uikit.ui.chat.model.VideoContent;
import cn.calsaza.uikit.ui.chat.model.VoiceContent;

import com.alibaba.fastjson.JSON;

public class MessageConverter {


    /**
     * messageType selects the payload class, and login_userId is compared with each payload's
     * sender id. driverId and imId are the two candidate user ids for the content. Returns null
     * for any type string not listed here and when JSON parsing yields null.
     */
    public static ChatMessage toChatMessage(String messageType, String jsonStr, String login_userId, String driverId, String imId) {
        // Type strings are matched case-sensitively, with equals called on the literal, so a null
        // messageType falls through every branch to the final null.
        if ("text".equals(messageType)) {
            PrivateTextMsg textMsg = JSON.parseObject(jsonStr, PrivateTextMsg.class);
            if (null != textMsg) {
                // Scales the time by 1000 before building; for example, "1700" becomes "1700000",
                // the same millisecond scale as System.currentTimeMillis in ChatMessage.
                // Long.parseLong throws NumberFormatException for a null, empty or non-numeric
                // time, so this step is skipped for a null or empty time, which the builder reads as 0.
                if (!TextUtils.isEmpty(textMsg.getTime()))
                    textMsg.setTime(String.valueOf(Long.parseLong(textMsg.getTime()) * 1000));
                return buildTextMessage(textMsg, login_userId, driverId, imId);
            }
        } else if ("image".equals(messageType)) {
            PrivateImageMsg imageMsg = JSON.parseObject(jsonStr, PrivateImageMsg.class);
            if (null != imageMsg) {
                // Same scaling as the text branch. Every branch repeats it so that all build
                // methods receive the time in the same units.
                if (!TextUtils.isEmpty(imageMsg.getTime()))
                    imageMsg.setTime(String.valueOf(Long.parseLong(imageMsg.getTime()) * 1000));
                return buildImageMessage(imageMsg, login_userId, driverId, imId);
            }
        } else if ("audio".equals(messageType)) {
            PrivateAudioMsg audioMsg = JSON.parseObject(jsonStr, PrivateAudioMsg.class);
            if (audioMsg != null) {
                if (!TextUtils.isEmpty(audioMsg.getTime()))
                    audioMsg.setTime(String.valueOf(Long.parseLong(audioMsg.getTime()) * 1000));
                return buildAudioMessage(audioMsg, login_userId, driverId, imId);
            }
        } else if ("video".equals(messageType)) {
            PrivateVideoMsg videoMsg = JSON.parseObject(jsonStr, PrivateVideoMsg.class);
            if (videoMsg != null) {
                if (!TextUtils.isEmpty(videoMsg.getTime()))
                    videoMsg.setTime(String.valueOf(Long.parseLong(videoMsg.getTime()) * 1000));
                return buildVideoMessage(videoMsg, login_userId, driverId, imId);
            }
        } else if ("apply".equals(messageType)) {
            PrivateApplyMsg applyMsg = JSON.parseObject(jsonStr, PrivateApplyMsg.class);
            if (applyMsg != null) {
                if (!TextUtils.isEmpty(applyMsg.getTime()))
                    applyMsg.setTime(String.valueOf(Long.parseLong(applyMsg.getTime()) * 1000));
                return buildApplyMessage(applyMsg, login_userId, driverId, imId);
            }
        } else if ("mapshare".equals(messageType)) {
            PrivateLocationMsg locationMsg = JSON.parseObject(jsonStr, PrivateLocationMsg.class);
            if (locationMsg != null) {
                if (!TextUtils.isEmpty(locationMsg.getTime()))
                    locationMsg.setTime(String.valueOf(Long.parseLong(locationMsg.getTime()) * 1000));
                return buildLocationMessage(locationMsg, login_userId, driverId, imId);
            }
        } else if ("recfriend".equals(messageType)) {
            PrivateRecFriendMsg recFriendMsg = JSON.parseObject(jsonStr, PrivateRecFriendMsg.class);
            if (null != recFriendMsg) {
                if (!TextUtils.isEmpty(recFriendMsg.getTime()))
                    recFriendMsg.setTime(String.valueOf(Long.parseLong(recFriendMsg.getTime()) * 1000));
                return buildRecFriendMessage(recFriendMsg, login_userId, driverId, imId);
            }
        } else if ("link".equals(messageType)) {
            // Link payloads still go through buildLinkMessage, which returns null when the payload
            // has no content object.
            PrivateLinkMsg linkMsg = JSON.parseObject(jsonStr, PrivateLinkMsg.class);
            if (linkMsg != null) {
                if (!TextUtils.isEmpty(linkMsg.getTime()))
                    linkMsg.setTime(String.valueOf(Long.parseLong(linkMsg.getTime()) * 1000));
                return buildLinkMessage(linkMsg, login_userId, driverId, imId);
            }
        }
        // Reached for unrecognised types and for payloads that fastjson parsed to null.
        return null;
    }

    /**
     * One sender test decides both the content's user id and the message type. For example, sendId
     * "a" with login_userId "a" gives driverId and 32, while sendId "b" gives imId and 31.
     */
    private static ChatMessage buildApplyMessage(PrivateApplyMsg applyMsg, String login_userId, String driverId, String imId) {
        if (null == applyMsg)
            return null;
        // sendId must not be null, because equals is called on it below and a null sender would
        // throw NullPointerException.
        String sendId = applyMsg.getSendId();
        // An empty time falls back to 0. toChatMessage has already multiplied the value, so this
        // parse reads milliseconds.
        long time = TextUtils.isEmpty(applyMsg.getTime()) ? 0 : Long.parseLong(applyMsg.getTime());

        ChatContent chatContent = new ApplyContent(applyMsg.getContent(), sendId.equals(login_userId) ? driverId : imId);
        // 32: sent by the logged-in user, 31: received
        int msgType = sendId.equals(login_userId) ? 32 : 31;
        return new ChatMessage(msgType, time, chatContent);
    }


    /**
     * Builds voice content marked as not yet played; missing file content gives an empty URL and a
     * duration of 0.
     */
    private static ChatMessage buildAudioMessage(PrivateAudioMsg audioMsg, String login_userId, String driverId, String imId) {
        if (null == audioMsg)
            return null;

        String sendId = audioMsg.getSendId();
        long time = TextUtils.isEmpty(audioMsg.getTime()) ? 0 : Long.parseLong(audioMsg.getTime());
        FileContent audioContent = audioMsg.getContent();
        ChatContent chatContent = new VoiceContent(
                null == audioContent ? "" : audioContent.getAudioUrl(),
                null == audioContent ? 0 : audioContent.getAudioTime(),
                sendId.equals(login_userId) ? driverId : imId,
                false);

        int msgType = sendId.equals(login_userId) ? 32 : 31;
        return new ChatMessage(msgType, time, chatContent);
    }

    /**
     * Builds image content from the file's turl; missing file content gives an empty URL, and
     * progress stays at its default 0.
     */
    private static ChatMessage buildImageMessage(PrivateImageMsg imageMsg, String login_userId, String driverId, String imId) {
        if (null == imageMsg)
            return null;
        String sendId = imageMsg.getSendId();
        long time = TextUtils.isEmpty(imageMsg.getTime()) ? 0 : Long.parseLong(imageMsg.getTime());
        FileContent imgContent = imageMsg.getContent();

        ChatContent chatContent = new ImageContent(
                null == imgContent ? "" : imgContent.getTurl(),
                sendId.equals(login_userId) ? driverId : imId
        );
        int msgType = sendId.equals(login_userId) ? 32 : 31;
        return new ChatMessage(msgType, time, chatContent);
    }

    /**
     * Unlike the other builders, this one returns null when the payload has no content. Its
     * message type is always 30 whoever sent it, while the user id still follows the sender test.
     */
    private static ChatMessage buildLinkMessage(PrivateLinkMsg linkMsg, String login_userId, String driverId, String imId) {
        if (linkMsg == null || linkMsg.getContent() == null)
            return null;
        String sendId = linkMsg.getSendId();
        long time = TextUtils.isEmpty(linkMsg.getTime()) ? 0 : Long.parseLong(linkMsg.getTime());
        LinkContent linkMsgContent = linkMsg.getContent();
        // Copies link image, title, price and link into LinkContent2 in that constructor order,
        // with the attributed user id last.
        ChatContent chatContent = new LinkContent2(linkMsgContent.getLinkImage(), linkMsgContent.getTitle(), linkMsgContent.getPrice(), linkMsgContent.getLink(),
                sendId.equals(login_userId) ? driverId : imId);
        return new ChatMessage(30, time, chatContent);
    }

    /**
     * Builds location content; a missing content object gives empty strings for latitude,
     * longitude, name, address and map image.
     */
    private static ChatMessage buildLocationMessage(PrivateLocationMsg locationMsg, String login_userId, String driverId, String imId) {
        if (locationMsg == null)
            return null;
        String sendId = locationMsg.getSendId();
        long time = TextUtils.isEmpty(locationMsg.getTime()) ? 0 : Long.parseLong(locationMsg.getTime());
        LocationContent locationContent = locationMsg.getContent();
        // Unlike the other content classes, LocationContent2 takes the user id as its first
        // argument.
        ChatContent chatContent = new LocationContent2(
                sendId.equals(login_userId) ? driverId : imId,
                null == locationContent ? "" : locationContent.getLatitude(),
                null == locationContent ? "" : locationContent.getLongitude(),
                null == locationContent ? "" : locationContent.getLocationName(),
                null == locationContent ? "" : locationContent.getLocationAddress(),
                null == locationContent ? "" : locationContent.getMapImage());

        ChatMessage message = new ChatMessage(
                sendId.equals(login_userId) ? 32 : 31, time, chatContent);
        return message;
    }

    /**
     * Builds a friend recommendation. A missing content object gives an empty friend id, name and
     * avatar, while the attributed user id still comes from the sender test.
     */
    private static ChatMessage buildRecFriendMessage(PrivateRecFriendMsg recFriendMsg, String login_userId, String driverId, String imId) {
        if (null == recFriendMsg)
            return null;
        String sendId = recFriendMsg.getSendId();
        long time = TextUtils.isEmpty(recFriendMsg.getTime()) ? 0 : Long.parseLong(recFriendMsg.getTime());

        RecFriendContent recContent = recFriendMsg.getContent();
        ChatContent chatContent = new FriendRecommendContent(
                sendId.equals(login_userId) ? driverId : imId,
                null == recContent ? "" : recContent.getFriendId(),
                null == recContent ? "" : recContent.getFriendName(),
                null == recContent ? "" : recContent.getFriendAvatar());

        int msgType = sendId.equals(login_userId) ? 32 : 31;
        return new ChatMessage(msgType, time, chatContent);
    }

    /**
     * Builds TEXT content from the payload's content string unchanged; the user id and message
     * type follow the same sender test as the other builders.
     */
    private static ChatMessage buildTextMessage(PrivateTextMsg textMsg, String login_userId, String driverId, String imId) {
        if (null == textMsg)
            return null;
        String sendId = textMsg.getSendId();
        long time = TextUtils.isEmpty(textMsg.getTime()) ? 0 : Long.parseLong(textMsg.getTime());

        ChatContent chatContent = new TextContent(ChatContent.ContentType.TEXT, textMsg.getContent(), sendId.equals(login_userId) ? driverId : imId);
        int msgType = sendId.equals(login_userId) ? 32 : 31;
        return new ChatMessage(msgType, time, chatContent);
    }

    /**
     * Builds video content with muted passed as false; missing file content gives an empty URL and
     * poster and a duration of 0.
     */
    private static ChatMessage buildVideoMessage(PrivateVideoMsg videoMsg, String login_userId, String driverId, String imId) {
        if (null == videoMsg)
            return null;
        String sendId = videoMsg.getSendId();
        long time = TextUtils.isEmpty(videoMsg.getTime()) ? 0 : Long.parseLong(videoMsg.getTime());
        FileContent videoContent = videoMsg.getContent();

        // The video URL and duration come from the file's audio URL and audio time fields, the
        // same getters the voice builder uses.
        ChatContent chatContent = new VideoContent(
                null == videoContent ? "" : videoContent.getAudioUrl(),
                null == videoContent ? "" : videoContent.getPoster(),
                null == videoContent ? 0 : videoContent.getAudioTime(),
                sendId.equals(login_userId) ? driverId : imId,
                false);
        int msgType = sendId.equals(login_userId) ? 32 : 31;
        return new ChatMessage(msgType, time, chatContent);
    }
}
