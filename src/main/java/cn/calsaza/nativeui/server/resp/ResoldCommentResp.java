/*
 * Models one comment from a Gson-parsed server response. The author, the replied-to user and the
 * nested "lower" block stay as raw JsonElement trees. Each getter parses its tree with a new Gson
 * instance on every call, and each setter serializes an object back into a tree. Because of this,
 * an object returned by a getter is a detached copy: changing it has no effect until it is passed
 * to the matching setter. Nested replies are themselves ResoldCommentResp trees inside
 * LowerComment, so the same structure repeats at every level.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResoldCommentResp {

    private String id;
    // 评论时间
    @SerializedName("ftime")
    private String commentTime;
    // 评论内容
    private String content;
    // 下级评论json
    @SerializedName("lower")
    private JsonElement lowerCommentElement;

    /**
     * If this tree is an array, a primitive or JSON null, getUser returns null, and every
     * user-derived getter then falls back to null or false.
     */
    @SerializedName("user")
    private JsonElement userElement;
    // 对某人进行回复
    private JsonElement repliedUserElement;

    // 评论是否已关注过，0未关注 1已关注
    @SerializedName("isfollow")
    private int isFollow;
    // 评论是否自己发布的，0不是 1是我发布的
    @SerializedName("is_self")
    private int isSelf;
    // 是否已点赞，0未点赞 1已点赞
    @SerializedName("zan_has")
    private int isUp;
    // 点赞次数
    @SerializedName("zan")
    private String upCount;


    public String getBusinessId() {
        return getUser() == null ? null : getUser().getBusinessId();
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    /**
     * The JSON null check is already covered by isJsonObject, which is false for JsonNull.
     * Anything other than an object returns null.
     */
    public LowerComment getLowerComment() {
        if (lowerCommentElement != null && !lowerCommentElement.isJsonNull() && lowerCommentElement.isJsonObject()) {
            return new Gson().fromJson(lowerCommentElement, LowerComment.class);
        }
        return null;
    }

    /**
     * The lower tree is parsed up to twice per call, once for the null test and once for the
     * count.
     */
    public String getLowerCommentCount() {
        return getLowerComment() == null ? null : getLowerComment().getCount();
    }

    public List<ResoldCommentResp> getLowerCommentReplyList() {
        return getLowerComment() == null ? null : getLowerComment().getLowerCommentList();
    }

    public User getRepliedUser() {
        if (repliedUserElement != null && repliedUserElement.isJsonObject()) {
            return new Gson().fromJson(repliedUserElement, User.class);
        }
        return null;
    }

    public String getRepliedUserId() {
        // The replied-user getters return "" when no user is present, while the author getters
        // return null.
        return getRepliedUser() == null ? "" : getRepliedUser().getUserid();
    }

    public String getRepliedUserName() {
        return getRepliedUser() == null ? "" : getRepliedUser().getNickname();
    }

    public int getUpCount() {
        // A non-numeric count throws NumberFormatException. setUpCount writes the value back as a
        // string, so after setUpCount(getUpCount() + 1) a stored "4" becomes "5".
        return TextUtils.isEmpty(upCount) ? 0 : Integer.parseInt(upCount);
    }

    public User getUser() {
        if (userElement != null && userElement.isJsonObject()) {
            return new Gson().fromJson(userElement, User.class);
        }
        return null;
    }

    public String getUserAvatar() {
        return getUser() == null ? null : getUser().getPhoto();
    }

    public String getUserId() {
        return getUser() == null ? null : getUser().getUserid();
    }

    public String getUserLevelIcon() {
        return getUser() == null ? null : getUser().getLevelIcon();
    }

    public String getUsername() {
        return getUser() == null ? null : getUser().getNickname();
    }

    public boolean isFollow() {
        // Only the value 1 counts as true; 0, 2 or a missing key all give false.
        return isFollow == 1;
    }

    public boolean isSelf() {
        return isSelf == 1;
    }

    public boolean isUp() {
        return isUp == 1;
    }

    public boolean isUserBusiness() {
        // True only when the user parses, its userType is "2" and busiId parses to a value above
        // 0. A non-numeric busiId makes getBusinessIdValue throw.
        return getUser() != null && getUser().isBusiness() && getUser().getBusinessIdValue() > 0;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public void setLowerCommentElement(JsonElement lowerCommentElement) {
        this.lowerCommentElement = lowerCommentElement;
    }

    public void setRepliedUser(User user) {
        Gson gson = new Gson();
        // Passing null stores JsonNull, which getRepliedUser then reads back as null.
        this.repliedUserElement = gson.toJsonTree(user, User.class);
    }

    public void setUp(boolean up) {
        isUp = up ? 1 : 0;
    }

    public void setUpCount(int upCount) {
        this.upCount = String.valueOf(upCount);
    }

    public void setUser(User user) {
        Gson gson = new Gson();
        this.userElement = gson.toJsonTree(user, User.class);
    }

    /**
     * Mirrors the "lower" object: a count string plus a "list" of reply trees.
     */
    public static class LowerComment {
        private String count;

        @SerializedName("list")
        private JsonElement lowerCommentArr;

        /**
         * A null or empty list still stores an empty JsonArray. Because of that,
         * getLowerCommentList returns an empty list rather than null.
         */
        public LowerComment(String count, List<ResoldCommentResp> lowerCommentList) {
            this.count = count;
            JsonArray lowerCommentArray = new JsonArray();
            if (lowerCommentList != null && !lowerCommentList.isEmpty()) {
                for (ResoldCommentResp item : lowerCommentList) {
                    // Each reply is serialized together with its own user, replied-user and lower
                    // trees, so deeper nesting survives the round trip.
                    JsonElement element = new Gson().toJsonTree(item, ResoldCommentResp.class);
                    lowerCommentArray.add(element);
                }
            }
            this.lowerCommentArr = lowerCommentArray;
        }

        public String getCount() {
            return count;
        }

        public List<ResoldCommentResp> getLowerCommentList() {
            // If "list" is missing, is JSON null or is not an array, the result is null rather
            // than an empty list.
            if (lowerCommentArr != null && !lowerCommentArr.isJsonNull() && lowerCommentArr.isJsonArray()) {
                List<ResoldCommentResp> currentCommentList = new ArrayList<>();
                JsonArray jsonArray = lowerCommentArr.getAsJsonArray();
                for (JsonElement element : jsonArray) {
                    // Each element is turned back into a string and parsed into a separate object,
                    // so the returned replies share no state with this tree.
                    ResoldCommentResp resp = new Gson().fromJson(element.toString(), ResoldCommentResp.class);
                    currentCommentList.add(resp);
                }
                return currentCommentList;
            }
            return null;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setLowerCommentArr(JsonElement lowerCommentArr) {
            this.lowerCommentArr = lowerCommentArr;
        }
    }

    /**
     * Plain Gson mapping of a user object. Every key matches its field name except busiId.
     */
    public static class User {
        private String levelIcon;
        private String nickname;
        private String photo;
        @SerializedName("busiId")
        private String businessId;
        private String userType;
        private String userid;

        public String getBusinessId() {
            return businessId;
        }

        public int getBusinessIdValue() {
            return TextUtils.isEmpty(businessId) ? 0 : Integer.parseInt(businessId);
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserid() {
            return userid;
        }

        public boolean isBusiness() {
            // Only the exact string "2" marks a business user.
            return !TextUtils.isEmpty(userType) && "2".equals(userType);
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

}
