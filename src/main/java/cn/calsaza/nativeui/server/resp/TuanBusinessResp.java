/*
 * Server reply model (Gson): TuanBusinessResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Holds one group-buy business: its vouchers, rating, name, address, distance, group-buy count,
 * cover and target url. Nested Voucher entries each carry a market price and a ticket price.
 */
public class TuanBusinessResp {

    /**
     * The voucher list is null, not empty, when the reply has no vouchers, so callers must check
     * before iterating.
     */
    private List<Voucher> vouchers;
    /**
     * The rating is the only primitive field, so a reply without it reads as 0 rather than null.
     */
    private int rating;
    private String name;
    private String address;
    private String distance;
    private String tuanCount;
    private String cover;
    private String url;

    public List<Voucher> getVouchers() {
        return vouchers;
    }

    public int getRating() {
        return rating;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getTuanCount() {
        return tuanCount;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Pairs a market price with a ticket price, both kept as text.
     */
    public static class Voucher {

        private String marketPrice;
        private String ticketPrice;

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getTicketPrice() {
            return ticketPrice;
        }
    }
}
