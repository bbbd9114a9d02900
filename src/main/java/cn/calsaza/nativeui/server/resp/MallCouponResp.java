/*
 * Server reply model (Gson): MallCouponResp.
 */
package cn.calsaza.nativeui.server.resp;

public class MallCouponResp {

    private int promotionType;
    private String money;
    private String outDateTime;
    private String name;
    private boolean received;
    private String id;
    private String url;

    public int getPromotionType() {
        return promotionType;
    }

    public String getMoney() {
        return money;
    }

    public String getOutDateTime() {
        return outDateTime;
    }

    public String getName() {
        return name;
    }

    public boolean isReceived() {
        return received;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
