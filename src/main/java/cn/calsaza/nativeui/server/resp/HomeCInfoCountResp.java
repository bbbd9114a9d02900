/*
 * Server reply model (Gson): HomeCInfoCountResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Three counts filled by Gson, all kept as Strings, so they stay null rather than 0 when the reply
 * omits them.
 */
public class HomeCInfoCountResp {

    private String businessCount;
    private String resoldInfoCount;
    private String tiebaCount;

    public String getBusinessCount() {
        return businessCount;
    }

    public String getResoldInfoCount() {
        return resoldInfoCount;
    }

    public String getTiebaCount() {
        return tiebaCount;
    }
}
