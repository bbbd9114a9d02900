/*
 * Holds one circle post decoded by Gson from server JSON, where @SerializedName maps the server's
 * keys onto these fields, and lets the post be passed between Android components as a Parcelable.
 * Numeric values such as counts, level, type and user type are stored as the strings the server
 * sent. The int getters parse that text on each read, and the int setters format it back, so the
 * stored form is always text. The isUp and isFollow flags are stored as ints and exposed as
 * booleans. The protected Parcel constructor and writeToParcel share a single field order, which
 * defines the parcel layout.
 */
package cn.calsaza.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleDynamicInfoResp implements Parcelable {

    private String id;// 动态id
    @SerializedName("userid")
    private String userId;// 动态用户id
    private String username;// 动态用户名
    /**
     * Kept as text from "usertype"; getUserType falls back to 1 when it is empty, while the other
     * numeric getters fall back to 0.
     */
    @SerializedName("usertype")
    private String userType;// 用户类型，默认为1
    /**
     * Level text from the server, turned into an int only when getLevel is called.
     */
    private String level;// 动态用户等级
    @SerializedName("levelname")
    private String levelName;// 动态用户等级名称
    @SerializedName("levelicon")
    private String levelIcon;// 动态用户等级图标
    @SerializedName("photo")
    private String avatar;// 动态用户头像地址
    private String content;//动态内容
    private String type;// 动态类型
    /**
     * Image list taken from the "media" array; it is parceled with writeStringList and rebuilt
     * with createStringArrayList.
     */
    @SerializedName("media")
    private List<String> images;// 动态图片集合
    @SerializedName("thumbnail")
    private String videoCover; // 动态视频封面
    @SerializedName("videoadr")
    private String videoUrl; // 动态视频地址

    @SerializedName("addrname")
    private String location;// 动态地址名
    @SerializedName("pubdate1")
    private String publishDate;// 动态时间字符串
    @SerializedName("topicid")
    private String topicId;// 话题id
    @SerializedName("topictitle")
    private String topicTitle;// 话题标题
    @SerializedName("topicurl")
    private String topicUrl;// 话题地址链接
    @SerializedName("juli")
    private String distance;// 距离
    /**
     * The counters from here down are strings as decoded, and their int getters parse them on
     * demand.
     */
    @SerializedName("zan")
    private String upCount;// 点赞数
    @SerializedName("reply")
    private String replyCount;// 回复数
    @SerializedName("browse")
    private String viewCount;// 动态浏览数
    @SerializedName("topicjoin")
    private String topicInvolvedCount;// 参与话题人数
    /**
     * Only the value 1 counts as liked; 0, 2 or a missing key (default 0) all read as false in
     * isUp.
     */
    @SerializedName("isdz")
    private int isUp;// 是否已点赞
    @SerializedName("isfollow")
    private int isFollow;// 是否已关注

    /**
     * The nested lists below are filled by Gson from JSON arrays; their element types are defined
     * in their own classes.
     */
    @SerializedName("commodity")
    private List<CircleCommodityResp> commodityList;

    @SerializedName("lastReply")
    private List<CircleLastReplyResp> lastReplyList;

    @SerializedName("dianres")
    private List<CircleUpperResp> upperInfoList;

    private String url;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two lines here, or
     * adding a field on only one side, shifts every later read onto the wrong field.
     */
    protected CircleDynamicInfoResp(Parcel in) {
        id = in.readString();
        userId = in.readString();
        username = in.readString();
        userType = in.readString();
        level = in.readString();
        levelName = in.readString();
        levelIcon = in.readString();
        avatar = in.readString();
        content = in.readString();
        type = in.readString();
        // Must pair with writeStringList in writeToParcel; a plain readString here would misread
        // the list header and every field after it.
        images = in.createStringArrayList();
        videoCover = in.readString();
        videoUrl = in.readString();
        location = in.readString();
        publishDate = in.readString();
        topicId = in.readString();
        topicTitle = in.readString();
        topicUrl = in.readString();
        distance = in.readString();
        upCount = in.readString();
        replyCount = in.readString();
        viewCount = in.readString();
        topicInvolvedCount = in.readString();
        // The flags travel as ints to match writeInt, not as strings like the counters.
        isUp = in.readInt();
        isFollow = in.readInt();
        url = in.readString();
    }

    public String getAvatar() {
        return avatar;
    }

    public List<CircleCommodityResp> getCommodityList() {
        return commodityList;
    }

    public String getContent() {
        return content;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public List<CircleLastReplyResp> getLastReplyList() {
        return lastReplyList;
    }

    /**
     * Null or empty text gives 0, and "3" gives 3. Text that is not a plain integer makes
     * Integer.parseInt throw NumberFormatException. The other int getters follow the same pattern.
     */
    public int getLevel() {
        return TextUtils.isEmpty(level) ? 0 : Integer.parseInt(level);
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLocation() {
        return location;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getReplyCount() {
        return TextUtils.isEmpty(replyCount) ? 0 : Integer.parseInt(replyCount);
    }

    public String getTopicId() {
        return topicId;
    }

    public int getTopicInvolvedCount() {
        return TextUtils.isEmpty(topicInvolvedCount) ? 0 : Integer.parseInt(topicInvolvedCount);
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    /**
     * Parses the raw text stored by setType, so setType("2") followed by getType() gives 2.
     */
    public int getType() {
        return TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
    }

    public int getUpCount() {
        return TextUtils.isEmpty(upCount) ? 0 : Integer.parseInt(upCount);
    }

    public List<CircleUpperResp> getUpperInfoList() {
        return upperInfoList;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Same parse as the counters, but an absent value gives 1, so a missing "usertype" reads as 1.
     */
    public int getUserType() {
        return  TextUtils.isEmpty(userType) ? 1 : Integer.parseInt(userType);
    }

    public String getUsername() {
        return username;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getViewCount() {
        return TextUtils.isEmpty(viewCount) ? 0 : Integer.parseInt(viewCount);
    }

    /**
     * True only for the exact value 1, so a server value of 2 reads as not followed.
     */
    public boolean isFollow() {
        return isFollow == 1;
    }

    public boolean isUp() {
        return isUp == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommodityList(List<CircleCommodityResp> commodityList) {
        this.commodityList = commodityList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Writes 1 or 0, so isFollow returns exactly the boolean that was set.
     */
    public void setFollow(boolean follow) {
        isFollow = follow ? 1 : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLastReplyList(List<CircleLastReplyResp> lastReplyList) {
        this.lastReplyList = lastReplyList;
    }

    /**
     * Stores the int as text, e.g. 7 becomes "7", which getLevel then parses back to 7.
     */
    public void setLevel(int level) {
        this.level = String.valueOf(level);
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = String.valueOf(replyCount);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicInvolvedCount(int topicInvolvedCount) {
        this.topicInvolvedCount = String.valueOf(topicInvolvedCount);
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUp(boolean up) {
        isUp = up ? 1:0;
    }

    /**
     * Keeps the text form, so setUpCount(getUpCount() + 1) turns a stored "4" into "5".
     */
    public void setUpCount(int upCount) {
        this.upCount = String.valueOf(upCount);
    }

    public void setUpperInfoList(List<CircleUpperResp> upperInfoList) {
        this.upperInfoList = upperInfoList;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = String.valueOf(userType);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = String.valueOf(viewCount);
    }

    /**
     * Android uses this to rebuild instances from a Parcel. Gson skips it because it is static.
     */
    public static final Creator<CircleDynamicInfoResp> CREATOR = new Creator<CircleDynamicInfoResp>() {
        @Override
        public CircleDynamicInfoResp createFromParcel(Parcel in) {
            return new CircleDynamicInfoResp(in);
        }

        @Override
        public CircleDynamicInfoResp[] newArray(int size) {
            return new CircleDynamicInfoResp[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel layout that the protected constructor reads back; change
     * the two together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(userType);
        dest.writeString(level);
        dest.writeString(levelName);
        dest.writeString(levelIcon);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeStringList(images);
        dest.writeString(videoCover);
        dest.writeString(videoUrl);
        dest.writeString(location);
        dest.writeString(publishDate);
        dest.writeString(topicId);
        dest.writeString(topicTitle);
        dest.writeString(topicUrl);
        dest.writeString(distance);
        dest.writeString(upCount);
        dest.writeString(replyCount);
        dest.writeString(viewCount);
        dest.writeString(topicInvolvedCount);
        // The two flags are written as ints, matching readInt in the constructor.
        dest.writeInt(isUp);
        dest.writeInt(isFollow);
        dest.writeString(url);
    }
}
