/*
 * Server reply model (Gson): PayTypeResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson fills every field by its own name; with no setters, the values stay as parsed for the
 * object's lifetime.
 */
public class PayTypeResp {

    private String code;
    /**
     * balanceValue and quotaValue are ints read apart from the text fields balance and quota; this
     * class does no conversion or cross-check between the two forms.
     */
    private int balanceValue;
    private String balance;
    private String name;
    private int quotaValue;
    private String quota;
    private boolean payPasswordConfigured;
    private String payIcon;

    public String getCode() {
        return code;
    }

    public int getBalanceValue() {
        return balanceValue;
    }

    public String getBalance() {
        return balance;
    }

    public String getName() {
        return name;
    }

    public int getQuotaValue() {
        return quotaValue;
    }

    public String getQuota() {
        return quota;
    }

    public boolean isPayPasswordConfigured() {
        return payPasswordConfigured;
    }

    public String getPayIcon() {
        return payIcon;
    }
}
