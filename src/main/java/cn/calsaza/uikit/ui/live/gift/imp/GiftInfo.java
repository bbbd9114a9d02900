/*
 * Plain holder for one gift. It carries shop fields for the panel and sender fields for the bullet
 * row. type and remark decide whether GiftAnimatorLayout queues an animation; it does so only for
 * type 1.
 */
package cn.calsaza.uikit.ui.live.gift.imp;

public class GiftInfo {
    public String giftId;
    public String picUrl;
    public String title;
    public String price;
    public boolean selected;
    public String senderAvatar;
    public String senderName;
    public int type;
    /**
     * 动画链接
     */
    public String remark;


    /**
     * Copies id, picture, title, price, type and remark. In the copy, selected is false and the
     * sender fields are null.
     */
    public GiftInfo copy() {
        GiftInfo another = new GiftInfo();
        another.giftId = giftId;
        another.picUrl = picUrl;
        another.title = title;
        another.price = price;
        another.type = type;
        another.remark = remark;
        return another;
    }

    @Override
    public String toString() {
        return "GiftInfo{" +
                "giftId='" + giftId + '\'' +
                ", giftPicUrl='" + picUrl + '\'' +
                ", title='" + title + '\'' +
                ", price=" + price +
                ", isSelected=" + selected +
                '}';
    }

}
