/*
 * Server reply model (Gson): CreateOrderForViewPhoneResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Order details parsed by Gson from a server reply; every field, including the amount and the
 * deadline timestamp, is kept as a String, so callers must parse numbers themselves.
 */
public class CreateOrderForViewPhoneResp {

    private String orderAmount;
    private String orderNum;
    private String orderUrl;
    private String deadlineTimeStamp;

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getDeadlineTimeStamp() {
        return deadlineTimeStamp;
    }
}
