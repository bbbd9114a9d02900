/*
 * Server reply model (Gson): MarriageHotelResp.
 */
package cn.calsaza.nativeui.server.resp;

public class MarriageHotelResp {

    private String tableCount;
    private String cover;
    private String flags;
    private String title;
    private String price;
    private String typename;
    private String url;

    public String getTableCount() {
        return tableCount;
    }

    public String getCover() {
        return cover;
    }

    public String getFlags() {
        return flags;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getTypename() {
        return typename;
    }

    public String getUrl() {
        return url;
    }
}
