/*
 * A Gson model for a comment on a community video. The user, reply-target and nested-reply fields
 * are kept as raw JsonElement trees because the server may send different JSON shapes for them.
 * The getters decode only the object shapes, on every call, and return null otherwise. The setters
 * encode typed values back into trees. LowerComment holds the nested replies, and each reply is
 * itself a full CommunityVideoCommentResp.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommunityVideoCommentResp {

    private String id;
    private String content;
    // 评论用户，可能为对象或数组
    @SerializedName(value = "user", alternate = {"userinfo"})
    private JsonElement commentUser;
    /**
     * Only 1 reads as liked in isUp.
     */
    @SerializedName("zan_has")
    private int isUp;// 是否已点赞，1是已点赞，0否未点赞

    @SerializedName("zan")
    private String upCount;
    @SerializedName("ftime")
    private String date;
    /**
     * Kept raw; only a JSON object is decoded into LowerComment.
     */
    @SerializedName("lower")
    private JsonElement lowerComment;
    @SerializedName("member")
    private JsonElement replyUser;
    @SerializedName("pid")
    private String parentCommentId;

    /**
     * Returns null for a missing value, JSON null or an array. Any other value is decoded with a
     * new Gson each call, so each call returns a fresh object; editing it does not change this
     * comment unless setCommentUser is called.
     */
    public CommunityVideoCommentUser getCommentUser() {
        if (commentUser == null || commentUser.isJsonNull() || commentUser.isJsonArray()) {
            return null;
        }
        return new Gson().fromJson(commentUser, CommunityVideoCommentUser.class);
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    /**
     * Decodes only a JSON object; missing, null, array or primitive values give null.
     */
    public LowerComment getLowerComment() {
        if (lowerComment == null)
            return null;
        if (lowerComment.isJsonNull() || !lowerComment.isJsonObject())
            return null;
        return new Gson().fromJson(lowerComment, LowerComment.class);
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    /**
     * Follows the same rules as getLowerComment: only a JSON object is decoded, and each call
     * returns a new instance.
     */
    public CommunityVideoCommentUser getReplyUser() {
        if (replyUser == null)
            return null;
        if (replyUser.isJsonNull() || !replyUser.isJsonObject())
            return null;
        return new Gson().fromJson(replyUser, CommunityVideoCommentUser.class);
    }

    public String getUpCount() {
        return upCount;
    }

    public boolean isUp() {
        return isUp == 1;
    }

    public void setCommentUser(CommunityVideoCommentUser commentUser) {
        // Stores the user as a JSON tree. Passing null stores JSON null, which getCommentUser then
        // reports as null.
        this.commentUser = new Gson().toJsonTree(commentUser, CommunityVideoCommentUser.class);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLowerComment(LowerComment lowerComment) {
        // Re-encodes the nested block, so a later getLowerComment decodes a new copy of it.
        this.lowerComment = new Gson().toJsonTree(lowerComment);
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setReplyUser(CommunityVideoCommentUser replyUser) {
        this.replyUser = new Gson().toJsonTree(replyUser, CommunityVideoCommentUser.class);
    }

    public void setUp(boolean up) {
        isUp = up ? 1 : 0;
    }

    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    /**
     * Holds the nested replies under one comment, together with the reply count sent by the
     * server.
     */
    public static class LowerComment {

        @SerializedName("list")
        private JsonElement commentReplyList;
        private String count;

        /**
         * Returns null when the list is missing or is not an array, and an empty list for [].
         * Elements that are not objects are skipped, so an array holding an object, a null and a
         * number yields one reply. Each element decodes into a full CommunityVideoCommentResp, so
         * replies can carry their own nested replies.
         */
        public List<CommunityVideoCommentResp> getCommentReplyList() {
            if (commentReplyList == null)
                return null;
            if (commentReplyList.isJsonNull() || !commentReplyList.isJsonArray())
                return null;
            List<CommunityVideoCommentResp> commentList = new ArrayList<>();
            for (JsonElement element : this.commentReplyList.getAsJsonArray()) {
                if (element == null || element.isJsonNull() || !element.isJsonObject())
                    continue;
                commentList.add(new Gson().fromJson(element, CommunityVideoCommentResp.class));
            }
            return commentList;
        }

        public int getCount() {
            // Null or empty gives 0. Text that is not an integer makes parseInt throw
            // NumberFormatException.
            return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
        }

        public void setCommentReplyList(List<CommunityVideoCommentResp> commentReplyList) {
            // A null or empty list is stored as null, so getCommentReplyList then returns null
            // rather than an empty list.
            if (commentReplyList == null || commentReplyList.isEmpty()) {
                this.commentReplyList = null;
                return;
            }
            JsonArray array = new JsonArray();
            for (CommunityVideoCommentResp commentResp : commentReplyList) {
                array.add(new Gson().toJsonTree(commentResp));
            }
            this.commentReplyList = array;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
