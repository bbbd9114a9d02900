/*
 * Server reply model (Gson): ResoldDetailInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

public class ResoldDetailInfoResp {

    private String memberNickname;
    private List<String> imageList;
    private String userid;
    private List<InfoItem> infoItemList;
    private List<String> tags;
    private String address;
    private String addrArr;
    /**
     * lng and lat are doubles, so a reply without them gives 0.0 for both rather than null;
     * callers cannot tell a missing position from a position of 0, 0.
     */
    private double lng;
    private double lat;
    /**
     * Like the other booleans, collect reads false when its key is missing.
     */
    private boolean collect;
    private String titleNew;
    private String memberAvatar;
    private boolean follow;
    private String htmlTitle;
    private List<String> collectAvatarList;
    private String businessId;
    private String id;
    private boolean configReadRed;
    private boolean configShareRed;
    private String memberUserId;
    private String member;
    private String firstImage;
    private String publishDate;
    private String videoUrl;
    /**
     * readRedPassword and readRedTotalPrice are text; readRedTotalPrice is not parsed into a
     * number here.
     */
    private String readRedPassword;
    private String readRedTotalPrice;
    /**
     * The state and left-count values are ints that default to 0 when absent, so a missing key
     * reads the same as an explicit zero.
     */
    private int shareRedState;
    private int shareLeftCountValue;
    private String phone;
    private int readRedLeftCountValue;
    private int readRedState;
    private String type;
    private String onceRewardPrice;
    /**
     * validTimeMillis is an int, which caps it at 2147483647 ms, about 24.8 days; a larger number
     * in the reply will not fit this field.
     */
    private int validTimeMillis;
    private String validFormat;
    /**
     * collectCount is an int while browseCount, shareCount, infoTotalCount and fansCount are
     * strings, so they cannot be used together in sums without parsing.
     */
    private int collectCount;
    private String browseCount;
    private String shareCount;
    private String infoTotalCount;
    private String fansCount;
    private boolean businessCertificate;
    private boolean realCertificate;
    private boolean business;
    private String description;
    private String grabRedAmount;
    private String countOfGetRed;

    public String getMemberNickname() {
        return memberNickname;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getUserid() {
        return userid;
    }

    public List<InfoItem> getInfoItemList() {
        return infoItemList;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getAddress() {
        return address;
    }

    public String getAddrArr() {
        return addrArr;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public boolean isCollect() {
        return collect;
    }

    public String getTitleNew() {
        return titleNew;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public boolean isFollow() {
        return follow;
    }

    public String getHtmlTitle() {
        return htmlTitle;
    }

    public List<String> getCollectAvatarList() {
        return collectAvatarList;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getId() {
        return id;
    }

    public boolean isConfigReadRed() {
        return configReadRed;
    }

    public boolean isConfigShareRed() {
        return configShareRed;
    }

    public String getMemberUserId() {
        return memberUserId;
    }

    public String getMember() {
        return member;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getReadRedPassword() {
        return readRedPassword;
    }

    public String getReadRedTotalPrice() {
        return readRedTotalPrice;
    }

    public int getShareRedState() {
        return shareRedState;
    }

    public int getShareLeftCountValue() {
        return shareLeftCountValue;
    }

    public String getPhone() {
        return phone;
    }

    public int getReadRedLeftCountValue() {
        return readRedLeftCountValue;
    }

    public int getReadRedState() {
        return readRedState;
    }

    public String getType() {
        return type;
    }

    public String getOnceRewardPrice() {
        return onceRewardPrice;
    }

    public int getValidTimeMillis() {
        return validTimeMillis;
    }

    public String getValidFormat() {
        return validFormat;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public String getInfoTotalCount() {
        return infoTotalCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public boolean isBusinessCertificate() {
        return businessCertificate;
    }

    public boolean isRealCertificate() {
        return realCertificate;
    }

    public boolean isBusiness() {
        return business;
    }

    public String getDescription() {
        return description;
    }

    public String getGrabRedAmount() {
        return grabRedAmount;
    }

    public String getCountOfGetRed() {
        return countOfGetRed;
    }

    /**
     * setCollect and setFollow are the only mutators; they change just the local copy and call
     * nothing else.
     */
    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * Each entry of infoItemList is a type and value pair, both text; the static nesting lets Gson
     * create it without an outer instance.
     */
    public static class InfoItem {

        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
