/*
 * Server reply model (Gson): PayOrderInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Both values arrive as text; deadlineTimeStamp is held as a String, so callers must parse it
 * themselves before using it as a number.
 */
public class PayOrderInfoResp {

    private String orderNum;
    private String deadlineTimeStamp;

    public String getOrderNum() {
        return orderNum;
    }

    public String getDeadlineTimeStamp() {
        return deadlineTimeStamp;
    }
}
