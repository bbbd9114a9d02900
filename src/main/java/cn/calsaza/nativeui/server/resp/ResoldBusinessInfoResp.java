/*
 * Server reply model (Gson): ResoldBusinessInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Apart from follow, every field is read-only after Gson parses it; counts such as totalCount and
 * fansCount are text, not numbers.
 */
public class ResoldBusinessInfoResp {

    /**
     * A missing "follow" key parses as false, so an absent value and an explicit false look the
     * same.
     */
    private boolean follow;
    private boolean memberCertificateBusiness;
    private String userId;
    private String memberUserId;
    private List<ResoldBusinessTypeResp> typeList;
    private String avatar;
    private String memberCompany;
    private String totalCount;
    private String fansCount;
    private String phone;
    private String memberNickName;

    public boolean isFollow() {
        return follow;
    }

    public boolean isMemberCertificateBusiness() {
        return memberCertificateBusiness;
    }

    public String getUserId() {
        return userId;
    }

    public String getMemberUserId() {
        return memberUserId;
    }

    public List<ResoldBusinessTypeResp> getTypeList() {
        return typeList;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMemberCompany() {
        return memberCompany;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getPhone() {
        return phone;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    /**
     * This is the only setter, so follow is the only value that can change after parsing; nothing
     * else in the class reacts to the change.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
