/*
 * Server reply model (Gson): TakeoutCouponResp.
 */
package cn.calsaza.nativeui.server.resp;

public class TakeoutCouponResp {

    private boolean received;
    private String id;
    private String name;
    private String money;
    private int type;
    private String shopname;

    public boolean isReceived() {
        return received;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public String getShopname() {
        return shopname;
    }
}
