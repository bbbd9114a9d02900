/*
 * Server reply model (Gson): TakeoutSpecialOfferInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

public class TakeoutSpecialOfferInfoResp {

    private String url;
    private String cover;
    /**
     * stock is an int, so a reply that omits it and one that sends 0 both read as 0. The two
     * prices stay as unparsed strings.
     */
    private int stock;
    private String specialPrice;
    private String originalPrice;

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public int getStock() {
        return stock;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
