/*
 * Server reply model (Gson): TuanUserResp.
 */
package cn.calsaza.nativeui.server.resp;

public class TuanUserResp {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
