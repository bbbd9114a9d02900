/*
 * Holds message counters from the server, filled by Gson, and reconciles the reported total with
 * the per-category counts. A missing key leaves its counter at 0.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

/**
 * 消息数量
 */
public class MessageCountResp {

    @SerializedName("commentunread")
    private int commentCount;
    @SerializedName("im")
    private int imCount;
    @SerializedName("read")
    private int readCount;
    /**
     * Raw total as sent; read it through getTotal, which may raise it.
     */
    private int total;
    @SerializedName("unread")
    private int unreadCount;
    @SerializedName("upunread")
    private int upCount;

    public int getCommentCount() {
        return commentCount;
    }

    public int getImCount() {
        return imCount;
    }

    public int getReadCount() {
        return readCount;
    }

    /**
     * Never below the sum of the comment, up, IM and unread counts; readCount is left out of the
     * sum. Example: total 3 with counts 1, 2, 4 and 0 sums to 7, so 7 is returned; total 10 with
     * the same counts returns 10.
     */
    public int getTotal() {
        return Math.max(total, commentCount + upCount + imCount + unreadCount);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setImCount(int imCount) {
        this.imCount = imCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }
}
