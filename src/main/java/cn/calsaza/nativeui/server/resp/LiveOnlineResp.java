/*
 * Server reply model (Gson): LiveOnlineResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * State int and nested Info object filled by Gson; info is null when absent, so check it before
 * calling getOnLineNum.
 */
public class LiveOnlineResp {

    private int state;
    private Info info;

    public int getState() {
        return state;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {

        private int onLineNum;

        public int getOnLineNum() {
            return onLineNum;
        }
    }
}
