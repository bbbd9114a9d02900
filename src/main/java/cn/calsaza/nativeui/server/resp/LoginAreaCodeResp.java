/*
 * Server reply model (Gson): LoginAreaCodeResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson reply model pairing a code with a name, both Strings left null when absent.
 */
public class LoginAreaCodeResp {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
