/*
 * Server reply model (Gson): CreatePrivacyPhoneCallResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Call details filled by Gson; the two phone numbers stay null when missing from the JSON, while
 * leftSecond defaults to 0 and truePhone to false.
 */
public class CreatePrivacyPhoneCallResp {

    private String toPhone;
    private String fromPhone;
    private int leftSecond;
    private boolean truePhone;

    public String getToPhone() {
        return toPhone;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public int getLeftSecond() {
        return leftSecond;
    }

    public boolean isTruePhone() {
        return truePhone;
    }
}
