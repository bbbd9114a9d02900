/*
 * Server reply model (Gson): SingleBannerResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson fills every field from a key of the same name; all five are text.
 */
public class SingleBannerResp {

    private String imgUrl;
    private String link;
    /**
     * markState, advMarkState and advMarkPosition are strings, not booleans or ints, so callers
     * compare them as text.
     */
    private String markState;
    private String advMarkState;
    private String advMarkPosition;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getMarkState() {
        return markState;
    }

    public String getAdvMarkState() {
        return advMarkState;
    }

    public String getAdvMarkPosition() {
        return advMarkPosition;
    }
}
