/*
 * Server reply model (Gson): ResoldStaticsResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * All three counts are kept as strings, so callers must parse them before doing any arithmetic.
 */
public class ResoldStaticsResp {

    private String historyCount;
    private String infoCount;
    private String storeCount;

    public String getHistoryCount() {
        return historyCount;
    }

    public String getInfoCount() {
        return infoCount;
    }

    public String getStoreCount() {
        return storeCount;
    }
}
