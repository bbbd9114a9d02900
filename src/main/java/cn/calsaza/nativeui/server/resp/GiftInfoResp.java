/*
 * Server reply model (Gson): GiftInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gift record filled by Gson; gift is a boolean defaulting to false, while the count, name and
 * reward amount are Strings defaulting to null.
 */
public class GiftInfoResp {

    private boolean gift;
    private String giftCount;
    private String giftName;
    private String rewardMoney;

    public boolean isGift() {
        return gift;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }
}
