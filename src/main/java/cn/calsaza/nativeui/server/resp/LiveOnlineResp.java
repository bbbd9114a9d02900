/*
 * Server reply model (Gson): LiveOnlineResp.
 */
package cn.calsaza.nativeui.server.resp;

public class LiveOnlineResp {

    private int state;
    private int info;

    public int getState() {
        return state;
    }

    public int getInfo() {
        return info;
    }
}
