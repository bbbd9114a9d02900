/*
 * Server reply model (Gson): LoginThirdPlatformResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Login option holding a code, an icon String and an int drawable id; each has a setter, so
 * entries can be built in code as well as by Gson.
 */
public class LoginThirdPlatformResp {

    private String code;
    private String icon;
    private int iconDrawableId;

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * 0 until set.
     */
    public int getIconDrawableId() {
        return iconDrawableId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
