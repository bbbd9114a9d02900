/*
 * Holds one conversation entry from a message-list response, filled by Gson, and turns its raw
 * parts into display text. The last message stays a raw JsonElement and is parsed into LastMessage
 * on each read, for its content and its unread count. setUnreadCount writes back into that same
 * JSON object, so a later getUnreadCount sees the new value. The timestamp, sent as seconds,
 * becomes a relative or absolute time string. User details come from the nested UserInfo through
 * accessors that handle a missing UserInfo.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MessageInfoResp {

    private String id;
    /**
     * Raw JSON, so that a null or array value from the server can be told apart from an object
     * before parsing.
     */
    @SerializedName("lastMessage")
    private JsonElement lastMessageElement;
    /**
     * Seconds as text; getTimeMillis scales it to milliseconds, while getLastMessageTimeMillis
     * returns it unchanged.
     */
    @SerializedName("lastMessageTime")
    private String timeMillis;
    @SerializedName("userinfo")
    private UserInfo userInfo;

    public String getId() {
        return id;
    }

    public JsonElement getLastMessageElement() {
        return lastMessageElement;
    }

    public String getLastMessageTimeMillis() {
        return timeMillis;
    }

    /**
     * Parses only an element that is not missing, null or an array; those three give "". A type of
     * "link", or content that is itself a JSON object, gives the "[链接消息]" text; otherwise the
     * content's string value is returned. If parsing yields null, an empty JsonObject is used,
     * which also leads to the link text.
     */
    public String getMessageContent() {
        String type = "";
        if (getLastMessageElement() != null && !getLastMessageElement().isJsonNull() && !getLastMessageElement().isJsonArray()) {
            LastMessage lastMessage = new Gson().fromJson(getLastMessageElement(), LastMessage.class);
            if (lastMessage != null)
                type = lastMessage.getType();
            JsonElement jsonElement = lastMessage == null ? new JsonObject() : lastMessage.getContent();
            return "link".equals(type) || jsonElement.isJsonObject() ? "[链接消息]" : jsonElement.getAsString();
        }
        return "";
    }

    /**
     * Returns null when there is no user info, whereas getUserAvatar and getUserName return "".
     */
    public String getSendUserId() {
        return getUserInfo() == null ? null : getUserInfo().getSendUserId();
    }

    public String getTargetUserId() {
        return getUserInfo() == null ? null : getUserInfo().getTargetUserId();
    }

    /**
     * Checks run in a fixed order and the first match wins: an earlier calendar year, over seven
     * days, two to seven days, yesterday, within five minutes, today, then a full timestamp. The
     * year check comes first, so a message from 30 December viewed on 2 January shows "yyyy/MM/dd"
     * rather than "3天前". Text that is not all digits gives "".
     */
    public String getTimeMillis() {
        if (!TextUtils.isDigitsOnly(timeMillis))
            return "";
        // 当前时间毫秒数
        long nowMillis = System.currentTimeMillis();
        // 当前时间日历
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(nowMillis);
        // 获取时间戳
        long timeMillis = Long.parseLong(MessageInfoResp.this.timeMillis) * 1000;
        Date timeDate = new Date(timeMillis);
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(timeDate);
        if (timeCalendar.get(Calendar.YEAR) < nowCalendar.get(Calendar.YEAR)) // 往年，显示年/月/日
            return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(timeDate);
        // Example: a difference of 3.5 days fails the seven-day test and passes the two-day one,
        // and the floor gives "3天前". A difference of 1.9 days falls through to the checks below.
        long timeDiff = nowMillis - timeMillis;
        if (timeDiff > 7 * 24 * 60 * 60 * 1000) // 超过1周，显示月/日
            return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(timeDate);
        else if (timeDiff >= 2 * 24 * 60 * 60 * 1000) // 2到7天，显示x天前
            return (int) Math.floor((double) timeDiff / (24 * 60 * 60 * 1000)) + "天前";
        // 今天零点
        Calendar todayCalendar = Calendar.getInstance();
        // Midnight of the current day, built from today's date with hour, minute and second set to
        // 0.
        todayCalendar.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // The yesterday window is checked before the five-minute one, so a message sent at 23:58
        // yesterday and viewed at 00:01 shows "昨天 23:58", not "刚刚". A timestamp in the future
        // gives a negative difference and so ends at "刚刚".
        long today0Point = todayCalendar.getTimeInMillis();
        // 昨天，显示昨天 时:分
        if (timeMillis >= today0Point - 24 * 60 * 60 * 1000 && timeMillis <= today0Point)
            return new SimpleDateFormat("昨天 HH:mm", Locale.getDefault()).format(timeDate);
        // 5分钟内，显示刚刚
        if (timeDiff <= 5 * 60 * 1000)
            return "刚刚";
        // 今天，显示时:分
        if (timeMillis > today0Point)
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(timeDate);
        // 其余情况，显示年/月/日 时:分:秒
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(timeDate);
    }

    /**
     * Parses the last message again on each call. An empty or missing unread string counts as 0,
     * and any other text must be a valid int.
     */
    public int getUnreadCount() {
        int unreadCount = 0;
        if (getLastMessageElement() != null && !getLastMessageElement().isJsonNull() && !getLastMessageElement().isJsonArray()) {
            String unreadString = new Gson().fromJson(getLastMessageElement(), LastMessage.class).getUnread();
            if (!TextUtils.isEmpty(unreadString))
                unreadCount = Integer.parseInt(unreadString);
        }
        return unreadCount;
    }

    public String getUserAvatar() {
        return getUserInfo() == null ? "" : getUserInfo().getAvatar();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserName() {
        return getUserInfo() == null ? "" : getUserInfo().getName();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastMessageElement(JsonElement lastMessageElement) {
        this.lastMessageElement = lastMessageElement;
    }

    public void setTimeMillis(String timeMillis) {
        this.timeMillis = timeMillis;
    }

    /**
     * Writes the count as a string into the stored JSON object under "unread", the same key
     * getUnreadCount reads, so the two stay in step. Does nothing when the element is missing,
     * null or an array.
     */
    public void setUnreadCount(int unreadCount) {
        if (getLastMessageElement() != null && !getLastMessageElement().isJsonNull() && !getLastMessageElement().isJsonArray()) {
            JsonObject jsonObject = getLastMessageElement().getAsJsonObject();
            jsonObject.addProperty("unread", String.valueOf(unreadCount));
            setLastMessageElement(jsonObject);
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Per-entry user details; the sender and target ids come from the "friend" and "uid" keys
     * respectively.
     */
    static class UserInfo {
        @SerializedName("photo")
        private String avatar;
        private String name;
        @SerializedName("friend")
        private String sendUserId;
        @SerializedName("uid")
        private String targetUserId;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getSendUserId() {
            return sendUserId;
        }

        public String getTargetUserId() {
            return targetUserId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSendUserId(String sendUserId) {
            this.sendUserId = sendUserId;
        }

        public void setTargetUserId(String targetUserId) {
            this.targetUserId = targetUserId;
        }
    }

    /**
     * Shape of the last-message JSON. Content stays a JsonElement because it may be plain text or
     * a nested object, which getMessageContent tells apart.
     */
    static class LastMessage {

        private JsonElement content;
        private String type;
        /**
         * Unread count as text; setUnreadCount writes it as a string to match.
         */
        private String unread;

        public JsonElement getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getUnread() {
            return unread;
        }

        public void setContent(JsonElement content) {
            this.content = content;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnread(String unread) {
            this.unread = unread;
        }
    }
}
